/* Stand-in for the Tencent location SDK's listener (a location provider's SDK, not rebuilt). */
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
