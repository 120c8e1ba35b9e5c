/*
 * Runs single-sign-on login for a host fragment: it gathers sign-on accounts from other apps,
 * lists them in a dialog, and sends the chosen account's token and username to a login network
 * service. The constructor wires that service with the fragment and with success and failure
 * callbacks. showPopup either loads the account list through an operator, which reaches
 * presentList via ShowPopupWindowAction, or, when the dialog is already attached, just listens for
 * its selection. A selection calls doLogin, and dismiss closes the operator and removes the
 * dialog.
 */
package com.meituan.passport.service;

import android.support.annotation.RestrictTo;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.passport.ControlerInstance;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.SSOLoginParams;
import com.meituan.passport.sso.SSODialogFragment;
import com.meituan.passport.sso.SSOInfo;
import com.meituan.passport.sso.SSOServiceOperator;
import com.meituan.passport.successcallback.SSOLoginSuccessCallback;
import com.meituan.passport.utils.ObservableUtils;
import com.meituan.passport.utils.StatisticsForLogin;
import com.meituan.passport.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SSOService {
    private INetWorkService<SSOLoginParams, User> networkService;
    private SSODialogFragment dialogFragment;
    private SSOServiceOperator operator;
    private WeakReference<Fragment> fragmentRef;
    /**
     * When false, presentList still fills the dialog and subscribes to its selection but does not
     * show it.
     */
    private boolean autoShow = true;

    public SSOService(final Fragment fragment, final String StrategyName) {
        fragmentRef = new WeakReference<>(fragment);
        networkService = ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_SSO_LOGIN);
        networkService.setFragment(fragment);
        networkService.setSuccessCallBacks(new SSOLoginSuccessCallback(fragment, StrategyName));
        // Failures are reported to login statistics under the strategy name before returning true.
        networkService.setFailedCallbacks(new FailedCallbacks() {
            @Override
            public boolean onFailed(ApiException me, boolean flag) {
                StatisticsForLogin.getInstance().reportLoginFailed(fragment.getActivity(), StrategyName);
                return true;
            }
        });
    }

    public void showPopup() {
        Fragment fragment = fragmentRef.get();
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        // A dialog the fragment manager already holds under the "sso" tag is reused instead of
        // creating a second one.
        Fragment fragment1 = fragment.getFragmentManager().findFragmentByTag("sso");
        if (fragment1 instanceof SSODialogFragment) {
            dialogFragment = (SSODialogFragment) fragment1;
        }
        if (dialogFragment == null) {
            dialogFragment = createDialog();
        }
        Utils.prepareForDialog(fragment);
        // A detached dialog needs the account list loaded first, while an attached one is already
        // showing, so only its selection stream is subscribed to.
        if (!dialogFragment.isAdded()) {
            operator = new SSOServiceOperator(fragment.getContext());
            operator.observeSSOInfos()
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(SSOService::isListNonEmpty)
                    .subscribe(ObservableUtils.createSubscriber(new ShowPopupWindowAction(this)));
        } else {
            dialogFragment.getSelectionObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(SSOService::isInfoValid)
                    .subscribe(ObservableUtils.createSubscriber(sso -> doLogin(sso)));
        }
    }

    private static Boolean isListNonEmpty(List list) {
        return !(list == null || list.size() <= 0);
    }

    private static Boolean isInfoValid(SSOInfo ssoInfo) {
        return !(ssoInfo == null);
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public boolean isShowing() {
       return (dialogFragment != null && dialogFragment.isAdded());
    }

    private void presentList(List<SSOInfo> ssoInfos) {
        Fragment fragment = fragmentRef.get();
        // The list may arrive after the fragment was detached; nothing is shown then.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        List<SSOInfo> infoList = filterOwnApp(fragment, ssoInfos);
        // Skips filling when dismiss has already cleared the dialog or it became attached in the
        // meantime.
        if (dialogFragment != null && !dialogFragment.isAdded()) {
            dialogFragment.setSsoInfos(infoList);
            dialogFragment.getSelectionObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(SSOService::isInfoPresent)
                    .subscribe(ObservableUtils.createSubscriber(ssoInfo -> doLogin(ssoInfo)));
            Utils.prepareForDialog(fragment);
            if (autoShow) {
                // Uses the same tag that showPopup looks up, so a later call finds and reuses this
                // dialog.
                dialogFragment.show(fragment.getFragmentManager(), "sso");
            }
        }
    }


    private static Boolean isInfoPresent(SSOInfo info) {
        return !(info == null);
    }

    /**
     * Holds the service weakly, so a pending list emission does not keep it alive; if the service
     * is collected, the list is dropped.
     */
    private static class ShowPopupWindowAction implements Action1 {
        private WeakReference<SSOService> serviceRef;

        private ShowPopupWindowAction(SSOService service) {
            this.serviceRef = new WeakReference<>(service);
        }


        @Override
        public void call(Object o) {
            handleList((List<SSOInfo>) o);
        }

        public void handleList(List<SSOInfo> ssoInfos) {
            SSOService service = serviceRef.get();
            if (service == null) {
                return;
            }
            service.presentList(ssoInfos);
        }
    }

    public void dismiss() {
        if (operator != null) {
            operator.close();
        }
        // The dialog reference is cleared only when it was attached; a detached dialog is kept for
        // the next showPopup.
        if(isShowing()){
            dialogFragment.dismissAllowingStateLoss();
            dialogFragment = null;
        }
    }

    // Removes the first entry whose package is com.sankuai.movie.
    private List<SSOInfo> filterOwnApp(Fragment fragment, List<SSOInfo> ssoInfos) {
        // The caller has already checked the fragment, so this null path does not arise from
        // presentList.
        if (fragment == null) {
            return null;
        }
        if (ssoInfos != null && ssoInfos.size() > 0) {
            int s = ssoInfos.size();
            // The list is changed in place, and the break stops after the first match, so
            // duplicates remain: [A, M, M] with M matching becomes [A, M].
            for (int i = 0; i < s; i++) {
                SSOInfo info = ssoInfos.get(i);
                if (info != null && TextUtils.equals(info.packagename, "com.sankuai.movie")) {
                    ssoInfos.remove(i);
                    break;
                }
            }
        }
        return ssoInfos;
    }

    private SSODialogFragment createDialog() {
        return new SSODialogFragment();
    }

    private void doLogin(SSOInfo ssoInfo) {
        Fragment fragment = fragmentRef.get();
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        // The login result is handled by the success and failure callbacks set in the constructor.
        networkService.setParams(new SSOLoginParams(ssoInfo.token, ssoInfo.username));
        networkService.start();
    }
}
