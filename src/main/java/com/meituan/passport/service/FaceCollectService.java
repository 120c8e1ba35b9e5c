/*
 * Runs the face-collection request that follows a login and decides whether to show returned
 * content or finish the login. start turns a User into FaceCollectParams and hands them to
 * execute; submit builds an exception-handler chain, an Observable that calls requestFaceCollect
 * with a ticket and state, and a loader that shows a loading text and reports success to
 * FaceCollectSuccessCallback. requestFaceCollect reads the token and collect source from the
 * shared params field, so params must be set before it runs.
 */
package com.meituan.passport.service;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.R;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.UnknownApiExceptionHandler;
import com.meituan.passport.handler.exception.UnknownExceptionHandler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.FaceCollectParams;
import com.meituan.passport.pojo.response.FaceCollectResult;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.ObservableUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Func2;

public class FaceCollectService extends NetWorkService<FaceCollectParams, FaceCollectResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void submit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb874ac5e42aeec09704acd8cbdcb484", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb874ac5e42aeec09704acd8cbdcb484");
            return;
        }
        FragmentActivity activity = getActivity();
        // With no host activity or no params, submit returns without a request or any callback.
        if (!(activity == null || params == null)) {
            FaceCollectSuccessCallback successCallback = new FaceCollectSuccessCallback(activity);
            // Both handlers report through the same error callback and are added to the chain in
            // this order, unknown-API errors before general ones.
            ExceptionHandler eh = (ExceptionHandler) Handler.HandlerBuilder.create()
                    .add(new UnknownApiExceptionHandler(activity, getErrorCallback()))
                    .add(new UnknownExceptionHandler(activity, getErrorCallback()))
                    .build();
            // The lambda forwards the ticket and state strings supplied by ObservableUtils.create
            // to requestFaceCollect, so the request is built from whatever values it provides.
            Observable<FaceCollectResult> transform1 = ObservableUtils.create(
                    (Func2<String, String, Observable<FaceCollectResult>>) (ticket, state) -> requestFaceCollect(ticket, state)
            );
            // The loader is tied to the activity's support FragmentManager and uses
            // passport_login_loading as its loading text; results go to successCallback and errors
            // to eh.
            PassportObservableLoader.create().setObservable(transform1).setFragmentManager(activity.getSupportFragmentManager()).setExceptionHandler(eh).setSuccessCallBacks(successCallback).setLoadingText(R.string.passport_login_loading).load();
        }
    }

    public Observable<FaceCollectResult> requestFaceCollect(String ticket, String state) {
        if (PatchProxy.isSupport(new Object[]{ticket, state}, this, changeQuickRedirect, false, "8565fe72b914d35e004fffa0a17c88b7", 4611686018427387904L)) {
            return (Observable<FaceCollectResult>) PatchProxy.accessDispatch(new Object[]{ticket, state}, this, changeQuickRedirect, false, "8565fe72b914d35e004fffa0a17c88b7");
        }
        // Both Param values are read at call time, so a null params or null field throws
        // NullPointerException here.
        return NetUtils.getFaceApi().faceCollect(params.token.getValue(), params.collectSource.getValue(), ticket, state);
    }

    @Override
    public void start(Object data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "741cfa75739a875fe7f0a65d8342f661", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "741cfa75739a875fe7f0a65d8342f661");
            return;
        }
        // Data that is not a User, including null, is ignored and nothing is executed.
        if (data instanceof User) {
            User user = (User) data;
            FaceCollectParams faceCollectParams = new FaceCollectParams();
            faceCollectParams.token = Param.of(user.token);
            // The collect source is always set to 1 on this path.
            faceCollectParams.collectSource = Param.of(1);
            execute(faceCollectParams);
        }
    }


    /**
     * Inner (non-static) so it can reach the enclosing service's callback; each overload shows
     * content when the server asks for it and otherwise ends the login.
     */
    private class FaceCollectSuccessCallback extends SuccessCallback<FaceCollectResult> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public FaceCollectSuccessCallback(FragmentActivity activity) {
            super(activity);
            if (PatchProxy.isSupport(new Object[]{FaceCollectService.this, activity}, this, changeQuickRedirect, false, "2d5a07341a52b80efad88b8a7963f94d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{FaceCollectService.this, activity}, this, changeQuickRedirect, false, "2d5a07341a52b80efad88b8a7963f94d");
                return;
            }
        }

        @Override
        public void onSuccess(FaceCollectResult data, FragmentActivity activity) {
            if (PatchProxy.isSupport(new Object[]{data, activity}, this, changeQuickRedirect, false, "a8881f284b0ef690fd681462d8ee103a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{data, activity}, this, changeQuickRedirect, false, "a8881f284b0ef690fd681462d8ee103a");
                return;
            }
            // Content is shown only when the result, its data and the show flag are all present
            // and a service callback is set; e.g. a null result or show false falls through to
            // finishLogin.
            if (data != null && data.data != null && data.data.show && FaceCollectService.this.getServiceCallback() != null) {
                FaceCollectService.this.getServiceCallback().showContent(data.data.content);
            } else {
                LoginUtils.finishLogin(activity);
            }
        }

        @Override
        public void onSuccess(FaceCollectResult result, Fragment fragment) {
            if (PatchProxy.isSupport(new Object[]{result, fragment}, this, changeQuickRedirect, false, "10d41560bcf933f5cdadb81139099c9f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{result, fragment}, this, changeQuickRedirect, false, "10d41560bcf933f5cdadb81139099c9f");
                return;
            }
            if (result != null && result.data != null && result.data.show && FaceCollectService.this.getServiceCallback() != null) {
                FaceCollectService.this.getServiceCallback().showContent(result.data.content);
            } else if (fragment != null && fragment.isAdded()) {
                LoginUtils.finishLogin(fragment.getActivity());
            }
        }
    }
}
