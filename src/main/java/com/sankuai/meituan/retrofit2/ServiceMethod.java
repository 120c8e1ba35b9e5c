/*
 * Reads one service interface method through reflection into what each call needs: the HTTP verb
 * and relative URL, fixed headers, form or multipart mode, one parameter handler per parameter,
 * and the Retrofit's call adapter and response converter. toRequest later feeds each argument to
 * its handler to build a Request, and toResponse converts a body. A declaration that breaks the
 * checks fails at construction with an IllegalArgumentException naming the method. Cache keeps one
 * instance per Method, so this reflection runs once per method.
 */
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.Origin;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.PartMap;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * What one method of a service interface says: its HTTP method, URL, headers and how each
 * parameter goes into the request; and how its answer is converted and adapted.
 */
final class ServiceMethod<T> {
    final Retrofit retrofit;
    final CallAdapter<?> callAdapter;
    final Converter<ResponseBody, T> responseConverter;
    private final String httpMethod;
    private final String relativeUrl;
    private final Headers headers;
    private final boolean isFormEncoded;
    private final boolean isMultipart;
    /**
     * Handler i applies argument i; the array has one entry per declared parameter.
     */
    private final ParameterHandler<Object>[] handlers;

    @SuppressWarnings("unchecked")
    ServiceMethod(Retrofit retrofit, Method method) {
        this.retrofit = retrofit;
        String verb = null;
        String url = null;
        boolean form = false;
        boolean multipart = false;
        Headers.Builder headerBuilder = new Headers.Builder();
        // Annotations are read in the order reflection returns them; if both GET and POST are
        // present, the later one overwrites verb and url.
        for (Annotation a : method.getAnnotations()) {
            if (a instanceof GET) {
                verb = "GET";
                url = ((GET) a).value();
            } else if (a instanceof POST) {
                verb = "POST";
                url = ((POST) a).value();
            } else if (a instanceof FormUrlEncoded) {
                form = true;
            } else if (a instanceof Multipart) {
                multipart = true;
            } else if (a instanceof com.sankuai.meituan.retrofit2.http.Headers) {
                for (String line : ((com.sankuai.meituan.retrofit2.http.Headers) a).value()) {
                    // Each line is split at its first colon: "Accept: text/html" gives name Accept
                    // and value text/html. A line with no colon, or one that starts with a colon,
                    // is rejected.
                    int colon = line.indexOf(':');
                    if (colon <= 0) {
                        throw error(method, "@Headers value must be in the form \"Name: Value\"");
                    }
                    headerBuilder.add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        }
        // Without GET or POST, url is also still null, so this check guards the isEmpty call
        // below.
        if (verb == null) {
            throw error(method, "HTTP method annotation is required (e.g., @GET, @POST).");
        }
        if (form && !"POST".equals(verb)) {
            throw error(method, "FormUrlEncoded can only be specified on HTTP methods with request body (e.g., @POST).");
        }
        this.httpMethod = verb;
        // An empty annotation value, as in @GET(""), is stored as null.
        this.relativeUrl = url.isEmpty() ? null : url;
        this.headers = headerBuilder.build();
        // Both flags are assigned before the handler loop because parameterHandler checks them.
        this.isFormEncoded = form;
        this.isMultipart = multipart;

        Type[] types = method.getGenericParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        handlers = new ParameterHandler[types.length];
        for (int i = 0; i < types.length; i++) {
            handlers[i] = (ParameterHandler<Object>) parameterHandler(method, i, types[i], annotations[i]);
        }

        // The adapter is chosen from the declared return type, and its responseType then selects
        // the converter for the body.
        callAdapter = retrofit.callAdapter(method.getGenericReturnType(), method.getAnnotations());
        responseConverter = (Converter<ResponseBody, T>) retrofit.responseBodyConverter(
                callAdapter.responseType(), method.getAnnotations());
    }

    private ParameterHandler<?> parameterHandler(Method method, int p, Type type, Annotation[] annotations) {
        // The first recognized annotation decides the handler; unrecognized ones are skipped by
        // the continue below.
        for (Annotation a : annotations) {
            Class<?> raw = Utils.getRawType(type);
            boolean iterable = Iterable.class.isAssignableFrom(raw);
            // element is the type of one value: String for List<String>, String for String[],
            // otherwise the type itself. An Iterable type with no type argument makes
            // getParameterUpperBound throw.
            Type element = iterable ? Utils.getParameterUpperBound(type) : raw.isArray() ? raw.getComponentType() : type;
            ParameterHandler<?> handler;
            // Url, Path, the map kinds, PartMap, Body and Origin return directly, so they are
            // never wrapped for iterables or arrays.
            if (a instanceof Url) {
                return new ParameterHandler.RelativeUrl();
            } else if (a instanceof Path) {
                Path path = (Path) a;
                return new ParameterHandler.Path<>(path.value(), retrofit.stringConverter(type, annotations), path.encoded());
            } else if (a instanceof Query) {
                Query query = (Query) a;
                handler = new ParameterHandler.Query<>(query.value(), retrofit.stringConverter(element, annotations), query.encoded());
            } else if (a instanceof QueryMap) {
                return new ParameterHandler.QueryMap<>(retrofit.stringConverter(mapValueType(type), annotations), ((QueryMap) a).encoded());
            } else if (a instanceof com.sankuai.meituan.retrofit2.http.Header) {
                handler = new ParameterHandler.Header<>(((com.sankuai.meituan.retrofit2.http.Header) a).value(),
                        retrofit.stringConverter(element, annotations));
            } else if (a instanceof HeaderMap) {
                return new ParameterHandler.HeaderMap<>(retrofit.stringConverter(mapValueType(type), annotations));
            } else if (a instanceof Field) {
                if (!isFormEncoded) {
                    throw error(method, "@Field parameters can only be used with form encoding. (parameter #" + (p + 1) + ")");
                }
                Field field = (Field) a;
                handler = new ParameterHandler.Field<>(field.value(), retrofit.stringConverter(element, annotations), field.encoded());
            } else if (a instanceof FieldMap) {
                if (!isFormEncoded) {
                    throw error(method, "@FieldMap parameters can only be used with form encoding. (parameter #" + (p + 1) + ")");
                }
                return new ParameterHandler.FieldMap<>(retrofit.stringConverter(mapValueType(type), annotations), ((FieldMap) a).encoded());
            } else if (a instanceof Part) {
                if (!isMultipart) {
                    throw error(method, "@Part parameters can only be used with multipart encoding. (parameter #" + (p + 1) + ")");
                }
                Part part = (Part) a;
                // A parameter already of type MultipartBody.Part is added as it is; any other type
                // becomes a part named by the annotation and converted with a request body
                // converter.
                if (MultipartBody.Part.class.isAssignableFrom(Utils.getRawType(element))) {
                    handler = ParameterHandler.RawPart.instance;
                } else {
                    // For @Part("photo") the disposition header reads form-data; name="photo",
                    // followed by the annotation's transfer encoding.
                    Headers partHeaders = new Headers.Builder()
                            .add("Content-Disposition", "form-data; name=\"" + part.value() + "\"")
                            .add("Content-Transfer-Encoding", part.encoding()).build();
                    handler = new ParameterHandler.Part<>(partHeaders,
                            retrofit.requestBodyConverter(element, annotations, method.getAnnotations()));
                }
            } else if (a instanceof PartMap) {
                return new ParameterHandler.PartMap<>(retrofit.requestBodyConverter(mapValueType(type), annotations,
                        method.getAnnotations()), ((PartMap) a).encoding());
            } else if (a instanceof Body) {
                // Checked against the flags set in the constructor: a body argument excludes form
                // and multipart encoding.
                if (isFormEncoded || isMultipart) {
                    throw error(method, "@Body parameters cannot be used with form or multi-part encoding. (parameter #" + (p + 1) + ")");
                }
                return new ParameterHandler.Body<>(retrofit.requestBodyConverter(type, annotations, method.getAnnotations()));
            } else if (a instanceof Origin) {
                return new ParameterHandler.OriginParameterHandler<>();
            } else {
                continue;
            }
            // Query, Header, Field and Part handlers reach here and are wrapped: with @Query("id")
            // on a List<String>, the String handler is applied to each element, and an array is
            // handled the same way.
            return iterable ? handler.toIterable() : raw.isArray() ? handler.toArray() : handler;
        }
        // A parameter with no recognized annotation is still accepted when its declared type is
        // exactly CacheOrigin.
        if (type == CacheOrigin.class) {
            return new ParameterHandler.OriginParameterHandler<>();
        }
        throw error(method, "No Retrofit annotation found. (parameter #" + (p + 1) + ")");
    }

    private static Type mapValueType(Type type) {
        // Map<String, Integer> gives Integer, the second type argument; a raw Map gives Object.
        if (type instanceof java.lang.reflect.ParameterizedType) {
            return ((java.lang.reflect.ParameterizedType) type).getActualTypeArguments()[1];
        }
        return Object.class;
    }

    Request toRequest(Object... args) throws java.io.IOException {
        RequestBuilder builder = new RequestBuilder(httpMethod, retrofit.baseUrl(), relativeUrl, headers,
                isFormEncoded, isMultipart);
        // A method without parameters may be invoked with null args, in which case no handler
        // runs.
        int count = args == null ? 0 : args.length;
        for (int i = 0; i < count; i++) {
            handlers[i].apply(builder, args[i]);
        }
        return builder.build();
    }

    T toResponse(ResponseBody body) throws java.io.IOException {
        return responseConverter.convert(body);
    }

    /**
     * The message ends with a new line and then "for method UserService.getUser", built from the
     * declaring class's simple name and the method name.
     */
    private static IllegalArgumentException error(Method method, String message) {
        return new IllegalArgumentException(message + "\n    for method "
                + method.getDeclaringClass().getSimpleName() + "." + method.getName());
    }

    static final class Cache {
        private final Map<Method, ServiceMethod<?>> map = new HashMap<>();

        /**
         * Synchronized so that concurrent first uses build only one instance; if construction
         * throws, nothing is stored and the next call tries again.
         */
        synchronized ServiceMethod<?> get(Retrofit retrofit, Method method) {
            ServiceMethod<?> result = map.get(method);
            if (result == null) {
                result = new ServiceMethod<>(retrofit, method);
                map.put(method, result);
            }
            return result;
        }
    }
}
