/*
 * Shows the payment limits of one bank card. onCreate reads the card id from the bankcardId query
 * parameter of the launching URI and, if it parses, starts a request through PayRetrofit with this
 * activity as the callback. Progress is shown in onRequestStart and hidden in onRequestFinal. On
 * success each quota entry becomes a name and description row in the container. On failure the
 * error is handled and the network error view is shown, and its refresh calls fetchData again with
 * the stored id.
 */
package com.meituan.android.payaccount.bankcardmanager.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.bankcardmanager.bean.BankCardPayLimit;
import com.meituan.android.payaccount.bankcardmanager.bean.QuotaItem;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.widgets.neterrorview.NetErrorView;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;

import java.util.List;
import java.util.Map;

public class BankCardPayLimitActivity extends PayBaseActivity implements IRequestCallback,
        NetErrorView.NetworkErrorRefreshListener {

    public static final String KEY_BANKCARD_ID = "bankcardId";
    /**
     * This tag is passed with the request and checked in onRequestSucc, so results for other tags
     * are ignored there.
     */
    public static final int REQ_TAG_BANKCARD_PAY_LIMIT = 11;
    public int mBankcardId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payaccount_activity_bank_card_pay_limit);

        getSupportActionBar().setTitle(R.string.payaccount_bankcard_pay_limit_title);
        // The value -1 marks that there is no usable id. It stays -1 when the URI or the parameter
        // is missing or the number does not parse, and then no request is sent and the page stays
        // empty.
        mBankcardId = -1;
        if (getIntent() != null && getIntent().getData() != null) {
            String id = getIntent().getData().getQueryParameter(KEY_BANKCARD_ID);
            if (!TextUtils.isEmpty(id)) {
                try {
                    // For example, "1234" gives 1234, while "12a" throws and is only logged.
                    mBankcardId = Integer.parseInt(id);
                } catch (NumberFormatException e) {
                    AnalyseUtils.logEvent("b_an74lgy8",
                            new AnalyseUtils.MapBuilder().add("scene", "BankCardPayLimitActivity_onCreate")
                                    .add("message", e.getMessage()).build());
                }
            }
        }

        if (mBankcardId != -1) {
            fetchData();
        }
    }

    private void fetchData() {
        PayRetrofit.getInstance()
                .create(PayAccountRetrofitService.class, this, REQ_TAG_BANKCARD_PAY_LIMIT)
                .getBankCardPayLimit(mBankcardId);
    }

    @Override
    public void onRequestSucc(int reqTag, Object result) {
        hideNetErrorView();
        if (reqTag == REQ_TAG_BANKCARD_PAY_LIMIT) {
            List<QuotaItem> quotas = ((BankCardPayLimit) result).getQuota();
            LayoutInflater inflater = LayoutInflater.from(this);
            ViewGroup quotaContainer = (ViewGroup) findViewById(R.id.pay_limit_container);
            if (!CollectionUtils.isEmpty(quotas)) {
                for (int i = 0; i < quotas.size(); i++) {
                    // Inflating with the parent but with attachToRoot false gives the row layout
                    // params from the container without adding the row yet; the addView below
                    // attaches it.
                    View view = inflater.inflate(R.layout.payaccount_activity_bank_card_pay_limit_cell, quotaContainer, false);
                    QuotaItem quota = quotas.get(i);
                    TextView name = (TextView) view.findViewById(R.id.quota_name);
                    name.setText(quota.getName());
                    TextView desc = (TextView) view.findViewById(R.id.quota_desc);
                    desc.setText(quota.getDesc());
                    quotaContainer.addView(view, view.getLayoutParams());
                }
            }
            // This event is logged after rendering, even when the list is empty.
            AnalyseUtils.logEvent("b_v7dqed5n", (Map) null);
        }
    }

    @Override
    public void onRequestException(int reqTag, Exception e) {
        ExceptionUtils.handleException(this, e, BankCardPayLimitActivity.class);
        showNetErrorView(this);
    }

    @Override
    public void onRequestFinal(int reqTag) {
        hideProgress();
    }

    @Override
    public void onRequestStart(int reqTag) {
        showProgress();
    }

    /**
     * Re-sends the request with the id parsed in onCreate.
     */
    @Override
    public void clickToRefresh() {
        fetchData();
    }
}
