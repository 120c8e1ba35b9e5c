/*
 * Backs a user settings screen. The constructor decides once which setting rows are visible, using
 * the stored role, user type and switch flags. loadCommonSwitch fetches the current switch states,
 * and changeUserSettingSwitch submits one change; both report results to observers through
 * mSwitchEvent, while mProgressEvent toggles a loading indicator. Every request's Subscription is
 * kept in mSubscriptionList so onCleared can unsubscribe those still running.
 */
package com.meituan.banma.paotui.ui;

import com.meituan.banma.paotui.utility.CommonUtil;
import android.arch.lifecycle.ViewModel;

import com.meituan.banma.paotui.base.SingleLiveEvent;
import com.meituan.banma.paotui.bean.CommonSwitchMap;
import com.meituan.banma.paotui.bean.UserSettingBean;
import com.meituan.banma.paotui.model.UserModel;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserSettingViewModel extends ViewModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Entries are never removed, so the list grows by one per request until onCleared runs.
     */
    public List<Subscription> mSubscriptionList;
    /**
     * loadCommonSwitch sets this twice in a row, once for each switch.
     */
    public SingleLiveEvent<UserSettingBean> mSwitchEvent;
    /**
     * loadCommonSwitch sets this to true when its request starts and to false when it ends, on
     * success or failure.
     */
    public SingleLiveEvent<Boolean> mProgressEvent;

    /**
     * These flags are computed only in the constructor, so later changes to preferences or user
     * type are not reflected.
     */
    public boolean messageSettingVisible;
    public boolean quickSettingVisible;
    public boolean onePersonFlagVisible;
    public boolean recvCodeVisible;
    public boolean mRunnerManagerVisible;

    public UserSettingViewModel() {

        // When isSupport returns true, accessDispatch handles the call and the body is skipped;
        // every method here except setters opens with this guard.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15139699)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15139699);
            return;
        }

        mSubscriptionList = new ArrayList<>();
        mSwitchEvent = new SingleLiveEvent<>();
        mProgressEvent = new SingleLiveEvent<>();
        messageSettingVisible = true;
        // The quick-setting row and the receive-code row use the same rule: default role 1 and a
        // user that is not isUserType2, so a role-1 type-2 user sees neither.
        quickSettingVisible = AppPrefs.getDefaultRole() == 1
                && !UserModel.getInstance().isUserType2();
        // This row needs role 1, one-way person support, and a user that is type 4 or type 1.
        onePersonFlagVisible = AppPrefs.getDefaultRole() == 1
                && AppPrefs.isOneWayPersonSupported()
                && (UserModel.getInstance().isUserType4() || UserModel.getInstance().isUserType1());
        recvCodeVisible = AppPrefs.getDefaultRole() == 1
                && !UserModel.getInstance().isUserType2();
        // This reads AppPrefs.getUserType() rather than UserModel, which is the same != 2 test
        // loadCommonSwitch uses to skip its request.
        mRunnerManagerVisible = AppPrefs.getRunnerManagerSwitch() == 1 && CommonUtil.isCourier() && AppPrefs.getUserType() != 2;
    }

    public void loadCommonSwitch() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10973307)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10973307);
            return;
        }

        // Non-couriers and user type 2 get no request at all, and mProgressEvent is left
        // untouched, so no indicator shows.
        if (!CommonUtil.isCourier() ||
                (AppPrefs.getUserType() == 2)) {
            return;
        }
        // This is set before subscribing so the indicator is visible while the request runs.
        mProgressEvent.setValue(true);

        // The request runs on the io scheduler, and results are observed on the main thread, where
        // the event setValue calls happen.
        Subscription subscription = RetrofitManager.getInstance()
                .getService(LegworkBAPIService.class)
                .getCommonSwitchList(BasicParamsModel.buildCommonParams())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LegworkBBaseSubscriber<CommonSwitchMap>() {
                    @Override
                    protected void onSuccess(CommonSwitchMap result) {

                        // A null result emits no switch updates but still clears progress below.
                        if (result != null) {
                            int receiveBigCode = result.receiveCode;
                            UserSettingBean bigCodeBean = new UserSettingBean();
                            // Type 100 carries receiveCode; any value other than 1, such as 0 or
                            // 2, becomes status 0.
                            bigCodeBean.type = 100;
                            bigCodeBean.status = receiveBigCode == 1 ? 1 : 0;
                            mSwitchEvent.setValue(bigCodeBean);

                            int specialSaoMa = result.specialSwitch;
                            UserSettingBean specialSaoMaBean = new UserSettingBean();
                            // Type 101 carries specialSwitch, normalized the same way.
                            specialSaoMaBean.type = 101;
                            specialSaoMaBean.status = specialSaoMa == 1 ? 1 : 0;
                            mSwitchEvent.setValue(specialSaoMaBean);
                        }

                        mProgressEvent.setValue(false);
                    }

                    @Override
                    protected void onFailure(boolean isNetError, int code, String message) {
                        // No switch events are emitted on failure, so observers keep their
                        // previous states; only the message is shown.
                        mProgressEvent.setValue(false);
                        ToastUtil.show(message);
                    }
                });
        // The subscription is kept so onCleared can cancel it if the model is cleared before the
        // response arrives.
        mSubscriptionList.add(subscription);
    }

    /**
     * paramter and targetStatus are sent to the server; switchType is used only to label the
     * emitted bean. Neither branch touches mProgressEvent.
     */
    public void changeUserSettingSwitch(String paramter, final int switchType, final int targetStatus) {

        if (PatchProxy.isSupport(new Object[]{paramter, new Integer(switchType), new Integer(targetStatus)}, this, changeQuickRedirect, 250511)) {
            PatchProxy.accessDispatch(new Object[]{paramter, new Integer(switchType), new Integer(targetStatus)}, this, changeQuickRedirect, 250511);
            return;
        }

        Subscription subscription = RetrofitManager.getInstance().getService(LegworkBAPIService.class)
                .setCommonSwitchState(BasicParamsModel.buildCommonParams(),
                        paramter,
                        targetStatus)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LegworkBBaseSubscriber<String>() {
                    @Override
                    protected void onSuccess(String result) {

                        UserSettingBean bean = new UserSettingBean();
                        bean.type = switchType;
                        // On success, the requested state is reported normalized: 1 stays 1, and
                        // any other value becomes 0.
                        bean.status = targetStatus == 1 ? 1 : 0;
                        mSwitchEvent.setValue(bean);
                    }

                    @Override
                    protected void onFailure(boolean isNetError, int code, String message) {
                        UserSettingBean bean = new UserSettingBean();
                        bean.type = switchType;
                        // On failure, the opposite of the request is reported: a failed target 1
                        // gives 0, and a failed target 0 or 2 gives 1. No toast is shown.
                        bean.status = targetStatus == 1 ? 0 : 1;
                        mSwitchEvent.setValue(bean);
                    }
                });
        mSubscriptionList.add(subscription);
    }

    @Override
    public void onCleared() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15535104)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15535104);
            return;
        }

        // Each entry still active is unsubscribed; null and finished entries are skipped.
        super.onCleared();
        if (null != mSubscriptionList) {
            for (Subscription subscription : mSubscriptionList) {
                if (null != subscription && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
    }
}
