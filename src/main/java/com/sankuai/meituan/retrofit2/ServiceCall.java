/*
 * Runs one invocation of a service method, and only once. execute builds the request from the
 * method and its arguments and passes it down the Retrofit's interceptors. At the end of that
 * chain it opens a raw call from the call factory, and parseResponse turns the raw answer into a
 * success or error Response. enqueue runs the same path on the HTTP executor and hands the outcome
 * to the callback executor. The canceled flag and the current raw call are shared between threads,
 * so cancel can stop a call before or during its send.
 */
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * A call of a service method: builds its request, sends it through the Retrofit's interceptors to
 * the call factory, and converts the answer.
 */
final class ServiceCall<T> implements Call<T> {
    private final ServiceMethod<T> serviceMethod;
    private final Object[] args;
    /**
     * Written by cancel from any thread and read on the sending thread; volatile so the sender
     * sees the change.
     */
    private volatile boolean canceled;
    /**
     * Guarded by this object's lock and set once, so a second execute fails.
     */
    private boolean executed;
    /**
     * Set only at the end of the interceptor chain, so cancel can reach a raw call that is already
     * under way.
     */
    private volatile RawCall rawCall;
    private Request request;

    ServiceCall(ServiceMethod<T> serviceMethod, Object[] args) {
        this.serviceMethod = serviceMethod;
        this.args = args;
    }

    @Override
    public synchronized Request request() {
        // Built on first use and reused, so later calls return the same Request; an IOException
        // from building is rethrown unchecked because this method cannot throw it.
        if (request == null) {
            try {
                request = serviceMethod.toRequest(args);
            } catch (IOException e) {
                throw new RuntimeException("Unable to create request.", e);
            }
        }
        return request;
    }

    @Override
    public Response<T> execute() throws IOException {
        // The check and the set happen under the lock, so two threads cannot both pass it.
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
        }
        if (canceled) {
            throw new IOException("Canceled");
        }
        // Chain index 0 starts at the first interceptor; with no interceptors it goes straight to
        // the call factory.
        RawResponse raw = new Chain(0, request()).proceed(request());
        return parseResponse(raw);
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        Utils.checkNotNull(callback, "callback == null");
        serviceMethod.retrofit.httpExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response;
                try {
                    response = execute();
                } catch (final Throwable t) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(ServiceCall.this, t);
                        }
                    });
                    return;
                }
                final Response<T> result = response;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(ServiceCall.this, result);
                    }
                });
            }
        });
    }

    private void deliver(Runnable runnable) {
        serviceMethod.retrofit.callbackExecutor().execute(runnable);
    }

    Response<T> parseResponse(RawResponse raw) throws IOException {
        int code = raw.code();
        ResponseBody body = raw.body();
        // A code outside 2xx gives an error Response whose body is read fully now; for example, a
        // 404 never reaches the converter.
        if (code < 200 || code >= 300) {
            return Response.error(buffer(body), raw);
        }
        // Within 2xx, a 204, a 205 or a missing body gives a success with a null value; a 200 with
        // a body is converted.
        if (code == 204 || code == 205 || body == null) {
            return Response.success(null, raw);
        }
        return Response.success(serviceMethod.toResponse(body), raw);
    }

    /** Reads an error body into memory so that it outlives the connection. */
    private static ResponseBody buffer(final ResponseBody body) throws IOException {
        if (body == null) {
            return null;
        }
        final byte[] bytes = body.bytes();
        final String contentType = body.contentType();
        return new ResponseBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public InputStream source() {
                return new ByteArrayInputStream(bytes);
            }
        };
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        // The flag is set first, so a chain that has not yet reached the factory stops at its own
        // check.
        canceled = true;
        RawCall call = rawCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public Call<T> clone() {
        // Gives a fresh, unexecuted call with the same method and arguments; its request is built
        // again.
        return new ServiceCall<>(serviceMethod, args);
    }

    /** Hands the request to each interceptor in turn, then to the call factory. */
    private final class Chain implements Interceptor.Chain {
        private final int index;
        private final Request request;

        Chain(int index, Request request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public RawResponse proceed(Request request) throws IOException {
            List<Interceptor> interceptors = serviceMethod.retrofit.interceptors();
            // With two interceptors, Chain(0) hands interceptor 0 a Chain(1), which hands
            // interceptor 1 a Chain(2), and Chain(2) opens the raw call. Each interceptor may pass
            // a different request to proceed, and the next chain carries that request.
            if (index < interceptors.size()) {
                RawResponse response = interceptors.get(index).intercept(new Chain(index + 1, request));
                if (response == null) {
                    throw new NullPointerException("interceptor " + interceptors.get(index) + " returned null");
                }
                return response;
            }
            // Checked again here because cancel may come while the interceptors run.
            if (canceled) {
                throw new IOException("Canceled");
            }
            rawCall = serviceMethod.retrofit.callFactory().newCall(request);
            return rawCall.execute();
        }
    }
}
