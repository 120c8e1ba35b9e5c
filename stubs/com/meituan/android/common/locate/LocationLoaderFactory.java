// Stand-in for the location SDK's loader factory (a location provider's SDK that no registry
// serves): its load strategies, and the location loaders it makes.
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.loader.LoadConfigImpl;

public abstract class LocationLoaderFactory {
    public enum LoadStrategy {
        normal, refresh, useCache
    }

    public abstract Loader<Location> createLocationLoader(Context context, LoadStrategy strategy, LoadConfigImpl config);
}
