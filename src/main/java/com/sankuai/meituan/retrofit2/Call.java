package com.sankuai.meituan.retrofit2;

import java.io.IOException;

/**
 * One HTTP request of a service method; run it once, in this thread or in the background.
 */
public interface Call<T> {
    Response<T> execute() throws IOException;

    void enqueue(Callback<T> callback);

    void cancel();
}
