/*
 * A synchronized static pool of reusable byte buffers: obtain pops a pooled buffer or allocates
 * one of defaultCapacity bytes, and recycle zeroes offset and length before queuing it for reuse.
 */
package com.dianping.video.recorder.model;

import android.util.Log;

import java.util.LinkedList;

public class Buffer {

    public byte[] data;
    public int length;
    public int offset;

    public long timestamp;
    public int capacity;

    /**
     * The pool has no size limit; obtain takes from the head while recycle appends to the tail.
     */
    public static LinkedList<Buffer> pool = new LinkedList<Buffer>();
    /**
     * This is read only when a buffer is constructed, so changing it later leaves already pooled
     * buffers at their old capacity.
     */
    public static int defaultCapacity = 1024 * 4;


    public Buffer() {
        capacity = defaultCapacity;
        data = new byte[capacity];
    }

    public static synchronized Buffer obtain() {
        Buffer buffer;
        if (pool.isEmpty()) {
            buffer = new Buffer();
            Log.d("Buffer", "allocate a new buffer , capacity = " + buffer.capacity);
        }
        else {
            Log.d("Buffer", "obtain a buffer,recycles size = " + pool.size());
            buffer = pool.pop();
        }
        return buffer;
    }

    /**
     * The data bytes and timestamp are not cleared, so anything past length is stale.
     */
    public static synchronized void recycle(Buffer buffer) {
        buffer.offset = 0;
        buffer.length = 0;
        pool.add(buffer);
    }

    public void reset() {
        this.offset = 0;
        this.length = 0;
    }
}
