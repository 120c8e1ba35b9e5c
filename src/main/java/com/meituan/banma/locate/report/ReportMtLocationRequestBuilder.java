/*
 * Variant of the location report builder that sends samples whose source is "meituan" to
 * "/report/diagnoseData", under the authority returned by LocateManager. It reuses the inherited
 * filterLocationFrom, addExtInfo and static compressForGzip, but serializes each sample with
 * longer field names plus waybillId and user ids. addParams does not call the base addParams, so
 * only diagnoseData, compressed and type are added. As in the base, a failed compression clears
 * reportLocationGzip before compressed is written.
 */
package com.meituan.banma.locate.report;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.banma.locate.LocateManager;
import com.meituan.banma.locate.bean.LocationInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class ReportMtLocationRequestBuilder extends ReportLocationRequestBuilder {
    public static final String RELATIVE_URL = "/report/diagnoseData";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shadows the base field of the same name; the base copy keeps "tencent", and only the
     * overridden getLocationFrom returns this one.
     */
    public String locationFrom;

    public ReportMtLocationRequestBuilder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "23812d365372123bc9cf5cc3d27c14cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "23812d365372123bc9cf5cc3d27c14cf");
        } else {
            this.locationFrom = "meituan";
        }
    }

    @Override
    public String getAuthority() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc122e22a629bc4a0e1dc25dff93f5f0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc122e22a629bc4a0e1dc25dff93f5f0");
        }
        // The authority comes from LocateManager.e() and does not fall through to the base
        // builder.
        return LocateManager.e();
    }

    @Override
    public void addParams(Map<String, Object> params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25986f444c44311cfc2648a1a29e2871", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25986f444c44311cfc2648a1a29e2871");
            return;
        }
        // This calls this class's private getLocationInfo, not the base one. It runs before
        // compressed is put, so a reset of reportLocationGzip on a failed compression is reflected
        // there.
        String locationInfo = getLocationInfo(this.locationInfoList, getReportLocationGzip());
        if (!TextUtils.isEmpty(locationInfo)) {
            params.put("diagnoseData", locationInfo);
            params.put("compressed", Integer.valueOf(this.reportLocationGzip));
        }
        // type is always 1, even when no diagnoseData was added.
        params.put("type", 1);
    }

    @Override
    public ReportMtLocationRequestBuilder setLocationInfoList(List<LocationInfo> locationInfoList) {
        Object[] objArr = {locationInfoList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "44fad57b5b35a5072d02bd823f98c0b7", 4611686018427387904L)) {
            return (ReportMtLocationRequestBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "44fad57b5b35a5072d02bd823f98c0b7");
        }
        // The inherited filterLocationFrom calls the override of locationFromNeedReport below, so
        // only "meituan" samples stay; unlike in the base, "systemGPS" samples are dropped.
        this.locationInfoList = filterLocationFrom(locationInfoList);
        return this;
    }

    @Override
    public List<LocationInfo> getLocationInfoList() {
        return this.locationInfoList;
    }

    @Override
    public ReportMtLocationRequestBuilder setReportLocationGzip(int reportLocationGzip) {
        this.reportLocationGzip = reportLocationGzip;
        return this;
    }

    @Override
    public int getReportLocationGzip() {
        return this.reportLocationGzip;
    }

    @Override
    public String getLocationFrom() {
        return this.locationFrom;
    }

    @Override
    public boolean locationFromNeedReport(LocationInfo locationInfo) {
        Object[] objArr = {locationInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0304ad3fcaec5dfd0065ae2ee052dcce", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0304ad3fcaec5dfd0065ae2ee052dcce")).booleanValue();
        } else if (getLocationFrom().equals(locationInfo.getLocationFrom())) {
            return true;
        } else {
            return false;
        }
    }

    private String getLocationInfo(List<LocationInfo> locationInfoList, int reportLocationGzip) {
        Object[] objArr = {locationInfoList, new Integer(reportLocationGzip)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97a532273be01f798aca03be832b6286", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97a532273be01f798aca03be832b6286");
        }
        JsonArray jsonArray = new JsonArray();
        for (LocationInfo locationInfo : locationInfoList) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("longitude", Double.valueOf(locationInfo.getLongitude()));
            jsonObject.addProperty("latitude", Double.valueOf(locationInfo.getLatitude()));
            jsonObject.addProperty("provider", locationInfo.getProvider());
            jsonObject.addProperty("accuracy", Float.valueOf(locationInfo.getAccuracy()));
            jsonObject.addProperty("speed", Float.valueOf(locationInfo.getSpeed()));
            jsonObject.addProperty("providerDetail", locationInfo.getLocationFrom());
            jsonObject.addProperty("clientCollectTime", Long.valueOf(locationInfo.getTime() / 1000));
            jsonObject.addProperty("providerMethod", Integer.valueOf(locationInfo.getProviderMethod()));
            jsonObject.addProperty("cellFeature", locationInfo.getCellFeature());
            // extInfo comes from the inherited addExtInfo, which follows the same GPS and non-GPS
            // rules.
            addExtInfo(jsonObject, locationInfo);
            // waybillId is always 0.
            jsonObject.addProperty("waybillId", (Number) 0);
            try {
                // The value is parsed with Long.valueOf. A non-numeric string throws, the
                // exception is swallowed, and mtUserId is left out for this entry; bmUserId below
                // follows the same rule.
                if (!TextUtils.isEmpty(LocateManager.a().c())) {
                    jsonObject.addProperty("mtUserId", Long.valueOf(LocateManager.a().c()));
                }
            } catch (Exception unused) {
            }
            try {
                if (!TextUtils.isEmpty(LocateManager.a().d())) {
                    jsonObject.addProperty("bmUserId", Long.valueOf(LocateManager.a().d()));
                }
            } catch (Exception unused2) {
            }
            jsonArray.add(jsonObject);
        }
        String jsonArray2 = jsonArray.toString();
        if (reportLocationGzip == 0) {
            return jsonArray2;
        }
        // This is the same fallback as in the base: empty compression output clears the flag, and
        // plain JSON is sent.
        String compressForGzip = ReportLocationRequestBuilder.compressForGzip(jsonArray2);
        if (TextUtils.isEmpty(compressForGzip)) {
            this.reportLocationGzip = 0;
            return jsonArray2;
        }
        return compressForGzip;
    }

    @Override
    public String getPath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f5188f06825ec9af2e128c53317aafb1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f5188f06825ec9af2e128c53317aafb1");
        }
        return RELATIVE_URL;
    }
}
