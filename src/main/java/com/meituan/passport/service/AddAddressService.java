/*
 * Saves an address for the logged-in user. It adds a new address when the params carry no address
 * id and edits the existing one otherwise, then hands the resulting Address to the success
 * callbacks through a PassportObservableLoader. Errors go to the failed callbacks through an
 * unknown-API handler followed by an unknown-exception handler.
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
import com.meituan.passport.pojo.request.AddressParams;
import com.meituan.passport.utils.NetUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class AddAddressService extends NetWorkService<AddressParams, Address> {
    public static ChangeQuickRedirect quickRedirect;

    public AddAddressService() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3eca10f20356b0e9b9cac31e87c59742", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3eca10f20356b0e9b9cac31e87c59742", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2528bf7cf10354d0fe91dc923e27d50b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2528bf7cf10354d0fe91dc923e27d50b", new Class[0], Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        // Needs both an activity and params. If either is missing, or no user is logged in,
        // execute returns without calling any callback.
        if (activity != null && params != null) {
            UserCenter userCenter = UserCenter.getInstance(activity);
            if (userCenter != null && userCenter.isLogin()) {
                ExceptionHandler exceptionHandlerList = (ExceptionHandler) Handler.HandlerBuilder.create().add(new UnknownApiExceptionHandler(activity, getFailedCallbacks())).add(new UnknownExceptionHandler(activity, getFailedCallbacks())).build();
                // A null addressId holder, or a null value inside it, means add; otherwise the id
                // is unboxed to long and the address is edited. For example, an addressId value of
                // 42 calls editAddress(42, token, params). Both paths use the current user's token
                // and the same built params.
                Observable addAddress = (Observable) (params.addressId == null || params.addressId.getValue() == null ? NetUtils.getAddressApi().addAddress(userCenter.getUser().token, params.buildParams()) : NetUtils.getAddressApi().editAddress(params.addressId.getValue().longValue(), userCenter.getUser().token, params.buildParams()));
                // The loader uses the activity's fragment manager and passes the returned Address
                // to the success callbacks, with errors going to the handler chain built above.
                PassportObservableLoader.create().setExceptionHandler(exceptionHandlerList).setFragmentManager(activity.getSupportFragmentManager()).setObservable(addAddress).setSuccessCallBacks(getSuccessCallBacks()).load();
            }
        }
    }
}
