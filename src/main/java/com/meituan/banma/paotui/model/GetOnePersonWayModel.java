/*
 * Fetches the one-person-way flag from the server and stores it in AppPrefs. handleLoginSuccess
 * calls fetchOnePersonWayFlag after a login for user types 1 and 4. The singleton is created
 * lazily through a holder class, and each call sends one request on the io scheduler with its
 * result handled on the main thread.
 */
package com.meituan.banma.paotui.model;

import com.meituan.banma.paotui.bean.OnePersonWayFlag;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.model.BaseModel;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetOnePersonWayModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder idiom: instance is built when this class is first initialised, on the first
     * getInstance call, once across threads.
     */
    private static class GetOnePersonWayModelHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final GetOnePersonWayModel instance = new GetOnePersonWayModel();

        private GetOnePersonWayModelHolder() {
        }

        public static GetOnePersonWayModel getInstance() {
            return instance;
        }
    }

    public static GetOnePersonWayModel getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GetOnePersonWayModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6951587)) {
            return (GetOnePersonWayModel) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6951587);
        }
        return GetOnePersonWayModelHolder.getInstance();
    }

    public void fetchOnePersonWayFlag() {
        ChangeQuickRedirect changeQuickRedirect = GetOnePersonWayModel.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8311505)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8311505);
        } else {
            // Sends only the common request parameters; the returned Subscription is not kept, so
            // the request cannot be cancelled from here.
            RetrofitManager.getInstance().getService(LegworkBAPIService.class).getOnePersonWayFlag(BasicParamsModel.buildCommonParams()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LegworkBBaseSubscriber() {
                @Override
                protected void onSuccess(Object data) {
                    handleFlag((OnePersonWayFlag) data);
                }

                protected void handleFlag(OnePersonWayFlag onePersonWayFlag) {
                    // A null result leaves the stored flag unchanged.
                    if (onePersonWayFlag != null) {
                        AppPrefs.saveOneWayPersonSupport(onePersonWayFlag.onePersonWayFlag);
                    }
                }

                @Override
                protected void onFailure(boolean isFatal, int code, String message) {
                    // Failures are only logged, so the flag stored earlier stays in effect.
                    LogUtils.debugObject("getOnePersonWayFlag", (Object) message);
                }
            });
        }
    }
}
