/* Stand-in for the MRN map component's host interface (a map renderer that is not rebuilt): the members that the project calls. */
package com.meituan.android.mrn.component.map;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;

import java.io.File;

/** What the host app gives the map component: map setup, a location source, a style folder and its map key. */
public interface MRNMapExtraProvider2 {
    void a(String mapKey, Context context, MTMap map);

    LocationSource a(String mapKey);

    File a();

    String b();
}
