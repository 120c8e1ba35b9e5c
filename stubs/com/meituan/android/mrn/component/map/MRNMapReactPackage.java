/* Stand-in for the MRN map component's React package (a map renderer that is not rebuilt): registers no map views here. */
package com.meituan.android.mrn.component.map;

import com.facebook.react.ReactPackage;

/** The map views' package; the host's extra provider is kept for them. */
public class MRNMapReactPackage implements ReactPackage {
    public static boolean firstFlag;
    public static boolean secondFlag;
    public final MRNMapExtraProvider2 extraProvider;

    public MRNMapReactPackage(MRNMapExtraProvider2 extraProvider) {
        this.extraProvider = extraProvider;
    }

    /** The two switches that the host sets at start. */
    public static void a(boolean first, boolean second) {
        firstFlag = first;
        secondFlag = second;
    }
}
