/*
 * Contract for decoders: results go to the callback, and `release` frees resources.
 */
package com.google.zxing.client.android.decode;

public interface Decoder {

    void decode(FrameData data, ResultCallback callback);

    void release();

}
