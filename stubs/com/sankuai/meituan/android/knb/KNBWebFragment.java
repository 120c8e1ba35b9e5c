/*
 * Stand-in for the web container library's page fragment (not served by any registry): the
 * title bar from the page look and the KNBFragmentCompat page below it. knbWebCompat and
 * mKnbWebCompat are the two names that the library's generations give the same page.
 */
package com.sankuai.meituan.android.knb;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dianping.titans.ui.TitansUIManager;
import com.dianping.titans.widget.BaseTitleBar;

public class KNBWebFragment extends Fragment {
    public KNBFragmentCompat knbWebCompat;
    public KNBFragmentCompat mKnbWebCompat;
    public TitansUIManager mUIManager;
    public Context mContext;
    public String mUrl;
    public long mOnCreateTime;
    private final KNBWebSettings webSettings = new KNBWebSettings();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        mOnCreateTime = System.currentTimeMillis();
        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
        }
        if (needSetUIManager()) {
            mUIManager = new TitansUIManager();
        }
        initWebView();
        knbWebCompat = mKnbWebCompat;
    }

    public void initWebView() {
        mKnbWebCompat = new KNBFragmentCompat();
        mKnbWebCompat.putExtraArguments(getArguments());
        mKnbWebCompat.setActivity(getActivity());
    }

    public boolean needSetUIManager() {
        return true;
    }

    public KNBWebSettings getWebSettings() {
        return webSettings;
    }

    public KNBWebHandler getWebHandler() {
        return mKnbWebCompat.getWebHandler();
    }

    private TitansUIManager uiManager() {
        return mKnbWebCompat.getUIManager() != null ? mKnbWebCompat.getUIManager() : mUIManager;
    }

    public BaseTitleBar createAndSetBaseTitleBar(boolean processIsVisible, boolean backIsVisible) {
        TitansUIManager ui = uiManager();
        BaseTitleBar titleBar = ui != null && ui.getDefaultTitleBar() != null ? ui.getDefaultTitleBar() : new BaseTitleBar(mContext);
        titleBar.showProgressBar(processIsVisible);
        if (backIsVisible) {
            titleBar.setLLButton(null, ui == null ? 0 : ui.getBackIcon(), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            titleBar.mButtonLL.setVisibility(View.GONE);
        }
        return titleBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        if (webSettings.isTitleShown()) {
            BaseTitleBar titleBar = createAndSetBaseTitleBar(true, true);
            if (titleBar.getParent() instanceof ViewGroup) {
                ((ViewGroup) titleBar.getParent()).removeView(titleBar);
            }
            page.addView(titleBar);
        }
        page.addView(mKnbWebCompat.createView(page), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        String url = webSettings.getUrl() != null ? webSettings.getUrl() : mUrl;
        if (url != null) {
            mUrl = url;
            getWebHandler().a(url);
        }
        return page;
    }

    public void onBackPressed() {
        knbWebCompat.f();
    }

    @Override
    public void onDestroy() {
        if (mKnbWebCompat != null) {
            mKnbWebCompat.destroy();
        }
        super.onDestroy();
    }
}
