/* Stand-in for React Native (a JS engine host that cannot run here): only the members that the project calls. */
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

/** The view that a React page draws into; with no JS engine here it stays empty. */
public class ReactRootView extends FrameLayout {
    public ReactRootView(Context context) {
        super(context);
    }
}
