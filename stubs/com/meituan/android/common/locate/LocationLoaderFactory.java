// Stand-in for the location SDK's loader factory (a location provider's SDK that no registry
// serves): its load strategies.
package com.meituan.android.common.locate;

public class LocationLoaderFactory {
    public enum LoadStrategy {
        normal, refresh, useCache
    }
}
