package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Pool of reusable byte arrays whose combined length is kept at or under sizeLimit. The public
 * methods are synchronized, so one instance can be shared across threads.
 */
public class ByteArrayPool {
    /**
     * patchRedirect
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The buffer pool, arranged both by last use and by buffer size
     */
    private List<byte[]> buffersByLastUse;
    /**
     * Holds the same arrays as buffersByLastUse, kept sorted by ascending length, so the first fit
     * found in getBuf is the smallest array that fits.
     */
    private List<byte[]> buffersBySize;
    /**
     * The total size of the buffers in the pool
     */
    private int currentSize;
    /**
     * The maximum size of the pool, in bytes
     */
    private int sizeLimit;

    /**
     * Constructs a ByteArrayPool with a specified size
     *
     * @param maxSizeInByte  the maximum size of the pool, in bytes
     */
    public ByteArrayPool(int maxSizeInByte) {
        // When a patch is installed the call is handed to it and the body below is skipped; every
        // method in these classes uses the same guard.
        if (PatchProxy.isSupport(new Object[]{maxSizeInByte}, this, patchRedirect, false, "53d400c7ac811588ec294c39afcfc5d9",
                4611686018427387904L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{maxSizeInByte}, this, patchRedirect, false,
                    "53d400c7ac811588ec294c39afcfc5d9", new Class[]{int.class}, void.class);
        } else {
            // The least recently returned buffer sits at index 0, which keeps removal in trim
            // cheap on a linked list.
            buffersByLastUse = new LinkedList<byte[]>();
            buffersBySize = new ArrayList<byte[]>(64);
            currentSize = 0;
            sizeLimit = maxSizeInByte;
        }
    }

    /**
     * Gets a buffer from the pool of at least the given size. If no such buffer is found,
     * it allocates a new buffer, which later might go back to the pool.
     *
     * @param minSizeInByte  the minimum size of the buffer
     * @return a byte array that is at least the given size
     */
    public synchronized byte[] getBuf(int minSizeInByte) {
        if (PatchProxy.isSupport(new Object[]{minSizeInByte}, this, patchRedirect, false, "5dba15eda5e198213eb5f5990f7f47c0",
                4611686018427387904L, new Class[]{int.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{minSizeInByte}, this, patchRedirect, false,
                    "5dba15eda5e198213eb5f5990f7f47c0", new Class[]{int.class}, byte[].class);
        } else {
            // The scan is linear over the sorted list. The array handed out may be longer than
            // requested: asking for 300 with 256 and 1024 pooled yields the 1024 array.
            for (int i = 0; i < buffersBySize.size(); i++) {
                byte[] buf = buffersBySize.get(i);
                if (buf.length >= minSizeInByte) {
                    currentSize -= buf.length;
                    buffersBySize.remove(i);
                    // Arrays compare by identity, so this removes exactly this array from the
                    // other list.
                    buffersByLastUse.remove(buf);
                    return buf;
                }
            }
            // Nothing pooled is large enough. The new array counts toward currentSize only once it
            // comes back through returnBuf.
            return new byte[minSizeInByte];
        }
    }

    /**
     * Returns a buffer to the pool. If the buffer is larger than the maximum size,
     * it is not returned, because it would clog up the pool size
     *
     * @param buffer  the buffer to release
     */
    public synchronized void returnBuf(byte[] buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, patchRedirect, false, "f135645cdea7ce87803cc65c91d55dc9",
                4611686018427387904L, new Class[]{byte[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{buffer}, this, patchRedirect, false,
                    "f135645cdea7ce87803cc65c91d55dc9", new Class[]{byte[].class}, void.class);
        } else if (buffer == null || buffer.length > sizeLimit) {
            return;
        } else {
            buffersByLastUse.add(buffer);
            int index = Collections.binarySearch(buffersBySize,
                    buffer, sizeComparator);
            // A negative result encodes the insertion point as -(point) - 1. With sizes [256,
            // 1024], returning 512 gives -2, so it is inserted at index 1.
            if (index < 0) index = -index - 1;
            buffersBySize.add(index, buffer);
            currentSize += buffer.length;
            // Runs after the add so the new buffer counts toward the limit, and older buffers may
            // be evicted to make room.
            trim();
        }
    }

    /**
     * Remove buffers from pool to ensure the maxSize limit
     */
    private synchronized void trim() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "63f4d952797207ff77df9f7ca6ab611a",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "63f4d952797207ff77df9f7ca6ab611a", new Class[0], void.class);
        } else {
            // Evicts the least recently returned buffers first until the total fits.
            while (currentSize > sizeLimit) {
                byte[] buf = buffersByLastUse.remove(0);
                buffersBySize.remove(buf);
                currentSize -= buf.length;
            }
        }
    }

    protected static final Comparator<byte[]> sizeComparator;

    static {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "e22cde92a70d4836c977f1ecce792011",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true,
                    "e22cde92a70d4836c977f1ecce792011", new Class[0], void.class);
            // Left unset when the patch takes over class initialisation
            sizeComparator = null;
        } else {
            sizeComparator = new Comparator<byte[]>() {
                public int compare(byte[] lhs, byte[] rhs) {
                    // Lengths are never negative, so this subtraction cannot overflow.
                    return lhs.length - rhs.length;
                }
            };
        }
    }
}
