/*
 * Acknowledges a push to the B-side service: it builds the common parameters, adds the poiId,
 * sends poiACK and logs whether the request succeeded. The caller gets the Subscription and can
 * cancel the request with it.
 */
package com.meituan.banma.paotui.model;

import android.text.TextUtils;

import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.model.BaseModel;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.utility.AppPrefs;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PushACKModel extends BaseModel {
    public static final String TAG = "PushACKModel";
    /**
     * Created eagerly when the class loads, and getInstance returns whatever this field holds.
     */
    public static PushACKModel INSTANCE = new PushACKModel();

    public static PushACKModel getInstance() {
        return INSTANCE;
    }

    /**
     * Network work runs on the io scheduler, and the logging callbacks run on the main thread.
     */
    public Subscription reportPushAck(String poiACK) {
        HashMap<String, Object> params = BasicParamsModel.buildCommonParams();
        // Falls back to an empty map so poiId can still be added when buildCommonParams returns
        // null.
        if (params == null) {
            params = new HashMap<>();
        }
        String poiId = AppPrefs.getPoiId();
        // An empty or null stored poiId is sent as "0", so the parameter is always present.
        params.put("poiId", TextUtils.isEmpty(poiId) ? "0" : poiId);
        return RetrofitManager.getInstance().getService(LegworkBAPIService.class)
                .reportPushAck(params, poiACK)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LegworkBBaseSubscriber() {
                    @Override
                    protected void onSuccess(Object o) {
                        // The result is cast to String, but only a fixed message is logged.
                        handleAck((String) o);
                    }

                    protected void handleAck(String baseResp) {
                        LogUtils.debugObject("LegworkBBaseSubscriber", "report ack result ok");
                    }

                    @Override
                    protected void onFailure(boolean isNetWorkError, int errCode, String msg) {
                        LogUtils.debugObject("LegworkBBaseSubscriber", "report ack result failed");
                    }
                });
    }
}
