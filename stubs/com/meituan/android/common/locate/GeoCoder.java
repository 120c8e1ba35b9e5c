// Stand-in for the location SDK's geocoder type (outside code, not served): the city of a place.
package com.meituan.android.common.locate;

public interface GeoCoder {
    AddressResult getAddress(android.location.Location location) throws java.io.IOException;
}
