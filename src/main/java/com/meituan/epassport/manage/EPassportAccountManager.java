/*
 * Static entry points that open the account-management screens and fetch the current account. Each
 * public method first asks PatchProxy whether a redirect is registered and, if so, hands the call
 * over and skips its own body. fetchCurrentAccount requests the account for the SDK token on an IO
 * thread and handles the reply on the main thread. On success it opens the bind-phone screen; on
 * failure it shows a toast with the server message. The modify-password methods chain down to one
 * that builds the intent through buildActivityIntent, where a flags value of -1 means no flags.
 * init installs the manager interface in ManagerHelper.
 */
package com.meituan.epassport.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.manage.ManagerHelper;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.bindphone.EPassportBindPhoneActivity;
import com.meituan.epassport.manage.customerv2.CustomerFindManagerActivity;
import com.meituan.epassport.manage.forgot.model.BizAccountInfo;
import com.meituan.epassport.manage.forgot.view.EPassportFindPasswordActivity;
import com.meituan.epassport.manage.modifypassword.EPassportModifyPasswordActivity;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EPassportAccountManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static void registerManagerInterface() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 7134069)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 7134069);
        } else {
            // Creates a new interface from the factory on each call and hands it to ManagerHelper.
            ManagerHelper.setManager(ManagerInterfaceFactory.createManagerInterface());
        }
    }

    public static void openFindPassword(@NonNull Context context, int launchType) {
        Object[] objArr = {context, new Integer(launchType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 3052107)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 3052107);
            return;
        }
        Intent intent = new Intent(context, EPassportFindPasswordActivity.class);
        intent.putExtra("launch_type", launchType);
        // Other context types start nothing and raise no error; with a FragmentActivity the result
        // comes back under request code 100.
        if (context instanceof FragmentActivity) {
            HijackActivityApi.startActivityForResult((FragmentActivity) context, intent, 100);
        }
    }

    public static void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 11289524)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 11289524);
            return;
        }
        registerManagerInterface();
    }

    public static Subscription fetchCurrentAccount(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 5648672)) {
            return (Subscription) PatchProxy.accessDispatch(objArr, null, redirect, 5648672);
        }
        // The returned Subscription lets the caller unsubscribe, for example when its screen
        // closes, which stops the callbacks from running on that context.
        return ManagerApiService.getInstance().getCurrentAccountInfo(EPassportSdkManager.getToken()).compose(RxTransformer.responseTransformer()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                response -> EPassportAccountManager.onAccountInfo(context, (EPassportApiResponse) response),
                error -> EPassportAccountManager.onAccountError(context, error));
    }

    public static void onAccountInfo(Context context, EPassportApiResponse response) {
        // Delivered on the main thread by the subscription in fetchCurrentAccount, so the handler
        // can start an activity directly.
        handleAccountInfo(context, response);
    }

    public static void onAccountError(Context context, Throwable error) {
        handleAccountError(context, error);
    }

    private static void handleAccountInfo(Context context, EPassportApiResponse response) {
        Object[] objArr = {context, response};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 13966321)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 13966321);
            return;
        }
        // Expects the payload to be a BizAccountInfo holding a non-null BizAccount.
        BizAccountInfo bizAccountInfo = (BizAccountInfo) response.getData();
        boolean isCurrentAccountBindPhone = RegularUtils.isValidPhone(bizAccountInfo.getBizAccount().getLoginPhone());
        Intent intent = new Intent(context, EPassportBindPhoneActivity.class);
        // The bind-phone screen opens in either case. Only an account whose login phone passes
        // RegularUtils.isValidPhone gets the inter code, the masked number and the already-bound
        // flag, so a blank or malformed phone opens the screen with no extras.
        if (isCurrentAccountBindPhone) {
            intent.putExtra("inter_code", bizAccountInfo.getBizAccount().getLoginPhoneInterCode());
            intent.putExtra("phone_num", bizAccountInfo.getBizAccount().getMaskMobile());
            intent.putExtra("current_account_already_binded", true);
        }
        HijackActivityApi.startActivity(context, intent);
    }

    private static void handleAccountError(Context context, Throwable e) {
        Object[] objArr = {context, e};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 13313357)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 13313357);
        } else if (e instanceof ServerException) {
            // The application context is used for the toast, so the toast does not depend on the
            // calling screen.
            ToastUtil.show(context.getApplicationContext(), ((ServerException) e).message);
        }
    }

    public static void openModifyPassword(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 3295371)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 3295371);
        } else {
            // -1 is the value buildActivityIntent reads as no flags, so the default intent keeps
            // its flags.
            openModifyPasswordWithType(context, -1);
        }
    }

    public static void openModifyPasswordWithType(@NonNull Context context, int flags) {
        Object[] objArr = {context, new Integer(flags)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 11650112)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 11650112);
        } else {
            openModifyPasswordWithTips(context, flags, null, null);
        }
    }

    public static void openModifyPasswordWithTips(@NonNull Context context, int flags, String firstTips, String secondTips) {
        Object[] objArr = {context, new Integer(flags), firstTips, secondTips};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 11192426)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 11192426);
            return;
        }
        Intent intent = buildActivityIntent(context, EPassportModifyPasswordActivity.class, flags);
        // Null tips are still put as extras, so the receiver reads them as null, the same as
        // absent keys.
        intent.putExtra("first_tips", firstTips);
        intent.putExtra("second_tips", secondTips);
        HijackActivityApi.startActivity(context, intent);
    }

    public static void openCustomerService(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 6851939)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 6851939);
        } else {
            // Opens with no extras and no flags.
            HijackActivityApi.startActivity(context, new Intent(context, CustomerFindManagerActivity.class));
        }
    }

    // flags of -1 leaves the intent flags untouched
    private static Intent buildActivityIntent(@NonNull Context context, Class<? extends Activity> c, int flags) {
        Object[] objArr = {context, c, new Integer(flags)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 2865755)) {
            return (Intent) PatchProxy.accessDispatch(objArr, null, redirect, 2865755);
        }
        Intent intent = new Intent(context, c);
        if (flags != -1) {
            // setFlags replaces rather than adds, so the value passed becomes the full flag set;
            // on this fresh intent, passing 0 gives the same result as passing -1.
            intent.setFlags(flags);
        }
        return intent;
    }
}
