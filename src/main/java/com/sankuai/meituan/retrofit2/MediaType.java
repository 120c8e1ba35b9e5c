/*
 * Parses a Content-Type string into a lowercased type and subtype and an optional charset name,
 * keeping the original text for toString, equals and hashCode. Only the charset parameter is read;
 * other parameters are skipped.
 */
package com.sankuai.meituan.retrofit2;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * A Content-Type value such as "application/json; charset=utf-8".
 */
public final class MediaType {
    private final String mediaType;
    private final String type;
    private final String subtype;
    private final String charset;

    private MediaType(String mediaType, String type, String subtype, String charset) {
        this.mediaType = mediaType;
        this.type = type;
        this.subtype = subtype;
        this.charset = charset;
    }

    /** Parses a Content-Type value, or gives null when it has no type/subtype. */
    public static MediaType parse(String string) {
        if (string == null) {
            return null;
        }
        // Example: "Text/HTML; charset=\"UTF-8\"" splits into "Text/HTML" and "
        // charset=\"UTF-8\"", giving type "text", subtype "html" and, once the quotes are removed,
        // charset "UTF-8".
        String[] parts = string.split(";");
        String[] typeAndSub = parts[0].trim().split("/");
        // Exactly one slash with text on both sides is needed, so "text", "text/" and "a/b/c" all
        // give null.
        if (typeAndSub.length != 2 || typeAndSub[0].isEmpty() || typeAndSub[1].isEmpty()) {
            return null;
        }
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String param = parts[i].trim();
            int eq = param.indexOf('=');
            // eq > 0 skips parameters with no '=' or with nothing before it; a later charset
            // parameter overwrites an earlier one.
            if (eq > 0 && param.substring(0, eq).trim().equalsIgnoreCase("charset")) {
                charset = param.substring(eq + 1).trim().replace("\"", "");
            }
        }
        return new MediaType(string, typeAndSub[0].trim().toLowerCase(Locale.US),
                typeAndSub[1].trim().toLowerCase(Locale.US), charset);
    }

    public String type() {
        return type;
    }

    public String subtype() {
        return subtype;
    }

    public Charset charset() {
        return charset(null);
    }

    public Charset charset(Charset defaultValue) {
        try {
            return charset != null ? Charset.forName(charset) : defaultValue;
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    @Override
    public String toString() {
        return mediaType;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is on the raw text, so "text/html" and "TEXT/HTML" are unequal even though they
        // parse to the same type.
        return o instanceof MediaType && ((MediaType) o).mediaType.equals(mediaType);
    }

    @Override
    public int hashCode() {
        return mediaType.hashCode();
    }
}
