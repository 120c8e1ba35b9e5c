/*
 * Binds each argument of an interface method call onto a RequestBuilder. Every concrete handler
 * takes one argument value, converts it with its Converter where it has one, and calls one builder
 * method such as addQueryParam, addHeader, addFormField, addPart, setBody or setRelativeUrl.
 * toIterable and toArray wrap any handler so that a collection or array argument is applied
 * element by element through that same handler. Most handlers treat a null argument as "leave it
 * out", while Path rejects null; the map handlers also skip entries whose key or value is null.
 * Every nested handler's apply, and every constructor that takes arguments, first asks PatchProxy
 * whether to dispatch the call elsewhere, and skips the local body when it does.
 */
package com.sankuai.meituan.retrofit2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

/**
 * Handler for applying a method parameter's value to a request (or its CacheOrigin)
 */
public abstract class ParameterHandler<T> {
    /**
     * Passed to every PatchProxy check in the outer class. Each nested class declares its own
     * static field of the same name, which hides this one, so each class's checks read its own
     * field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the raw argument value, which may be null, and writes it into the builder. An
     * IOException comes from a converter, and the caller must handle it.
     */
    public abstract void apply(RequestBuilder builder, T value) throws IOException;

    public final ParameterHandler<Iterable<T>> toIterable() {
        // When PatchProxy claims this call, its dispatched result is returned instead of the
        // wrapper built below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2626048)) {
            return (ParameterHandler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2626048);
        }
        // The wrapper keeps a reference to the enclosing handler. For example, a Query handler
        // named "id" given the list [1, 2, 3] makes three addQueryParam calls, in iteration order.
        return new ParameterHandler<Iterable<T>>() {
            @Override
            public void apply(RequestBuilder builder, Iterable<T> values)
                    throws IOException {
                if (values == null) return; // nulls mean "omit from builder".

                // An empty Iterable adds nothing. A null element is still passed on to the element
                // handler, which decides whether to skip it or reject it.
                for (T value : values) {
                    ParameterHandler.this.apply(builder, value);
                }
            }
        };
    }

    /**
     * Typed as Object rather than T[] so that arrays of primitives, which cannot be typed as T[],
     * can also be accepted.
     */
    public final ParameterHandler<Object> toArray() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6696996)) {
            return (ParameterHandler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6696996);
        }
        return new ParameterHandler<Object>() {
            @Override
            public void apply(RequestBuilder builder, Object values)
                    throws IOException {
                if (values == null) return; // nulls mean omit from builder.

                // java.lang.reflect.Array reads the length of any array type, primitive ones
                // included. A non-array value makes getLength throw IllegalArgumentException.
                int size = Array.getLength(values);
                for (int i = 0; i < size; i++) {
                    // Array.get boxes primitive elements, so an int[] {4, 5} yields Integer 4,
                    // then Integer 5. The cast to T is not checked at runtime here, so a wrong
                    // element type only shows up inside the element handler or its converter.
                    ParameterHandler.this.apply(builder, (T) Array.get(values, i));
                }
            }
        };
    }

    /**
     * 进行URL的解析，将参数设置到URL中
     */
    static final class RelativeUrl extends ParameterHandler<Object> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public RelativeUrl() {
        }

        @Override
        public void apply(RequestBuilder builder, Object value) {
            if (PatchProxy.isSupport(new Object[]{builder, value}, this, changeQuickRedirect, 4921930)) {
                PatchProxy.accessDispatch(new Object[]{builder, value}, this, changeQuickRedirect, 4921930);
                return;
            }
            // The value goes to the builder as it is, with no converter and no null check. What a
            // null relative URL means is left to setRelativeUrl.
            builder.setRelativeUrl(value);
        }
    }

    /**
     * Deal with the form field
     */
    static final class Field<T> extends ParameterHandler<T> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The field name is fixed at construction and is reused for every value this handler
         * applies.
         */
        public String name;
        public Converter<T, String> converter;
        public boolean encoded;

        /**
         * The fields are assigned only when PatchProxy does not claim the constructor call. The
         * name goes through checkNotNull, but the converter is stored without a check.
         */
        public Field(String name, Converter<T, String> converter, boolean encoded) {
            if (PatchProxy.isSupport(new Object[]{name, converter, new Byte(encoded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13528490)) {
                PatchProxy.accessDispatch(new Object[]{name, converter, new Byte(encoded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13528490);
                return;
            }
            this.name = Utils.checkNotNull(name, "name == null");
            this.converter = converter;
            this.encoded = encoded;
        }

        @Override
        public void apply(RequestBuilder builder, T value)
                throws IOException {
            if (PatchProxy.isSupport(new Object[]{builder, value}, this, changeQuickRedirect, 12200539)) {
                PatchProxy.accessDispatch(new Object[]{builder, value}, this, changeQuickRedirect, 12200539);
                return;
            }
            if (value == null) return; // Skip null values.

            // Conversion runs only for non-null values. The converted string and the encoded flag
            // go unchanged to addFormField, and a converter IOException propagates to the caller.
            builder.addFormField(name, converter.convert(value), encoded);
        }
    }

    /**
     * Deal with the form field map
     */
    static final class FieldMap<T> extends ParameterHandler<Map<String, T>> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Used for every entry's value. Map keys are taken as field names with no conversion.
         */
        public Converter<T, String> converter;
        public boolean encoded;

        public FieldMap(Converter<T, String> converter, boolean encoded) {
            if (PatchProxy.isSupport(new Object[]{converter, new Byte(encoded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9587944)) {
                PatchProxy.accessDispatch(new Object[]{converter, new Byte(encoded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9587944);
                return;
            }
            this.converter = converter;
            this.encoded = encoded;
        }

        @Override
        public void apply(RequestBuilder builder, Map<String, T> value)
                throws IOException {
            if (PatchProxy.isSupport(new Object[]{builder, value}, this, changeQuickRedirect, 13006044)) {
                PatchProxy.accessDispatch(new Object[]{builder, value}, this, changeQuickRedirect, 13006044);
                return;
            }
            if (value == null) {
                return; // Skip null values
            }
            // Each entry becomes its own form field, in the map's entrySet order. An entry with a
            // null key or null value is dropped while the rest still apply, so {a=1, b=null} adds
            // only the field a.
            for (Map.Entry<String, T> entry : value.entrySet()) {
                String entryKey = entry.getKey();
                if (entryKey == null) {
                    continue; // Skip the value which key is null
                }
                T entryValue = entry.getValue();
                if (entryValue == null) {
                    continue; // Skip the value which value is null
                }
                builder.addFormField(entryKey, converter.convert(entryValue), encoded);
            }
        }
    }

    /**
     * Deal with header Annotation<Header>
     */
    static final class Header<T> extends ParameterHandler<T> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String name;
        public Converter<T, String> converter;

        public Header(String name, Converter<T, String> converter) {
            if (PatchProxy.isSupport(new Object[]{name, converter}, this, changeQuickRedirect, 2133396)) {
                PatchProxy.accessDispatch(new Object[]{name, converter}, this, changeQuickRedirect, 2133396);
                return;
            }
            this.name = Utils.checkNotNull(name, "name == null");
            this.converter = converter;
        }

        @Override
        public void apply(RequestBuilder builder, T value) throws IOException {
            if (PatchProxy.isSupport(new Object[]{builder, value}, this, changeQuickRedirect, 10950086)) {
                PatchProxy.accessDispatch(new Object[]{builder, value}, this, changeQuickRedirect, 10950086);
                return;
            }
            if (value == null) return; // Skip null values.

            // Only the value is converted per call; the header name stays fixed at construction.
            // Repeated calls through toIterable add one header per element.
            builder.addHeader(name, converter.convert(value));
        }
    }

    /**
     * Deal with header Annotation<HeaderMap>
     */
    static final class HeaderMap<T> extends ParameterHandler<Map<String, T>> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Converter<T, String> converter;

        public HeaderMap(Converter<T, String> converter) {
            if (PatchProxy.isSupport(new Object[]{converter}, this, changeQuickRedirect, 12259515)) {
                PatchProxy.accessDispatch(new Object[]{converter}, this, changeQuickRedirect, 12259515);
                return;
            }
            this.converter = converter;
        }

        @Override
        public void apply(RequestBuilder builder, Map<String, T> value)
                throws IOException {
            if (PatchProxy.isSupport(new Object[]{builder, value}, this, changeQuickRedirect, 2521269)) {
                PatchProxy.accessDispatch(new Object[]{builder, value}, this, changeQuickRedirect, 2521269);
                return;
            }
            if (value == null) {
                return; // Skip null values
            }

            // Keys are used directly as header names, and only the values pass through the
            // converter. Null keys and null values are skipped one entry at a time without failing
            // the whole map.
            for (Map.Entry<String, T> entry : value.entrySet()) {
                String entryKey = entry.getKey();
                if (entryKey == null) {
                    continue; // Skip the value which key is null;
                }
                T entryValue = entry.getValue();
                if (entryValue == null) {
                    continue; // Skip the value which value is null
                }
                builder.addHeader(entryKey, converter.convert(entryValue));
            }
        }
    }

    /**
     * Deal with cacheOrigin annotation
     */
    static final class OriginParameterHandler<T> extends ParameterHandler<T> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public OriginParameterHandler() {
        }

        @Override
        public void apply(RequestBuilder builder, T value) throws IOException {
            if (PatchProxy.isSupport(new Object[]{builder, value}, this, changeQuickRedirect, 1553644)) {
                PatchProxy.accessDispatch(new Object[]{builder, value}, this, changeQuickRedirect, 1553644);
                return;
            }
            // instanceof is false for null, so a null argument, or one that is not a CacheOrigin,
            // leaves the builder's cache origin untouched rather than failing.
            if (value instanceof CacheOrigin) {
                // The argument is wrapped in a new CacheOrigin.Builder before it reaches
                // setCacheOrigin, so the builder receives a Builder rather than the CacheOrigin
                // itself.
                builder.setCacheOrigin(new CacheOrigin.Builder((CacheOrigin) value));
            }
        }
    }

    /**
     * Deal with Annotation<Part>
     */
    static final class Part<T> extends ParameterHandler<T> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The same part headers are applied to every value this handler receives. They are not
         * derived from the value.
         */
        public Headers headers;
        public Converter<T, RequestBody> converter;

        /**
         * The fields are assigned in an else branch, which has the same effect as the early return
         * used by the other constructors.
         */
        public Part(Headers headers, Converter<T, RequestBody> converter) {
            if (PatchProxy.isSupport(new Object[]{headers, converter}, this, changeQuickRedirect, 14331018)) {
                PatchProxy.accessDispatch(new Object[]{headers, converter}, this, changeQuickRedirect, 14331018);
            } else {
                this.headers = headers;
                this.converter = converter;
            }
        }

        @Override
        public void apply(RequestBuilder builder, T value) {
            if (PatchProxy.isSupport(new Object[]{builder, value}, this, changeQuickRedirect, 3745435)) {
                PatchProxy.accessDispatch(new Object[]{builder, value}, this, changeQuickRedirect, 3745435);
                return;
            }
            if (value == null) return; // Skip null values.

            RequestBody body;
            try {
                // This apply does not declare IOException. A converter failure is therefore
                // rethrown unchecked, with the value's toString included in the message.
                body = converter.convert(value);
            } catch (IOException e) {
                throw new RuntimeException("Unable to convert " + value + " to RequestBody", e);
            }
            builder.addPart(headers, body);
        }
    }

    /**
     * Deal with Annotation<PartMap>
     */
    static final class PartMap<T> extends ParameterHandler<Map<String, T>> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Converter<T, RequestBody> converter;

        /**
         * Written as the Content-Transfer-Encoding header of every part this handler adds.
         */
        public String partEncoding;

        public PartMap(Converter<T, RequestBody> converter, String partEncoding) {
            if (PatchProxy.isSupport(new Object[]{converter, partEncoding}, this, changeQuickRedirect, 3641411)) {
                PatchProxy.accessDispatch(new Object[]{converter, partEncoding}, this, changeQuickRedirect, 3641411);
            } else {
                this.converter = converter;
                this.partEncoding = partEncoding;
            }
        }

        @Override
        public void apply(RequestBuilder builder, Map<String, T> value)
                throws IOException {
            if (PatchProxy.isSupport(new Object[]{builder, value}, this, changeQuickRedirect, 6976042)) {
                PatchProxy.accessDispatch(new Object[]{builder, value}, this, changeQuickRedirect, 6976042);
                return;
            }
            if (value == null) return; // Skip null values.


            // Each non-null entry becomes a separate multipart part. Entries with a null key or
            // null value are skipped.
            for (Map.Entry<String, T> entry : value.entrySet()) {
                String entryKey = entry.getKey(); // Skip the value which entryKey is null
                if (entryKey == null) continue;
                T entryValue = entry.getValue();
                if (entryValue == null) continue;

                // The headers are built fresh for each entry because the disposition name differs
                // per key. For example, key "avatar" with partEncoding "binary" gives
                // Content-Disposition: form-data; name="avatar" and Content-Transfer-Encoding:
                // binary.
                Map<String, String> headerMap = new HashMap<>(2); // Using a group of key-value to set headers
                headerMap.put("Content-Disposition", "form-data; name=\"" + entryKey + "\"");
                headerMap.put("Content-Transfer-Encoding", partEncoding);
                Headers headers = Headers.of(headerMap);
                // Unlike Part, a converter IOException here propagates unchanged, since this apply
                // declares IOException.
                builder.addPart(headers, converter.convert(entryValue));
            }
        }
    }

    /**
     * Converts the whole argument into the request body through setBody.
     */
    static final class Body<T> extends ParameterHandler<T> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Converter<T, RequestBody> converter;

        public Body(Converter<T, RequestBody> converter) {
            if (PatchProxy.isSupport(new Object[]{converter}, this, changeQuickRedirect, 11065017)) {
                PatchProxy.accessDispatch(new Object[]{converter}, this, changeQuickRedirect, 11065017);
            } else {
                this.converter = converter;
            }
        }

        @Override
        public void apply(RequestBuilder builder, T value) {
            if (PatchProxy.isSupport(new Object[]{builder, value}, this, changeQuickRedirect, 8235382)) {
                PatchProxy.accessDispatch(new Object[]{builder, value}, this, changeQuickRedirect, 8235382);
                return;
            }
            // A null argument leaves the builder's body as it was, instead of failing.
            if (value == null) {
                return;
            }
            RequestBody body;
            try {
                // The converter's IOException is wrapped in a RuntimeException, because this apply
                // does not declare IOException.
                body = converter.convert(value);
            } catch (IOException e) {
                throw new RuntimeException("Unable to convert " + value + " to RequestBody", e);
            }
            builder.setBody(body);
        }
    }

    /**
     * Passes prebuilt MultipartBody.Part values straight to the builder, with no converter and no
     * extra headers.
     */
    static final class RawPart extends ParameterHandler<MultipartBody.Part> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * This class has no instance fields, so one shared object can serve every parameter of
         * this kind.
         */
        public static final RawPart instance = new RawPart();

        public RawPart() {
        }

        @Override
        public void apply(RequestBuilder builder, MultipartBody.Part value)
                throws IOException {
            if (PatchProxy.isSupport(new Object[]{builder, value}, this, changeQuickRedirect, 5644087)) {
                PatchProxy.accessDispatch(new Object[]{builder, value}, this, changeQuickRedirect, 5644087);
                return;
            }
            // Only non-null parts reach addRawPart; a null argument adds nothing.
            if (value != null) { // Skip null values.
                builder.addRawPart(value);
            }
        }
    }

    /**
     * Deal with the field in query
     */
    static final class Query<T> extends ParameterHandler<T> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String name;
        public Converter<T, String> converter;
        public boolean encoded;

        public Query(String name, Converter<T, String> converter, boolean encoded) {
            if (PatchProxy.isSupport(new Object[]{name, converter, new Byte(encoded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13147769)) {
                PatchProxy.accessDispatch(new Object[]{name, converter, new Byte(encoded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13147769);
                return;
            }
            this.name = Utils.checkNotNull(name, "name == null");
            this.converter = converter;
            this.encoded = encoded;
        }

        @Override
        public void apply(RequestBuilder builder, T value) throws IOException {
            if (PatchProxy.isSupport(new Object[]{builder, value}, this, changeQuickRedirect, 14247493)) {
                PatchProxy.accessDispatch(new Object[]{builder, value}, this, changeQuickRedirect, 14247493);
                return;
            }
            if (value == null) {
                return; // Skip null values.
            }
            // The query name is fixed at construction. The converted value and the encoded flag
            // are passed unchanged to addQueryParam.
            builder.addQueryParam(name, converter.convert(value), encoded);
        }
    }

    /**
     * Deal with querymap
     */
    static final class QueryMap<T> extends ParameterHandler<Map<String, T>> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Converter<T, String> converter;
        public boolean encoded;

        public QueryMap(Converter<T, String> converter, boolean encoded) {
            if (PatchProxy.isSupport(new Object[]{converter, new Byte(encoded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2182982)) {
                PatchProxy.accessDispatch(new Object[]{converter, new Byte(encoded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2182982);
                return;
            }
            this.converter = converter;
            this.encoded = encoded;
        }

        @Override
        public void apply(RequestBuilder builder, Map<String, T> value) throws IOException {
            if (PatchProxy.isSupport(new Object[]{builder, value}, this, changeQuickRedirect, 7760558)) {
                PatchProxy.accessDispatch(new Object[]{builder, value}, this, changeQuickRedirect, 7760558);
                return;
            }
            if (value == null) return; // Skip null values
            // Each entry adds one query parameter, in the map's entrySet order. Keys are used
            // unconverted, and entries with a null key or null value are skipped.
            for (Map.Entry<String, T> entry : value.entrySet()) {
                String entryKey = entry.getKey();
                if (entryKey == null) {
                    continue; // Skip the key which key is null
                }
                T entryValue = entry.getValue();
                if (entryValue == null) {
                    continue; // Skip the key which value is null
                }
                builder.addQueryParam(entryKey, converter.convert(entryValue), encoded);
            }
        }
    }

    /**
     * Deal with path
     */
    static final class Path<T> extends ParameterHandler<T> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String name;
        public Converter<T, String> converter;
        public boolean encoded;

        public Path(String name, Converter<T, String> converter, boolean encoded) {
            if (PatchProxy.isSupport(new Object[]{name, converter, new Byte(encoded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10230597)) {
                PatchProxy.accessDispatch(new Object[]{name, converter, new Byte(encoded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10230597);
                return;
            }
            this.name = Utils.checkNotNull(name, "name == null");
            this.converter = converter;
            this.encoded = encoded;
        }

        @Override
        public void apply(RequestBuilder builder, T value) throws IOException {
            if (PatchProxy.isSupport(new Object[]{builder, value}, this, changeQuickRedirect, 6681645)) {
                PatchProxy.accessDispatch(new Object[]{builder, value}, this, changeQuickRedirect, 6681645);
                return;
            }
            // Path is the only handler that throws on null instead of skipping it. The exception
            // message names the parameter, for example: Path parameter "id" value must not be
            // null.
            if (value == null) {
                throw new IllegalArgumentException(
                        "Path parameter \"" + name + "\" value must not be null.");
            }
            // The name selects the path placeholder to fill. The converted string and the encoded
            // flag are passed unchanged to addPathParam.
            builder.addPathParam(name, converter.convert(value), encoded);
        }
    }
}
