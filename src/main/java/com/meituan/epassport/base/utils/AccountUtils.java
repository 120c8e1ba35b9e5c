/*
 * Small helpers for login screens: hiding the soft keyboard, judging from window sizes whether it
 * is open, and copying a token response into a User. The methods share no state and can be called
 * in any order.
 */
package com.meituan.epassport.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.base.network.model.AccessToken;
import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountUtils {
    /** 编译时插桩要求 */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void hideKeyboard(View view) {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {view}, null, changeQuickRedirect, 15268887)) {
            PatchProxy.accessDispatch(new Object[] {view}, null, changeQuickRedirect, 15268887);
            return;
        }
        // A null view or a missing InputMethodManager makes this a silent no-op.
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isKeyboardShown(Activity activity) {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {activity}, null, changeQuickRedirect, 15822942)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {activity}, null, changeQuickRedirect, 15822942);
        }
        // A null activity, or a window without a content view, throws a NullPointerException here
        // or on the next use of rootView.
        View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        // The keyboard counts as shown when the root view is more than 128 dp taller than the
        // visible frame; at density 3.0 the threshold is 384 px, so a 2400 px root with a 1400 px
        // visible frame gives a difference of 1000 and returns true.
        float threshold = 128 * metrics.density;
        float heightDiff = rootView.getRootView().getHeight() - (rect.bottom - rect.top);
        return heightDiff > threshold;
    }

    public static User toUser(@NonNull TokenBaseModel bean) {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {bean}, null, changeQuickRedirect, 16196579)) {
            return (User) PatchProxy.accessDispatch(new Object[] {bean}, null, changeQuickRedirect, 16196579);
        }
        // Fields are copied only from the parts that are present, so a null biz account or access
        // token leaves the matching User fields as a new User holds them.
        User user = new User();
        AccountInfo biz = bean.getBizAcct();
        if (biz != null) {
            user.setBizAcctId(biz.getId());
            user.setLogin(biz.getLogin());
            user.setName(biz.getName());
            user.setContact(biz.getContact());
            user.setMaskMobile(biz.getMaskMobile());
            user.setBgSources(biz.getBgSources());
        }
        AccessToken token = bean.getAccessToken();
        if (token != null) {
            user.setRefreshToken(token.getRefreshToken());
            user.setAccessToken(token.getAccessToken());
            user.setRefreshIn(token.getRefreshIn());
            user.setExpireIn(token.getExpireIn());
        }
        return user;
    }
}
