/*
 * Specializes the generic MarkerGlobalInfo for the native Marker type, adding only the static
 * patch redirect field.
 */
package com.sankuai.meituan.mapsdk.mtmapadapter;

import com.meituan.mtmap.mtsdk.api.model.Marker;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.maps.MarkerGlobalInfo;

public class NativeMarkerGlobalInfo extends MarkerGlobalInfo<Marker> {

    public static ChangeQuickRedirect changeQuickRedirect;

}
