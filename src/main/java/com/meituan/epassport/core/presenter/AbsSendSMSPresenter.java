/*
 * Presenter that requests an SMS code through a reusable loader and reports the response data or a
 * converted error to the owning view. getObservable builds the request from retrieveCodeMap and
 * routes errors to onErrorYodaVerification. When a server error calls for Yoda verification, it
 * shows that verification and leaves the stream empty. On success, onYodaVerified merges
 * request_code and response_code into retrieveCodeMap and runs the request again. The callFromYoda
 * flag links that retry to onSubscribe so no second loading indicator appears. Callers start a
 * request with an execute overload and call onDestroy to detach the view.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.PassportObservableLoader;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.error.ExceptionHandler;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * T is the response payload handed to the owner; U is the caller-supplied input passed to
 * initInfo.
 */
public abstract class AbsSendSMSPresenter<T, U> implements PassportObservableLoader.LoaderCallbacks<BizApiResponse<T>> {
    /**
     * Whenever PatchProxy.isSupport reports a dispatch through this field, each method skips its
     * own body and uses PatchProxy.accessDispatch's result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ViewControllerOwner<T> owner;
    /**
     * Holds every loader subscription so unSubscribe can cancel them together.
     */
    public CompositeSubscription mCompositeSubscription;
    public PassportObservableLoader<BizApiResponse<T>> sendLoader;
    /**
     * Written by isNeedYoda and read right after by onErrorYodaVerification, so it always
     * describes the latest error that needed verification.
     */
    public YodaVerificationProvider.YodaMessage mYodaMessage;
    /**
     * Extra request parameters sent with every fetch. Entries merged by execute(Map) stay for
     * later requests, since nothing here removes them.
     */
    public Map<String, String> retrieveCodeMap;

    /**
     * Set just before a retry after verification, and cleared by onSubscribe.
     */
    public boolean callFromYoda;
    public int event;

    public U info;

    public AbsSendSMSPresenter(ViewControllerOwner<T> viewControllerOwner, int event) {
        if (PatchProxy.isSupport(new Object[]{viewControllerOwner, new Integer(event)}, this, changeQuickRedirect, false, "d078bff206e7134c0570ba3bc37fe016", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewControllerOwner, new Integer(event)}, this, changeQuickRedirect, false, "d078bff206e7134c0570ba3bc37fe016");
            return;
        }
        retrieveCodeMap = new HashMap<>();
        this.owner = viewControllerOwner;
        this.event = event;
        mCompositeSubscription = new CompositeSubscription();
    }

    final Observable<BizApiResponse<T>> fetchData(String fingerPrint, String uuid) {
        if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "4f286a1501ee60328975e7968becad0e", 4611686018427387904L)) {
            return ((Observable<BizApiResponse<T>>) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "4f286a1501ee60328975e7968becad0e"));
        }
        // The account params object is global, so these values are shared by any later request
        // that reads it.
        BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
        bizInitParams.setFingerPrint(fingerPrint);
        bizInitParams.setUuid(uuid);

        return fetchData(retrieveCodeMap);
    }

    /**
     * Subclasses build the actual request from the accumulated parameters.
     */
    public abstract Observable<BizApiResponse<T>> fetchData(Map<String, String> retrieveCodeMap);

    @Override
    public Observable<BizApiResponse<T>> getObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2cdf5f777722160b3843230c8e6a03df", 4611686018427387904L)) {
            return ((Observable<BizApiResponse<T>>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2cdf5f777722160b3843230c8e6a03df"));
        }
        // The method reference resolves to the two-argument fetchData. Errors that pass
        // checkResponse reach onErrorYodaVerification, which decides whether the failure is turned
        // into a verification prompt.
        return ObservableUtil.fetchWithParams(this::fetchData)
                .compose(RxTransformer.checkResponse())
                .onErrorResumeNext((throwable) -> onErrorYodaVerification(throwable));
    }

    public Observable<BizApiResponse<T>> onErrorYodaVerification(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "b92b1e45e2adf10365878a261cbda0f4", 4611686018427387904L)) {
            return ((Observable<BizApiResponse<T>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "b92b1e45e2adf10365878a261cbda0f4"));
        }
        // A detached or dead owner cannot show a dialog, so the original error is passed on
        // unchanged.
        if (!isAlive()) {
            return Observable.error(throwable);
        }
        if (throwable instanceof ServerException) {
            if (isNeedYoda((ServerException) throwable)) {
                try {
                    // Observable.empty completes without onNext or onFailed, so the loading
                    // indicator must be dismissed here or it would stay visible.
                    owner.dismissLoading();
                    YodaVerificationProvider.showYodaVerification(owner.getActivity(), mYodaMessage);
                    return Observable.empty();
                } catch (Exception e) {
                    return Observable.error(throwable);
                }
            }
            return Observable.error(throwable);
        }
        return Observable.error(throwable);
    }

    private boolean isNeedYoda(ServerException exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, "33ca50e4dccbbe19071aa89a4b763a3f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, "33ca50e4dccbbe19071aa89a4b763a3f");
        }
        YodaVerificationProvider.YodaMessage.Builder builder = YodaVerificationProvider.createYodaBuilder(exception);
        // Only errors the builder marks as requiring verification get a listener. Other server
        // errors fall through to the normal failure path.
        if (builder.isRequired()) {
            builder.setListener((String requestCode, String responseCode) -> {
                return onYodaVerified(requestCode, responseCode);
            });
            mYodaMessage = builder.build();
            return true;
        }
        return false;
    }

    /**
     * The return type is Void because it serves as the verification listener's return value. It
     * always returns null.
     */
    final Void onYodaVerified(String requestCode, String responseCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "c8bb4574f4e717909f5ee9fc57622bbe", 4611686018427387904L)) {
            return ((Void) PatchProxy.accessDispatch(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "c8bb4574f4e717909f5ee9fc57622bbe"));
        }
        // Must be set before execute so that the onSubscribe triggered by this retry skips
        // showLoading.
        callFromYoda = true;
        Map<String, String> map = new HashMap<>();
        map.put("request_code", requestCode);
        map.put("response_code", responseCode);
        execute(map);
        return null;
    }

    @Override
    public void onNext(BizApiResponse<T> retrieveCodeResponse) {
        if (PatchProxy.isSupport(new Object[]{retrieveCodeResponse}, this, changeQuickRedirect, false, "af32711cfcd8b1c345d070ca8bd009dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{retrieveCodeResponse}, this, changeQuickRedirect, false, "af32711cfcd8b1c345d070ca8bd009dc");
            return;
        }
        // A null response leaves the owner untouched.
        if (!isAlive() || retrieveCodeResponse == null) {
            return;
        }

        owner.dismissLoading();
        owner.onPostSuccess(retrieveCodeResponse.getData());
    }

    @Override
    public void onFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "a2c8dfa51bd376e8aef7dd551d91facf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "a2c8dfa51bd376e8aef7dd551d91facf");
            return;
        }
        if (!isAlive()) {
            return;
        }

        owner.dismissLoading();

        // Converts the raw throwable into the passport error type the owner expects.
        EpassportException eceipt = ExceptionHandler.handleException(owner, e);
        owner.onPostFailure(eceipt);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2e732fa733601e697599133ae5db191", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2e732fa733601e697599133ae5db191");
            return;
        }
        // In a retry after verification, the flag is consumed here, so only that one subscription
        // skips the loading indicator.
        if (!callFromYoda) {
            owner.showLoading();
        } else {
            callFromYoda = false;
        }
    }

    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1da0e2eb7926f7335c80dc3fc9baefb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1da0e2eb7926f7335c80dc3fc9baefb6");
            return;
        }
        // clear unsubscribes and removes the held subscriptions but keeps the composite usable, so
        // later execute calls can still add to it.
        mCompositeSubscription.clear();
        owner.dismissLoading();
    }

    public void onDestroy() {
        // Later callbacks rely on isAlive to notice the missing owner.
        this.owner = null;
    }

    public boolean isAlive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56f39795edd908f762e910d3bc81352e", 4611686018427387904L)) {
            return ((boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56f39795edd908f762e910d3bc81352e"));
        }
        return Utils.isActivityAlive(this.owner);
    }

    public abstract void initInfo(U info);

    public void execute(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "98bf9df78eb9f0ffbd384461d10c7a9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "98bf9df78eb9f0ffbd384461d10c7a9a");
            return;
        }
        // With a null or empty map, this skips initInfo and the merge and just reissues the
        // request with the existing parameters. For example, after verification the map
        // {request_code, response_code} is merged in, overwriting any earlier codes with the same
        // keys.
        if (map != null && !map.isEmpty()) {
            // Uses the info field, not a parameter, so it reapplies whatever input is currently
            // stored.
            initInfo(info);
            this.retrieveCodeMap.putAll(map);
        }
        execute();
    }

    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0cd89bd9dec5f2c5b1eb9dc60cea8325", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0cd89bd9dec5f2c5b1eb9dc60cea8325");
            return;
        }
        // The loader is created on first use and reused for every later request from this
        // presenter.
        if (sendLoader == null) {
            sendLoader = PassportObservableLoader.create(this);
        }
        Subscription subscription = sendLoader.subscribe();
        // A null subscription is simply not tracked.
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    public void execute(U info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "befee9c9bd62818a773ae05f45be4609", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "befee9c9bd62818a773ae05f45be4609");
            return;
        }
        // Initialises from the given input before the request, so the subclass can populate
        // retrieveCodeMap before fetchData reads it.
        initInfo(info);
        execute();
    }
}
