package com.sankuai.meituan.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Turns a service interface into HTTP calls: each method's GET or POST path is resolved against
 * the base URL, its body is the @Body text or the @FieldMap form, and the answer's text is
 * converted to the method's Call type (String stays text). Callbacks run on the main thread.
 */
public final class Retrofit {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final String baseUrl;
    private final List<Converter.Factory> converterFactories;

    private Retrofit(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.converterFactories = builder.converterFactories;
    }

    public String baseUrl() {
        return baseUrl;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    return new HttpCall<>(method, args);
                });
    }

    private final class HttpCall<T> implements Call<T> {
        private final Method method;
        private final Object[] args;
        private volatile boolean canceled;

        HttpCall(Method method, Object[] args) {
            this.method = method;
            this.args = args == null ? new Object[0] : args;
        }

        @Override
        public Response<T> execute() throws IOException {
            String verb = "GET";
            String path = "";
            if (method.getAnnotation(POST.class) != null) {
                verb = "POST";
                path = method.getAnnotation(POST.class).value();
            } else if (method.getAnnotation(GET.class) != null) {
                path = method.getAnnotation(GET.class).value();
            }
            String body = null;
            String contentType = "text/plain; charset=UTF-8";
            Annotation[][] annotations = method.getParameterAnnotations();
            for (int i = 0; i < annotations.length; i++) {
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof Body) {
                        body = args[i] == null ? "" : String.valueOf(args[i]);
                    } else if (annotation instanceof FieldMap) {
                        body = form((Map<?, ?>) args[i]);
                        contentType = "application/x-www-form-urlencoded";
                    }
                }
            }
            URL url = new URL(new URL(baseUrl), path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setRequestMethod(verb);
                if (body != null && "POST".equals(verb)) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes("UTF-8"));
                    }
                }
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    return new Response<>(code, null);
                }
                String text;
                try (InputStream in = connection.getInputStream()) {
                    text = read(in);
                }
                return new Response<>(code, convert(text));
            } finally {
                connection.disconnect();
            }
        }

        @SuppressWarnings("unchecked")
        private T convert(String text) throws IOException {
            Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
            if (type == String.class) {
                return (T) text;
            }
            for (Converter.Factory factory : converterFactories) {
                Converter<String, ?> converter = factory.responseBodyConverter(type);
                if (converter != null) {
                    return (T) converter.convert(text);
                }
            }
            throw new IllegalStateException("no converter for " + type);
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(() -> {
                try {
                    final Response<T> response = execute();
                    main.post(() -> {
                        if (!canceled) {
                            callback.onResponse(this, response);
                        }
                    });
                } catch (final Exception e) {
                    main.post(() -> callback.onFailure(this, e));
                }
            });
        }

        @Override
        public void cancel() {
            canceled = true;
        }
    }

    private static String form(Map<?, ?> fields) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (fields != null) {
            for (Map.Entry<?, ?> entry : fields.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static final class Builder {
        private String baseUrl;
        private final List<Converter.Factory> converterFactories = new ArrayList<>();

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Retrofit build() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            return new Retrofit(this);
        }
    }
}
