package com.yy.wwbase.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MarshallableTest {
    @Test
    public void recordReadsBackWhatWasWrittenAndNoMore() {
        Marshallable out = new Marshallable(8);
        out.writeByte((byte) 'c');
        out.writeInt(1);
        out.writeLong(1234567890123L);
        out.writeString("你好 chat");
        byte[] bytes = out.toBytes();
        assertEquals(1 + 4 + 8 + 4 + "你好 chat".getBytes().length, bytes.length);

        Marshallable in = new Marshallable();
        in.fromBytes(bytes);
        assertEquals('c', in.readByte());
        assertEquals(1, in.readInt());
        assertEquals(1234567890123L, in.readLong());
        assertEquals("你好 chat", in.readString("UTF-8"));
        assertEquals(in.buffer().capacity(), in.buffer().position());
    }
}
