/*
 * Prepares the face-collect network service for an activity. It fetches the service from
 * ControlerInstance and gives it the activity and the caller's success callback. It also attaches
 * a failure callback that passes the activity to LoginUtils.a and returns false. With a null
 * success callback, no service is fetched and null is returned.
 */
package com.meituan.passport.utils;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.ControlerInstance;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.service.NetWorkServiceType;

public class ServiceUtil {
    public static NetWorkService createFaceCollectService(final FragmentActivity activity, final SuccessCallBacks successCallBacks) {
        if (successCallBacks == null) {
            return null;
        }
        NetWorkService service = (NetWorkService) ControlerInstance.a().a(NetWorkServiceType.TYPE_FACE_COLLECT_SHOW);
        service.a(activity);
        service.b(successCallBacks);
        service.a(new FailedCallbacks() {
            @Override
            public boolean a(ApiException apiException, boolean hasErrorView) {
                LoginUtils.a(activity);
                return false;
            }
        });
        return service;
    }
}
