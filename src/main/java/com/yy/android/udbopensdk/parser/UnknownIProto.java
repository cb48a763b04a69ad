/*
 * Placeholder message reporting the invalid-protocol URI and a zero result code, published as
 * IProto.UnknownProto.
 */
package com.yy.android.udbopensdk.parser;

import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;

final class UnknownIProto implements IProto{

	@Override
	public final UdbProto.Type getUri() {
		return UdbProto.Type.INVALID_PROTOCOL_VALUE;
	}

	@Override
	public final int getResCode() {
		return 0;
	}

}
