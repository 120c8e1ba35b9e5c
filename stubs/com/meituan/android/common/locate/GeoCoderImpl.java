// Stand-in for the location SDK's geocoder (outside code, not served): keeps the HTTP client that the
// app configures for it. The app calls none of its lookups.
package com.meituan.android.common.locate;

import org.apache.http.client.HttpClient;

public class GeoCoderImpl implements GeoCoder {
    public final HttpClient httpClient;

    public GeoCoderImpl(HttpClient httpClient) {
        this.httpClient = httpClient;
    }
}
