/* Stand-in for a module of the MRN debug panel (its package is not in the project): made for a React context, named by its class; the panel's JS methods are not rebuilt. */
package com.meituan.android.mrn.debug.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class MRNUpdaterModule extends ReactContextBaseJavaModule {
    public MRNUpdaterModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "MRNUpdaterModule";
    }
}
