// Stand-in for the map SDK's LocationSource (a vendor map SDK, not rebuilt): the map activates a
// source with a(listener) and deactivates it with a(); the source reports each fix to the listener.
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.location.Location;

public interface LocationSource {
    void a(OnLocationChangedListener listener);

    void a();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
