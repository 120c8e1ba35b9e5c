// Stand-in for the location SDK's geocoder (outside code, not served): asks the geocoding server
// that the locate.host setting names (none set: no server, the lookup fails) for the city of a
// place, over the HTTP client that the app configures for it.
package com.meituan.android.common.locate;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class GeoCoderImpl implements GeoCoder {
    public final HttpClient httpClient;

    public GeoCoderImpl(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /** The city at the place, or null when the server knows none there. */
    @Override
    public AddressResult getAddress(android.location.Location location) throws IOException {
        String host = System.getProperty("locate.host");
        if (host == null) {
            throw new IOException("no geocoding server set (locate.host)");
        }
        String url = (host.endsWith("/") ? host : host + "/") + "locate/geo?lat=" + location.getLatitude()
                + "&lng=" + location.getLongitude();
        String body = EntityUtils.toString(httpClient.execute(new HttpGet(url)).getEntity(), "UTF-8");
        try {
            JSONObject answer = new JSONObject(body);
            if (answer.optInt("code", -1) != 0) {
                return null;
            }
            JSONObject city = answer.getJSONObject("data");
            return new AddressResult(city.getInt("cityId"), city.getString("city"));
        } catch (JSONException e) {
            throw new IOException("bad geocoding answer", e);
        }
    }
}
