package com.meituan.android.cashier.fragment;

import com.meituan.android.paybase.webview.PayBaseWebViewWithTitansFragment;

/** The cashier's pay web page: the pay library's web fragment, showing the page of its "url". */
public class MTCPayWebFragment extends PayBaseWebViewWithTitansFragment {
}
