/*
 * Runs the creation and enqueueing of a retrofit2 Call on a new named worker thread, so that
 * building the request never happens on the caller's thread.
 */
package com.sankuai.meituan.switchtestenv;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;

/**
 * 为网络请求Call分配子线程
 */

public class CallAsyncUtil {

    /**
     * A null creator or callback makes this a no-op, and a null Call from the creator is dropped
     * without invoking the callback.
     */
    public static <T> void enqueue(final CallCreator<T> creator, final Callback<T> callback) {
        if (creator != null && callback != null) {
            Thread thread = Jarvis.newThread("switchtestenv", new Runnable() {
                @Override
                public void run() {
                    Call<T> call = creator.create();
                    if (call != null) {
                        call.enqueue(callback);
                    }
                }
            });
            thread.start();
        }
    }

    public interface CallCreator<T> {
        Call<T> create();
    }
}
