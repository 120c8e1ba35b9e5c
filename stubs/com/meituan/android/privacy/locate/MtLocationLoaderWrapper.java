// Stand-in for the privacy SDK's wrapper of location loaders (not served by any registry): builds
// the location SDK's loaders for a business source and locator.
package com.meituan.android.privacy.locate;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationLoader;

public class MtLocationLoaderWrapper {
    public final String source;
    private final MasterLocator locator;

    private MtLocationLoaderWrapper(String source, MasterLocator locator) {
        this.source = source;
        this.locator = locator;
    }

    public static MtLocationLoaderWrapper a(Activity activity, String source, MasterLocator locator) {
        return new MtLocationLoaderWrapper(source, locator);
    }

    public Loader<MtLocation> a(Context context, LocationLoaderFactory.LoadStrategy strategy) {
        return new MtLocationLoader(context, locator);
    }
}
