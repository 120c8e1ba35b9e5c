/*
 * Declares a fragment launcher that reports whether it can be used and starts a fragment by tag
 * with an extras Bundle.
 */
package com.meituan.passport;

import android.os.Bundle;

public interface FragmentStarter {
    boolean isAvailable();

    void startFragment(String tag, Bundle extra);
}
