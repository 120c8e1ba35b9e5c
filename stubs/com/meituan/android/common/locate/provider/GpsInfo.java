// Stand-in for the location SDK's satellite summary (a location provider's SDK that no registry
// serves): how many satellites are in view.
package com.meituan.android.common.locate.provider;

import java.io.Serializable;

public class GpsInfo implements Serializable {
    public int view;
}
