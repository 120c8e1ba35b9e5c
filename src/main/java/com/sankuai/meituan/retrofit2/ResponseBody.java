package com.sankuai.meituan.retrofit2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The body of a response: its Content-Type, its length (-1 when unknown) and a stream of its
 * bytes, to be read once.
 */
public abstract class ResponseBody implements Closeable {
    public abstract String contentType();

    public abstract long contentLength();

    public abstract InputStream source();

    public final InputStream byteStream() {
        return source();
    }

    public final byte[] bytes() throws IOException {
        InputStream in = source();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The body as text, in the charset that its Content-Type names (UTF-8 when none). */
    public final String string() throws IOException {
        MediaType type = MediaType.parse(contentType());
        Charset charset = type != null ? type.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        return new String(bytes(), charset);
    }

    @Override
    public void close() {
        InputStream in = source();
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
