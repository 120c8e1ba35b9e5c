/*
 * Sends a request to modify sensitive account information and reports the result to a view. The
 * constructor stores the view, creates a shared CompositeSubscription and obtains the API.
 * modifySensitiveInfo shows a loading state, runs the request on the io scheduler, passes the
 * response through RxTransformer.checkResponse and delivers the success or error callback on the
 * main thread. Each request's subscription goes into the shared composite so unsubscribe can
 * cancel requests still pending. Every method first asks PatchProxy whether a patch applies; if
 * so, it dispatches there and skips its own body.
 */
package com.meituan.epassport.component;

import android.text.TextUtils;

import com.meituan.epassport.network.RetrofitHelper;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.base.utils.EpassportPrint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SensetiveModifyPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public EPassportApi api;
    public SensetiveModifyConcat.View view;
    /**
     * Holds one subscription per modifySensitiveInfo call until unsubscribe clears them.
     */
    public CompositeSubscription subscriptions;

    public SensetiveModifyPresenter(SensetiveModifyConcat.View view) {
        // Robust hotfix hook: a loaded patch replaces this body
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8d549d06f601ebfd01fd44c1925ecd71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8d549d06f601ebfd01fd44c1925ecd71");
            return;
        }
        this.view = view;
        this.subscriptions = new CompositeSubscription();
        this.api = RetrofitHelper.getEPassportApi();
    }

    /**
     * paramMap is passed unchanged to api.modifyBizInfo, so the caller decides its keys. Calls are
     * not deduplicated, so two calls send two requests.
     */
    public void modifySensitiveInfo(HashMap<String, String> paramMap) {
        if (PatchProxy.isSupport(new Object[]{paramMap}, this, changeQuickRedirect, false, "f51df27daaae6bc1bad47e1d59dda4df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{paramMap}, this, changeQuickRedirect, false, "f51df27daaae6bc1bad47e1d59dda4df");
            return;
        }
        view.showLoading2();
        // subscribeOn keeps the network call off the main thread. observeOn comes after
        // checkResponse so that both callbacks below touch the view only on the main thread.
        Subscription subscription = api.modifyBizInfo(paramMap).subscribeOn(Schedulers.io())
                .compose(RxTransformer.checkResponse())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BizApiResponse<IntResult>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<IntResult> success) {
                        if (PatchProxy.isSupport(new Object[]{success}, this, changeQuickRedirect, false, "69727903d11a0b013b295a08126fbf16", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{success}, this, changeQuickRedirect, false, "69727903d11a0b013b295a08126fbf16");
                            return;
                        }
                        // When the view is no longer active, the result is only logged. The
                        // loading state is left as is and no view method is called.
                        if (!view.isActive()) {
                            EpassportPrint.printLog("SenseModify", "view has detached");
                            return;
                        }
                        view.dismissLoading2();
                        // Only a data value of exactly 1 counts as success. For example, 0 or 2
                        // shows the failure message instead of calling onComplete.
                        if (success.getData().getValue() == 1) {
                            view.onComplete();
                        } else {
                            view.showMessage("修改失败！");
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "386aae8bc50b272a2cc2fa15d8935f00", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "386aae8bc50b272a2cc2fa15d8935f00");
                            return;
                        }
                        // Unlike the success callback, this path calls the view without checking
                        // isActive.
                        try {
                            view.dismissLoading2();
                            // A ServerException supplies its getErrorMsg text, and any other
                            // Throwable supplies getMessage. If either is null or empty, the
                            // generic text below is shown.
                            String error = throwable instanceof ServerException ?
                                    ((ServerException) throwable).getErrorMsg() : throwable.getMessage();
                            // fall back to a generic message when none is available
                            if (TextUtils.isEmpty(error)) {
                                error = "has err";
                            }
                            view.showMessage(error);
                            EpassportPrint.printLog("SenseModify", error);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
        // Registering the subscription here is what lets unsubscribe cancel this request.
        subscriptions.add(subscription);
    }

    public void unsubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09ab541273821cd785a13c2784509107", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09ab541273821cd785a13c2784509107");
            return;
        }
        // In RxJava 1, clear unsubscribes every held request but leaves the composite usable.
        // Later modifySensitiveInfo calls still get tracked and can be cancelled.
        subscriptions.clear();
    }
}
