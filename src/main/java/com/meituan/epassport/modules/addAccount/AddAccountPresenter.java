/*
 * Adds a further account by logging in with a password: loginByAccount copies the login form into
 * the shared params map, then subscribes through PassportObservableLoader, passing this presenter
 * as its LoaderCallbacks. getObservable builds the login stream, and onSubscribe, onNext, onFailed
 * and onCompleted show progress, results and errors. The stream sends params to the login
 * endpoint, offers a captcha retry, turns server code 2002 into an account dialog, stores the
 * returned user on the io scheduler and hands it to the add-account hook on the main thread. Each
 * method first asks PatchProxy.isSupport and, when it answers true, returns what
 * PatchProxy.accessDispatch gives instead of running its own body.
 */
package com.meituan.epassport.modules.addAccount;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.PassportObservableLoader;
import com.meituan.epassport.modules.CaptchaUtils;
import com.meituan.epassport.modules.login.AccountLoginContract;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.plugins.datasource.DataSourcePlugins;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AddAccountPresenter implements PassportObservableLoader.LoaderCallbacks, AccountLoginContract.Presenter {

    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class; being static, it
     * is shared by all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request body for the login call, rebuilt by fillParams on each loginByAccount; the captcha
     * retry and the 2002 dialog read the same map, so its keys login, password, part_type,
     * part_key and remember_password must stay in step with them.
     */
    public Map<String, String> params;

    public AccountLoginContract.View view;
    /**
     * Holds the subscription of each login started by loginByAccount so releaseLogin can cancel
     * them together.
     */
    public CompositeSubscription subscriptions;
    public Context context;

    /**
     * Not set by the constructor; requestLogin and handleCaptchaError both use it, so it has to be
     * injected before loginByAccount runs.
     */
    @Inject
    public EPassportApi epassportApi;

    /**
     * The context is later cast to FragmentActivity in onSuccess and onFailed, so it must be one.
     */
    public AddAccountPresenter(AccountLoginContract.View view, Context context) {
        if (PatchProxy.isSupport(new Object[]{view, context}, this, changeQuickRedirect, false, "4f6a060361842d18da94e19d39a40618", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, context}, this, changeQuickRedirect, false, "4f6a060361842d18da94e19d39a40618");
            return;
        }
        this.params = new HashMap<>();
        this.view = view;
        this.context = context;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void loginByAccount(AccountLoginInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "4493188352eafdd148feaa1bafba3dd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "4493188352eafdd148feaa1bafba3dd4");
            return;
        }
        // Must come before subscribing, because requestLogin reads params once the stream starts.
        fillParams(info);
        Subscription subscription = PassportObservableLoader.create(this).subscribe();
        // Only a non-null subscription is tracked, so releaseLogin can cancel it.
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    @Override
    public void releaseLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e19a4fffe514221136bb5a1973ce3f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e19a4fffe514221136bb5a1973ce3f0");
            return;
        }
        // clear unsubscribes every tracked login but leaves the composite usable, so a later
        // loginByAccount can still add to it.
        subscriptions.clear();
    }

    private void fillParams(AccountLoginInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "c4aaac2b7c7b844c5a60ba345803f3a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "c4aaac2b7c7b844c5a60ba345803f3a2");
            return;
        }
        // Cleared first so no value from an earlier attempt survives into this request.
        params.clear();
        params.put("login", info.getLogin().toString());
        params.put("password", info.getPassword().toString());
        // These use string concatenation, so a null value would become the text null, while login
        // and password call toString and therefore must not be null.
        params.put("part_type", "" + info.getPartType());
        params.put("part_key", "" + info.getPartKey());
        params.put("remember_password", "" + info.getRememberPwd());
    }

    @Override
    public Observable getObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4729e1a2c518f61200d5ff9793e7d0f1", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4729e1a2c518f61200d5ff9793e7d0f1");
        }
        // Errors travel down the chain: the captcha step sees them first and whatever it passes on
        // reaches handleLoginError; a successful response that saveUser cannot store is dropped by
        // the filter, so the stream just completes.
        return ObservableUtil
            //1.登录账号
            .fetchWithParams((String fingerPrint, String uuid) -> {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "d968ab73a1f6db505ff1817217c78b9c", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "d968ab73a1f6db505ff1817217c78b9c");
                }
                // The first value becomes the fingerprint, the second the uuid.
                return this.requestLogin(fingerPrint, uuid);
            })
            //2.判断登录返回值
            .compose(RxTransformer.<User>checkResponse())
            //3.切换线程
            .observeOn(AndroidSchedulers.mainThread())
            //4.验证码检验
            .onErrorResumeNext((throwable) -> {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "4c9d434841358ac8544cbe78926c0224", 4611686018427387904L)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "4c9d434841358ac8544cbe78926c0224");
                }
                return this.handleCaptchaError(throwable);
            })
            //5.继续切换线程
            .observeOn(AndroidSchedulers.mainThread())
            //6.登录错误
            .onErrorResumeNext((throwable) -> {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "7e4626d669089e99fc82d367382dc6c5", 4611686018427387904L)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "7e4626d669089e99fc82d367382dc6c5");
                }
                return this.handleLoginError((Throwable) throwable);
            })
            //7.切换线程后存储数据
            .observeOn(Schedulers.io())
            .filter((response) -> {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "4611e244075c2f2dce1bc5f76982c808", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "4611e244075c2f2dce1bc5f76982c808");
                }
                return this.saveUser((BizApiResponse) response);
            })
            //8.切换线程通知view
            .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<BizApiResponse<User>> requestLogin(String fingerPrint, String uuid) {
        if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "3d9b1fcbce544e780f0467db010b9d3c", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "3d9b1fcbce544e780f0467db010b9d3c");
        }
        // The fingerprint and uuid go into the global BizInitParams rather than into params; the
        // login call itself is given only params.
        BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
        bizInitParams.setFingerPrint(fingerPrint);
        bizInitParams.setUuid(uuid);
        return epassportApi.loginByPassword(params);
    }

    /**
     * Used as the filter predicate: true lets the response through to onNext, false drops it after
     * scheduling the failure UI.
     */
    private Boolean saveUser(BizApiResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "27e6ecdd0422faca4760c051ad031583", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "27e6ecdd0422faca4760c051ad031583");
        }
        // The response has already passed checkResponse, and its data is cast to User before being
        // stored.
        User data = (User) response.getData();
        boolean result = DataSourcePlugins.getInstance().storeUser(data);
        // This can run on the io scheduler, so hiding the progress and the toast are posted to
        // the main looper. false is still returned to the chain.
        if (!result) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0ba59551f68cb623f4fa7b0bcaccce0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0ba59551f68cb623f4fa7b0bcaccce0");
                    return;
                }
                view.showProgress(false);
                showAddFailure();
            });
        }
        return result;
    }

    /**
     * Shows a fixed toast with the presenter's context; called only from the main-looper runnable
     * in saveUser.
     */
    private void showAddFailure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e163eead1fe9be145c4ad95bd63597c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e163eead1fe9be145c4ad95bd63597c");
            return;
        }
        ToastUtil.show(context, "账号添加失败，请稍后再试.");
    }


    private Observable handleCaptchaError(Throwable throwable) {
        //4.1.验证码校验,检查是否失败
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "f057031bee530d6c810c64eb7dbe74db", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "f057031bee530d6c810c64eb7dbe74db");
        }
        // Hands the error, the view and the same params to CaptchaUtils so a retry can resend the
        // original request; the Observable it returns replaces the failed one in the chain.
        return CaptchaUtils.retryWithCaptcha(view, throwable, params, epassportApi);
    }

    public void onSuccess(BizApiResponse<User> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "564020e52101157dda22105f657a4ae0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "564020e52101157dda22105f657a4ae0");
            return;
        }
        // Hides the progress shown in onSubscribe, then gives the stored user to the add-account
        // hook; the cast needs context to be a FragmentActivity.
        view.showProgress(false);
        User data = response.getData();
        EpassportPlugins.getInstance().getAddAccountHook().onAccountAdded((FragmentActivity) context, data);
    }

    private Observable handleLoginError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "7635b8480273fa4bbf189d554e039a60", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "7635b8480273fa4bbf189d554e039a60");
        }
        // Only a ServerException with code 2002 is handled here; every other error is re-emitted
        // unchanged.
        if (throwable instanceof ServerException) {
            ServerException serverException = (ServerException) throwable;
            String partKey;
            // For 2002 the progress is hidden and the view gets the login, password, masked
            // mobile, part_key, background source and part_type it needs to show its account
            // dialog.
            if (serverException.code == 2002) {
                view.showProgress(false);
                partKey = params.get("login");
                String password = params.get("password");
                String mobile = serverException.getMaskMobile();
                String phoneKey = params.get("part_key");
                // Concatenation turns the value into a string; a null would become the text null.
                String originalBgSource = AccountGlobal.INSTANCE.getAccountParams().getBgSource() + "";
                String partType = params.get("part_type");
                view.showAccountDialog(partKey, password, mobile, phoneKey, originalBgSource, partType);
                // An empty Observable completes the stream without an item or error, so neither
                // onSuccess nor onFailed runs after the dialog.
                return Observable.empty();
            }
        }
        return Observable.error(throwable);
    }

    @Override
    public void onFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "6006ae7a4da53854804a8f01b5758458", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "6006ae7a4da53854804a8f01b5758458");
            return;
        }
        // Hides the progress, lets BizErrorHelper show the error on the view, then tells the
        // add-account hook with the activity and the throwable.
        view.showProgress(false);
        BizErrorHelper.showError(view, throwable);
        EpassportPlugins.getInstance().getAddAccountHook().onAccountAddFailed((FragmentActivity) this.context, throwable);
    }

    /**
     * Nothing happens on completion: progress is hidden in onSuccess, onFailed, the 2002
     * branch, or when saveUser fails to store the user.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ecdd70242c301cb8794eebb75a7f654", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ecdd70242c301cb8794eebb75a7f654");
            return;
        }
        // Shows the progress when the login subscription starts; onSuccess, onFailed, the 2002
        // branch and a failed saveUser each hide it again.
        view.showProgress(true);
    }

    @Override
    public void onNext(Object response) {
        // Items reaching here are responses that saveUser stored, so each is cast to
        // BizApiResponse and passed to onSuccess.
        onSuccess((BizApiResponse) response);
    }
}
