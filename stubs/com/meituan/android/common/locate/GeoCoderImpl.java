// Stand-in for the location SDK's geocoder (outside code, not served): keeps the HTTP client that the
// app configures for it; its geocoding server can't be reached here, so a lookup fails.
package com.meituan.android.common.locate;

import org.apache.http.client.HttpClient;

public class GeoCoderImpl implements GeoCoder {
    public final HttpClient httpClient;

    public GeoCoderImpl(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public AddressResult getAddress(android.location.Location location) throws java.io.IOException {
        throw new java.io.IOException("no geocoding server here");
    }
}
