/*
 * Builds the parameters for a rider location report sent to a fixed relative path. A caller sets
 * the fixes, the compression flag and the degrade flag, then the network layer calls addParams.
 * addParams turns the kept fixes into a JSON array for reportData and, unless degraded, a second
 * array of collection details for extraData. Each array may be gzipped and Base64-encoded. If
 * compression yields nothing, the shared reportLocationGzip field falls back to 0 and plain JSON
 * is sent, so the setters must run before addParams reads the fields.
 */
package com.meituan.banma.locate.report;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.banma.base.net.engine.BaseBanmaRequestBuilder;
import com.meituan.banma.bizcommon.configdispatcher.ConfigTypeVersionManager;
import com.meituan.banma.locate.bean.LocationInfo;
import com.meituan.banma.locate.data.LocateSceneConfigModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class ReportLocationRequestBuilder extends BaseBanmaRequestBuilder<ReportLocationResponse> {
    public static final String RELATIVE_URL = "rider/reportLocation";
    /**
     * Static patch hook read by the guard at the top of most methods here; when it reports a
     * replacement, the call is forwarded and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Already filtered by setLocationInfoList; null when the list given was null or empty, which
     * makes addParams leave out reportData and extraData.
     */
    public List<LocationInfo> locationInfoList;
    /**
     * Nonzero asks for gzip plus Base64; getLocationInfo and getLocationExtraInfo reset it to 0
     * when compression returns an empty result.
     */
    public int reportLocationGzip;
    /**
     * Source name that, together with "systemGPS", decides which fixes are kept; there is no
     * setter, so it keeps the constructor default.
     */
    public String locationFrom;
    /**
     * When true, getLocationExtraInfo returns null and no extraData is sent.
     */
    public boolean isDegrade;

    public ReportLocationRequestBuilder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Same guard as in the other patched methods: a patched body runs instead and this one
        // returns early.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4fa14406a396848dc651f25a9f25f5ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4fa14406a396848dc651f25a9f25f5ce");
            return;
        }
        this.locationFrom = "tencent";
        this.isDegrade = false;
    }

    @Override
    public void addParams(Map<String, Object> params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d25a527a7a796afea60d722647d89f8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d25a527a7a796afea60d722647d89f8c");
            return;
        }
        // The base parameters go in first, so the keys put below override any base entries with
        // the same names.
        super.addParams(params);
        // reportData is built before the compressed flag is read, so a failed compression that
        // resets reportLocationGzip to 0 shows up as compressed=0. Example: gzip 1 and an empty
        // compression result give plain JSON with compressed 0.
        String locationInfoString = getLocationInfoList() == null ? null : getLocationInfo(getLocationInfoList(), getReportLocationGzip());
        // Reads getReportLocationGzip() after the call above, so a fallback to 0 there also leaves
        // this array uncompressed.
        String locationExtraInfo = getLocationInfoList() == null ? null : getLocationExtraInfo(getLocationInfoList(), getReportLocationGzip());
        // extraData is only sent alongside reportData; an empty locationInfoString drops both.
        if (!TextUtils.isEmpty(locationInfoString)) {
            params.put("compressed", Integer.valueOf(this.reportLocationGzip));
            params.put("reportData", locationInfoString);
            if (!TextUtils.isEmpty(locationExtraInfo)) {
                params.put("extraData", locationExtraInfo);
            }
        }
        // Added on every call, even when no fixes are sent.
        params.put("noticeList", ConfigTypeVersionManager.a().b());
    }

    public ReportLocationRequestBuilder setLocationInfoList(List<LocationInfo> locationInfoList) {
        Object[] objArr = {locationInfoList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "afcf03276306f8ef808c9d548c6603ec", 4611686018427387904L)) {
            return (ReportLocationRequestBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "afcf03276306f8ef808c9d548c6603ec");
        }
        // Filtering happens here, on set, not when parameters are built, so later changes to the
        // caller's list are not seen.
        this.locationInfoList = filterLocationFrom(locationInfoList);
        return this;
    }

    public List<LocationInfo> getLocationInfoList() {
        return this.locationInfoList;
    }

    public ReportLocationRequestBuilder setDegrade(int degrade) {
        Object[] objArr = {new Integer(degrade)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "640049357816221ec222c339ad8a9530", 4611686018427387904L)) {
            return (ReportLocationRequestBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "640049357816221ec222c339ad8a9530");
        }
        // A degrade value of 0 sets isDegrade, and isDegrade removes extraData; any other value
        // clears it.
        this.isDegrade = degrade == 0;
        return this;
    }

    public ReportLocationRequestBuilder setReportLocationGzip(int reportLocationGzip) {
        this.reportLocationGzip = reportLocationGzip;
        return this;
    }

    public int getReportLocationGzip() {
        return this.reportLocationGzip;
    }

    public List<LocationInfo> filterLocationFrom(List<LocationInfo> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "178a41c7c87a1185315864e9eb5e860e", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "178a41c7c87a1185315864e9eb5e860e");
        } else if (list == null || list.size() == 0) {
            return null;
        } else {
            ArrayList arrayList = new ArrayList();
            for (LocationInfo locationInfo : list) {
                // Null entries are skipped here, so the serializers never see a null fix.
                if (locationInfo != null && locationFromNeedReport(locationInfo)) {
                    arrayList.add(locationInfo);
                }
            }
            return arrayList;
        }
    }

    @Override
    public String getPath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b02112e5baf631de8f62b37fccc3c4a1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b02112e5baf631de8f62b37fccc3c4a1");
        }
        return RELATIVE_URL;
    }

    public String getLocationFrom() {
        return this.locationFrom;
    }

    public boolean locationFromNeedReport(LocationInfo locationInfo) {
        Object[] objArr = {locationInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c581461c8ea2c86e8d3a995e5e66e12", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c581461c8ea2c86e8d3a995e5e66e12")).booleanValue();
        }
        String locationFrom = locationInfo.getLocationFrom();
        // getLocationFrom() is never null because the constructor sets it, so equals is safe to
        // call; a fix with a null source fails both tests and is dropped.
        return getLocationFrom().equals(locationFrom) || "systemGPS".equals(locationFrom);
    }

    private String getLocationInfo(List<LocationInfo> locationInfoList, int reportLocationGzip) {
        Object[] objArr = {locationInfoList, new Integer(reportLocationGzip)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a23dd1c890430fae4653802968a1ca8a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a23dd1c890430fae4653802968a1ca8a");
        }
        // One clock reading is shared by all entries, so every rtime is measured against the same
        // instant.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        JsonArray jsonArray = new JsonArray();
        for (LocationInfo locationInfo : locationInfoList) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("lon", Double.valueOf(locationInfo.getLongitude()));
            jsonObject.addProperty("lat", Double.valueOf(locationInfo.getLatitude()));
            jsonObject.addProperty("pro", locationInfo.getProvider());
            jsonObject.addProperty("acc", Float.valueOf(locationInfo.getAccuracy()));
            jsonObject.addProperty("speed", Float.valueOf(locationInfo.getSpeed()));
            // Whole seconds between ctimetag and now, truncated by integer division. Example: now
            // 125000 ms and ctimetag 120500 ms give 4500 / 1000 = 4.
            jsonObject.addProperty("rtime", Long.valueOf((elapsedRealtime - locationInfo.ctimetag) / 1000));
            jsonObject.addProperty("proDetail", locationInfo.getLocationFrom());
            // getTime() in milliseconds cut to whole seconds. Example: 1234567 gives 1234.
            jsonObject.addProperty("ctime", Long.valueOf(locationInfo.getTime() / 1000));
            jsonArray.add(jsonObject);
        }
        String jsonArray2 = jsonArray.toString();
        // A flag of 0 sends the JSON text as it is; any other value tries compression.
        if (reportLocationGzip == 0) {
            return jsonArray2;
        }
        String compressForGzip = compressForGzip(jsonArray2);
        // compressForGzip returns null on failure. The flag is reset so that addParams sends
        // compressed=0 with the plain text.
        if (TextUtils.isEmpty(compressForGzip)) {
            this.reportLocationGzip = 0;
            return jsonArray2;
        }
        return compressForGzip;
    }

    private String getLocationExtraInfo(List<LocationInfo> locationInfoList, int reportLocationGzip) {
        Object[] objArr = {locationInfoList, new Integer(reportLocationGzip)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0b62f7f104ea59aaa5019a5733e33ea6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0b62f7f104ea59aaa5019a5733e33ea6");
        }
        // Checked before any JSON is built, so a degraded request costs no serialization here.
        if (this.isDegrade) {
            return null;
        }
        JsonArray jsonArray = new JsonArray();
        for (LocationInfo locationInfo : locationInfoList) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("clientCollectTime", Long.valueOf(locationInfo.getTime() / 1000));
            jsonObject.addProperty("providerMethod", Integer.valueOf(locationInfo.getProviderMethod()));
            jsonObject.addProperty("cellFeature", locationInfo.getCellFeature());
            // extInfo is stored as a JSON string nested inside the object, not as a child object.
            addExtInfo(jsonObject, locationInfo);
            jsonArray.add(jsonObject);
        }
        String jsonArray2 = jsonArray.toString();
        if (reportLocationGzip == 0) {
            return jsonArray2;
        }
        String compressForGzip = compressForGzip(jsonArray2);
        // Same fallback as in getLocationInfo, using the same shared flag.
        if (TextUtils.isEmpty(compressForGzip)) {
            this.reportLocationGzip = 0;
            return jsonArray2;
        }
        return compressForGzip;
    }

    public void addExtInfo(JsonObject jsonObject, LocationInfo locationInfo) {
        Object[] objArr = {jsonObject, locationInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd3ca293044527360a29920ac2d5ed7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd3ca293044527360a29920ac2d5ed7d");
            return;
        }
        JsonObject jsonObject2 = new JsonObject();
        // Fixes not from GPS carry only the Wi-Fi and cell age fields.
        if (!locationInfo.fromGps()) {
            jsonObject2.addProperty("wifiAge", Long.valueOf(locationInfo.getWifiAge()));
            jsonObject2.addProperty("wifiAvgAge", Long.valueOf(locationInfo.getWifiAvgAge()));
            jsonObject2.addProperty("cellAge", Long.valueOf(locationInfo.getCellAge()));
            jsonObject2.addProperty("cell2Age", Long.valueOf(locationInfo.getCell2Age()));
        } else if (!"systemGPS".equals(locationInfo.getLocationFrom()) && locationInfo.getAccuracy() > LocateSceneConfigModel.a().b().gpsAccuracyLimit) {
            jsonObject2.addProperty("gpsAvgRssi", Integer.valueOf(locationInfo.getGpsAvgRssi()));
            jsonObject2.addProperty("gpsCount", Integer.valueOf(locationInfo.getGpsCount()));
        }
        // Always set, so extInfo is at least the string "{}".
        jsonObject.addProperty("extInfo", jsonObject2.toString());
    }

    public static String compressForGzip(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cf2d19b1431af9ae91854f8822e37883", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cf2d19b1431af9ae91854f8822e37883");
        }
        // Null or empty input gives null, which callers treat as a failed compression.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gZIPOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            // getBytes() uses the platform default charset.
            gZIPOutputStream.write(str.getBytes());
            // Closing before toByteArray writes the gzip trailer; read any earlier and the buffer
            // would hold an incomplete stream.
            gZIPOutputStream.close();
            // flags 10 = NO_WRAP | URL_SAFE
            String encodeToString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 10);
            // Errors while closing at this point are ignored, so a valid encoded result is still
            // returned.
            try {
                gZIPOutputStream.close();
                byteArrayOutputStream.close();
            } catch (Exception unused) {
            }
            return encodeToString;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            if (gZIPOutputStream != null) {
                try {
                    gZIPOutputStream.close();
                } catch (Exception unused2) {
                    return null;
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception unused3) {
                }
            }
            return null;
        } catch (IOException e2) {
            e2.printStackTrace();
            if (gZIPOutputStream != null) {
                try {
                    gZIPOutputStream.close();
                } catch (Exception unused4) {
                    return null;
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception unused5) {
                }
            }
            return null;
        } catch (Throwable th) {
            try {
                if (gZIPOutputStream != null) {
                    gZIPOutputStream.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (Exception unused6) {
            }
            throw th;
        }
    }
}
