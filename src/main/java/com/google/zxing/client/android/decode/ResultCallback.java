/*
 * Receives the decoded frame with its result, which may be null.
 */
package com.google.zxing.client.android.decode;

import com.google.zxing.client.android.Result;

public interface ResultCallback {

    void onResult(FrameData data, Result result);

}
