/*
 * Sends each request through the OkHttp chain and, while it fails, waits a fixed pause and sends
 * it again, up to an attempt cap. A transport IOException is logged and counted as a failed
 * attempt, like a non-success status. The last result is returned to the caller.
 */
package com.meituan.mtshadow.report;

import com.meituan.mtshadow.util.ExceptionLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RetryInterceptor implements Interceptor {
    /**
     * A value of 1 or less allows only the first attempt, because the loop requires count <
     * maxAttempts.
     */
    public int maxAttempts;
    public long delayMillis;


    public RetryInterceptor(int maxAttempts, long delayMillis) {
        this.maxAttempts = maxAttempts;
        this.delayMillis = delayMillis;
    }


    /**
     * Turns an IOException into a null so that intercept treats it like an unsuccessful response.
     */
    private static Response proceedSafely(Chain chain, Request request) {
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            ExceptionLogger.log(e);
            return null;
        }

    }

    @Override
    public final Response intercept(Chain chain) {
        Request request = chain.request();
        Response response = proceedSafely(chain, request);
        // Counting starts at 1 for the first attempt, so at most maxAttempts attempts run in
        // total.
        int count = 1;

        // retry after a pause while the request fails
        while ((response == null || !response.isSuccessful()) && count < this.maxAttempts) {
            try {
                Thread.sleep(this.delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The failed response is closed before the next attempt so that its body is released.
            // A null from a transport error has nothing to close.
            if (response != null) {
                response.close();
            }
            response = proceedSafely(chain, request);
            ++count;
        }

        return response;
    }


    public static final class Config2 {
        public int maxAttempts;
        public long delayMillis;

        public Config2() {
            // Defaults are 5 attempts with a 10000 ms pause between them.
            this.maxAttempts = 5;
            this.delayMillis = 10000L;
        }
    }
}
