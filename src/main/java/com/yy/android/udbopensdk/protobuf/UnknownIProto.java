package com.yy.android.udbopensdk.protobuf;

final class UnknownIProto implements IProto{

	@Override
	public final Object getUri() {
		return ProtoType.Unknown;
	}

}
