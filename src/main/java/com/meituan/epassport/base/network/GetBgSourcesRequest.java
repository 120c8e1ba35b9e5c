/*
 * Fetches the current account's bg sources using the token stored in the SDK and hands them to a
 * callback. The request runs on the io scheduler and results are observed on the Android main
 * thread. The subscriber pulls the integer list out of the token model's business account.
 */
package com.meituan.epassport.base.network;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetBgSourcesRequest {
    public static void requestBgSources(@NonNull final IGetBgSourcesCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, 6761454)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, 6761454);
            return;
        }

        // EPassportSdkManager.getToken() is read once, when this chain is built, not later when it
        // is subscribed.
        EpassportBaseApiService
                .getInstance()
                .getBgSources(EPassportSdkManager.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<TokenBaseModel>>() {

                    @Override
                    public void onNext(EPassportApiResponse<TokenBaseModel> response) {
                        onBgSourcesResponse(response);
                    }

                    public void onBgSourcesResponse(EPassportApiResponse<TokenBaseModel> response) {
                        // Walks data, then bizAcct, then bgSources, and passes the list to the
                        // callback as returned, without filtering or copying it here.
                        callback.onBgSourcesLoaded(response.getData().getBizAcct().getBgSources());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request and stream failures are all routed to onBgSourcesError with the
                        // original Throwable.
                        callback.onBgSourcesError(e);
                    }
                }));
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
