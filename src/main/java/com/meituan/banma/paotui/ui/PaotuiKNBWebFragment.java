/*
 * Hosts a web page and adapts it to local needs. onCreate reads the show_title, show_progress,
 * show_back and noclosebtn arguments and builds the title bar and UI manager. onCreateView stores
 * the url argument and installs MyWebClientListener. That listener sends tel: links to the dialer
 * and hands whitelisted non-http schemes to an external app, showing a toast when none can open
 * them. Load and SSL errors open one non-cancelable ErrorViewFragment, whose retry clears it and
 * passes the url saved in onCreateView back to the web handler, so onCreateView must run before
 * any retry.
 */
package com.meituan.banma.paotui.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;

import com.dianping.titans.ui.TitansUIManager;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.ui.view.PaotuiKNBTitleBar;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.TelephoneUtil;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebFragment;
import com.sankuai.meituan.android.knb.listener.OnWebClientListener;

/**
 * Each method first asks PatchProxy.isSupport with the shared changeQuickRedirect; when it returns
 * true, the call goes to PatchProxy.accessDispatch and the body after the guard is skipped.
 */
public class PaotuiKNBWebFragment extends KNBWebFragment {
    /**
     * Static and shared by every instance; read by each PatchProxy.isSupport guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = PaotuiKNBWebFragment.class.getSimpleName();
    // Non-http schemes that are handed off to external apps
    private static final String[] PROTOCOL_WHITE_LIST = {"weixin:"};
    /**
     * Created in onCreate from the show_progress and show_back arguments, then handed to the UI
     * manager.
     */
    private PaotuiKNBTitleBar knbTitleBar;
    /**
     * Non-null from the moment showErrorView creates a dialog until onRetry clears it; while set,
     * further errors open no new dialog.
     */
    public ErrorViewFragment errorViewFragment;
    /**
     * Set only in onCreateView and stays null when there are no arguments; onRetry reuses it.
     */
    private String url;

    public PaotuiKNBWebFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a1b12c56a90d848ad33b50c5f10b34c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a1b12c56a90d848ad33b50c5f10b34c", new Class[0], Void.TYPE);
        }
    }

    private boolean isProtocolInWhiteList(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "4d4cbf2a0f2f9008fe2bd0a69ecb1cb5", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "4d4cbf2a0f2f9008fe2bd0a69ecb1cb5", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        for (String whiteUrl : PROTOCOL_WHITE_LIST) {
            if (url.startsWith(whiteUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the weixin: prefix gets a toast, which tells the user the app is not installed and to
     * pick another payment method. Other schemes are dropped without feedback.
     */
    private void handleCannotOpenProtocol(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "d5605c0109f7f2d946d57f53679372f7", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "d5605c0109f7f2d946d57f53679372f7", new Class[]{String.class}, Void.TYPE);
        } else if (url.startsWith("weixin:")) {
            ToastUtil.show(AppApplication.appContext, "本机未安装微信，请选择其他支付方式");
        }
    }

    /**
     * Missing arguments make every display flag default to true. The UI manager gets all its
     * drawables and the title bar before being passed to knbWebCompat.h().a, and initCloseBtn runs
     * last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "86c6bfd40bfce591e273af9626dc40a8", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "86c6bfd40bfce591e273af9626dc40a8", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        this.knbWebCompat.b(false);
        this.knbWebCompat.c(false);
        boolean showTitle = true;
        boolean showProgress = true;
        boolean showBack = true;
        // getBoolean's default of true also covers a bundle that exists but lacks a key, so only
        // an explicit false hides a part.
        if (getArguments() != null) {
            showTitle = getArguments().getBoolean("show_title", true);
            showProgress = getArguments().getBoolean("show_progress", true);
            showBack = getArguments().getBoolean("show_back", true);
        } else {
            LogUtils.a(TAG, (Object) "getArguments() is null");
        }
        this.knbTitleBar = new PaotuiKNBTitleBar(getContext(), showProgress, showBack);
        TitansUIManager uiManager = new TitansUIManager();
        uiManager.a(R.drawable.ic_back_black_h5);
        uiManager.f(R.drawable.h5_horizontal_progress);
        uiManager.e(R.drawable.titans_web_close);
        uiManager.d(R.drawable.ic_back_black_h5);
        uiManager.a(this.knbTitleBar);
        // Chooses between the two getWebSettings calls by show_title, so a page started without
        // arguments takes the b() branch.
        if (!showTitle) {
            getWebSettings().a();
        } else {
            getWebSettings().b();
        }
        this.knbWebCompat.h().a(uiManager);
        initCloseBtn();
    }

    /**
     * Only the string "1" passes true to knbWebCompat.a. Any other value, or a missing key (null,
     * which TextUtils.equals handles), passes false. Without arguments nothing is passed.
     */
    private void initCloseBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "04bb4dba617cdc624063a12dd952aaa9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "04bb4dba617cdc624063a12dd952aaa9", new Class[0], Void.TYPE);
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            String nocloseBtn = bundle.getString("noclosebtn");
            this.knbWebCompat.a(TextUtils.equals("1", nocloseBtn));
        }
    }

    /**
     * The url and listener must be set before super.onCreateView builds the view, which is why
     * they come first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "addf0e939a9e15c35452658651a859eb", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "addf0e939a9e15c35452658651a859eb", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        if (getArguments() != null) {
            this.url = CommonUtil.processH5Url(getArguments().getString("url"));
        } else {
            LogUtils.a(TAG, (Object) "getArguments() is null");
        }
        // Calls getActivity() directly, so this assumes the fragment is attached when the view is
        // created.
        LogUtils.a(TAG, (Object) ("url: " + this.url + "activity:" + getActivity().toString()));
        getWebSettings().a(this.url);
        this.knbWebCompat.a(new MyWebClientListener());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "682c4bc004912aa29f69dff55c6f6b06", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "682c4bc004912aa29f69dff55c6f6b06", new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
        }
    }

    /**
     * Replaces the parent's back handling entirely: super.onBackPressed is never called and the
     * event goes only to knbWebCompat.f().
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e9ebc82bd2312fabe62ff6ff1da3043", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e9ebc82bd2312fabe62ff6ff1da3043", new Class[0], Void.TYPE);
        } else {
            this.knbWebCompat.f();
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b054c7eea4281bf6c77a9d5c81a7b86c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b054c7eea4281bf6c77a9d5c81a7b86c", new Class[0], Void.TYPE);
        } else {
            super.onDestroyView();
        }
    }

    /**
     * The null check keeps at most one dialog per error burst: a second error while the dialog is
     * up does nothing. The field is cleared only by onRetry.
     */
    private void showErrorView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce0584608e9d7f9957b0f317b5a02832", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce0584608e9d7f9957b0f317b5a02832", new Class[0], Void.TYPE);
            return;
        }
        if (this.errorViewFragment == null) {
            try {
                this.errorViewFragment = ErrorViewFragment.newInstance();
                // A finishing activity gets no dialog, but the new instance stays in
                // errorViewFragment.
                if (!this.errorViewFragment.isAdded() && !getActivity().isFinishing()) {
                    // The listener clears the field before handing the url to getWebHandler().a,
                    // so an error during that attempt can open a fresh dialog.
                    this.errorViewFragment.setListener(new ErrorViewFragment.RetryClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onRetry() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "434c5b09151c1fcc5eb79e2c95f70148", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "434c5b09151c1fcc5eb79e2c95f70148", new Class[0], Void.TYPE);
                                return;
                            }
                            if (PaotuiKNBWebFragment.this.errorViewFragment != null) {
                                PaotuiKNBWebFragment.this.errorViewFragment.dismiss();
                                PaotuiKNBWebFragment.this.errorViewFragment = null;
                            }
                            PaotuiKNBWebFragment.this.getWebHandler().a(PaotuiKNBWebFragment.this.url);
                        }
                    });
                    this.errorViewFragment.show(getActivity().getSupportFragmentManager(), "error_view");
                    // With cancel disabled, back or an outside tap cannot close the dialog; retry
                    // is the way out.
                    this.errorViewFragment.setCancelable(false);
                }
            } catch (Exception e) {
                LogUtils.a(TAG, (Object) ("errorViewFragment add failed" + Log.getStackTraceString(e)));
            }
        }
    }

    /**
     * Inner, non-static class so each callback can reach the fragment's url, activity, helpers and
     * error dialog.
     */
    public class MyWebClientListener implements OnWebClientListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public MyWebClientListener() {
            if (PatchProxy.isSupport(new Object[]{PaotuiKNBWebFragment.this}, this, changeQuickRedirect, false, "f237f009c4ee4bd2230ffd5891700427", 4611686018427387904L, new Class[]{PaotuiKNBWebFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{PaotuiKNBWebFragment.this}, this, changeQuickRedirect, false, "f237f009c4ee4bd2230ffd5891700427", new Class[]{PaotuiKNBWebFragment.class}, Void.TYPE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "4c3644961a406ea35a69d87c4c93e162", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "4c3644961a406ea35a69d87c4c93e162", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
            }
            // Empty or null urls go to the web view untouched, which also keeps null away from the
            // startsWith calls below.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // The four-character "tel:" prefix is cut off: "tel:123" dials "123", and the web view
            // never loads it.
            if (url.startsWith("tel:")) {
                TelephoneUtil.dialPhone(PaotuiKNBWebFragment.this.getActivity(), url.substring(4));
                return true;
            } else if (url.startsWith("http:") || url.startsWith("https:") || !PaotuiKNBWebFragment.this.isProtocolInWhiteList(url)) {
                return false;
            } else {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                // resolveActivity checks first that some installed app accepts the VIEW intent, so
                // startActivity is only called when one exists.
                if (intent.resolveActivity(PaotuiKNBWebFragment.this.getActivity().getPackageManager()) != null) {
                    PaotuiKNBWebFragment.this.startActivity(intent);
                } else {
                    PaotuiKNBWebFragment.this.handleCannotOpenProtocol(url);
                }
                // True in both branches, so a whitelisted scheme never reaches the web view, even
                // when no app could open it.
                return true;
            }
        }

        @Override
        public void onPageStarted(String url, Bitmap favicon) {
            if (PatchProxy.isSupport(new Object[]{url, favicon}, this, changeQuickRedirect, false, "56c743b6e56961d5195fc731816fbf47", 4611686018427387904L, new Class[]{String.class, Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url, favicon}, this, changeQuickRedirect, false, "56c743b6e56961d5195fc731816fbf47", new Class[]{String.class, Bitmap.class}, Void.TYPE);
            } else {
                LogUtils.a(PaotuiKNBWebFragment.TAG, (Object) ("onPageStarted=>" + url));
            }
        }

        @Override
        public void onPageFinished(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "9b7275efcaec95ccd95cb857bf7dbf6f", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "9b7275efcaec95ccd95cb857bf7dbf6f", new Class[]{String.class}, Void.TYPE);
            } else {
                LogUtils.a(PaotuiKNBWebFragment.TAG, (Object) ("onPageFinished=>" + url));
            }
        }

        @Override
        public void onReceivedError(int errorCode, String description, String failingUrl) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, "2c63f012ac7ae9657a5a628dbe82b943", 4611686018427387904L, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, "2c63f012ac7ae9657a5a628dbe82b943", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE);
                return;
            }
            // Only the numeric error code is passed on; description and failingUrl are not used.
            LogUtils.a(PaotuiKNBWebFragment.TAG, "onReceivedError=> " + errorCode);
            PaotuiKNBWebFragment.this.showErrorView();
        }

        @Override
        public void onReceivedSslError(SslErrorHandler handler, SslError error) {
            if (PatchProxy.isSupport(new Object[]{handler, error}, this, changeQuickRedirect, false, "f527991ed62e8df9bdf555c75dc1bf29", 4611686018427387904L, new Class[]{SslErrorHandler.class, SslError.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{handler, error}, this, changeQuickRedirect, false, "f527991ed62e8df9bdf555c75dc1bf29", new Class[]{SslErrorHandler.class, SslError.class}, Void.TYPE);
                return;
            }
            LogUtils.a(PaotuiKNBWebFragment.TAG, "onReceivedSslError=> ");
            PaotuiKNBWebFragment.this.showErrorView();
        }
    }
}
