/*
 * Parses a whole record file from one byte array. The first header.getSize() bytes, 12, are copied
 * into the header, and each following long and UTF-8 string pair becomes a RecordEntry appended in
 * file order.
 */
package com.yy.wewatch.custom.live;

import com.yy.wwbase.util.Marshallable;

import java.util.ArrayList;

public final class RecordReader extends Marshallable {

    final ChatRecordController controller;
    RecordHeader header;
    ArrayList<RecordEntry> records;

    public RecordReader(ChatRecordController controller) {
    	header = new RecordHeader(controller);
        records = new ArrayList<RecordEntry>();
        this.controller = controller;
    }

    @Override
    public final byte[] toBytes() {
        return super.toBytes();
    }

    @Override
    public final void fromBytes(byte[] bytes) {
        super.fromBytes(bytes);
        byte[] headerBytes = new byte[header.getSize()];
        for (int i = 0; i < header.getSize(); i++) {
        	headerBytes[i] = readByte();
        }
        
        header.fromBytes(headerBytes);
        // the entries follow the header up to the end of the buffer
        do {
        	// The loop ends once the read position reaches the buffer's capacity, so a file
        	// holding only a header gives an empty list.
        	if (buffer().position() >= buffer().capacity()) {
        		break;
        	}
        	
        	
            long timestamp = readLong();
            String content = readString("UTF-8");
            // The entry is built with the sizing constructor from fields this reader has already
            // consumed, not with fromBytes.
            RecordEntry recordEntry = new RecordEntry(controller, timestamp, content);
            records.add(recordEntry);
        } while (true);
    
    }
}
