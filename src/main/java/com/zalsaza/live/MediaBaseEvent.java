/*
 * Reads fields one after another from an event's bytes. unmarshall must run before any pop. Each
 * pop advances one shared position, so subclasses must pop in exactly the order the bytes were
 * written.
 */
package com.zalsaza.live;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Base of the engine's events: unmarshall wraps the bytes, and each event pops its fields in
 * order (little-endian, byte arrays as a 32-bit length and the bytes).
 */
public class MediaBaseEvent {
    /**
     * Read by YCMedia.HidoStatis to name the statistics event; it stays 0 unless a subclass sets
     * it.
     */
    protected int mEvtType;
    private ByteBuffer mBuffer;

    public void unmarshall(byte[] data) {
        mBuffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    protected int popInt() {
        return mBuffer.getInt();
    }

    protected long popInt64() {
        return mBuffer.getLong();
    }

    protected short popShort() {
        return mBuffer.getShort();
    }

    protected boolean popBool() {
        // Any nonzero byte counts as true.
        return mBuffer.get() != 0;
    }

    protected byte[] popBytes32() {
        // Example: a length field of 3 followed by three bytes yields a 3-byte array and moves the
        // position past all 7 bytes.
        byte[] bytes = new byte[mBuffer.getInt()];
        mBuffer.get(bytes);
        return bytes;
    }
}
