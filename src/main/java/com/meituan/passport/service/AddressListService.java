/*
 * Fetches the logged-in user's address list using the user's token and delivers it to the success
 * callbacks as a list of Address. Its execute does not read the params, so no address fields need
 * to be set.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.UnknownApiExceptionHandler;
import com.meituan.passport.handler.exception.UnknownExceptionHandler;
import com.meituan.passport.pojo.Address;
import com.meituan.passport.pojo.request.BaseParams;
import com.meituan.passport.utils.NetUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class AddressListService extends NetWorkService<BaseParams, List<Address>> {
    public static ChangeQuickRedirect quickRedirect;

    public AddressListService() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "905d5ffe1cf5d325bbd73240449720bc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "905d5ffe1cf5d325bbd73240449720bc", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8a0fe8ba99838f0f67b32675f8ccbe9e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8a0fe8ba99838f0f67b32675f8ccbe9e", new Class[0], Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        // Both an activity and a logged-in user are required; otherwise nothing is requested and
        // no callback fires.
        if (activity != null) {
            UserCenter userCenter = UserCenter.getInstance(activity);
            if (userCenter != null && userCenter.isLogin()) {
                // Errors go to a chain of UnknownApiExceptionHandler followed by
                // UnknownExceptionHandler, added in that order, and both are given the failed
                // callbacks, as in the other services.
                PassportObservableLoader.create().setExceptionHandler((ExceptionHandler) Handler.HandlerBuilder.create().add(new UnknownApiExceptionHandler(activity, getFailedCallbacks())).add(new UnknownExceptionHandler(activity, getFailedCallbacks())).build()).setFragmentManager(activity.getSupportFragmentManager()).setObservable(NetUtils.getAddressApi().getAddresses(userCenter.getUser().token)).setSuccessCallBacks(getSuccessCallBacks()).load();
            }
        }
    }
}
