/*
 * Builds a multipart request body from parts, each a set of headers plus a RequestBody, separated
 * by a boundary that the Builder takes as a random UUID unless one is given. The Content-Type is
 * the type, multipart/form-data unless setType changes it, followed by "; boundary=" and that
 * boundary. writeTo streams each part in turn, writing its own headers and then Content-Type and
 * Content-Length taken from its body, which is why Part.create refuses headers that already carry
 * those two. The total length is never computed, so contentLength reports -1.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart body (multipart/form-data by default) made of parts, each with its own headers.
 */
public final class MultipartBody extends RequestBody {
    public static final String FORM = "multipart/form-data";
    private static final byte[] CRLF = {'\r', '\n'};
    private static final byte[] DASHDASH = {'-', '-'};

    private final String boundary;
    private final String type;
    private final List<Part> parts;

    MultipartBody(String boundary, String type, List<Part> parts) {
        this.boundary = boundary;
        this.type = type;
        this.parts = new ArrayList<>(parts);
    }

    public List<Part> parts() {
        return parts;
    }

    public String boundary() {
        return boundary;
    }

    @Override
    public String contentType() {
        return type + "; boundary=" + boundary;
    }

    @Override
    public long contentLength() {
        return -1;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // Example with boundary "b" and one part from createFormData("n", "v"): "--b", CRLF,
        // "Content-Disposition: form-data; name=\"n\"", CRLF, "Content-Length: 1", CRLF, CRLF,
        // "v", CRLF, then "--b--" and CRLF. No Content-Type line appears because that part's body
        // has a null content type.
        byte[] boundaryBytes = boundary.getBytes(StandardCharsets.UTF_8);
        for (Part part : parts) {
            out.write(DASHDASH);
            out.write(boundaryBytes);
            out.write(CRLF);
            if (part.headers != null) {
                for (Header h : part.headers.toList()) {
                    out.write((h.getName() + ": " + h.getValue()).getBytes(StandardCharsets.UTF_8));
                    out.write(CRLF);
                }
            }
            String contentType = part.body.contentType();
            if (contentType != null) {
                out.write(("Content-Type: " + contentType).getBytes(StandardCharsets.UTF_8));
                out.write(CRLF);
            }
            long length = part.body.contentLength();
            if (length != -1) {
                out.write(("Content-Length: " + length).getBytes(StandardCharsets.UTF_8));
                out.write(CRLF);
            }
            // The empty line ends the part's headers; the CRLF after the body comes before the
            // next delimiter.
            out.write(CRLF);
            part.body.writeTo(out);
            out.write(CRLF);
        }
        // The closing delimiter is the boundary between two pairs of dashes, written once after
        // the last part.
        out.write(DASHDASH);
        out.write(boundaryBytes);
        out.write(DASHDASH);
        out.write(CRLF);
    }

    public static final class Part {
        final Headers headers;
        final RequestBody body;

        private Part(Headers headers, RequestBody body) {
            this.headers = headers;
            this.body = body;
        }

        public static Part create(Headers headers, RequestBody body) {
            if (body == null) {
                throw new NullPointerException("body == null");
            }
            // Content-Type and Content-Length are written from the body in writeTo, so allowing
            // them here would send each twice; Headers.get matches the names without case.
            if (headers != null && (headers.get("Content-Type") != null || headers.get("Content-Length") != null)) {
                throw new IllegalArgumentException("Unexpected Content-Type or Content-Length header");
            }
            return new Part(headers, body);
        }

        public static Part createFormData(String name, String value) {
            // The value becomes a UTF-8 byte body with a null content type, so the part carries
            // only Content-Disposition and Content-Length.
            return createFormData(name, null,
                    RequestBodyBuilder.build(value.getBytes(StandardCharsets.UTF_8), null));
        }

        public static Part createFormData(String name, String filename, RequestBody body) {
            if (name == null) {
                throw new NullPointerException("name == null");
            }
            // Name and filename go between quotes as given, and a null filename leaves that
            // parameter out: ("file", "a.txt") gives form-data; name="file"; filename="a.txt".
            StringBuilder disposition = new StringBuilder("form-data; name=\"").append(name).append('"');
            if (filename != null) {
                disposition.append("; filename=\"").append(filename).append('"');
            }
            return create(new Headers.Builder().add("Content-Disposition", disposition.toString()).build(), body);
        }

        public Headers headers() {
            return headers;
        }

        public RequestBody body() {
            return body;
        }
    }

    public static final class Builder {
        private final String boundary;
        private String type = FORM;
        private final List<Part> parts = new ArrayList<>();

        public Builder() {
            // A random UUID gives a boundary that is unlikely to occur inside any part's bytes.
            this(UUID.randomUUID().toString());
        }

        public Builder(String boundary) {
            this.boundary = boundary;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder addPart(Headers headers, RequestBody body) {
            return addPart(Part.create(headers, body));
        }

        public Builder addPart(Part part) {
            parts.add(part);
            return this;
        }

        public MultipartBody build() {
            // An empty part list is refused here, so every built body has at least one part.
            if (parts.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }
            return new MultipartBody(boundary, type, parts);
        }
    }
}
