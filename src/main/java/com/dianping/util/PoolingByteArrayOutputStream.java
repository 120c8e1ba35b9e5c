package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A variation of {@link java.io.ByteArrayOutputStream} that interact with a {@link ByteArrayPool}.
 */
public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {
    /**
     * patchRedirect
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Supplies every backing array this stream uses and takes each one back when it is replaced or
     * released.
     */
    private ByteArrayPool pool;

    /**
     * Construct a PoolingByteArrayOutputStream with a specified ByteArrayPool
     *
     * @param pool         the pool from which bytes are obtained and to which bytes are returned
     * @param initialSize  the initial length of the buffer; at least 256 bytes are allocated
     */
    public PoolingByteArrayOutputStream(ByteArrayPool pool, int initialSize) {
        if (PatchProxy.isSupport(new Object[]{pool, initialSize}, this, patchRedirect, false,
                "edb70bc5e3435a04649e94eee1c2ec2c", 4611686018427387904L, new Class[]{ByteArrayPool.class, int.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{pool, initialSize}, this, patchRedirect, false,
                    "edb70bc5e3435a04649e94eee1c2ec2c", new Class[]{ByteArrayPool.class, int.class}, void.class);
        } else {
            // The pool may hand back an array longer than requested because it gives out its
            // smallest fit. An initialSize of 100 still asks for 256.
            this.pool = pool;

            //  Having a default minimum size of 256 to prevent constant resizing.
            this.buf = this.pool.getBuf(Math.max(initialSize, 256));
        }
    }

    /**
     * After close the stream holds no buffer, so it must not be written to again. Setting buf to
     * null also stops finalize from returning the same array a second time, because returnBuf
     * ignores null.
     */
    @Override
    public void close() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e9ed0bce2dbca04bb4ee29f62ab0b361",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "e9ed0bce2dbca04bb4ee29f62ab0b361", new Class[0], void.class);
        } else {
            //  The super method isn't necessary as it does nothing.
            //  However, this serves to notify that the stream is closed.
            pool.returnBuf(this.buf);

            //  Clear the buffer for quicker Garbage Collection
            this.buf = null;
            super.close();
        }
    }

    /**
     * Returns the buffer to the pool when the stream is collected
     */
    @Override
    public void finalize() {
        // Adds nothing once close has run, since buf is then null and returnBuf ignores it.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "626cceca30ee4824dbc55f0097fdca00",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "626cceca30ee4824dbc55f0097fdca00", new Class[0], void.class);
        } else {
            //  Best attempt at releasing bytes on failed use case.
            pool.returnBuf(this.buf);
        }
    }

    /**
     * The parameter is the number of bytes about to be written, and this.count is the number
     * already held. Growth doubles the needed size: 300 held plus 300 more in a 512 array asks the
     * pool for 1200.
     */
    private void ensureCapacity(int count) {
        if (PatchProxy.isSupport(new Object[]{count}, this, patchRedirect, false, "a78cbe33c0aa5d4fe37b5022792656a6",
                4611686018427387904L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{count}, this, patchRedirect, false,
                    "a78cbe33c0aa5d4fe37b5022792656a6", new Class[]{int.class}, void.class);
        } else {
            if (this.count + count > this.buf.length) {
                byte newBuf[] = pool.getBuf((this.count + count) * 2);
                // The copy must finish before the old array goes back to the pool, because the
                // pool may hand it to another caller straight away.
                System.arraycopy(this.buf, 0, newBuf, 0, this.count);
                pool.returnBuf(this.buf);
                this.buf = newBuf;
            }
        }
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        if (PatchProxy.isSupport(new Object[]{buffer, offset, len}, this, patchRedirect, false,
                "80967983b3f3ce5e5031e450ae390d66", 4611686018427387904L,
                new Class[]{byte[].class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{buffer, offset, len}, this, patchRedirect, false,
                    "80967983b3f3ce5e5031e450ae390d66", new Class[]{byte[].class, int.class, int.class},
                    void.class);
        } else {
            // Growing through the pool first leaves super.write enough room, so it does not
            // allocate a larger array of its own outside the pool.
            ensureCapacity(len);
            super.write(buffer, offset, len);
        }
    }

    @Override
    public synchronized void write(int oneByte) {
        if (PatchProxy.isSupport(new Object[]{oneByte}, this, patchRedirect, false,
                "ef8d71145b47e9fc78ebc0c4f3881162", 4611686018427387904L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{oneByte}, this, patchRedirect, false,
                    "ef8d71145b47e9fc78ebc0c4f3881162", new Class[]{int.class}, void.class);
        } else {
            ensureCapacity(1);
            super.write(oneByte);
        }
    }
}
