// Stand-in for the location SDK's context holder (a location provider's SDK that no registry
// serves): answers the app's context from the context singleton.
package com.meituan.android.common.locate.provider;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;

public final class ContextProvider {
    private ContextProvider() {
    }

    public static Context getContext() {
        return ContextSingleton.getInstance();
    }
}
