// Stand-in for the scanner module's RenderScript blur (a renderer; the module is not served):
// softens the luminance frame in place with a 3x3 box blur and hands it back.
package com.google.zxing.client.android;

import android.content.Context;

public class RenderScriptBlur {
    public RenderScriptBlur(Context context) {
    }

    public byte[] a(byte[] data, int width, int height) {
        byte[] source = data.clone();
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int sum = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        sum += source[(y + dy) * width + x + dx] & 0xff;
                    }
                }
                data[y * width + x] = (byte) (sum / 9);
            }
        }
        return data;
    }

    /** Frees the blur. */
    public void a() {
    }
}
