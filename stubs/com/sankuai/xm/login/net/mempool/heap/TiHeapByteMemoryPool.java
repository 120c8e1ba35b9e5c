// Stand-in for the IM SDK's packet buffer pool (an IM provider's SDK that no registry serves): sized once at start-up.
package com.sankuai.xm.login.net.mempool.heap;

public class TiHeapByteMemoryPool {
    private static final TiHeapByteMemoryPool INSTANCE = new TiHeapByteMemoryPool();
    private int capacity;
    private int blockSize;

    public static TiHeapByteMemoryPool getInstance() {
        return INSTANCE;
    }

    public synchronized void init(int capacity, int blockSize, Object allocator) {
        this.capacity = capacity;
        this.blockSize = blockSize;
    }

    public int getCapacity() {
        return capacity;
    }
}
