/*
 * Contract for parsed protocol messages: a URI type and result code, plus a shared placeholder
 * instance.
 */
package com.yy.android.udbopensdk.parser;

import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;

public interface IProto {
	public enum ProtoType {
		Unknown,
		Async
	}
	UdbProto.Type getUri();
	int getResCode();
	public static final IProto UnknownProto = new UnknownIProto();
}
