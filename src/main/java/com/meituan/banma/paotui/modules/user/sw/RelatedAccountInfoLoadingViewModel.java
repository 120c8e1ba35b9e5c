/*
 * Loads the association role information from the LegworkB service and reports the result through
 * three one-shot events that a screen observes. A caller takes the events from the getters and
 * then calls loadRoleInfo. The request runs on the IO scheduler and its callbacks run on the
 * Android main thread. A non-null result goes out on roleInfoEvent. A null result or a failed
 * request ends with finishEvent, and a failure first sends the server message on
 * errorMessageEvent.
 */
package com.meituan.banma.paotui.modules.user.sw;

import android.arch.lifecycle.ViewModel;

import com.meituan.banma.paotui.base.SingleLiveEvent;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.modules.user.bean.AssociationRoleInfo;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RelatedAccountInfoLoadingViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SingleLiveEvent<Void> finishEvent;
    public SingleLiveEvent<String> errorMessageEvent;
    public SingleLiveEvent<AssociationRoleInfo> roleInfoEvent;

    public RelatedAccountInfoLoadingViewModel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy.isSupport accepts the call, accessDispatch handles it and the rest of the
        // body is skipped, so the three events stay null. loadRoleInfo starts with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3865790)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3865790);
            return;
        }
        this.finishEvent = new SingleLiveEvent<>();
        this.errorMessageEvent = new SingleLiveEvent<>();
        this.roleInfoEvent = new SingleLiveEvent<>();
    }

    public SingleLiveEvent<Void> getFinishEvent() {
        return this.finishEvent;
    }

    public SingleLiveEvent<String> getErrorMessageEvent() {
        return this.errorMessageEvent;
    }

    public SingleLiveEvent<AssociationRoleInfo> getRoleInfoEvent() {
        return this.roleInfoEvent;
    }

    public void loadRoleInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14823211)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14823211);
            return;
        }
        // observeOn makes the callbacks run on the main thread, where the events are set.
        // subscribeOn puts the request on the IO scheduler wherever it sits in the chain. Each
        // call starts a new request, and the subscription is not kept anywhere.
        RetrofitManager.getInstance().getService(LegworkBAPIService.class).getAssociationRoleInfo(BasicParamsModel.buildCommonParams()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new LegworkBBaseSubscriber() {
            @Override
            protected void onSuccess(Object result) {
                handleRoleInfo((AssociationRoleInfo) result);
            }

            protected void handleRoleInfo(AssociationRoleInfo result) {
                // A null payload is handled like a failure: it is logged and finishEvent fires,
                // but nothing is sent on errorMessageEvent.
                if (result != null) {
                    RelatedAccountInfoLoadingViewModel.this.getRoleInfoEvent().setValue(result);
                    return;
                }
                LogUtils.errorMessage("RelatedAccountInfoLoadingViewModel", "Change role type failed");
                RelatedAccountInfoLoadingViewModel.this.getFinishEvent().clearValue();
            }

            @Override
            protected void onFailure(boolean isNetError, int errorCode, String msg) {
                // The message is set before finishEvent fires, so observers get the text first.
                RelatedAccountInfoLoadingViewModel.this.getErrorMessageEvent().setValue(msg);
                RelatedAccountInfoLoadingViewModel.this.getFinishEvent().clearValue();
            }
        });
    }
}
