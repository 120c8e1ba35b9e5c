/*
 * Decodes a frame by passing its width, height and raw bytes to CodeDetector.d, and when that
 * yields a Result, attaches a strategy record that carries the label "build-in" and the frame's
 * isEnabled flag.
 */
package com.google.zxing.client.android.decode.algorithm;

import com.google.zxing.client.android.CodeDetector;
import com.google.zxing.client.android.Result;
import com.google.zxing.client.android.decode.Algorithm;
import com.google.zxing.client.android.decode.FrameData;

/**
 * 内置算法
 */
public class BuiltInAlgorithm extends Algorithm {

    @Override
    protected Result doDecode(FrameData frameData) {
        Result result = CodeDetector.d(frameData.getWidth(), frameData.getHeight(), frameData.getData());
        if (result != null) {
            result.a(buildStrategy(frameData.isEnabled()));
        }
        return result;
    }

    /**
     * The isInverse argument is filled from FrameData.isEnabled(), so the strategy copies that
     * frame setting.
     */
    private Result.Strategy buildStrategy(boolean isInverse) {
        Result.Strategy strategy = new Result.Strategy();
        strategy.a = "build-in";
        strategy.d = isInverse;
        return strategy;
    }
}
