/*
 * Builds the request for the report/fetchDeliverAbnormal path, carrying a waybill id, an int type
 * and a distance. Callers chain the setters, each of which returns this. getPath and addParams
 * supply the path and the parameters through BaseBanmaRequestBuilder. addParams always adds all
 * three values, so any field left unset is sent as its Java default of 0.
 */
package com.meituan.banma.locate.report;

import com.meituan.banma.base.net.engine.BaseBanmaRequestBuilder;
import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ReportErrorDestinationLocationRequestBuilder extends BaseBanmaRequestBuilder<BaseBanmaResponse<String>> {
    /**
     * getPath returns this value unless a PatchProxy handler answers instead.
     */
    public static final String RELATIVE_URL = "report/fetchDeliverAbnormal";
    public static ChangeQuickRedirect changeQuickRedirect;
    public double distance;
    public int type;
    public long waybillID;

    @Override // com.meituan.banma.base.net.engine.BaseBanmaRequestBuilder
    public String getPath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ReportErrorDestinationLocationRequestBuilder.changeQuickRedirect;
        // The same PatchProxy check as elsewhere, written as a single expression that returns the
        // dispatched value when supported and the constant path otherwise.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2ac5e02c43c34987a42787462d996ab0", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2ac5e02c43c34987a42787462d996ab0") : RELATIVE_URL;
    }

    public ReportErrorDestinationLocationRequestBuilder setWaybillID(long waybillID) {
        Object[] objArr = {new Long(waybillID)};
        ChangeQuickRedirect changeQuickRedirect = ReportErrorDestinationLocationRequestBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1c36e08be05b09423d8305374512679c", 4611686018427387904L)) {
            return (ReportErrorDestinationLocationRequestBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1c36e08be05b09423d8305374512679c");
        }
        this.waybillID = waybillID;
        return this;
    }

    /**
     * Unlike the other setters, this one has no PatchProxy check and always assigns the value
     * directly.
     */
    public ReportErrorDestinationLocationRequestBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public ReportErrorDestinationLocationRequestBuilder setDistance(double distance) {
        Object[] objArr = {new Double(distance)};
        ChangeQuickRedirect changeQuickRedirect = ReportErrorDestinationLocationRequestBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a1bd7abda82f944be764f58ca44351aa", 4611686018427387904L)) {
            return (ReportErrorDestinationLocationRequestBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a1bd7abda82f944be764f58ca44351aa");
        }
        this.distance = distance;
        return this;
    }

    @Override // com.meituan.banma.base.net.engine.BaseBanmaRequestBuilder
    public void addParams(Map map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = ReportErrorDestinationLocationRequestBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fd38f3713de0217c4c1096415db20fc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fd38f3713de0217c4c1096415db20fc6");
            return;
        }
        // The base parameters are added first, so the puts below replace any base entry that uses
        // the key type, waybillId or distance.
        super.addParams(map);
        map.put("type", Integer.valueOf(this.type));
        // The map key is spelled waybillId, which differs from the field name waybillID.
        map.put("waybillId", Long.valueOf(this.waybillID));
        // The values are boxed, so waybillID 123, type 2 and distance 1.5 add type=2,
        // waybillId=123 and distance=1.5 to the map.
        map.put("distance", Double.valueOf(this.distance));
    }
}
