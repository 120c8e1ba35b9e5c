/* Stand-in for the data service SDK's network state helper (not served): made for the app's
 * context; none of its members is called. */
package com.dianping.dataservice.http;

import android.content.Context;

public class NetworkInfoHelper {
    public final Context context;

    public NetworkInfoHelper(Context context) {
        this.context = context;
    }
}
