/*
 * Wraps a byte array or a file as a RequestBody with the given Content-Type, which may be null.
 */
package com.sankuai.meituan.retrofit2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes request bodies from bytes or files.
 */
public final class RequestBodyBuilder {
    private RequestBodyBuilder() {
    }

    public static RequestBody build(final byte[] content, final String contentType) {
        if (content == null) {
            throw new NullPointerException("content == null");
        }
        // The array is held, not copied, so changing its bytes after this call changes what
        // writeTo sends.
        return new RequestBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(content);
            }
        };
    }

    public static RequestBody build(final File file, final String contentType) {
        if (file == null) {
            throw new NullPointerException("file == null");
        }
        return new RequestBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // File.length() is read on each call, and gives 0 for a missing file, so the
                // length follows the file as it is at that moment.
                return file.length();
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                // The file is opened anew on each write, so the body can be written more than
                // once, and try-with-resources closes it even when a read or write throws.
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        };
    }
}
