/*
 * Wraps a BaseRequest so that submitting it first passes a sampled connectivity check and a
 * frequency-control check. submit reads the throttle status for the builder's a() key. At status 2
 * it reports an error and stops. At status 1 it tags the builder with the frequency end time and
 * records the request; other statuses go on unchanged. It then sets the setCanShark flag from the
 * builder, the local path list and CIP control, and calls baseRequest.submit. Early failures reach
 * the builder's listener through a Runnable posted with MainThreadPostUtils.
 */
package com.meituan.banma.base.net.engine;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.NetUtil;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.cipControl.CipControlModel;
import com.meituan.banma.base.net.cipControl.LocalCipConfig;
import com.meituan.banma.base.net.frequencyControl.FrequencyControlModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtnetwork.request.BaseRequest;
import com.sankuai.meituan.mtnetwork.request.Request;
import com.sankuai.meituan.mtnetwork.util.MainThreadPostUtils;

import java.util.Random;

public class BanmaRequest implements Request {
    public static final String TAG = BanmaRequest.class.getSimpleName();
    public BaseRequest baseRequest;
    public BaseBanmaRequestBuilder requestBuilder;
    /**
     * One generator is shared by all requests for sampling draws; java.util.Random is safe to call
     * from several threads.
     */
    public static Random random = new Random();

    public static ChangeQuickRedirect changeQuickRedirect;

    public BanmaRequest(BaseRequest baseRequest, BaseBanmaRequestBuilder requestBuilder) {
        Object[] objArr = {baseRequest, requestBuilder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4140400)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4140400);
            return;
        }
        this.baseRequest = baseRequest;
        this.requestBuilder = requestBuilder;
    }

    @Override
    public void submit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 872643)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 872643);
            return;
        }
        // Only sampled requests are checked for connectivity, so unsampled ones are sent even when
        // offline; a failed check ends submit before any throttle bookkeeping.
        if (shouldSample() && !NetUtil.isNetworkConnected(BanmaNetManager.getContext())) {
            notifyNoInternet();
            return;
        }

        // Status values other than 1 and 2 fall through the switch, and the request is sent
        // without a freqEndTime.
        int requestStatus = FrequencyControlModel.getStatus(requestBuilder.a());

        switch (requestStatus) {
            // 2: request is throttled, fail without sending
            case 2:
                notifyServerBusy();
                return;
            // 1: request is sent with the frequency-control end time attached
            case 1:
                // The builder's b(Map) copies a non-empty freqEndTime into the request params, and
                // recordRequest counts this send for the same a() key.
                requestBuilder.setFreqEndTime(String.valueOf(FrequencyControlModel.getInstance().getFreqEndTime()));
                FrequencyControlModel.getInstance().recordRequest(requestBuilder.a());
                break;
        }
        // A subclass returning true here forces sharking off whatever the path or CIP settings;
        // the base builder returns false.
        if (requestBuilder.checkNotEmptyFields()) {
            baseRequest.setCanShark(false);
        } else {
            final String api = baseRequest.getOriginalUrl();
            // A local path alone enables it; otherwise both the global CIP switch and a per-URL
            // allow from CipControlModel are required.
            if (LocalCipConfig.isLocalPath(api) || (BanmaNetManager.getHttpConfig().isCipEnabled() && CipControlModel.getInstance().isAllowed(api))) {
                baseRequest.setCanShark(true);
            } else {
                baseRequest.setCanShark(false);
            }
        }

        baseRequest.submit();
    }

    // Decides by the configured sampling rate (0-100) whether connectivity is checked before submitting.
    private boolean shouldSample() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7858527)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7858527)).booleanValue();
        }
        int sampling = BanmaNetManager.getHttpConfig().getSamplingRate();
        if (sampling >= 100) {
            return true;
        }
        if (sampling <= 0) {
            return false;
        }
        try {
            // nextInt(100) yields 0 to 99, so a rate of 30 samples when the index is 0 to 29,
            // about 30 percent of calls.
            int index = random.nextInt(100);
            return sampling > index;
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
        }
        // Reached only when the draw throws; the connectivity check then runs rather than being
        // skipped.
        return true;
    }

    /**
     * Reports code 608 with a fixed message; the null checks in the Runnable cover a builder that
     * never had a listener set.
     */
    private void notifyServerBusy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11551074)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11551074);
            return;
        }
        MainThreadPostUtils.a(new Runnable() {
            public void run() {
                if (BanmaRequest.this.requestBuilder != null && BanmaRequest.this.requestBuilder.getResponseListener() != null) {
                    BanmaRequest.this.requestBuilder.getResponseListener().onError(new BanmaNetError(608, "服务器繁忙"));
                }
            }
        }, 100);
    }

    /**
     * Same delivery path as notifyServerBusy, but the no-connection error, and so its resource
     * lookup, is created only when the Runnable runs.
     */
    private void notifyNoInternet() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16152297)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16152297);
            return;
        }
        MainThreadPostUtils.a(new Runnable() {
            public void run() {
                if (BanmaRequest.this.requestBuilder != null && BanmaRequest.this.requestBuilder.getResponseListener() != null) {
                    BanmaRequest.this.requestBuilder.getResponseListener().onError(BanmaNetError.createNoInternetError());
                }
            }
        }, 100);
    }
}
