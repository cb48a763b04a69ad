/*
 * Serialises values into a heap buffer that grows as values are written. One ByteBuffer serves
 * both directions: writes advance its position, and toBytes copies up to that position. fromBytes
 * or fromBuffer swap in a buffer whose position the read methods then advance. Reads must follow
 * the same order and types as the writes, because nothing in the bytes marks a field's type.
 */
package com.yy.wwbase.util;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * A record written to and read from bytes: big-endian numbers, and strings as a 4-byte length
 * followed by their UTF-8 bytes. Subclasses write their fields in toBytes and read them back in
 * fromBytes or fromBuffer.
 */
public class Marshallable {
    /**
     * Replaced, not copied, by ensureRoom, fromBytes and fromBuffer, so a reference taken earlier
     * from buffer() can go stale.
     */
    private ByteBuffer buffer;

    public Marshallable() {
        // Starts at 64 bytes; ensureRoom grows the buffer as writes need.
        this(64);
    }

    public Marshallable(int capacity) {
        buffer = ByteBuffer.allocate(capacity);
    }

    /**
     * The bytes written so far, no more.
     */
    public byte[] toBytes() {
        byte[] bytes = new byte[buffer.position()];
        // Copying from arrayOffset keeps the copy correct when the buffer is backed by part of a
        // larger array.
        System.arraycopy(buffer.array(), buffer.arrayOffset(), bytes, 0, bytes.length);
        return bytes;
    }

    public void fromBytes(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes);
    }

    /**
     * Reads on from the buffer's current position.
     */
    public void fromBuffer(ByteBuffer buffer) {
        // The caller's buffer is used itself, so each read here also moves that buffer's position.
        this.buffer = buffer;
    }

    public ByteBuffer buffer() {
        return buffer;
    }

    private void ensureRoom(int size) {
        if (buffer.remaining() < size) {
            // Grows to twice the capacity or just enough, whichever is larger: at capacity 64 and
            // position 62, a writeInt gets max(128, 66) = 128 bytes.
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + size));
            // flip limits the old buffer to the bytes written, so put copies exactly those and
            // leaves the new buffer positioned right after them.
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
    }

    public void writeByte(byte value) {
        ensureRoom(1);
        buffer.put(value);
    }

    public void writeInt(int value) {
        ensureRoom(4);
        buffer.putInt(value);
    }

    public void writeLong(long value) {
        ensureRoom(8);
        buffer.putLong(value);
    }

    public void writeString(String value) {
        // The length prefix counts UTF-8 bytes, not chars: a single é writes a length of 2.
        byte[] bytes = value.getBytes(Charset.forName("UTF-8"));
        ensureRoom(4 + bytes.length);
        buffer.putInt(bytes.length);
        buffer.put(bytes);
    }

    public byte readByte() {
        return buffer.get();
    }

    public int readInt() {
        return buffer.getInt();
    }

    public long readLong() {
        return buffer.getLong();
    }

    public String readString(String charset) {
        // Reads the 4-byte length first; pass UTF-8 to read back what writeString wrote.
        byte[] bytes = new byte[buffer.getInt()];
        buffer.get(bytes);
        return new String(bytes, Charset.forName(charset));
    }
}
