/*
 * Reads the user type from AppPrefs and keeps the server's push token in step with the local one.
 * The singleton registers itself as ReportPushTokenManager's token listener when it is built.
 * After that, onTokenReady triggers reportPushToken, and so does saveAndReportPushToken once it
 * has stored a non-empty token. reportPushToken first reconciles the saved token with the value
 * from Push.e. Then, given a valid login and a usable token, it sends the token through
 * LegworkBAPIService and only logs the outcome.
 */
package com.meituan.banma.paotui.model;

import android.text.TextUtils;

import com.dianping.base.push.pushservice.Push;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.common.utility.ReportPushTokenManager;
import com.meituan.banma.errand.common.utility.ReportTokenListener;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.model.BaseModel;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserModel extends BaseModel implements ReportTokenListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built in the static block after TAG is set, so the listener registration in the constructor
     * happens once, when the class loads.
     */
    public static final UserModel INSTANCE;
    public static final String TAG;

    public static UserModel getInstance() {
        return INSTANCE;
    }

    static {
        TAG = "UserModel";
        INSTANCE = new UserModel();
    }

    public UserModel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 12399924)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 12399924);
        } else {
            ReportPushTokenManager.getInstance().setReportTokenListener(this);
        }
    }

    public int getUserType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8781129)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, 8781129)).intValue();
        }
        return AppPrefs.getUserType();
    }

    /**
     * Each isUserTypeN compares the stored type with one fixed value, so a stored type other than
     * 1, 2 or 4 makes all three checks false.
     */
    public boolean isUserType2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 4226681)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 4226681)).booleanValue();
        }
        return AppPrefs.getUserType() == 2;
    }

    public boolean isUserType1() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 2621682)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 2621682)).booleanValue();
        }
        return AppPrefs.getUserType() == 1;
    }

    public boolean isUserType4() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8104397)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 8104397)).booleanValue();
        }
        return AppPrefs.getUserType() == 4;
    }

    /**
     * An empty token is logged and neither stored nor reported; a non-empty one is saved first,
     * though reportPushToken may then overwrite it with the Push.e value.
     */
    public void saveAndReportPushToken(String pushToken) {
        Object[] objArr = {pushToken};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 362423)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 362423);
            return;
        }
        if (!TextUtils.isEmpty(pushToken)) {
            AppPrefs.savePushToken(pushToken);
            reportPushToken();
        } else {
            LogUtils.errorMessage(TAG, "error, attempt to save empty push token");
        }
    }

    /**
     * Returns the request's subscription, or null when nothing is sent: no valid login, or a token
     * that is empty or equals "null" in any letter case, such as "NULL".
     */
    public Subscription reportPushToken() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 10738133)) {
            return (Subscription) PatchProxy.accessDispatch(objArr, this, redirect, 10738133);
        }
        if (!AppPrefs.isLoginValid()) {
            return null;
        }
        String pushToken = AppPrefs.getPushToken();
        String latestToken = Push.e(AppApplication.getAppContext());
        // The saved token is overwritten whenever it differs from the Push.e value, even when that
        // value is empty, and an empty value then stops the report below.
        if (!TextUtils.equals(pushToken, latestToken)) {
            AppPrefs.savePushToken(latestToken);
            pushToken = latestToken;
        }
        if (TextUtils.isEmpty(pushToken) || "null".equalsIgnoreCase(pushToken)) {
            LogUtils.debugObject(TAG, "push token is null");
            return null;
        }
        // Records the attempt time under over_time_report before the request starts, so it is
        // written even if the request later fails.
        if (ApplicationContext.spUtil != null) {
            ApplicationContext.spUtil.putLong("over_time_report", System.currentTimeMillis());
        }
        // The request runs on the io scheduler and its callbacks on the main thread; neither
        // outcome changes stored state, since success and failure are only logged.
        return RetrofitManager.getInstance().getService(LegworkBAPIService.class).reportPushToken(BasicParamsModel.buildCommonParams(), pushToken, 1).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LegworkBBaseSubscriber<String>() {
            @Override
            protected void onSuccess(String result) {
                onReportResult(result);
            }

            protected void onReportResult(String result) {
                LogUtils.debugObject("LegworkBBaseSubscriber", "report push token result ok");
            }

            @Override
            protected void onFailure(boolean isFatal, int code, String message) {
                LogUtils.debugObject("LegworkBBaseSubscriber", "report push token result failed");
            }
        });
    }

    /**
     * Reached through the listener set in the constructor; the returned subscription is ignored,
     * so this request cannot be cancelled from here.
     */
    @Override
    public void onTokenReady() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 16508614)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 16508614);
            return;
        }
        reportPushToken();
    }
}
