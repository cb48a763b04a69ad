/*
 * The 12-byte header at the start of a record file: the four magic bytes crec, then the format
 * version and the record count as ints. The one-argument constructor, with version 0, gives the
 * blank header that RecordReader fills. The two-argument one, with version 1, gives what the
 * controller writes and isValidHeader accepts.
 */
package com.yy.wewatch.custom.live;

import com.yy.wwbase.util.Marshallable;

public final class RecordHeader extends Marshallable {

    private static final int MAGIC_LENGTH = 4;
    final ChatRecordController controller;
    byte magic[];
    int recordCount;
    int formatVersion;

    public RecordHeader(ChatRecordController controller1) {
    	magic = new byte[4];
        recordCount = 0;
        controller = controller1;
        formatVersion = 0;
        magic = "crec".getBytes();
    }

    public RecordHeader(ChatRecordController controller1, byte flag){
    	magic = new byte[4];
    	recordCount = 0;
    	formatVersion = 0;
    	controller = controller1;
    	formatVersion = 1;
    	magic = "crec".getBytes();
    }

    public final int getSize() {
        return magic.length + 4 + 4;
    }

    @Override
    public final byte[] toBytes() {
        for (int i = 0; i < 4; i++) {
        	writeByte(magic[i]);
        }
        
        writeInt(formatVersion);
        writeInt(recordCount);
        return super.toBytes();
    }

    @Override
    public final void fromBytes(byte[] bytes) {
        super.fromBytes(bytes);
        for (int i = 0; i < 4; i++) {
        	magic[i] = readByte();
        }
        
        formatVersion = readInt();
        recordCount = readInt();
    }
}
