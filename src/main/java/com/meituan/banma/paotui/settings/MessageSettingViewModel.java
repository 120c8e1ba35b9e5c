/*
 * Holds the state for the message settings screen. It loads the push switch list and sends push
 * and voice switch changes to the server, then publishes the results through two single-fire
 * events that the view observes. Each request gets its service from RetrofitManager with the
 * common params, runs on the io scheduler and delivers its callbacks on the main thread. Its
 * Subscription goes into a shared list so that onCleared can cancel any call still running. A
 * switch change is reported only after the server answers: success emits the requested status, and
 * failure emits the opposite status so the view can put its toggle back.
 */
package com.meituan.banma.paotui.settings;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.banma.paotui.base.SingleLiveEvent;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.push.bean.SwitchList;
import com.meituan.banma.paotui.push.bean.SwitchVO;
import com.meituan.banma.paotui.push.music.MusicService;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageSettingViewModel extends AndroidViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every request's Subscription is added here and none is ever removed, so the list grows by
     * one per call for the life of the ViewModel, and onCleared walks all of it.
     */
    public List<Subscription> subscriptions;
    /**
     * True only when the stored voice-play switch equals 1. It is set once in the constructor, and
     * updateVoiceSwitch does not update it.
     */
    public boolean switchOn;
    /**
     * Fires with the server's switch list, but only when a fetch returns a non-null result.
     */
    public SingleLiveEvent<SwitchList> switchListEvent;
    /**
     * Fires with the switch type and the status the view should show, which is either the
     * confirmed new status or the reverted one.
     */
    public SingleLiveEvent<SwitchVO> switchEvent;

    public MessageSettingViewModel(@NonNull Application application) {
        super(application);
        // When a patch is registered for this method, PatchProxy runs it instead and the
        // initialization below is skipped, so the fields stay null.
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 963961)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 963961);
            return;
        }
        this.subscriptions = new ArrayList<>();
        this.switchListEvent = new SingleLiveEvent<>();
        this.switchEvent = new SingleLiveEvent<>();
        // Any stored value other than 1, for example 0 or 2, leaves switchOn false.
        this.switchOn = AppPrefs.getVoicePlaySwitch() == 1;
    }

    /**
     * Public entry point that only delegates to fetchPushSwitchList, unless a patch handles the
     * call.
     */
    public void refreshPushSwitchList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6711859)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6711859);
        } else {
            fetchPushSwitchList();
        }
    }

    public void fetchPushSwitchList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2189570)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2189570);
            return;
        }
        // Callbacks are observed on the main thread, so the code below can call setValue on the
        // events and show toasts directly.
        Subscription subscribe = RetrofitManager.getInstance().getService(LegworkBAPIService.class).getPushSwitchList(BasicParamsModel.buildCommonParams()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LegworkBBaseSubscriber() {
            @Override
            protected void onSuccess(Object result) {
                // The cast assumes this call's result is a SwitchList; any other type would throw
                // ClassCastException here.
                onSwitchListLoaded((SwitchList) result);
            }

            protected void onSwitchListLoaded(SwitchList switchList) {
                // A null list is silently dropped: observers keep their old state and no toast is
                // shown.
                if (switchList != null) {
                    MessageSettingViewModel.this.switchListEvent.setValue(switchList);
                }
            }

            @Override
            protected void onFailure(boolean serverError, int code, String message) {
                // Shows a fixed network-error toast; nothing retries the fetch.
                ToastUtil.show("网络异常，请退出此页面重新进入");
            }
        });
        this.subscriptions.add(subscribe);
    }

    /**
     * status is treated as a 0/1 flag: on failure, a requested 1 becomes 0, and any other value
     * becomes 1.
     */
    public void updatePushSwitch(final int type, final int status) {
        if (PatchProxy.isSupport(new Object[]{type, Integer.valueOf(status)}, this, changeQuickRedirect, 15759260)) {
            PatchProxy.accessDispatch(new Object[]{type, Integer.valueOf(status)}, this, changeQuickRedirect, 15759260);
            return;
        }
        Subscription subscribe = RetrofitManager.getInstance().getService(LegworkBAPIService.class).pushSwitchTurn(BasicParamsModel.buildCommonParams(), type, status).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LegworkBBaseSubscriber() {
            @Override
            protected void onSuccess(Object result) {
                // The String result is not read; the success callback alone confirms the change.
                onPushSwitchUpdated((String) result);
            }

            protected void onPushSwitchUpdated(String result) {
                SwitchVO switchVO = new SwitchVO();
                switchVO.type = type;
                switchVO.status = status;
                MessageSettingViewModel.this.switchEvent.setValue(switchVO);
            }

            @Override
            protected void onFailure(boolean serverError, int code, String message) {
                // Code 5001 with non-empty server text shows that text. Every other failure,
                // including 5001 with empty text, shows the generic network toast.
                if (code == 5001 && !TextUtils.isEmpty(message)) {
                    ToastUtil.show(message);
                } else {
                    ToastUtil.show("网络异常，请检查网络");
                }
                // Revert the switch to its previous state
                SwitchVO switchVO = new SwitchVO();
                switchVO.type = type;
                // For example, a request for 1 that fails emits 0, and a request for 0 that fails
                // emits 1.
                switchVO.status = status == 1 ? 0 : 1;
                MessageSettingViewModel.this.switchEvent.setValue(switchVO);
            }
        });
        this.subscriptions.add(subscribe);
    }

    /**
     * The server call always uses the fixed key voiceSwitch; type is only echoed back in the
     * emitted event.
     */
    public void updateVoiceSwitch(final int type, final int status) {
        if (PatchProxy.isSupport(new Object[]{type, Integer.valueOf(status)}, this, changeQuickRedirect, 3298604)) {
            PatchProxy.accessDispatch(new Object[]{type, Integer.valueOf(status)}, this, changeQuickRedirect, 3298604);
            return;
        }
        Subscription subscribe = RetrofitManager.getInstance().getService(LegworkBAPIService.class).setCommonSwitchState(BasicParamsModel.buildCommonParams(), "voiceSwitch", status).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LegworkBBaseSubscriber() {
            @Override
            protected void onSuccess(Object result) {
                onVoiceSwitchUpdated((String) result);
            }

            protected void onVoiceSwitchUpdated(String result) {
                SwitchVO switchVO = new SwitchVO();
                switchVO.type = type;
                switchVO.status = status;
                MessageSettingViewModel.this.switchEvent.setValue(switchVO);
                // The preference is saved only after the server succeeds, so a failed call leaves
                // AppPrefs unchanged; switchOn is not refreshed here.
                AppPrefs.saveVoicePlaySwitch(status);
                // Turning voice off also stops MusicService; turning it on does not start
                // anything.
                if (status == 0) {
                    MusicService.stopService();
                }
            }

            @Override
            protected void onFailure(boolean serverError, int code, String message) {
                ToastUtil.show("网络异常，请检查网络");
                // Debug toast carrying the raw failure code and message.
                ToastUtil.showDebug(code + " " + message);
                // Revert the switch to its previous state
                SwitchVO switchVO = new SwitchVO();
                switchVO.type = type;
                switchVO.status = status == 1 ? 0 : 1;
                MessageSettingViewModel.this.switchEvent.setValue(switchVO);
            }
        });
        this.subscriptions.add(subscribe);
    }

    @Override
    public void onCleared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10629770)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10629770);
            return;
        }
        // Cancels each tracked request that is still running, so no callback can set an event
        // after the ViewModel is cleared; null and already-finished entries are skipped.
        super.onCleared();
        for (Subscription subscription : this.subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
