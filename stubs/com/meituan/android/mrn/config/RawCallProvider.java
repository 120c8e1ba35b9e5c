/* Stand-in for the MRN container's network holder: the members that the project calls. */
package com.meituan.android.mrn.config;

import android.content.Context;

import com.sankuai.meituan.retrofit2.raw.RawCall;

/** Holds the call factory that the host app hands the container; null until the host sets one. */
public class RawCallProvider {
    private static RawCall.Factory callFactory;

    public static RawCall.Factory getCallFactory(Context context) {
        return callFactory;
    }

    public static void setCallFactory(RawCall.Factory factory) {
        callFactory = factory;
    }
}
