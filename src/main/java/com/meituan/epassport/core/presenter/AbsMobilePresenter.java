/*
 * Runs a mobile login: subclasses build the request and fill the login data, and this presenter
 * runs it through a PassportObservableLoader and reports loading, success and failure to the owner
 * view. getObservable wraps execLogin, which writes the SMS code and session id into the global
 * account params before asking the subclass for the request. Each response is checked, moved to
 * the main thread, then passed through the weak-password and sensitive-info filters. A filter that
 * opens a change dialog stops the response there, and that dialog's listener later resumes the
 * login with owner.onPostSuccess.
 */
package com.meituan.epassport.core.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.component.SensetiveModifyFragment;
import com.meituan.epassport.component.WeakPasswordFragment;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.PassportObservableLoader;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.error.DialogFragmentProvider;
import com.meituan.epassport.core.error.ExceptionHandler;
import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public abstract class AbsMobilePresenter implements PassportObservableLoader.LoaderCallbacks<BizApiResponse<User>> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public MobileLoginInfo loginInfo;
    public ViewControllerOwner<BizApiResponse<User>> owner;
    public CompositeSubscription mCompositeSubscription;
    public SimpleDialogFragment.DialogListener<User> weakListener;
    public SimpleDialogFragment.DialogListener<User> senseListener;
    /**
     * Accumulates entries passed to execute(Map); putAll overwrites equal keys, and nothing here
     * ever clears the map.
     */
    public Map<String, String> mobileMap;
    public PassportObservableLoader<BizApiResponse<User>> mLoader;

    /**
     * base 构造函数
     *
     * @param owner viewControllerOwner
     */
    public AbsMobilePresenter(final ViewControllerOwner<BizApiResponse<User>> owner) {
        mobileMap = new HashMap<>();
        this.owner = owner;
        mCompositeSubscription = new CompositeSubscription();
        // After the weak-password dialog returns a changed user, that user still goes through the
        // sensitive-info check, so a user flagged both ways sees both dialogs in turn.
        weakListener = new SimpleDialogFragment.DialogListener<User>() {
            @Override
            public void onChanged(User user) {
                BizApiResponse<User> apiResponse = new BizApiResponse<>(user, null);
                if (filterSensitiveWords(apiResponse)) {
                    owner.onPostSuccess(apiResponse);
                }
            }
        };
        // Resumes the login with the edited user once the sensitive-info dialog finishes; only the
        // alive check runs, no further filter.
        senseListener = new SimpleDialogFragment.DialogListener<User>() {

            @Override
            public void onChanged(User user) {
                BizApiResponse<User> apiResponse = new BizApiResponse<>(user, null);
                //修改敏感信息后，继续登录
                if (isAlive()) {
                    owner.onPostSuccess(apiResponse);
                }
            }
        };
    }

    /**
     * 停止请求
     */
    public void unSubscribe() {
        // clear() unsubscribes the held subscriptions but leaves the composite usable, so execute
        // can be called again afterwards.
        owner.dismissLoading();
        mCompositeSubscription.clear();
    }

    /**
     * 生命周期
     */
    public void onDestroy() {
        // Only the view reference is released; running subscriptions stay in
        // mCompositeSubscription until unSubscribe clears them.
        owner = null;
    }

    /**
     * 界面是否存活
     *
     * @return false:view 销毁
     */
    public boolean isAlive() {
        return Utils.isActivityAlive(owner);
    }

    /**
     * 生成请求
     *
     * @return 可订阅的事件
     */
    public abstract Observable<BizApiResponse<User>> generateRequest();

    /**
     * 填充登录信息
     *
     * @param loginInfo 登录信息
     */
    public abstract void initLoginInfo(@NonNull MobileLoginInfo loginInfo);

    /**
     * 是否需要检查弱密码
     *
     * @return 是否需要检查
     */
    public abstract boolean isNeedWeakPassWord();

    @Override
    public Observable<BizApiResponse<User>> getObservable() {
        // Both filters run after checkResponse and observeOn, so they only see responses that
        // passed the check, and any dialog opens on the main thread. The weak-password filter runs
        // first, so a response it stops never reaches the sensitive-info filter here.
        return ObservableUtil.fetchWithParams(new Func2<String, String, Observable<BizApiResponse<User>>>() {

            @Override
            public Observable<BizApiResponse<User>> call(String smsCode, String sessionId) {
                return execLogin(smsCode, sessionId);
            }
        }).compose(RxTransformer.<User>checkResponse()).observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<BizApiResponse<User>, Boolean>() {
                    @Override
                    public Boolean call(BizApiResponse<User> response) {
                        return filterWeakPassword(response);
                    }
                }).filter(new Func1<BizApiResponse<User>, Boolean>() {
                    @Override
                    public Boolean call(BizApiResponse<User> response) {
                        return filterSensitiveWords(response);
                    }
                });
    }

    /**
     * 执行登录代码
     *
     * @param smsCode   验证码
     * @param sessionId session id
     * @return obs
     */
    final Observable<BizApiResponse<User>> execLogin(String smsCode, String sessionId) {
        // generateRequest takes no arguments, so the code and session id reach the request only
        // through these shared params, which must be set before it is built.
        BizInitParams initParams = AccountGlobal.INSTANCE.getAccountParams();
        initParams.setSmsCode(smsCode);
        initParams.setSessionId(sessionId);
        return generateRequest();
    }

    public void execute() {
        // The loader is created once and reused, so each later execute subscribes again on the
        // same loader; each non-null subscription is kept so unSubscribe can cancel it.
        if (mLoader == null) {
            mLoader = PassportObservableLoader.create(this);
        }
        Subscription subscription = mLoader.subscribe();
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    public void execute(Object loginInfo) {
        // Any argument that is not a MobileLoginInfo makes this cast throw ClassCastException.
        execute((MobileLoginInfo) loginInfo);
    }

    /**
     * 执行登录
     *
     * @param loginInfo 登录过程需要的信息
     */
    public void execute(MobileLoginInfo loginInfo) {
        initLoginInfo(loginInfo);
        execute();
    }

    /**
     * 执行登录
     *
     * @param loginInfo 登录过程需要的信息
     */
    public void execute(Map<String, String> loginInfo) {
        // A null or empty map skips both steps and runs the request with the current state;
        // otherwise initLoginInfo receives the loginInfo field as it already stands, before the
        // entries are merged.
        if (loginInfo != null && !loginInfo.isEmpty()) {
            initLoginInfo(this.loginInfo);
            mobileMap.putAll(loginInfo);
        }
        execute();
    }

    /**
     * 弹框修改弱密码
     *
     * @throws EpassportException
     */
    private void callChangeDialog() throws EpassportException {
        // Throws EpassportException when the dialog cannot be shown; filterWeakPassword then lets
        // the response continue.
        DialogFragmentProvider.showDialogFragment(owner.getOwnerFragmentManager(), WeakPasswordFragment.class,
                weakListener, null);
    }

    /**
     * 过滤弱密码
     */
    final boolean filterWeakPassword(BizApiResponse<User> response) {
        // Returns true to let the response through. Example: subclass needs no check, true at
        // once; view gone, false and the response is dropped; successful weak-password login, user
        // saved, dialog shown, loading hidden, false.
        if (!isNeedWeakPassWord()) {
            return true;
        }

        if (isAlive() == false) {
            return false;
        }

        // Short-circuit order keeps a null or failed response from reaching getData().
        boolean popToChange = response != null && response.isSuccess() && response.getData().isWeakPassword();
        if (popToChange) {
            // The user is saved before the dialog opens, so it is stored even though this response
            // is dropped.
            StoreDelegate.saveUser(owner.getActivity(), response.getData());
            try {
                callChangeDialog();
            } catch (EpassportException e) {
                // If the dialog cannot be shown, the response passes on as if the password were
                // not weak.
                return true;
            }
            owner.dismissLoading();
            return false;
        }
        return true;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(BizApiResponse<User> userBizApiResponse) {
        if (isAlive() == false) {
            return;
        }
        // Only responses that passed both filters arrive here; loading is hidden before the owner
        // gets the success.
        owner.dismissLoading();
        owner.onPostSuccess(userBizApiResponse);
    }

    @Override
    public void onFailed(Throwable throwable) {
        if (isAlive() == false) {
            return;
        }

        owner.dismissLoading();
        // The throwable is converted, together with the owner, into the EpassportException passed
        // to onPostFailure.
        EpassportException ex = ExceptionHandler.handleException(owner, throwable);
        owner.onPostFailure(ex);
    }

    @Override
    public void onSubscribe() {
        // Called when the loader subscribes; unlike onNext and onFailed it does not check isAlive
        // first.
        owner.showLoading();
    }

    /**
     * 敏感词汇过滤
     *
     * @param response 返回的数据
     * @return true 是否继续程序处理
     */
    public boolean filterSensitiveWords(BizApiResponse<User> response) {
        // A null response or null user passes unchanged; a flag equal to 1 on contact, login or
        // name info stops it. Example: nameSensitive 1, others 0, so the user is saved, the dialog
        // is shown, and false is returned.
        if (isAlive() == false) {
            return false;
        }
        if (response == null) {
            return true;
        }
        User user = response.getData();
        if (user == null) {
            return true;
        }

        boolean isSensitive = user.getContactSensitive() == 1
                || user.getLoginSensitive() == 1
                || user.getNameSensitive() == 1;
        if (isSensitive) {
            StoreDelegate.saveUser(owner.getActivity(), response.getData());
            showChangeSensitiveDialog(user);
            // Loading is hidden here because the stopped response never reaches onNext.
            owner.dismissLoading();
            return false;
        }
        return true;
    }

    /**
     * 弹出敏感信息修改弹框
     *
     * @param user 用户数据
     */
    public void showChangeSensitiveDialog(User user) {
        Bundle args = new Bundle();
        // The dialog receives the user as a Serializable under the key "user".
        args.putSerializable("user", user);
        try {
            DialogFragmentProvider.showDialogFragment(owner.getOwnerFragmentManager(), SensetiveModifyFragment.class,
                    senseListener, args);
        } catch (EpassportException e) {
            // The error is printed and reported as a login failure. filterSensitiveWords still
            // returns false, so login stops without a dialog.
            e.printStackTrace();
            owner.onPostFailure(e);
        }
    }
}
