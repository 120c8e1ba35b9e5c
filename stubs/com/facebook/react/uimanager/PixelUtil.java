/* Stand-in for React Native (a JS engine host that cannot run here): only the members that the project calls. */
package com.facebook.react.uimanager;

import android.content.res.Resources;

/** Converts density-independent pixels to the screen's pixels. */
public class PixelUtil {
    public static float a(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
