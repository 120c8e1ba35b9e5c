package com.meituan.android.paybase.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Base64 text of bytes and files, and back.
 */
public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : java.util.Base64.getEncoder().encodeToString(data);
    }

    /** The recorded file at path as Base64 text. */
    public static String encode(String path) throws IOException {
        return encode(Files.readAllBytes(new File(path).toPath()));
    }

    public static String encodeFile(String path) throws IOException {
        return encode(path);
    }

    /** Throws IOException for text that is not Base64. */
    public static byte[] decode(String text) throws IOException {
        try {
            return text == null ? null : java.util.Base64.getDecoder().decode(text.getBytes(StandardCharsets.US_ASCII));
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
