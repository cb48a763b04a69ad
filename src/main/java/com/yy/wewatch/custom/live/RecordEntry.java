/*
 * Holds one recorded chat message: a millisecond offset and its JSON text. It is written through
 * Marshallable as a long followed by a string, and the string is read back as UTF-8.
 */
package com.yy.wewatch.custom.live;

import com.yy.wwbase.util.Marshallable;

import java.nio.ByteBuffer;

public final class RecordEntry extends Marshallable {

    final ChatRecordController controller;
    public long timestamp;
    public String content;

    private RecordEntry(ChatRecordController controller1) {
        controller = controller1;
        timestamp = 0L;
        content = new String("");
    }

    public RecordEntry(ChatRecordController controller1, long timestamp, String content1) {
        // Size given to Marshallable: the content's byte count plus 12, rounded to the next
        // multiple of 8 strictly above it; for 5 bytes, (17 / 8 + 1) * 8 = 24.
        super(((content1.getBytes().length + 12) / 8 + 1) * 8);
        controller = controller1;
        this.timestamp = timestamp;
        content = content1;
    }

    @Override
    public final byte[] toBytes() {
        writeLong(timestamp);
        writeString(content);
        return super.toBytes();
    }

    @Override
    public final void fromBytes(byte[] bytes) {
        super.fromBytes(bytes);
        timestamp = readLong();
        content = readString("UTF-8");
    }

    @Override
    public final void fromBuffer(ByteBuffer buffer) {
    	super.fromBuffer(buffer);
    	this.timestamp = this.readLong();
    	this.content = this.readString("UTF-8");
    }
}
