/*
 * Extends the MRN container activity with lifecycle logging, result forwarding and UI helpers for
 * loading and error states. onCreate reads the mrn_entry and mrn_component query parameters from
 * the launch Uri into mrnParams before handing off to the superclass, and the pause and resume
 * logs tag each event with that string. One CommonLoadingDialog is created lazily, reused by every
 * showProgressDialog overload and dismissed again in onDestroy. The error view is a single
 * fragment held in errorViewFragment: showing replaces any current one, and its retry button
 * routes to login through ApiLoginManager or ApiLoginActivity.
 */
package com.meituan.banma.paotui.mrn;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.login.ApiLoginManager;
import com.meituan.banma.paotui.model.ShowCommentGuideModel;
import com.meituan.banma.paotui.mrn.proxy.ResultProxyManager;
import com.meituan.banma.paotui.ui.ErrorViewFragment;
import com.meituan.banma.paotui.ui.IBaseActivityUIDelegate;
import com.meituan.banma.paotui.ui.dialog.CommonLoadingDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrandMRNBaseActivity extends MRNBaseActivity implements IBaseActivityUIDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean commentGuideShown;
    /**
     * The current error fragment; hideErrorView sets it to null after a successful dismiss, and
     * showErrorView replaces it on each call.
     */
    public ErrorViewFragment errorViewFragment;
    /**
     * Created on the first showProgressDialog call and kept for the activity's lifetime, so
     * settings made on it carry over to later shows.
     */
    public CommonLoadingDialog loadingDialog;
    /**
     * Starts empty, so the lifecycle logs print a blank suffix when the launch Intent has no Uri.
     */
    public String mrnParams;

    public ErrandMRNBaseActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // As in most methods here, a Robust patch for this constructor replaces the body, so the
        // defaults below are not set.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13405852)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13405852);
            return;
        }
        this.commentGuideShown = false;
        this.mrnParams = "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2464489)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2464489);
            return;
        }
        // Read before super.onCreate so that mrnParams is ready for the first lifecycle log and
        // the Intent already carries reCreate when the superclass runs.
        Uri data = getIntent().getData();
        // mark the page as re-created when restoring from saved state
        if (!(savedInstanceState == null || data == null)) {
            // The local data still holds the original Uri, so the parameters read below come from
            // it and not from the rebuilt one.
            getIntent().setData(data.buildUpon().appendQueryParameter("reCreate", "true").build());
        }
        if (data != null) {
            // Example: a Uri with mrn_entry=foo and mrn_component=bar gives
            // "mrn_entry=foo&mrn_component=bar"; a missing parameter appears as the text null,
            // because getQueryParameter returns null and string concatenation prints it.
            this.mrnParams = "mrn_entry=" + data.getQueryParameter("mrn_entry") + "&mrn_component=" + data.getQueryParameter("mrn_component");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7294724)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7294724);
            return;
        }
        super.onPause();
        LogUtils.log("ErrandMRNBaseActivity", (Object) ("onPause: " + this.mrnParams));
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7220327)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7220327);
            return;
        }
        super.onResume();
        LogUtils.log("ErrandMRNBaseActivity", (Object) ("onResume: " + this.mrnParams));
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3335702)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3335702);
            return;
        }
        super.onDestroy();
        // Runs after super.onDestroy; dismissProgressDialog tolerates a dialog that was never
        // created.
        dismissProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] objArr = {new Integer(requestCode), new Integer(resultCode), data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4173385)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4173385);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed on unchanged to the ResultProxyManager singleton after the
        // superclass has seen it, whatever its request code.
        ResultProxyManager.getInstance().dispatchResult(requestCode, resultCode, data);
    }

    public void setCommentGuideShown(boolean shown) {
        // The boolean is boxed as a Byte holding 1 or 0 for the patch proxy's argument array.
        Object[] objArr = {new Byte(shown ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11674254)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11674254);
            return;
        }
        this.commentGuideShown = shown;
        // Only a call with true triggers resumePendingGuides, and two calls with true resume
        // twice; false just clears the flag.
        if (shown) {
            ShowCommentGuideModel.getInstance().resumePendingGuides();
        }
    }

    public boolean isCommentGuideShown() {
        return this.commentGuideShown;
    }

    @Override
    public void showProgressDialog(String title, Boolean cancelable) {
        Object[] objArr = {title, cancelable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5553441)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5553441);
            return;
        }
        // Lazy creation: init receives this activity and a null Runnable only once, and later
        // calls reuse the same dialog.
        if (this.loadingDialog == null) {
            this.loadingDialog = new CommonLoadingDialog();
            this.loadingDialog.init(this, (Runnable) null);
        }
        // cancelable is unboxed here, so a null Boolean throws a NullPointerException.
        this.loadingDialog.setCancelable(cancelable.booleanValue());
        this.loadingDialog.show();
    }

    @Override
    public void showProgressDialog(String title, Boolean cancelable, DialogInterface.OnDismissListener onDismissListener) {
        Object[] objArr = {title, cancelable, onDismissListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4678249)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4678249);
            return;
        }
        // Delegating first guarantees that loadingDialog exists before the listener is set on it.
        showProgressDialog(title, cancelable);
        // The listener stays on the reused dialog for later shows, as in BaseFragment.
        this.loadingDialog.setOnDismissListener(onDismissListener);
    }

    @Override
    public void showProgressDialog(String title) {
        Object[] objArr = {title};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10498790)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10498790);
            return;
        }
        // Defaults to a dialog the user cannot cancel.
        showProgressDialog(title, false);
    }

    @Override
    public void dismissProgressDialog() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9998297)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9998297);
            return;
        }
        CommonLoadingDialog commonLoadingDialog = this.loadingDialog;
        // Only the null reference is guarded; the dialog object is kept, so a later show reuses
        // it.
        if (commonLoadingDialog != null) {
            commonLoadingDialog.dismiss();
        }
    }

    @Override
    public void showErrorView(String content) {
        Object[] objArr = {content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6836008)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6836008);
            return;
        }
        // The single-argument form builds the fragment with showRetryBtn false, so no retry button
        // is offered.
        showErrorView(content, false);
    }

    @Override
    public void showErrorView(String content, boolean showRetryBtn) {
        Object[] objArr = {content, new Byte(showRetryBtn ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The patch check is inverted compared with the other methods: the normal body sits in
        // this branch and the patch dispatch in the else.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 287950)) {
            try {
                // Each call dismisses any error view already shown, then builds a new fragment and
                // overwrites errorViewFragment. The check below skips showing it while the activity
                // is finishing.
                hideErrorView();
                this.errorViewFragment = ErrorViewFragment.newInstance(content, showRetryBtn);
                if (!this.errorViewFragment.isAdded() && !isFinishing()) {
                    this.errorViewFragment.setListener(new ErrorViewFragment.RetryClickListener() {
                        @Override
                        public void onRetry() {
                            // Retry always leads to the "Login" action and never reloads this
                            // page; the choice between the manager and the activity depends only
                            // on isActivityOptOpen.
                            if (ApiLoginManager.getInstance().isActivityOptOpen()) {
                                ApiLoginManager.getInstance().handleLoginStatus("Login");
                            } else {
                                ApiLoginActivity.startWithAction(ErrandMRNBaseActivity.this, "Login");
                            }
                        }
                    });
                    // Shown as a dialog fragment tagged error_view through the support
                    // FragmentManager; show can throw, for example once state has been saved, and
                    // the catch below logs that.
                    this.errorViewFragment.show(getSupportFragmentManager(), "error_view");
                }
            } catch (Exception e) {
                // A failure is only logged, and errorViewFragment still points at the new fragment
                // even when it was never shown.
                LogUtils.log("ErrandMRNBaseActivity", (Object) ("errorViewFragment add failed" + Log.getStackTraceString(e)));
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 287950);
        }
    }

    @Override
    public void hideErrorView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16297421)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16297421);
        } else if (this.errorViewFragment != null) {
            try {
                // The field is cleared only after dismiss returns, so if dismiss throws, the
                // reference stays and the next hideErrorView call tries again.
                this.errorViewFragment.dismiss();
                this.errorViewFragment = null;
            } catch (Exception e) {
                LogUtils.log("ErrandMRNBaseActivity", (Object) ("errorViewFragment hide failed" + Log.getStackTraceString(e)));
            }
        }
    }
}
