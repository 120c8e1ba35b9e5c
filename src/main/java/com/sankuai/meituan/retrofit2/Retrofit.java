/*
 * Creates proxy implementations of service interfaces: each call on the proxy looks up the cached
 * ServiceMethod for the Java method, wraps it with the arguments in a new ServiceCall and hands
 * that to the method's call adapter. The lookup methods for call adapters, body converters and
 * string converters each ask their factories in the order added, take the first non-null answer
 * and otherwise use a built-in fallback or fail. The Builder requires a call factory and fills in
 * defaults for the callback and HTTP executors; the built instance keeps unmodifiable copies of
 * its lists.
 */
package com.sankuai.meituan.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Turns a service interface into calls: each method's annotations give the request, a call factory
 * runs it through the interceptors, converters turn bodies into values and call adapters turn
 * calls into the method's return type.
 */
public final class Retrofit {
    /**
     * One cached thread pool is shared by every Retrofit built without its own httpExecutor; being
     * static, it lives as long as the class.
     */
    private static final ExecutorService HTTP_EXECUTOR = Executors.newCachedThreadPool();

    private final String baseUrl;
    private final RawCall.Factory callFactory;
    private final List<Converter.Factory> converterFactories;
    private final List<CallAdapter.Factory> adapterFactories;
    private final List<Interceptor> interceptors;
    private final Executor callbackExecutor;
    private final Executor httpExecutor;
    /**
     * Service methods are cached per Retrofit instance, so one instance's cached methods are never
     * used by another.
     */
    private final ServiceMethod.Cache serviceMethods = new ServiceMethod.Cache();

    Retrofit(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.callFactory = builder.callFactory;
        // The copies keep instances made through newBuilder from sharing lists, and make the lists
        // read-only for callers of the getters.
        this.converterFactories = Collections.unmodifiableList(new ArrayList<>(builder.converterFactories));
        this.adapterFactories = Collections.unmodifiableList(new ArrayList<>(builder.adapterFactories));
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.callbackExecutor = builder.callbackExecutor;
        this.httpExecutor = builder.httpExecutor;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        // java.lang.reflect.Proxy can only implement interfaces, so a class is refused at once.
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Methods declared by Object, such as toString and hashCode, are invoked
                        // on the handler object itself rather than turned into HTTP calls.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        ServiceMethod<Object> serviceMethod = (ServiceMethod<Object>) serviceMethods.get(Retrofit.this, method);
                        // A new ServiceCall is made on each invocation, so every call of a service
                        // method gets its own call object holding its own arguments.
                        return serviceMethod.callAdapter.adapt(new ServiceCall<>(serviceMethod, args));
                    }
                });
    }

    public String baseUrl() {
        return baseUrl;
    }

    public RawCall.Factory callFactory() {
        return callFactory;
    }

    public List<Interceptor> interceptors() {
        return interceptors;
    }

    public Executor callbackExecutor() {
        return callbackExecutor;
    }

    Executor httpExecutor() {
        return httpExecutor;
    }

    public CallAdapter<?> callAdapter(Type returnType, Annotation[] annotations) {
        // Factories are asked in the order added, and the first one that returns an adapter wins,
        // so one added earlier takes precedence.
        for (CallAdapter.Factory factory : adapterFactories) {
            CallAdapter<?> adapter = factory.get(returnType, annotations, this);
            if (adapter != null) {
                return adapter;
            }
        }
        // With no matching factory, a Call return type is served as is, its response type taken
        // from Call's type argument by Utils.getParameterUpperBound; any other return type fails.
        if (Utils.getRawType(returnType) == Call.class) {
            final Type responseType = Utils.getParameterUpperBound(returnType);
            return new CallAdapter<Call<?>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public <R> Call<?> adapt(Call<R> call) {
                    return call;
                }
            };
        }
        throw new IllegalArgumentException("Could not locate call adapter for " + returnType);
    }

    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations) {
        // A raw body (a streamed download) or Void is never handed to a converter such as Gson.
        if (type == ResponseBody.class) {
            return new Converter<ResponseBody, ResponseBody>() {
                @Override
                public ResponseBody convert(ResponseBody value) {
                    return value;
                }
            };
        }
        if (type == Void.class) {
            return new Converter<ResponseBody, Void>() {
                @Override
                public Void convert(ResponseBody value) {
                    // Nothing reads the body when the method returns Void, so it is closed here
                    // and null is handed on.
                    value.close();
                    return null;
                }
            };
        }
        // Other types go to the converter factories in the order added; the first non-null
        // converter is used.
        for (Converter.Factory factory : converterFactories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return converter;
            }
        }
        throw new IllegalArgumentException("Could not locate ResponseBody converter for " + type);
    }

    @SuppressWarnings("unchecked")
    public <T> Converter<T, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations) {
        for (Converter.Factory factory : converterFactories) {
            Converter<?, RequestBody> converter = factory.requestBodyConverter(type, parameterAnnotations,
                    methodAnnotations, this);
            if (converter != null) {
                return (Converter<T, RequestBody>) converter;
            }
        }
        // A RequestBody parameter is passed through by a cast only after every factory declined,
        // so a factory that accepts RequestBody takes precedence.
        if (RequestBody.class.isAssignableFrom(Utils.getRawType(type))) {
            return new Converter<T, RequestBody>() {
                @Override
                public RequestBody convert(T value) {
                    return (RequestBody) value;
                }
            };
        }
        throw new IllegalArgumentException("Could not locate RequestBody converter for " + type);
    }

    @SuppressWarnings("unchecked")
    public <T> Converter<T, String> stringConverter(Type type, Annotation[] annotations) {
        for (Converter.Factory factory : converterFactories) {
            Converter<?, String> converter = factory.stringConverter(type, annotations, this);
            if (converter != null) {
                return (Converter<T, String>) converter;
            }
        }
        // With no factory offering a converter, values are turned into text by toString.
        return new Converter<T, String>() {
            @Override
            public String convert(T value) {
                return value.toString();
            }
        };
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private String baseUrl;
        private RawCall.Factory callFactory;
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        private final List<CallAdapter.Factory> adapterFactories = new ArrayList<>();
        private final List<Interceptor> interceptors = new ArrayList<>();
        private Executor callbackExecutor;
        private Executor httpExecutor;

        public Builder() {
        }

        Builder(Retrofit retrofit) {
            // The new Builder starts from this instance's settings and copies of its lists, so
            // adding factories or interceptors to it leaves this instance unchanged.
            baseUrl = retrofit.baseUrl;
            callFactory = retrofit.callFactory;
            converterFactories.addAll(retrofit.converterFactories);
            adapterFactories.addAll(retrofit.adapterFactories);
            interceptors.addAll(retrofit.interceptors);
            callbackExecutor = retrofit.callbackExecutor;
            httpExecutor = retrofit.httpExecutor;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = Utils.checkNotNull(baseUrl, "baseUrl == null");
            return this;
        }

        public Builder callFactory(RawCall.Factory factory) {
            this.callFactory = Utils.checkNotNull(factory, "factory == null");
            return this;
        }

        /**
         * Takes the call factory registered with the service loader under this key, else the one
         * that the network kernel installed at start (RetrofitCallFactorySingleton) makes for it.
         */
        public Builder callFactory(String key) {
            // When several factories are registered under the key, only the first is used.
            List<RawCall.Factory> factories = ServiceLoader.getServices(RawCall.Factory.class, key);
            if (factories == null || factories.isEmpty()) {
                return callFactory(RetrofitCallFactorySingleton.a(key));
            }
            return callFactory(factories.get(0));
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(Utils.checkNotNull(factory, "factory == null"));
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            adapterFactories.add(Utils.checkNotNull(factory, "factory == null"));
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(Utils.checkNotNull(interceptor, "interceptor == null"));
            return this;
        }

        public Builder addInterceptors(List<Interceptor> list) {
            // Each element goes through addInterceptor, so every element gets the same null check
            // as a single interceptor.
            for (Interceptor interceptor : list) {
                addInterceptor(interceptor);
            }
            return this;
        }

        public Builder callbackExecutor(Executor executor) {
            this.callbackExecutor = Utils.checkNotNull(executor, "executor == null");
            return this;
        }

        public Builder httpExecutor(Executor executor) {
            this.httpExecutor = Utils.checkNotNull(executor, "executor == null");
            return this;
        }

        public Retrofit build() {
            // The call factory is the only setting build insists on; the base URL may stay null,
            // and then RequestBuilder.resolve fails for any relative URL when a request is built.
            if (callFactory == null) {
                throw new IllegalStateException("CallFactory required.");
            }
            if (callbackExecutor == null) {
                // By default callbacks are posted to the Android main thread's Looper through a
                // Handler made here, at build time.
                final Handler handler = new Handler(Looper.getMainLooper());
                callbackExecutor = new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                };
            }
            if (httpExecutor == null) {
                // Without an explicit executor, the shared static pool is used.
                httpExecutor = HTTP_EXECUTOR;
            }
            return new Retrofit(this);
        }
    }
}
