/*
 * Lends preallocated byte arrays from a lock-free queue and takes them back, so callers can reuse
 * buffers instead of allocating new ones.
 */
package com.zalsaza.live.utils;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A fixed number of equal-sized buffers to lend out; an empty pool lends null.
 */
public class ByteArrayPool {
    private final ConcurrentLinkedQueue<byte[]> mFree = new ConcurrentLinkedQueue<byte[]>();
    private final int mBufSize;

    public ByteArrayPool(int count, int size) {
        mBufSize = size;
        for (int i = 0; i < count; i++) {
            mFree.add(new byte[size]);
        }
    }

    public byte[] BorrowByteArray() {
        return mFree.poll();
    }

    public void ReturnByteArray(byte[] array) {
        // Accepts any array without checking its size; each borrowed array should be returned
        // once, or it can be lent out twice.
        mFree.add(array);
    }

    public int getBufSize() {
        return mBufSize;
    }
}
