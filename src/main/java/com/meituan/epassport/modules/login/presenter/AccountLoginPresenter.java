/*
 * Runs an account-and-password login for a view and sends each outcome back to it. loginByAccount
 * fills the shared params map and a fresh error envelope, then starts a PassportObservableLoader
 * with this presenter as its callbacks. The loader calls onSubscribe, builds the request stream
 * from getObservable, and passes results to onNext or onFailed. The view's login type picks the
 * branch throughout: type 1 sends part_type 0 and reports through the plugin login hook, while
 * type 0 updates the view directly and fills the error envelope. releaseLogin drops any login
 * still in flight.
 */
package com.meituan.epassport.modules.login.presenter;

import android.support.v4.app.Fragment;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.PassportObservableLoader;
import com.meituan.epassport.modules.CaptchaUtils;
import com.meituan.epassport.modules.login.AccountLoginContract;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.BizExceptionHandler;
import com.meituan.epassport.network.errorhanding.ErrorEnvelope;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the account login page.
 */

public class AccountLoginPresenter implements PassportObservableLoader.LoaderCallbacks, AccountLoginContract.Presenter {

    /**
     * Every method first asks PatchProxy.isSupport with this field; when that returns true, the
     * arguments go to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by injection, not by the constructor, so it must be set before a login starts;
     * requestLogin and the captcha retry both use it.
     */
    @Inject
    public EPassportApi api;
    public AccountLoginContract.View view;
    public BaseSchedulerProvider schedulerProvider;
    /**
     * Holds the subscription of each login started by loginByAccount, so that releaseLogin can
     * cancel them together.
     */
    public CompositeSubscription subscriptions;
    /**
     * Replaced with a new envelope on each prepareParams call and still null before the first
     * login, which is why every use checks for null.
     */
    public ErrorEnvelope errorEnvelope;
    /**
     * One map reused across logins: prepareParams fills it, requestLogin sends it, and the captcha
     * and 2002 handlers read from it afterwards.
     */
    public Map<String, String> params;
    /**
     * Kept so that handleResponse can pass the submitted credentials to showLoginInfo after a type
     * 0 success.
     */
    public AccountLoginInfo loginInfo;


    /**
     * Starts with an empty params map and an empty subscription set; api is left for injection.
     */
    public AccountLoginPresenter(AccountLoginContract.View viewListener,
                                 BaseSchedulerProvider schedulerProvider) {
        if (PatchProxy.isSupport(new Object[]{viewListener, schedulerProvider}, this, changeQuickRedirect, false, "69d43be9bc9313aa7d7c765c99f09960", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewListener, schedulerProvider}, this, changeQuickRedirect, false, "69d43be9bc9313aa7d7c765c99f09960");
            return;
        }
        params = new HashMap<>();
        this.view = viewListener;
        this.schedulerProvider = schedulerProvider;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loginByAccount(final AccountLoginInfo loginInfo) {
        if (PatchProxy.isSupport(new Object[]{loginInfo}, this, changeQuickRedirect, false, "570ba29a7cdbc0c68886d2288bf1c976", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loginInfo}, this, changeQuickRedirect, false, "570ba29a7cdbc0c68886d2288bf1c976");
            return;
        }
        // Params must be ready before subscribing, because the loader builds the request from
        // getObservable, and that reads this map.
        prepareParams(loginInfo);
        // The loader may return null; only a real subscription is tracked for releaseLogin.
        Subscription subscription = PassportObservableLoader.create(this).subscribe();
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    private void prepareParams(AccountLoginInfo loginInfo) {
        if (PatchProxy.isSupport(new Object[]{loginInfo}, this, changeQuickRedirect, false, "25bb7bab11b74051f00cafb91254c436", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loginInfo}, this, changeQuickRedirect, false, "25bb7bab11b74051f00cafb91254c436");
            return;
        }
        // Clearing stops keys from a previous attempt leaking in, for example a part_key from a
        // type 0 login reaching a later type 1 login.
        params.clear();
        params.put("login", loginInfo.getLogin().toString());
        params.put("password", loginInfo.getPassword().toString());
        params.put("part_type", "" + loginInfo.getPartType());
        // For login type 1, part_type is overwritten: a partType of 3 is sent as "0", no part_key
        // is added, and the background source comes from the global account params. Any other type
        // sends "3" and an empty background source.
        if (view.getLoginType() == 1) {
            params.put("part_type", "0");
            params.put("dynamic_bg_source", "" + AccountGlobal.INSTANCE.getAccountParams().getBgSource());
        } else {
            params.put("part_key", "" + loginInfo.getPartKey());
            params.put("dynamic_bg_source", "");
        }

        // Sent as text, so a boolean true becomes "true".
        params.put("remember_password", "" + loginInfo.getRememberPwd());
        this.loginInfo = loginInfo;
        this.errorEnvelope = new ErrorEnvelope();
    }

    /**
     * As a side effect, stores the fingerprint and uuid on the shared global BizInitParams before
     * sending the params map built by prepareParams.
     */
    public Observable<BizApiResponse<User>> requestLogin(String fingerPrint, String uuid) {
        if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "c7bbf497cc8b6ea044a742858bc3a713", 4611686018427387904L)) {
            return (Observable<BizApiResponse<User>>) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "c7bbf497cc8b6ea044a742858bc3a713");
        }
        BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
        bizInitParams.setFingerPrint(fingerPrint);
        bizInitParams.setUuid(uuid);
        return api.loginByPassword(params);
    }

    private Observable<BizApiResponse<User>> handleServerError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "1b5b5dd7cb1fe753a2d9a17a06656a95", 4611686018427387904L)) {
            return (Observable<BizApiResponse<User>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "1b5b5dd7cb1fe753a2d9a17a06656a95");
        }
        // Only a ServerException with code 2002 is absorbed here; any other error is rethrown so
        // that it reaches onFailed.
        if (throwable instanceof ServerException) {
            ServerException exception = (ServerException) throwable;
            if (exception.code == 2002) {
                view.showProgress(false);
                if (errorEnvelope != null) {
                    // Code 2002 is recorded and the envelope is marked consumed, and the message
                    // is appended to any earlier text.
                    errorEnvelope.setErrorCode(2002);
                    errorEnvelope.setConsumed(true);
                    errorEnvelope.appendErrorMessage(throwable.getMessage());
                }
                // error 2002: the view takes over with the credentials and the masked mobile number
                view.showAccountDialog(params.get("login"), params.get("password"),
                        ((ServerException) throwable).getMaskMobile(),
                        params.get("part_key"),
                        params.get("dynamic_bg_source"), params.get("part_type"));
                // An empty stream completes without emitting, so neither onNext nor onFailed runs;
                // the account dialog is the only outcome.
                return Observable.empty();
            }
        }
        return Observable.error(throwable);
    }

    private Boolean checkWeakPassword(BizApiResponse<User> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "b4484ebccbfb14ce3c72ba5a17fefa85", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "b4484ebccbfb14ce3c72ba5a17fefa85");
        }
        // Type 1 responses always pass the filter.
        if (view.getLoginType() == 1) {
            return true;
        }
        // For type 0, loginSuccess is called here before the weak-password check. A weak-password
        // response returns false, so it never reaches onNext, and progress is hidden here because
        // handleResponse will not run.
        if (response != null && response.isSuccess()) {
            if (view.getLoginType() == 0) {
                view.loginSuccess(response.getData());
            }
            if (response.getData().isWeakPassword()) {
                view.showProgress(false);
                view.setLoginType(view.getLoginType());
                return false;
            }
        }
        return true;
    }

    /**
     * A plain pass-through to requestLogin.
     */
    private Observable performLogin(String fingerPrint, String uuid) {
        if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "76a2ae1af80b4a6d2255a820015a265e", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "76a2ae1af80b4a6d2255a820015a265e");
        }
        return requestLogin(fingerPrint, uuid);
    }

    // captcha errors are handled first, then server error 2002, then weak passwords are filtered out
    @Override
    public Observable getObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee6bee3f897e27e0f417e51f827057d6", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee6bee3f897e27e0f417e51f827057d6");
        }
        // fetchWithParams supplies the fingerprint and uuid to the request. Each error handler
        // either swaps in a replacement stream or rethrows, and a rethrown error moves on to the
        // next handler and then to onFailed.
        return ObservableUtil.fetchWithParams((fingerPrint, uuid) -> performLogin(fingerPrint, uuid))
                .compose(RxTransformer.checkResponse())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> handleCaptchaError((Throwable) throwable))
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> handleServerError((Throwable) throwable))
                .filter(response -> checkWeakPassword((BizApiResponse<User>) response));
    }

    private Observable handleCaptchaError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "d968363656125a57b7a5f86103e84c84", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "d968363656125a57b7a5f86103e84c84");
        }
        // Passes the view, the error, the current params, api and the envelope to CaptchaUtils.
        // The stream it returns takes the place of the failed one.
        return CaptchaUtils.retryWithCaptchaAndEnvelope(view, e, params,
                api, errorEnvelope);
    }

    /**
     * Left empty: progress is hidden in handleResponse, onFailed or the error handlers instead.
     */
    @Override
    public void onCompleted() {

    }

    public void handleResponse(BizApiResponse<User> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "3d04da097c38d259082bbaae62866f11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "3d04da097c38d259082bbaae62866f11");
            return;
        }
        // The spinner shown in onSubscribe is hidden before the result is handled.
        view.showProgress(false);
        User user = response.getData();
        int type = view.getLoginType();
        // Type 0 updates the view and saves the user. Type 1 requires the view to be a Fragment,
        // because it is cast to reach the activity passed to the plugin login hook. Any other type
        // does nothing beyond hiding progress.
        switch (type) {
            case 0:
                view.loginSuccess(response.getData());
                view.showLoginInfo(loginInfo);
                view.saveUser(user);
                break;
            case 1:
                Fragment fragment = (Fragment) view;
                EpassportPlugins.getInstance().getLoginHook().onLoginSuccess(fragment.getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onNext(Object response) {
        // The loader delivers untyped items; each one is treated as a login response.
        handleResponse((BizApiResponse) response);
    }

    @Override
    public void onFailed(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "dc31fa73666efa0a40262d506282d7ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "dc31fa73666efa0a40262d506282d7ec");
            return;
        }
        // Progress is hidden and a message is shown for the error code before the branch on login
        // type, so both types get them.
        view.showProgress(false);
        BizErrorHelper.showErrorForCode(view, error, view.getLoginType());
        int type = view.getLoginType();
        switch (type) {
            case 0:
                // For type 0, the raw message is appended here and reportError later appends the
                // display message, so the envelope collects both, after any text from earlier
                // handlers.
                BizApiException bizError = BizExceptionHandler.toBizApiException(error);
                if (errorEnvelope != null) {
                    errorEnvelope.appendErrorMessage(error.getMessage());
                }
                reportError(bizError);
                view.loginFailed(error);
                break;
            case 1:
                Fragment fragment = (Fragment) view;
                EpassportPlugins.getInstance().getLoginHook().onLoginFailed(fragment.getActivity());
                break;
            default:
                break;
        }
    }

    private void reportError(BizApiException bizApiException) {
        if (PatchProxy.isSupport(new Object[]{bizApiException}, this, changeQuickRedirect, false, "41bdede57a30b06fffabeaff02550ddb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizApiException}, this, changeQuickRedirect, false, "41bdede57a30b06fffabeaff02550ddb");
            return;
        }
        // The envelope is null only when no login has been prepared yet; nothing is reported in
        // that case.
        if (errorEnvelope == null) {
            return;
        }
        errorEnvelope.setErrorCode(bizApiException.getCode());
        errorEnvelope.appendErrorMessage(bizApiException.getShowMessage());
        // The envelope is tagged with this class before the view receives it through
        // showLoginError.
        errorEnvelope.setErrorClass(AccountLoginPresenter.class);
        view.showLoginError(errorEnvelope);
    }


    @Override
    public void onSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "faa5c0e49f7565d7ba22492b0a0ed985", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "faa5c0e49f7565d7ba22492b0a0ed985");
        } else {
            // Runs when the loader subscribes, so the spinner shows before the request starts.
            view.showProgress(true);

        }
    }


    @Override
    public void releaseLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62084e47602384bbeef438160ee23883", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "62084e47602384bbeef438160ee23883");
            return;
        }
        // Unsubscribes every tracked login but keeps the set usable, so loginByAccount can still
        // add new logins afterwards.
        subscriptions.clear();
    }


}
