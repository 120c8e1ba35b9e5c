/*
 * Abstract base for a block codec whose output collects in a per-run Context buffer. Subclasses
 * supply process, which takes input chunks and writes output into context.buffer after calling
 * ensureCapacity, and isInAlphabet. decode runs process once over all the data, then once with a
 * negative length to flush, then drains the buffer from readPos up to pos with readResults. The
 * buffer starts at getDefaultBufferSize bytes and doubles when it is too small. Each method first
 * asks PatchProxy whether a redirect is registered on changeQuickRedirect and, if so, returns that
 * result instead of running its own body.
 */
package com.meituan.ssologin.utils.base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public abstract class BaseNCodec {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pad byte, set to 61 by the constructor; containsAlphabetOrPad compares against the literal
     * 61, not this field.
     */
    public byte PAD;
    /**
     * Raw input bytes per block; getEncodedLength rounds input up to whole blocks of this size.
     */
    public int unitDecodeSize;
    /**
     * Encoded bytes produced per block; also the unit that lineLength is rounded to.
     */
    public int unitEncodeSize;
    /**
     * Zero means no line wrapping.
     */
    public int lineLength;
    public int lineSeparatorLength;

    /**
     * Mutable state for one run: buffer holds output, pos is the next write index and readPos the
     * next read index, so pos minus readPos is the count of unread bytes. readResults reads eof;
     * the bit work areas, modulus and currentLinePos are not read in this class except by
     * toString.
     */
    static class Context {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int ibitWorkArea;
        public long lbitWorkArea;
        public byte[] buffer;
        public int currentLinePos;
        public boolean eof;
        public int modulus;
        public int pos;
        public int readPos;

        public Context() {
        }

        @Override
        public String toString() {
            Object[] params = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Context.changeQuickRedirect;
            return PatchProxy.isSupport(params, this, changeQuickRedirect, 147862) ? (String) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 147862) : String.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, modulus=%s, pos=%s, readPos=%s]", getClass().getSimpleName(), Arrays.toString(this.buffer), Integer.valueOf(this.currentLinePos), Boolean.valueOf(this.eof), Integer.valueOf(this.ibitWorkArea), Long.valueOf(this.lbitWorkArea), Integer.valueOf(this.modulus), Integer.valueOf(this.pos), Integer.valueOf(this.readPos));
        }
    }

    public abstract boolean isInAlphabet(byte b);

    /**
     * decode calls this with the whole array, then again on the same context with length -1 to
     * mark the end of input.
     */
    public abstract void process(byte[] data, int offset, int length, Context context);

    public BaseNCodec(int unitDecodeSize, int unitEncodeSize, int lineLength, int lineSeparatorLength) {
        Object[] params = {new Integer(unitDecodeSize), new Integer(unitEncodeSize), new Integer(lineLength), new Integer(lineSeparatorLength)};
        ChangeQuickRedirect changeQuickRedirect = BaseNCodec.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 5481765)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 5481765);
            return;
        }
        this.PAD = (byte) 61;
        this.unitDecodeSize = unitDecodeSize;
        this.unitEncodeSize = unitEncodeSize;
        // Wrapping needs both a positive line length and a positive separator length. For example,
        // lineLength 75 with unitEncodeSize 4 becomes 72, and 76 stays 76. When wrapping is on,
        // unitEncodeSize must be nonzero or the division throws.
        boolean wrapLines = true;
        if (lineLength <= 0 || lineSeparatorLength <= 0) {
            wrapLines = false;
        }
        // Line length is rounded down to a whole number of encoded units
        this.lineLength = wrapLines ? (lineLength / unitEncodeSize) * unitEncodeSize : 0;
        this.lineSeparatorLength = lineSeparatorLength;
    }

    public int available(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect changeQuickRedirect = BaseNCodec.changeQuickRedirect;
        // Returns 0 when there is no buffer, which is also the state readResults leaves once
        // everything has been read.
        return PatchProxy.isSupport(params, this, changeQuickRedirect, 6120416) ? ((Integer) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 6120416)).intValue() : context.buffer != null ? context.pos - context.readPos : 0;
    }

    /**
     * Size of the first allocation in grow; subclasses can override this.
     */
    public int getDefaultBufferSize() {
        return 8192;
    }

    /**
     * Grows the buffer once per call. A null buffer becomes a new 8192-byte array with pos and
     * readPos reset to 0. An existing buffer is copied whole into an array twice its length, so
     * 8192 becomes 16384 and pos and readPos keep their meaning.
     */
    private byte[] grow(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect changeQuickRedirect = BaseNCodec.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 14103026)) {
            return (byte[]) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 14103026);
        }
        if (context.buffer == null) {
            context.buffer = new byte[getDefaultBufferSize()];
            context.pos = 0;
            context.readPos = 0;
        } else {
            byte[] larger = new byte[(context.buffer.length * 2)];
            System.arraycopy(context.buffer, 0, larger, 0, context.buffer.length);
            context.buffer = larger;
        }
        return context.buffer;
    }

    public byte[] ensureCapacity(int size, Context context) {
        Object[] params = {new Integer(size), context};
        ChangeQuickRedirect changeQuickRedirect = BaseNCodec.changeQuickRedirect;
        // Grows only when there is no buffer or when pos plus size would pass its end; otherwise
        // the current buffer is returned unchanged.
        return PatchProxy.isSupport(params, this, changeQuickRedirect, 13987858) ? (byte[]) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 13987858) : (context.buffer == null || context.buffer.length < context.pos + size) ? grow(context) : context.buffer;
    }

    public int readResults(byte[] target, int offset, int length, Context context) {
        Object[] params = {target, new Integer(offset), new Integer(length), context};
        ChangeQuickRedirect changeQuickRedirect = BaseNCodec.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 13660137)) {
            return ((Integer) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 13660137)).intValue();
        }
        // Copies at most length bytes, starting at readPos.
        if (context.buffer != null) {
            int min = Math.min(available(context), length);
            System.arraycopy(context.buffer, context.readPos, target, offset, min);
            context.readPos += min;
            // Once every byte has been read, the buffer is dropped, so a later ensureCapacity
            // allocates a fresh one and resets both indexes.
            if (context.readPos >= context.pos) {
                context.buffer = null;
            }
            return min;
        } else if (context.eof) {
            return -1;
        } else {
            return 0;
        }
    }

    public byte[] decode(byte[] data) {
        Object[] params = {data};
        ChangeQuickRedirect changeQuickRedirect = BaseNCodec.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 9904126)) {
            return (byte[]) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 9904126);
        } else if (data == null || data.length == 0) {
            return data;
        } else {
            Context context = new Context();
            process(data, 0, data.length, context);
            // A negative length signals end of input
            process(data, 0, -1, context);
            // If process wrote nothing, the buffer stays null and pos and readPos are both 0, so
            // the result is an empty array.
            byte[] result = new byte[(context.pos - context.readPos)];
            readResults(result, 0, result.length, context);
            return result;
        }
    }

    public boolean containsAlphabetOrPad(byte[] data) {
        Object[] params = {data};
        ChangeQuickRedirect changeQuickRedirect = BaseNCodec.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 12220042)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 12220042)).booleanValue();
        } else if (data == null) {
            return false;
        } else {
            // Returns on the first byte that is either the pad byte 61 or in the alphabet; a null
            // or all-foreign array gives false.
            for (byte b : data) {
                if (61 == b || isInAlphabet(b)) {
                    return true;
                }
            }
            return false;
        }
    }

    public long getEncodedLength(byte[] data) {
        Object[] params = {data};
        ChangeQuickRedirect changeQuickRedirect = BaseNCodec.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 11413967)) {
            return ((Long) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 11413967)).longValue();
        }
        // Rounds up to whole blocks. For example, 10 bytes with unitDecodeSize 3 and
        // unitEncodeSize 4 give (10+2)/3 = 4 blocks, so 16 bytes. data must be non-null, because
        // this method has no null check.
        long length = (long) (((data.length + this.unitDecodeSize) - 1) / this.unitDecodeSize) * this.unitEncodeSize;
        int lineLength = this.lineLength;
        // Adds one separator per line, counting a partial last line. Continuing the example,
        // lineLength 76 and separator 2 give (76+16-1)/76 = 1 line, so the total is 16 + 2 = 18.
        return lineLength > 0 ? length + ((((long) lineLength) + length) - 1) / ((long) lineLength) * ((long) this.lineSeparatorLength) : length;
    }
}
