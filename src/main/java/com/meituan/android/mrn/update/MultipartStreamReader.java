/*
 * Splits a multipart body into parts as bytes arrive from an okio source. Each part goes to a
 * ChunkCallback before more is read, so only the unread tail and the current part are held in
 * memory. readParts finds the delimiter lines and cuts out the bytes between two of them. emitPart
 * splits those bytes into headers and payload at the first blank line, and parseHeaders turns the
 * header lines into a map. When PatchProxy reports a patch through changeQuickRedirect, a method
 * hands its call to PatchProxy.accessDispatch and skips its own body.
 */
package com.meituan.android.mrn.update;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;
import okio.Sink;

/**
 * 流式 Multipart 解析器，逐 part 回调，不将整个响应加载到内存。
 */
public class MultipartStreamReader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BufferedSource source;
    private String boundary;

    public MultipartStreamReader(BufferedSource source, String boundary) {
        if (PatchProxy.isSupport(new Object[]{source, boundary}, this, changeQuickRedirect, false, "67f883aa43111c391fa2686d83757e25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source, boundary}, this, changeQuickRedirect, false, "67f883aa43111c391fa2686d83757e25");
            return;
        }
        this.source = source;
        this.boundary = boundary;
    }

    /**
     * 每读到一个完整 part 回调一次
     */
    public interface ChunkCallback {
        /**
         * Called once per part, in stream order. headers is null when the part has no blank line,
         * and isLast is true only for the part closed by the final delimiter.
         */
        void onChunk(Map<String, String> headers, Buffer body, boolean isLast) throws IOException;
    }

    /**
     * 逐 part 读取，每读到一个 part 就回调
     */
    public boolean readParts(ChunkCallback callback) throws IOException {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "918327cfeedab397051645547bb19379", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "918327cfeedab397051645547bb19379");
        }
        // Each delimiter includes the CRLF in front of it, so with boundary B the start delimiter
        // is 7 bytes and the end delimiter is 9. Any bytes before the first delimiter are dropped
        // as preamble.
        ByteString boundaryStart = ByteString.encodeUtf8("\r\n--" + boundary + "\r\n");
        ByteString boundaryEnd = ByteString.encodeUtf8("\r\n--" + boundary + "--\r\n");

        Buffer buffer = new Buffer();
        // Offsets are counted from the buffer head. consumed is the length of the delimiter that
        // sits at the head, and it stays 0 until the first delimiter is found.
        long searchFrom = 0;
        long consumed = 0;

        while (true) {
            // Backing up by the end delimiter's length lets a delimiter that is split across two
            // reads still be found, but the search never goes back past the head delimiter.
            // Example with B: after a miss on a 7-byte buffer, the next search starts at max(7-9,
            // 7) = 7.
            long searchStart = Math.max(searchFrom - boundaryEnd.size(), consumed);
            long nextIndex = buffer.indexOf(boundaryStart, searchStart);
            boolean isLast = false;

            if (nextIndex == -1) {
                nextIndex = buffer.indexOf(boundaryEnd, searchStart);
                isLast = true;
            }

            // When neither delimiter is in view, up to 4096 more bytes are read. If the source
            // runs out before the end delimiter, the method returns false, and a part that was
            // only partly received is never emitted.
            if (nextIndex == -1) {
                searchFrom = buffer.size();
                if (source.read(buffer, 4096) <= 0) {
                    return false;
                }
                continue;
            }

            // A part runs from just after the head delimiter up to the delimiter that was found.
            // The found delimiter then stays at the head for the next round.
            long length = nextIndex - consumed;
            if (consumed > 0) {
                Buffer partBuffer = new Buffer();
                buffer.skip(consumed);
                buffer.read(partBuffer, length);
                emitPart(partBuffer, isLast, callback);
            } else {
                buffer.skip(nextIndex);
            }

            if (isLast) {
                return true;
            }

            // The head now holds a start delimiter, so the next search begins just past it.
            consumed = boundaryStart.size();
            searchFrom = consumed;
        }
    }

    private void emitPart(Buffer partBuffer, boolean isLast, ChunkCallback callback) throws IOException {
        if (PatchProxy.isSupport(new Object[]{partBuffer, new Byte(isLast ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "a06c7ed5eee065cbbeeaae54f1e3bd8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{partBuffer, new Byte(isLast ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "a06c7ed5eee065cbbeeaae54f1e3bd8f");
            return;
        }
        ByteString headerBodyDelimiter = ByteString.encodeUtf8("\r\n\r\n");
        long headerBodyIndex = partBuffer.indexOf(headerBodyDelimiter);

        // A part with no blank line is passed on whole as the body.
        if (headerBodyIndex == -1) {
            callback.onChunk(null, partBuffer, isLast);
            return;
        }

        Buffer headerBuffer = new Buffer();
        Buffer payloadBuffer = new Buffer();

        partBuffer.read(headerBuffer, headerBodyIndex);
        // The four delimiter bytes are skipped, so the payload starts right after the blank line.
        partBuffer.skip((long) headerBodyDelimiter.size());
        partBuffer.readAll((Sink) payloadBuffer);

        Map<String, String> headers = parseHeaders(headerBuffer);
        callback.onChunk(headers, payloadBuffer, isLast);
    }

    private Map<String, String> parseHeaders(Buffer headerBuffer) {
        if (PatchProxy.isSupport(new Object[]{headerBuffer}, this, changeQuickRedirect, false, "ad79b2f2af3c435c900eb98bc1440480", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{headerBuffer}, this, changeQuickRedirect, false, "ad79b2f2af3c435c900eb98bc1440480");
        }
        Map<String, String> headers = new HashMap<>();
        String headerString = headerBuffer.readUtf8();
        String[] lines = headerString.split("\r\n");
        for (String line : lines) {
            // The split is at the first colon, so values may contain colons. Lines without a colon
            // are ignored, and for a repeated name the later line overwrites the earlier one.
            int separatorIndex = line.indexOf(":");
            if (separatorIndex != -1) {
                String key = line.substring(0, separatorIndex).trim();
                String value = line.substring(separatorIndex + 1).trim();
                headers.put(key, value);
            }
        }
        return headers;
    }
}
