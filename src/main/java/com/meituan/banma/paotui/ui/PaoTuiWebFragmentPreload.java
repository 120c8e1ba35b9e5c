/*
 * Shows a web page in an ITitansXWebView taken from PreloadWebViewManager instead of building a
 * view of its own. initWebView takes that view and reads its KNB compat object and UI manager,
 * using a new TitansUIManager if the view has none. onCreateView returns the same view and, when
 * mUrl is set, calls loadPage, which hands the manager's returned script to the compat object's
 * web handler. The title bar reuses the UI manager's default bar when there is one.
 */
package com.meituan.banma.paotui.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.titans.ui.TitansUIManager;
import com.dianping.titans.widget.BaseTitleBar;
import com.meituan.android.preload.ITitansXWebView;
import com.meituan.android.preload.PreloadWebViewManager;
import com.meituan.banma.paotui.ui.view.PaotuiKNBTitleBar;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PaoTuiWebFragmentPreload extends PaotuiKNBWebFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ITitansXWebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // When a Robust patch is registered for this method, PatchProxy runs the patch and its
        // result is returned, so the body below is skipped; most methods in these files open with
        // the same guard.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, 16271811)) {
            return (View) PatchProxy.accessDispatch(
                    new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect,
                    16271811);
        }

        // loadPage reads mWebView and mKnbWebCompat, so initWebView must have run before this; a
        // null or empty mUrl skips loading and the bare view is returned.
        if (!TextUtils.isEmpty(mUrl)) {
            loadPage();
        }

        return mWebView;
    }

    @Override
    public void initWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11511619)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11511619);
            return;
        }

        // mWebView, mKnbWebCompat and mUIManager all come from this one view, so the compat object
        // and UI manager belong to the view that onCreateView returns.
        mWebView = PreloadWebViewManager.a(mContext);
        mKnbWebCompat = mWebView.getKnbWebCompat();
        mUIManager = mWebView.getUIManager();
        if (mUIManager == null) {
            mUIManager = new TitansUIManager();
        }
        // Fragment arguments and the current activity are pushed into the compat object that came
        // with the view.
        mKnbWebCompat.putExtraArguments(getArguments());
        mKnbWebCompat.setActivity(getActivity());
    }

    @Override
    public BaseTitleBar createAndSetBaseTitleBar(boolean processIsVisible, boolean backIsVisible) {

        if (PatchProxy.isSupport(new Object[]{new Byte(processIsVisible ? (byte) 1 : (byte) 0),
                new Byte(backIsVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12943183)) {
            return (BaseTitleBar) PatchProxy.accessDispatch(
                    new Object[]{new Byte(processIsVisible ? (byte) 1 : (byte) 0),
                            new Byte(backIsVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    12943183);
        }

        // A default bar from the UI manager is reused; without one, the superclass builds the bar.
        // On both paths the progress flag is false whatever processIsVisible says.
        BaseTitleBar titleBar = mUIManager.getDefaultTitleBar();
        if (titleBar == null) {
            // set default title
            titleBar = super.createAndSetBaseTitleBar(false, backIsVisible);
        } else {
            if (titleBar instanceof PaotuiKNBTitleBar) {
                PaotuiKNBTitleBar bar = (PaotuiKNBTitleBar) titleBar;
                bar.processIsVisible = false;
                bar.backIsVisible = backIsVisible;
                // GONE, not INVISIBLE, so the back button row takes no space when backIsVisible is
                // false.
                bar.mButtonLL.setVisibility(backIsVisible ? View.VISIBLE : View.GONE);
                bar.showProgressBar(false);
            } else {
                // A default bar of any other type is returned unchanged after a toast.
                ToastUtil.show("WebView预加载业务注册部分被修改");
            }
        }
        return titleBar;
    }

    @Override
    public boolean needSetUIManager() {
        // mUIManager is already assigned in initWebView, so this reports false.
        return false;
    }

    private void loadPage() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6996004)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6996004);
            return;
        }

        // The string returned here is run as JavaScript through the web handler of the compat
        // object.
        String js = PreloadWebViewManager.a(null, mUrl, mOnCreateTime, mWebView, "paotui_b");
        mKnbWebCompat.getWebHandler().loadJs(js);
    }
}
