/*
 * Base for single decoding algorithms. `decode` is final: it times the subclass's `doDecode` with
 * `elapsedRealtime` and logs the cost. It stores the cost on a non-null result, then passes the
 * result to the callback if there is one. Subclasses implement only `doDecode`, and `release` does
 * nothing by default.
 */
package com.google.zxing.client.android.decode;

import android.os.SystemClock;
import android.util.Log;

import com.google.zxing.client.android.Result;

import java.util.Locale;

public abstract class Algorithm implements Decoder {

    @Override
    public final void decode(FrameData data, ResultCallback callback) {
        //测试打印
        long startTime = SystemClock.elapsedRealtime();
        Result result = doDecode(data);
        long timeCost = SystemClock.elapsedRealtime() - startTime;
        //test log
        Log.d("Code-Algorithm", String.format("%s decode index %d, cost %d", getClass().getSimpleName(), data.getIndex(), timeCost));
        if (callback != null) {
            if (result != null) {
                result.setTimeCost(timeCost);
                Log.d("Code-Algorithm", String.format("%s hit!", getClass().getSimpleName()));
                //test
                Result.Strategy strategy = result.getStrategy();
                if (strategy != null) {
                    String logMsg = strategy.toString();
                    Log.d("Code-Algorithm", logMsg);
                    System.out.println(String.format(Locale.US, "%s:%s", "Code-Algorithm", logMsg));
                }
            }
            // Misses are delivered too, as a null result, so every callback must accept null.
            callback.onResult(data, result);
        }
    }

    @Override
    public void release() {

    }

    protected abstract Result doDecode(FrameData data);

}
