package com.meituan.android.paybase.retrofit;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * Runs the pay library's requests: {@link #create} gives a service whose every call is sent at
 * once, and whose outcome goes to the callback under the caller's tag: start, then success or
 * exception, then final. A subclass supplies the Retrofit and may take an exception itself
 * (an expired login, say) so that the callback does not see it.
 */
public abstract class BaseRetrofit {

    /** The Retrofit that builds the services. */
    public abstract Retrofit b();

    /** Whether this handles the exception itself; the callback is then not told. */
    public boolean a(IRequestCallback callback, Exception e) {
        return false;
    }

    public <T> T getService(Class<T> service) {
        return b().create(service);
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service, final IRequestCallback callback, final int tag) {
        final T target = b().create(service);
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(target, args);
            }
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (result instanceof Call) {
                enqueue((Call<Object>) result, callback, tag);
            }
            return result;
        });
    }

    public <T> T getService(Class<T> service, IRequestCallback callback, int tag) {
        return create(service, callback, tag);
    }

    public <T> T request(Class<T> service, IRequestCallback callback, int tag) {
        return create(service, callback, tag);
    }

    public <T> T a(Class<T> service, IRequestCallback callback, int tag) {
        return create(service, callback, tag);
    }

    private void enqueue(Call<Object> call, final IRequestCallback callback, final int tag) {
        if (callback != null) {
            callback.onRequestStart(tag);
        }
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> c, Response<Object> response) {
                if (response.isSuccessful()) {
                    if (callback != null) {
                        callback.onRequestSucc(tag, response.body());
                        callback.onRequestFinal(tag);
                    }
                } else {
                    fail(new IOException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<Object> c, Throwable t) {
                fail(t instanceof Exception ? (Exception) t : new IOException(t));
            }

            private void fail(Exception e) {
                if (callback == null) {
                    return;
                }
                if (!a(callback, e)) {
                    callback.onRequestException(tag, e);
                }
                callback.onRequestFinal(tag);
            }
        });
    }
}
