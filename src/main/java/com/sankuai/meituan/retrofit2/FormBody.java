/*
 * Holds form fields as already-encoded name and value lists and serializes them once, at
 * construction, into the UTF-8 bytes "n1=v1&n2=v2". contentLength and writeTo both use that one
 * byte array, so the reported length always matches what is written, and the body can be written
 * any number of times. The Builder either encodes with URLEncoder through add or takes text as
 * given through addEncoded, and name and value decode it back on read.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * An application/x-www-form-urlencoded body; it keeps its fields encoded, in order.
 */
public final class FormBody extends RequestBody {
    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded";

    private final List<String> encodedNames;
    private final List<String> encodedValues;
    private final byte[] bytes;

    /**
     * The lists are copied, so fields added to the Builder after build do not reach this body.
     * Example: add("a b", "x&y") stores "a+b" and "x%26y", and the bytes become "a+b=x%26y".
     */
    FormBody(List<String> encodedNames, List<String> encodedValues) {
        this.encodedNames = new ArrayList<>(encodedNames);
        this.encodedValues = new ArrayList<>(encodedValues);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < encodedNames.size(); i++) {
            // The separator goes before every field but the first, so one field gives no '&' and
            // no fields give an empty body of length 0.
            if (i > 0) {
                sb.append('&');
            }
            sb.append(encodedNames.get(i)).append('=').append(encodedValues.get(i));
        }
        this.bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    public int size() {
        return encodedNames.size();
    }

    public String name(int index) {
        // URLDecoder also turns '+' into a space, so a name given to addEncoded as "a+b" comes
        // back as "a b".
        return decode(encodedNames.get(index));
    }

    public String value(int index) {
        return decode(encodedValues.get(index));
    }

    @Override
    public String contentType() {
        return CONTENT_TYPE;
    }

    @Override
    public long contentLength() {
        return bytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes);
    }

    static String encode(String s) {
        try {
            // Every Java platform must support UTF-8, so the checked exception cannot occur and is
            // rethrown as an AssertionError.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static final class Builder {
        private final List<String> names = new ArrayList<>();
        private final List<String> values = new ArrayList<>();

        public Builder add(String name, String value) {
            names.add(encode(name));
            values.add(encode(value));
            return this;
        }

        public Builder addEncoded(String name, String value) {
            names.add(name);
            values.add(value);
            return this;
        }

        public FormBody build() {
            return new FormBody(names, values);
        }
    }
}
