package com.yy.android.udbopensdk.protobuf;

public interface IProto {
	public enum ProtoType {
		Unknown,
		Async
	}
	Object getUri();
	public static final IProto UnknownProto = new UnknownIProto();
}
