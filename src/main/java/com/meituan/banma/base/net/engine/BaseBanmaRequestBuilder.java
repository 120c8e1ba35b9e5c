/*
 * Base for request builders that layer this module's conventions over the mtnetwork builder.
 * a(Map) stores a fresh trace id in the traceId field and the M-TraceId header, d(Map) adds
 * headers from the HTTP config, and b(Map) appends freqEndTime and subclass extras to the
 * parameters. b() wraps a built BaseRequest in a BanmaRequest that keeps a reference to this
 * builder. setResponseListener installs a callback that turns mtnetwork results into
 * BaseBanmaResponse or BanmaNetError, tagged with the stored trace id, and hands each first to the
 * caller's listener and then to the config's shared response hook. e() and f() ask CipControlModel
 * about keys built from a().
 */
package com.meituan.banma.base.net.engine;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.TraceId;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.R;
import com.meituan.banma.base.net.cipControl.CipControlModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtnetwork.request.BaseRequest;
import com.sankuai.meituan.mtnetwork.request.Request;
import com.sankuai.meituan.mtnetwork.request.builder.BaseMTRequestBuilder;
import com.sankuai.meituan.mtnetwork.request.builder.BaseRequestBuilder;
import com.sankuai.meituan.mtnetwork.response.BaseResponse;
import com.sankuai.meituan.mtnetwork.response.NetError;
import com.sankuai.meituan.mtnetwork.response.VolleyNetError;
import com.sankuai.meituan.mtnetwork.response.callback.DataCallBack2;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseBanmaRequestBuilder<T extends BaseResponse>
        extends BaseMTRequestBuilder<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = BaseBanmaRequestBuilder.class.getSimpleName();
    /**
     * Read when the callback fires, not when it is installed, so a later setResponseListener call
     * redirects results of requests already built.
     */
    public IBanmaResponseListener listener;
    /**
     * Overwritten by each call to a(Map); callbacks read the field when they run, so they report
     * the most recent id generated by this builder.
     */
    public String traceId;
    /**
     * Only sent when non-empty; must be set before b(Map) builds the parameters to take effect.
     */
    public String freqEndTime;

    @Override
    public String a() {
        return null;
    }

    /**
     * Hook for subclasses, empty by default; each value is turned into text with String.valueOf,
     * so a null value is sent as the text null.
     */
    public void collectExtraParams(Map<String, Object> map) {
    }

    @Override
    public boolean f() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14796056)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14796056)).booleanValue();
        }
        // With the default a(), which returns null, this check fails and the result is false; a
        // subclass must return a non-empty a() to reach CipControlModel.
        if (!TextUtils.isEmpty(a())) {
            return CipControlModel.getInstance().isFailover(a());
        }
        return false;
    }

    @Override
    public boolean h() {
        return true;
    }

    @Override
    public Request b() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6254481)) {
            return (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6254481);
        }

        // The superclass builds the request first; only a BaseRequest is logged and wrapped, any
        // other type is returned unchanged.
        Request mtRequest = super.b();

        if (mtRequest instanceof BaseRequest) {
            // Exceptions thrown while reading the URL or params are caught and logged, so logging
            // can never stop the request from being wrapped and returned.
            try {
                LogUtils.info(TAG, a() + "@onRequest, " + ((BaseRequest) mtRequest).getUrl()
                        + "\n" + ((BaseRequest) mtRequest).getParams());
            } catch (Exception e) {
                LogUtils.info(TAG, "getParams error,msg:" + e.getMessage());
            }

            return new BanmaRequest((BaseRequest) mtRequest, this);
        }
        return mtRequest;
    }

    public BaseRequestBuilder setResponseListener(IBanmaResponseListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3244474)) {
            return (BaseRequestBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3244474);
        }
        this.listener = listener;
        // The callback checks the listener at call time, so with a null listener success results
        // are dropped and errors are only logged.
        return a(new DataCallBack2<T>() {
            @Override
            public void a(T response) {
                if (BaseBanmaRequestBuilder.this.listener != null) {
                    BaseBanmaResponse baseBanmaResponse = new BaseBanmaResponse();
                    baseBanmaResponse.code = response.code;
                    baseBanmaResponse.msg = response.msg;
                    baseBanmaResponse.data = response.data;
                    // traceId comes from the builder field, not from the response, so it is
                    // whatever a(Map) last generated.
                    baseBanmaResponse.traceId = traceId;
                    baseBanmaResponse.setOriginresponse(response.getOriginresponse());

                    LogUtils.info(TAG,
                            BaseBanmaRequestBuilder.this.a() + " @onResponse" + " traceId:" + baseBanmaResponse.traceId);
                    // The caller's listener runs before the shared hook from the HTTP config,
                    // which is skipped when the config returns null.
                    BaseBanmaRequestBuilder.this.listener.onSuccess(baseBanmaResponse);
                    if (BanmaNetManager.getHttpConfig().getCommonOnResponse() != null) {
                        BanmaNetManager.getHttpConfig().getCommonOnResponse()
                                .onResponse(baseBanmaResponse);
                    }
                }
            }

            @Override
            public void a(NetError netError) {
                // Logged before the listener check, so every error is recorded even when nobody
                // listens.
                LogUtils.error(TAG, BaseBanmaRequestBuilder.this.a() + "@onResponse Error: " + netError.toString()
                        + "，@traceId:" + traceId);

                if (BaseBanmaRequestBuilder.this.listener != null) {
                    BanmaNetError error;
                    // Only VolleyNetError has its a, b, c and f fields passed through as type,
                    // code, message and origin; any other error becomes type 0, code 0 with the
                    // generic resource message and null origin.
                    if (netError instanceof VolleyNetError) {
                        error = new BanmaNetError(netError.a, netError.b,
                                netError.c, traceId, netError.f);
                    } else {
                        error = new BanmaNetError(0,
                                BanmaNetManager.getContext()
                                        .getString(R.string.BASENET_GENERIC_ERROR), traceId);
                    }
                    BaseBanmaRequestBuilder.this.listener.onError(error);
                    if (BanmaNetManager.getHttpConfig().getCommonOnResponse() != null) {
                        BanmaNetManager.getHttpConfig().getCommonOnResponse().onError(error);
                    }
                }
            }
        });
    }

    @Override
    public boolean e() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6997777)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6997777)).booleanValue();
        }
        boolean cipEnable = BanmaNetManager.getHttpConfig().isCipEnabled();
        // CIP is consulted on c() + a() only when enabled in the config and a() is not empty.
        // Otherwise the result is false.
        if (cipEnable && !TextUtils.isEmpty(a())) {
            // The key is c() followed directly by a(), with no separator between them.
            return CipControlModel.getInstance().isAllowed(c() + a());
        }
        return false;
    }

    @Override
    @Deprecated
    public void b(Map<String, String> params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9455618)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9455618);
            return;
        }
        // Order matters: super fills params first, then freqEndTime, then the extras, so a later
        // step overwrites an earlier value under the same key.
        super.b(params);

        // A null or empty freqEndTime adds nothing, leaving any value from super untouched.
        if (!TextUtils.isEmpty(freqEndTime)) {
            params.put("freqEndTime", freqEndTime);
        }

        addExtraParams(params);
    }

    private void addExtraParams(Map<String, String> params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7463713)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7463713);
            return;
        }
        // A fresh map per call, so extras collected for one request never leak into the next.
        Map<String, Object> extraParams = new HashMap<>();
        collectExtraParams(extraParams);

        // Keys are stringified with toString and values with String.valueOf; for example an entry
        // page to Integer 2 ends up as page to "2".
        if (extraParams.size() > 0) {
            for (Object keyObj : extraParams.keySet()) {
                String key = keyObj.toString();
                params.put(key, String.valueOf(extraParams.get(key)));
            }
        }
    }

    @Override
    public void a(Map headers) {
        Object[] objArr = {headers};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10332205)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10332205);
            return;
        }
        super.a(headers);
        // A new id is generated on every call and replaces the previous one in the field the
        // callbacks read.
        traceId = TraceId.generate();
        headers.put("M-TraceId", traceId);
        headers.put("M-IsNew", "true");
    }

    @Override
    public void d(Map<String, String> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14423258)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14423258);
            return;
        }
        super.d(map);
        // Config headers are added after the superclass ones, so they win on a shared key.
        BanmaNetManager.getHttpConfig().fillHeaders(map);
    }

    @Override
    public String c() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9439941)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9439941);
        }
        // The base URL part used in e() comes from the HTTP config on every call, so it follows
        // config changes.
        return BanmaNetManager.getHttpConfig().b();
    }

    public boolean checkNotEmptyFields() {
        // Default is false; subclasses may override it.
        return false;
    }

    /**
     * Returns this so it can be chained with other builder calls.
     */
    public BaseBanmaRequestBuilder setFreqEndTime(String freqEndTime) {
        this.freqEndTime = freqEndTime;
        return this;
    }

    public IBanmaResponseListener getResponseListener() {
        return listener;
    }
}
