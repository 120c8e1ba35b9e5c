/*
 * Exposes one entry of a larger file as a read-only FileChannel whose positions run from 0 to the
 * entry's length. Each relative position is turned into an absolute one by adding the entry's
 * offset before it reaches the wrapped channel, and reads, transfers and locks are capped at the
 * entry's end through limitBuffer and clampSize. The current position is kept only in the wrapped
 * channel, so position() and the relative reads work it out from that channel, and anything else
 * that moves it moves this view too. When the entry's container is marked encrypted, bytes are
 * XOR-decoded with a fixed single-byte key on every read and transfer path. Writes, truncation,
 * force and transferFrom throw NonWritableChannelException, and map throws
 * UnsupportedOperationException, unless a PatchProxy redirect takes the call.
 */
package com.meituan.dio;

import com.meituan.dio.utils.XorUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.NonWritableChannelException;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public class DioReadOnlyFileChannel
  extends FileChannel
{
  /**
   * Redirect checked at the top of every method except size(); when PatchProxy.isSupport accepts
   * the call, PatchProxy.accessDispatch runs instead and the method's own body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Wrapped channel that does the real I/O and holds the only copy of the current position; it is
   * closed when this channel is closed.
   */
  public FileChannel fileChannel;
  public DioEntry entry;
  /**
   * Entry size in bytes, never negative after construction; size() returns it and every read is
   * capped at it.
   */
  public int length;
  /**
   * Absolute start of the entry in the wrapped channel; relative position p maps to offset + p.
   */
  public int offset;
  
  /**
   * Seeks the wrapped channel to the entry's start, so the first relative read begins at byte 0 of
   * the entry.
   */
  public DioReadOnlyFileChannel(FileChannel fileChannel, DioEntry entry)
    throws IOException
  {
    Object[] args = { fileChannel, entry };
    ChangeQuickRedirect changeQuickRedirect = DioReadOnlyFileChannel.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "26de37d214399674f342f43c38966b46",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "26de37d214399674f342f43c38966b46");
      return;
    }
    if ((fileChannel == null) || (entry == null)) {
      throw new NullPointerException();
    }
    this.fileChannel = fileChannel;
    this.entry = entry;
    int i = entry.getOffset();
    this.length = entry.getLength();
    if (this.length < 0) {
      throw new IllegalArgumentException("The param is not illegal");
    }
    // A negative entry offset is stored as 0 and the wrapped channel is not moved, so the view
    // then begins at the channel's absolute byte 0.
    if (i < 0) {
      i = 0;
    } else {
      this.fileChannel.position(i);
    }
    this.offset = i;
  }
  
  /**
   * Reads from the current relative position, advancing the wrapped channel, and returns -1 once
   * the entry's end is reached even if the wrapped file has more bytes.
   */
  @Override
  public int read(ByteBuffer buffer)
    throws IOException
  {
    Object[] args = { buffer };
    ChangeQuickRedirect changeQuickRedirect = DioReadOnlyFileChannel.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e979bfdf098c4d6cbd9f42d49b795609",
        4611686018427387904L)) {
      return (Integer)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
          "e979bfdf098c4d6cbd9f42d49b795609");
    }
    // Example: offset 1000 and wrapped position 1040 give relative 40; a wrapped position below
    // 1000 means something moved the shared channel before the entry and is rejected.
    long relative = this.fileChannel.position() - this.offset;
    if (relative < 0L) {
      throw new IllegalArgumentException("Negative position");
    }
    if (relative >= this.length) {
      return -1;
    }
    // Shrinking the limit first keeps the wrapped read from running into bytes after the entry;
    // the shrunk limit stays on the caller's buffer afterwards.
    limitBuffer(buffer, relative);
    int read = this.fileChannel.read(buffer);
    // Encrypted entries are XOR-decoded in place after reading
    if (this.entry.getContainer().encrypted) {
      // The read bytes sit just behind the buffer's new position: if position was 10 and 20 bytes
      // were read, position is now 30 and bytes 10 to 29 are decoded.
      XorUtil.xorBuffer(buffer, buffer.position() - read, read, (byte)-85);
    }
    return read;
  }
  
  /**
   * Shrinks the buffer's limit so that no more than the bytes left in the entry are read.
   */
  public void limitBuffer(ByteBuffer buffer, long relative)
  {
    Object[] args = { buffer, new Long(relative) };
    ChangeQuickRedirect changeQuickRedirect = DioReadOnlyFileChannel.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "93538f128c1f1b9abed65de105fe42ed",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "93538f128c1f1b9abed65de105fe42ed");
      return;
    }
    // Example: length 100, relative 90, buffer position 10 and limit 50 give 40 free slots but
    // only 10 bytes left, so the limit becomes 20; when free slots do not exceed what is left, the
    // buffer is untouched.
    int i = buffer.position();
    int j = buffer.limit() - i;
    long l = this.length - relative;
    if (j > l) {
      ((Buffer)buffer).limit((int)(l + i));
    }
  }
  
  /**
   * Scattering read over buffers[start .. start+count) that caps the total at the bytes left in
   * the entry and then decodes each buffer's newly filled part when the container is encrypted.
   */
  @Override
  public long read(ByteBuffer[] buffers, int start, int count)
    throws IOException
  {
    Object[] args = { buffers, new Integer(start), new Integer(count) };
    ChangeQuickRedirect changeQuickRedirect = DioReadOnlyFileChannel.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d07097b6ba245e40ef7550f1856f474a",
        4611686018427387904L)) {
      return (Long)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
          "d07097b6ba245e40ef7550f1856f474a");
    }
    // Same bounds rule as FileChannel: both values non-negative and the slice inside the array,
    // written to avoid overflow in start + count.
    if ((start < 0) || (count < 0) || (start > buffers.length - count)) {
      throw new IndexOutOfBoundsException();
    }
    long relative = this.fileChannel.position() - this.offset;
    if (relative < 0L) {
      throw new IllegalArgumentException("Negative position");
    }
    if (relative >= this.length) {
      return -1L;
    }
    // Bytes still available in the entry, handed out to the buffers in order.
    long left = this.length - relative;
    // Each buffer's position before the read, kept so that the bytes filled by the wrapped read
    // can be found and decoded afterwards.
    int[] positions = new int[count];
    int end = start + count;
    int i = start;
    while (i < end)
    {
      ByteBuffer buffer = buffers[i];
      int j = buffer.position();
      positions[(i - start)] = j;
      long available = buffer.limit() - j;
      // Example: 20 bytes left and buffers with 15 and 30 free slots: the first keeps its limit
      // and leaves 5, the second is limited to position + 5; any later buffer is limited to its
      // own position and receives nothing.
      if (left >= available)
      {
        left -= available;
      }
      else
      {
        ((Buffer)buffer).limit((int)(left + j));
        left = 0L;
      }
      i += 1;
    }
    // The wrapped scattering read advances the shared position just as the single-buffer read
    // does.
    long read = this.fileChannel.read(buffers, start, count);
    if (this.entry.getContainer().encrypted)
    {
      i = start;
      while (i < end)
      {
        ByteBuffer buffer = buffers[i];
        int from = positions[(i - start)];
        // Decodes exactly the bytes between the recorded start and the buffer's new position, so a
        // buffer that received nothing is given a zero count.
        XorUtil.xorBuffer(buffer, from, buffer.position() - from, (byte)-85);
        i += 1;
      }
    }
    return read;
  }
  
  /**
   * Positional read: the position is relative to the entry, and the wrapped positional read leaves
   * the channel's current position unchanged.
   */
  @Override
  public int read(ByteBuffer buffer, long position)
    throws IOException
  {
    Object[] args = { buffer, new Long(position) };
    ChangeQuickRedirect changeQuickRedirect = DioReadOnlyFileChannel.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4cec75e13745b6b7c8f7c7e1215a9f0f",
        4611686018427387904L)) {
      return (Integer)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
          "4cec75e13745b6b7c8f7c7e1215a9f0f");
    }
    if (position < 0L) {
      throw new IllegalArgumentException("Negative position");
    }
    // Reading at or past the entry's end reports end of stream, whatever the wrapped file holds
    // there.
    if (position >= this.length) {
      return -1;
    }
    limitBuffer(buffer, position);
    // The absolute position is position + offset; limitBuffer has already capped the buffer to
    // length - position bytes.
    long absolutePosition = toAbsolutePosition(position);
    int i = this.fileChannel.read(buffer, absolutePosition);
    if (this.entry.getContainer().encrypted) {
      XorUtil.xorBuffer(buffer, buffer.position() - i, i, (byte)-85);
    }
    return i;
  }
  
  /**
   * The check is inverted relative to the read methods: without a patch redirect that takes the
   * call, writing always throws NonWritableChannelException.
   */
  @Override
  public int write(ByteBuffer buffer)
    throws IOException
  {
    Object[] args = { buffer };
    ChangeQuickRedirect changeQuickRedirect = DioReadOnlyFileChannel.changeQuickRedirect;
    if (!PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8addf819cb46db861a105e2dde7b2a35",
        4611686018427387904L)) {
      throw new NonWritableChannelException();
    }
    return (Integer)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
        "8addf819cb46db861a105e2dde7b2a35");
  }
  
  @Override
  public long write(ByteBuffer[] buffers, int start, int count)
    throws IOException
  {
    Object[] args = { buffers, new Integer(start), new Integer(count) };
    ChangeQuickRedirect changeQuickRedirect = DioReadOnlyFileChannel.changeQuickRedirect;
    if (!PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f0d3b7ab951c422d7f89783072aa871b",
        4611686018427387904L)) {
      throw new NonWritableChannelException();
    }
    return (Long)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
        "f0d3b7ab951c422d7f89783072aa871b");
  }
  
  @Override
  public int write(ByteBuffer buffer, long position)
    throws IOException
  {
    Object[] args = { buffer, new Long(position) };
    ChangeQuickRedirect changeQuickRedirect = DioReadOnlyFileChannel.changeQuickRedirect;
    if (!PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b8ea1a2552fcd032d37173de2a4af2c6",
        4611686018427387904L)) {
      throw new NonWritableChannelException();
    }
    return (Integer)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
        "b8ea1a2552fcd032d37173de2a4af2c6");
  }
  
  /**
   * Returns the wrapped channel's position minus the entry offset, for example 1040 - 1000 = 40.
   */
  @Override
  public long position()
    throws IOException
  {
    Object[] args = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = DioReadOnlyFileChannel.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "14fb99125ca02753ace39e950ddeed87",
        4611686018427387904L)) {
      return (Long)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
          "14fb99125ca02753ace39e950ddeed87");
    }
    long l2 = this.fileChannel.position();
    // A wrapped position before the entry start cannot be expressed as a relative position, so it
    // is rejected rather than returned as a negative value.
    if (l2 < this.offset) {
      throw new IndexOutOfBoundsException("position is out of bounds");
    }
    return l2 - this.offset;
  }
  
  /**
   * Moves the wrapped channel to offset + newPosition; a negative value is rejected by
   * toAbsolutePosition, and a value past the entry's end is accepted, after which reads return -1.
   */
  @Override
  public FileChannel position(long newPosition)
    throws IOException
  {
    Object[] args = { new Long(newPosition) };
    ChangeQuickRedirect changeQuickRedirect = DioReadOnlyFileChannel.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8441840d05f1ff17e9940f8cf0ce24a0",
        4611686018427387904L)) {
      return (FileChannel)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
          "8441840d05f1ff17e9940f8cf0ce24a0");
    }
    this.fileChannel.position(toAbsolutePosition(newPosition));
    return this;
  }
  
  /**
   * Entry length rather than the wrapped file's size; no patch redirect is checked here.
   */
  @Override
  public long size()
    throws IOException
  {
    return this.length;
  }
  
  /**
   * Truncation, like force below, is refused unless a patch redirect takes the call.
   */
  @Override
  public FileChannel truncate(long size)
    throws IOException
  {
    Object[] args = { new Long(size) };
    ChangeQuickRedirect changeQuickRedirect = DioReadOnlyFileChannel.changeQuickRedirect;
    if (!PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5a498022ad3380d36cfae5bb5d7d731d",
        4611686018427387904L)) {
      throw new NonWritableChannelException();
    }
    return (FileChannel)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
        "5a498022ad3380d36cfae5bb5d7d731d");
  }
  
  @Override
  public void force(boolean metaData)
    throws IOException
  {
    Object[] args = { new Byte(metaData ? (byte)1 : (byte)0) };
    ChangeQuickRedirect changeQuickRedirect = DioReadOnlyFileChannel.changeQuickRedirect;
    if (!PatchProxy.isSupport(args, this, changeQuickRedirect, false, "07105a57ef349773e96c28e4f023d5d9",
        4611686018427387904L)) {
      throw new NonWritableChannelException();
    }
    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "07105a57ef349773e96c28e4f023d5d9");
  }
  
  /**
   * Transfers from a relative position without moving the current position; count is cut to the
   * bytes left in the entry, and a start at or past the end transfers nothing.
   */
  @Override
  public long transferTo(long position, long count, WritableByteChannel target)
    throws IOException
  {
    Object[] args = { new Long(position), new Long(count), target };
    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, changeQuickRedirect1, false, "2ded903e8ee9ec3ba32833e296189283",
        4611686018427387904L)) {
      return (Long)PatchProxy.accessDispatch(args, this, changeQuickRedirect1, false,
          "2ded903e8ee9ec3ba32833e296189283");
    }
    if (position < 0L) {
      throw new IllegalArgumentException("Negative position");
    }
    if (position >= this.length) {
      return 0L;
    }
    if (!this.entry.getContainer().encrypted) {
      // Unencrypted entries pass the target straight to the wrapped transfer, so the platform may
      // copy the bytes without an intermediate buffer.
      return this.fileChannel.transferTo(toAbsolutePosition(position), clampSize(position, count), target);
    }
    // Decode the XOR-encrypted bytes before handing them to the target channel
    return this.fileChannel.transferTo(toAbsolutePosition(position), clampSize(position, count), new WritableByteChannel()
    {
      public static ChangeQuickRedirect changeQuickRedirect;
      
      @Override
      public int write(ByteBuffer buffer)
        throws IOException
      {
        Object[] innerArgs = { buffer };
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(innerArgs, this, changeQuickRedirect2, false, "9947da498e9ac07cf23667c5e594d3b8",
            4611686018427387904L)) {
          return (Integer)PatchProxy.accessDispatch(innerArgs, this, changeQuickRedirect2, false,
              "9947da498e9ac07cf23667c5e594d3b8");
        }
        // Copies the chunk, at most count bytes of it, into a fresh array, decodes the array and
        // writes it on; the returned count is what the real target accepted.
        byte[] arrayOfByte = new byte[(int)Math.min(buffer.remaining(), count)];
        buffer.get(arrayOfByte);
        XorUtil.xorBytes(arrayOfByte, (byte)-85);
        return target.write(ByteBuffer.wrap(arrayOfByte));
      }
      
      @Override
      public boolean isOpen()
      {
        Object[] innerArgs = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(innerArgs, this, changeQuickRedirect2, false, "71400a6179220b5e1446cf977f6aa160",
            4611686018427387904L)) {
          return (Boolean)PatchProxy.accessDispatch(innerArgs, this, changeQuickRedirect2, false,
              "71400a6179220b5e1446cf977f6aa160");
        }
        // Open and close state are forwarded, so the wrapper behaves as the caller's target
        // channel.
        return target.isOpen();
      }
      
      @Override
      public void close()
        throws IOException
      {
        Object[] innerArgs = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(innerArgs, this, changeQuickRedirect2, false, "f0003f743fc0d6f1bcb7344abdac684c",
            4611686018427387904L)) {
          PatchProxy.accessDispatch(innerArgs, this, changeQuickRedirect2, false,
              "f0003f743fc0d6f1bcb7344abdac684c");
          return;
        }
        target.close();
      }
    });
  }
  
  @Override
  public long transferFrom(ReadableByteChannel source, long position, long count)
    throws IOException
  {
    Object[] args = { source, new Long(position), new Long(count) };
    ChangeQuickRedirect changeQuickRedirect = DioReadOnlyFileChannel.changeQuickRedirect;
    if (!PatchProxy.isSupport(args, this, changeQuickRedirect, false, "031dad2454270ad993c94977b92bd783",
        4611686018427387904L)) {
      throw new NonWritableChannelException();
    }
    return (Long)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
        "031dad2454270ad993c94977b92bd783");
  }
  
  /**
   * Mapping is not supported on this view and throws unless a patch redirect takes the call.
   */
  @Override
  public MappedByteBuffer map(FileChannel.MapMode mode, long position, long size)
    throws IOException
  {
    Object[] args = { mode, new Long(position), new Long(size) };
    ChangeQuickRedirect changeQuickRedirect = DioReadOnlyFileChannel.changeQuickRedirect;
    if (!PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b0a1f7a131539802f65c4371ab6a2f5b",
        4611686018427387904L)) {
      throw new UnsupportedOperationException();
    }
    return (MappedByteBuffer)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
        "b0a1f7a131539802f65c4371ab6a2f5b");
  }
  
  /**
   * Locks a region of the entry, translated to absolute positions in the wrapped file.
   */
  @Override
  public FileLock lock(long position, long size, boolean shared)
    throws IOException
  {
    Object[] args = { new Long(position), new Long(size), new Byte(shared ? (byte)1 : (byte)0) };
    ChangeQuickRedirect changeQuickRedirect = DioReadOnlyFileChannel.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c4b3cb2118f177e5acb5e79c1e554298",
        4611686018427387904L)) {
      return (FileLock)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
          "c4b3cb2118f177e5acb5e79c1e554298");
    }
    // A start past the end is pulled back to the last byte so the lock stays inside the entry:
    // with length 100, position 150 becomes 99 and clampSize(99, 10) gives size 1; with length 0
    // the position is left as given.
    if ((position >= this.length) && (this.length > 0)) {
      position = this.length - 1;
    }
    return this.fileChannel.lock(toAbsolutePosition(position), clampSize(position, size), shared);
  }
  
  @Override
  public FileLock tryLock(long position, long size, boolean shared)
    throws IOException
  {
    Object[] args = { new Long(position), new Long(size), new Byte(shared ? (byte)1 : (byte)0) };
    ChangeQuickRedirect changeQuickRedirect = DioReadOnlyFileChannel.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c292e5d1e35e621ac5387fbfd381169d",
        4611686018427387904L)) {
      return (FileLock)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
          "c292e5d1e35e621ac5387fbfd381169d");
    }
    if ((position >= this.length) && (this.length > 0)) {
      position = this.length - 1;
    }
    return this.fileChannel.tryLock(toAbsolutePosition(position), clampSize(position, size), shared);
  }
  
  /**
   * Maps a relative position to the wrapped channel by adding the entry offset; negative positions
   * throw, and positions past the entry's end pass through unchanged.
   */
  private long toAbsolutePosition(long position)
  {
    Object[] args = { new Long(position) };
    ChangeQuickRedirect changeQuickRedirect = DioReadOnlyFileChannel.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "339cca3c2a026739a7aae6dc9b05bcd2",
        4611686018427387904L)) {
      return (Long)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
          "339cca3c2a026739a7aae6dc9b05bcd2");
    }
    if (position < 0L) {
      throw new IllegalArgumentException("Negative position");
    }
    return this.offset + position;
  }
  
  /**
   * Cuts a requested size so that position + size does not exceed the entry's length: length 100,
   * position 30 and size 100 give 70; a position at or past the end gives 0, and a negative size
   * throws.
   */
  private long clampSize(long position, long size)
  {
    Object[] args = { new Long(position), new Long(size) };
    ChangeQuickRedirect changeQuickRedirect = DioReadOnlyFileChannel.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "52a8ef5751860e57b435957cb8cb35e8",
        4611686018427387904L)) {
      return (Long)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
          "52a8ef5751860e57b435957cb8cb35e8");
    }
    if (size < 0L) {
      throw new IllegalArgumentException("Negative size");
    }
    if (position >= this.length) {
      return 0L;
    }
    if (size > this.length - position) {
      return this.length - position;
    }
    return size;
  }
  
  /**
   * Called once by FileChannel.close(); it closes the wrapped channel, so that channel cannot be
   * shared with other users after this one is closed.
   */
  @Override
  public void implCloseChannel()
    throws IOException
  {
    Object[] args = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = DioReadOnlyFileChannel.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8b0739992ba502323998396a2e2f9bc6",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8b0739992ba502323998396a2e2f9bc6");
      return;
    }
    this.fileChannel.close();
  }
}
