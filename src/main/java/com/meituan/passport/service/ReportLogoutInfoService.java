/*
 * Reports logout information to the report API. execute passes a function to
 * ObservableUtils.create, which supplies the token and the device type; the function adds
 * params.getReportInfo() to them. The loader then delivers errors to the base class's error
 * handler and the result to its success callbacks.
 */
package com.meituan.passport.service;

import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.request.ReportParams;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.ObservableUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Func2;

public class ReportLogoutInfoService extends NetWorkService<ReportParams, Result> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b796a28fcda944f3d46ab64f330895af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b796a28fcda944f3d46ab64f330895af");
            return;
        }
        Observable<Result> observable = ObservableUtils.create(new Func2<String, String, Observable<Result>>() {
            @Override
            public Observable<Result> call(String token, String deviceType) {
                // params is read only when call runs, not when execute builds the observable.
                return NetUtils.getReportApi().reportLogoutInfo(token, deviceType, params.getReportInfo());
            }
        });
        // No fragment manager is set, and the call goes ahead without checking for an activity or
        // a signed-in user.
        PassportObservableLoader.create().setObservable(observable).setExceptionHandler(getErrorHandler(getActivity())).setSuccessCallBacks(getSuccessCallback()).load();
    }
}
