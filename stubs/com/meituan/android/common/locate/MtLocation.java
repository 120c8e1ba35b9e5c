// Stand-in for the location SDK's fix (a location provider's SDK that no registry serves): a
// platform fix under the SDK's provider names ("mars" for GPS, "gears" for network), with the
// platform provider under "from" and error code 0 in its extras.
package com.meituan.android.common.locate;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

public class MtLocation extends Location {
    public MtLocation(Location fix) {
        super(fix);
        String from = fix.getProvider();
        setProvider(LocationManager.GPS_PROVIDER.equals(from) ? "mars" : "gears");
        Bundle extras = fix.getExtras() == null ? new Bundle() : new Bundle(fix.getExtras());
        extras.putInt("errorCode", 0);
        extras.putString("from", from);
        setExtras(extras);
    }
}
