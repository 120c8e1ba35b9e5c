/*
 * Presents one stream that first replays bytes already cached, then reads the live source and
 * appends each source byte to the cache buffer, so the buffer ends up with the whole body. On
 * close, a weakly held listener receives that buffer and whether both streams were read to the
 * end. Only the single-byte read is overridden, and InputStream's default bulk reads call it, so
 * every byte takes the same recording path.
 */
package com.dianping.titans.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public final class SWInputStream extends InputStream {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives the recorded body. When a buffer is passed in, new source bytes follow the cached
     * ones; otherwise a fresh buffer is used.
     */
    private ByteArrayOutputStream cacheBuffer;
    private boolean cacheEnded;
    private BufferedInputStream cacheStream;
    /**
     * Held weakly, so a listener that has been garbage-collected gets no onClose call.
     */
    private WeakReference<OnCloseListener> listenerRef;
    private boolean sourceEnded;
    private BufferedInputStream source;

    interface OnCloseListener {
        void onClose(boolean complete, ByteArrayOutputStream byteArrayOutputStream);
    }

    public SWInputStream(InputStream inputStream, ByteArrayOutputStream byteArrayOutputStream, OnCloseListener onCloseListener) {
        if (PatchProxy.isSupport(new Object[]{inputStream, byteArrayOutputStream, onCloseListener}, this, changeQuickRedirect, false, "b1a7d3b4a46180b194491ad328963a76", 4611686018427387904L, new Class[]{InputStream.class, ByteArrayOutputStream.class, OnCloseListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inputStream, byteArrayOutputStream, onCloseListener}, this, changeQuickRedirect, false, "b1a7d3b4a46180b194491ad328963a76", new Class[]{InputStream.class, ByteArrayOutputStream.class, OnCloseListener.class}, Void.TYPE);
            return;
        }
        // Both end flags start true and are cleared only for a stream that was actually given, so
        // a missing stream counts as already finished.
        this.cacheEnded = true;
        this.sourceEnded = true;
        if (inputStream != null) {
            this.source = new BufferedInputStream(inputStream);
            this.sourceEnded = false;
        }
        if (byteArrayOutputStream != null) {
            this.cacheBuffer = byteArrayOutputStream;
            this.cacheEnded = false;
            // The cache is replayed from a snapshot taken here; bytes appended to the buffer later
            // are not replayed.
            this.cacheStream = new BufferedInputStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
        } else {
            this.cacheBuffer = new ByteArrayOutputStream(10240);
        }
        this.listenerRef = new WeakReference<>(onCloseListener);
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97e2b329fdb02d9d81fb0452d074447c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97e2b329fdb02d9d81fb0452d074447c", new Class[0], Void.TYPE);
            return;
        }
        if (this.cacheStream != null) {
            this.cacheStream.close();
        }
        if (this.source != null) {
            this.source.close();
        }
        OnCloseListener onCloseListener = this.listenerRef.get();
        if (onCloseListener != null) {
            // complete is true only if reads hit -1 on both sides, so closing mid-body reports
            // false. Example: with 3 cached bytes and 2 source bytes, six reads are needed, the
            // sixth returning -1.
            onCloseListener.onClose(this.cacheEnded && this.sourceEnded, this.cacheBuffer);
        }
    }

    @Override // java.io.InputStream
    public int read() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36f82726a29aa0a630ab81ad01afe71c", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36f82726a29aa0a630ab81ad01afe71c", new Class[0], Integer.TYPE)).intValue();
        }
        // serve cached bytes first, then read from the source while recording into the buffer
        int read = (this.cacheStream == null || this.cacheEnded) ? -1 : this.cacheStream.read();
        // When the cache is exhausted or absent, the same call falls through to the source, so the
        // caller sees no gap between the two.
        if (read == -1) {
            this.cacheEnded = true;
            if (this.source != null && !this.sourceEnded) {
                read = this.source.read();
                if (read != -1) {
                    if (this.cacheBuffer != null) {
                        this.cacheBuffer.write(read);
                    }
                } else {
                    // Once this is set, later reads return -1 without touching the source again.
                    this.sourceEnded = true;
                }
            }
        }
        return read;
    }
}
