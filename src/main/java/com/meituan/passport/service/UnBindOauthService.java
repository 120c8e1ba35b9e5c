/*
 * Unbinds a third-party login type from the logged-in user. It posts the user token and the type
 * held in the single param to the passport unbind API, then loads the result with the inherited
 * exception handler and success callbacks.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.request.OneParam;
import com.meituan.passport.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class UnBindOauthService extends NetWorkService<OneParam<String>, Result> {

    public UnBindOauthService() {
    }

    @Override
    public void execute() {

        // Returns silently without an activity or a login, so no callback fires in those cases.
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        UserCenter userCenter = UserCenter.getInstance(activity);

        if (!userCenter.isLogin()) {
            return;
        }

        Map map = new HashMap();

        map.put("token", userCenter.getUser().token);
        // The type is the value carried by the OneParam, and no other param field is sent.
        map.put("type", params.param.getValue());

        Observable<Result> observable = NetUtils.getPassportApi().unbind(map);
        PassportObservableLoader.create().setExceptionHandler(createExceptionHandler(activity))
                .setFragmentManager(activity.getSupportFragmentManager())
                .setObservable(observable).setSuccessCallBacks(getSuccessCallBacks()).load();
    }
}
