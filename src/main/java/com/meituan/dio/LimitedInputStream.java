/*
 * Exposes a window of a source stream: the constructor skips past offset bytes, after which at
 * most limit bytes can be read or skipped. The consumed counter is shared by read, skip and
 * available. Reads and skips add the bytes they actually obtained to it, and once it reaches
 * limit, reads return -1 without touching the source. Each method except available first asks
 * PatchProxy.isSupport, and when that returns true it returns accessDispatch's result instead of
 * running its own body.
 */
package com.meituan.dio;

import com.meituan.dio.exception.IllegalStreamException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream
  extends InputStream
{
  /**
   * Passed to every PatchProxy check, and when that check succeeds the method's own logic is
   * bypassed.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  public int limit;
  /**
   * Counts bytes taken from the window since the offset; limit minus consumed is what remains, so
   * limit 10 with consumed 4 leaves 6.
   */
  public int consumed;
  public InputStream source;
  public int offset;
  
  public LimitedInputStream(InputStream source, int offset, int limit)
    throws IOException
  {
    Object[] args = { source, new Integer(offset), new Integer(limit) };
    ChangeQuickRedirect changeQuickRedirect = LimitedInputStream.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "54a336a92b63b9003a632750cfd0acec",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "54a336a92b63b9003a632750cfd0acec");
      return;
    }
    this.consumed = 0;
    if (source == null) {
      throw new IllegalStreamException("inputStream can't be null");
    }
    this.source = source;
    this.offset = offset;
    this.limit = limit;
    // A negative offset is clamped to zero, so no bytes are skipped, whereas a negative limit is
    // rejected below.
    if (this.offset < 0) {
      this.offset = 0;
    }
    if (this.limit < 0) {
      throw new IllegalArgumentException("The param is not illegal");
    }
    long skipCount = this.offset;
    // The initial skip must consume exactly offset bytes. If the source ends first, construction
    // fails with EOFException.
    while (skipCount > 0L) {
      long skipped = this.source.skip(skipCount);
      // Since skip may return 0 before the end of the stream, a single read() tells a real end
      // (-1) from a stall and counts as one byte skipped.
      if (skipped <= 0L) {
        if (this.source.read() < 0) {
          throw new EOFException("Wrong length");
        }
        skipped = 1L;
      }
      skipCount -= skipped;
    }
  }
  
  @Override
  public int read()
    throws IOException
  {
    Object[] args = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = LimitedInputStream.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b54e663815170bfb837daeab36489718",
        4611686018427387904L)) {
      return (Integer)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
          "b54e663815170bfb837daeab36489718");
    }
    // With limit 3, the fourth call returns -1 here after three single-byte reads have raised
    // consumed to 3.
    if (this.consumed >= this.limit) {
      return -1;
    }
    int b = this.source.read();
    this.consumed += 1;
    return b;
  }
  
  @Override
  public int read(byte[] bytes)
    throws IOException
  {
    Object[] args = { bytes };
    ChangeQuickRedirect changeQuickRedirect = LimitedInputStream.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fbb1a672ee0a9b3d8f7d5ae8ce83d9dc",
        4611686018427387904L)) {
      return (Integer)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
          "fbb1a672ee0a9b3d8f7d5ae8ce83d9dc");
    }
    // Delegating keeps the window check in one place, the three-argument read.
    return read(bytes, 0, bytes.length);
  }
  
  @Override
  public int read(byte[] bytes, int off, int len)
    throws IOException
  {
    Object[] args = { bytes, new Integer(off), new Integer(len) };
    ChangeQuickRedirect changeQuickRedirect = LimitedInputStream.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "682bb77738953aa40f421a1420783b88",
        4611686018427387904L)) {
      return (Integer)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
          "682bb77738953aa40f421a1420783b88");
    }
    int remaining = this.limit - this.consumed;
    if (remaining <= 0) {
      return -1;
    }
    // Caps the request at what the window has left; with limit 10, consumed 7 and len 8, toRead is
    // 3.
    int toRead = remaining < len ? remaining : len;
    int read = this.source.read(bytes, off, toRead);
    // End of source (-1) or a zero-byte read is passed back as is, leaving consumed unchanged.
    if (read <= 0) {
      return read;
    }
    this.consumed += read;
    return read;
  }
  
  @Override
  public long skip(long n)
    throws IOException
  {
    Object[] args = { new Long(n) };
    ChangeQuickRedirect changeQuickRedirect = LimitedInputStream.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "dc91287d2a297b1f59d41a50ccb46401",
        4611686018427387904L)) {
      return (Long)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
          "dc91287d2a297b1f59d41a50ccb46401");
    }
    if (n >= 0L) {
      // With limit 10, consumed 4 and n 100, only 6 bytes are requested from the source.
      long remaining = this.limit - this.consumed;
      long toSkip = remaining < n ? remaining : n;
      long skipped = this.source.skip(toSkip);
      if (skipped <= 0L) {
        return skipped;
      }
      this.consumed = ((int)(this.consumed + skipped));
      return skipped;
    }
    // Backward skip never goes before the start of the limited range
    long toSkip = this.consumed < -n ? -this.consumed : n;
    long skipped = this.source.skip(toSkip);
    this.consumed = ((int)(this.consumed + skipped));
    return skipped;
  }
  
  @Override
  public int available()
    throws IOException
  {
    // Computed from the counter alone, without asking the source how much it can supply.
    return this.limit - this.consumed;
  }
  
  @Override
  public void close()
    throws IOException
  {
    Object[] args = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = LimitedInputStream.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "39c7995736f45845823aa2345568bf7f",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "39c7995736f45845823aa2345568bf7f");
      return;
    }
    // Closing the window also closes the wrapped source stream.
    this.source.close();
  }
}
