// Stand-in for the location SDK's loader factory (a location provider's SDK that no registry
// serves): its loaders deliver the locator's newest fix, else the next one that comes in (the
// loader settings, such as a timeout, go unused here).
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.loader.LoadConfigImpl;

public class LocationLoaderFactoryImpl extends LocationLoaderFactory {
    private final MasterLocator locator;

    public LocationLoaderFactoryImpl(MasterLocator locator) {
        this.locator = locator;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Loader<Location> createLocationLoader(Context context, LoadStrategy strategy, LoadConfigImpl config) {
        // an MtLocation is a Location
        return (Loader) new MtLocationLoader(context, locator);
    }
}
