package com.meituan.android.paybase.common.fragment;

import android.os.Bundle;
import com.meituan.android.paybase.fragment.BaseFragment;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.widgets.neterrorview.NetErrorView;

import java.util.HashMap;

/**
 * Base of the pay screens' fragments: keeps the fields marked to persist across recreation and
 * hands the waiting dialog to its PayBaseActivity.
 */
public class PayBaseFragment extends BaseFragment {

    /** The key that the page's analytics events go under (getPageInfoKey, from onCreate on). */
    public String mPageInfoKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageInfoKey = getPageInfoKey();
        if (savedInstanceState != null) {
            PayBaseActivity.restorePersisted(this, savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PayBaseActivity.savePersisted(this, outState);
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    /** The analytics id of the page; the page name unless a page names its own. */
    public String getPageCid() {
        return getPageName();
    }

    public HashMap<String, Object> getPageProperties() {
        return new HashMap<>();
    }

    /** The page's lab fields of its analytics; none by default. */
    public HashMap<String, Object> getPageLab() {
        return new HashMap<>();
    }

    public String getPageInfoKey() {
        return getPageName();
    }

    /** The fields sent with the page's analytics events. */
    public HashMap<String, Object> getAnalyseParams() {
        return getPageProperties();
    }

    /** The page id that the fragment's views are reported under; none by default. */
    public String getPageId() {
        return null;
    }

    /** Whether the fragment took the back key; the host handles it otherwise. */
    public boolean onBackPressed() {
        return shouldIntercept() || !allowsBack();
    }

    /** Whether the fragment keeps the back key from its screen. */
    public boolean shouldIntercept() {
        return false;
    }

    /** Whether the fragment's content is a server-driven (dynamic layout) page. */
    public boolean isDynamicLayoutEnabled() {
        return false;
    }

    /** Whether back may leave the screen while the fragment shows. */
    public boolean allowsBack() {
        return true;
    }

    public boolean handleBackPressed() {
        return onBackPressed();
    }

    public void showProgress() {
        if (getActivity() instanceof PayBaseActivity) {
            ((PayBaseActivity) getActivity()).showProgress();
        }
    }

    public void showProgress(PayBaseActivity.ProcessType type) {
        if (getActivity() instanceof PayBaseActivity) {
            ((PayBaseActivity) getActivity()).showProgress(type);
        }
    }

    public void showNetErrorView(NetErrorView.NetworkErrorRefreshListener listener) {
        if (getActivity() instanceof PayBaseActivity) {
            ((PayBaseActivity) getActivity()).showNetErrorView(listener);
        }
    }

    public void hideNetErrorView() {
        if (getActivity() instanceof PayBaseActivity) {
            ((PayBaseActivity) getActivity()).hideNetErrorView();
        }
    }

    public void hideProgress() {
        if (getActivity() instanceof PayBaseActivity) {
            ((PayBaseActivity) getActivity()).hideProgress();
        }
    }
}
