/*
 * Converts bytes to standard Base64 text and back. encode is static and works in one pass over
 * groups of three bytes. Decoding runs through process. It takes input in chunks, with a Context
 * that carries three things between calls: the partial bits, the count of characters in the
 * current group, and the end flag. A group of four characters may therefore be split across
 * chunks.
 */
package com.meituan.ssologin.utils.base64;

/**
 * The standard Base64 alphabet (RFC 4648, with '=' padding, no line breaks) on the radix codec
 * base: encode gives the text of bytes, and decode (BaseNCodec) reads text back, skipping what is
 * not in the alphabet.
 */
public class Base64 extends BaseNCodec {
    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /**
     * Indexed by ASCII code. Each alphabet character maps to its six-bit value and every other
     * code maps to -1, including '='.
     */
    private static final byte[] DECODE_TABLE = new byte[128];

    static {
        java.util.Arrays.fill(DECODE_TABLE, (byte) -1);
        for (int i = 0; i < ALPHABET.length; i++) {
            DECODE_TABLE[ALPHABET[i]] = (byte) i;
        }
    }

    public Base64() {
        super(3, 4, 0, 0);
    }

    public static String encode(byte[] data) {
        // Four characters for each started group of three bytes: 4 bytes give (4 + 2) / 3 * 4 = 8
        // characters.
        StringBuilder out = new StringBuilder((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            // Packs up to three bytes into the low 24 bits of n, with missing bytes as zero. The &
            // 0xff stops a signed byte from filling the upper bits with ones. For "Ma" (0x4D,
            // 0x61), n is 0x4D6100, read six bits at a time as 19, 22, 4, which gives "TWE" and
            // one '='.
            int n = (data[i] & 0xff) << 16;
            n |= i + 1 < data.length ? (data[i + 1] & 0xff) << 8 : 0;
            n |= i + 2 < data.length ? data[i + 2] & 0xff : 0;
            out.append(ALPHABET[n >> 18 & 63]).append(ALPHABET[n >> 12 & 63]);
            // A last group of one byte writes two characters and two '='; a last group of two
            // bytes writes three characters and one '='.
            out.append(i + 1 < data.length ? ALPHABET[n >> 6 & 63] : '=');
            out.append(i + 2 < data.length ? ALPHABET[n & 63] : '=');
        }
        return out.toString();
    }

    @Override
    public boolean isInAlphabet(byte b) {
        // The b >= 0 test keeps bytes above 127, which are negative in Java, from indexing outside
        // the table.
        return b >= 0 && b < DECODE_TABLE.length && DECODE_TABLE[b] != -1;
    }

    /** Decodes: each four characters give three bytes; a negative length ends the input. */
    @Override
    public void process(byte[] data, int offset, int length, Context context) {
        // Once the end is reached, later calls read nothing.
        if (context.eof) {
            return;
        }
        if (length < 0) {
            context.eof = true;
        }
        for (int i = 0; i < length; i++) {
            byte b = data[offset + i];
            // PAD ends the input, and the rest of this chunk is not read.
            if (b == PAD) {
                context.eof = true;
                break;
            }
            if (!isInAlphabet(b)) {
                continue;
            }
            // Each character adds six bits at the bottom. Only the low 24 bits are read when four
            // characters are complete, so older bits shifted higher do not matter.
            context.ibitWorkArea = (context.ibitWorkArea << 6) | DECODE_TABLE[b];
            context.modulus = (context.modulus + 1) % 4;
            if (context.modulus == 0) {
                byte[] buffer = ensureCapacity(3, context);
                buffer[context.pos++] = (byte) (context.ibitWorkArea >> 16);
                buffer[context.pos++] = (byte) (context.ibitWorkArea >> 8);
                buffer[context.pos++] = (byte) context.ibitWorkArea;
            }
        }
        // At the end, the leftover characters give their whole bytes. Three characters hold 18
        // bits and give two bytes ("TWE" gives 0x4D, 0x61), two give one byte, and a single
        // character gives none.
        if (context.eof && context.modulus != 0) {
            byte[] buffer = ensureCapacity(2, context);
            if (context.modulus == 2) {
                buffer[context.pos++] = (byte) (context.ibitWorkArea >> 4);
            } else if (context.modulus == 3) {
                buffer[context.pos++] = (byte) (context.ibitWorkArea >> 10);
                buffer[context.pos++] = (byte) (context.ibitWorkArea >> 2);
            }
        }
    }
}
