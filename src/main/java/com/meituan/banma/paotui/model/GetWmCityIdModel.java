/*
 * Looks up the city id for the device position and stores it in AppPrefs, where
 * ConfigModel.fetchConfig reads it as wmCityId. requestLocation registers a LocationModel listener
 * whose updates call fetchWmCityId. The cityIdFetched flag on the shared instance stops further
 * requests once one lookup has succeeded.
 */
package com.meituan.banma.paotui.model;

import com.meituan.banma.paotui.analytics.AppAnalyzer;
import com.meituan.banma.paotui.bean.WmCityIdResult;
import com.meituan.banma.paotui.location.LocationModel;
import com.meituan.banma.paotui.location.PaotuiLocationInfo;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.legworkc.service.LegworkCAPIService;
import com.meituan.banma.paotui.net.legworkc.subscriber.LegworkCBaseSubscriber;
import com.meituan.banma.paotui.net.model.BaseModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetWmCityIdModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static GetWmCityIdModel instance = new GetWmCityIdModel();
    /**
     * Set only by a successful non-null response; while it is false every location update sends a
     * lookup, so a failed one is retried on the next update.
     */
    public boolean cityIdFetched;

    public GetWmCityIdModel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GetWmCityIdModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13601814)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13601814);
            return;
        }
        this.cityIdFetched = false;
    }

    public static GetWmCityIdModel getInstance() {
        return instance;
    }

    public void fetchWmCityId(int latitude, int longitude) {
        Object[] objArr = {new Integer(latitude), new Integer(longitude)};
        ChangeQuickRedirect changeQuickRedirect = GetWmCityIdModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12206437)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12206437);
        } else if (!this.cityIdFetched) {
            RetrofitManager.getInstance().getService(LegworkCAPIService.class).getWmCityId(latitude, longitude).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LegworkCBaseSubscriber<WmCityIdResult>() {
                @Override
                protected void onFailure(boolean isNetworkError, int responseCode, String errorMsg) {
                }

                @Override
                protected void onSuccess(WmCityIdResult wmCityIdResult) {
                    if (wmCityIdResult != null) {
                        GetWmCityIdModel.this.cityIdFetched = true;
                        // The id is stored and then reported for city statistics; a null result
                        // neither stores anything nor marks the lookup done.
                        AppPrefs.saveWmCityId(wmCityIdResult.wmCityId);
                        AppAnalyzer.reportCityStatistics(wmCityIdResult.wmCityId);
                    }
                }
            });
        }
    }

    public void requestLocation() {
        ChangeQuickRedirect changeQuickRedirect = GetWmCityIdModel.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7024229)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7024229);
        } else {
            // Each call adds another listener and nothing here removes it; once a city id is
            // fetched, their updates send no more requests.
            LocationModel.getInstance().addListener(new LocationModel.LocationListener() {
                @Override
                public void onLocationChange(PaotuiLocationInfo paotuiLocationInfo) {
                    // Both coordinates go through CommonUtil.toMicroDegrees to get the int values
                    // getWmCityId takes.
                    GetWmCityIdModel.this.fetchWmCityId(CommonUtil.toMicroDegrees(paotuiLocationInfo.getLatitude()), CommonUtil.toMicroDegrees(paotuiLocationInfo.getLongitude()));
                }
            });
        }
    }
}
