/*
 * Runs the balance withdrawal screen on top of DepositAndWithdrawBaseActivity, choosing the prompt
 * text, the withdraw-all link and the confirm button state from the shared balanceRoute and
 * payment fields and the typed amount. On confirm it takes one of three paths: it opens the
 * bind-card page when no payment exists, it shows a dialog offering the maximum amount, or it
 * starts WithdrawIdentityAuthActivity with a WithdrawVerifyPswDialogConfig. A bind-card page
 * opened with request code 13 reports back through onActivityResult. That result triggers the
 * card-list request with id 12, and its IRequestCallback methods replace payment and call
 * refreshUi.
 */
package com.meituan.android.payaccount.balance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.pay.model.bean.Payment;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.balance.bean.BalanceRoute;
import com.meituan.android.payaccount.balance.bean.RefreshCardList;
import com.meituan.android.payaccount.balance.bean.WithdrawVerifyPswDialogConfig;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.CashAmountArithUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as its own IRequestCallback, so the callback methods below receive results for the
 * request started in withdrawCardListRequest.
 */
public class WithdrawActivity extends DepositAndWithdrawBaseActivity implements IRequestCallback {

    public static final boolean DEBUG = false;

    /**
     * Also sent as the extra_cid value when the verification activity is started.
     */
    public static final String TAG = "WithdrawActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class is set up first; the two calls after it only swap in the withdrawal
        // wording for the shared input title and selector prefix.
        super.onCreate(savedInstanceState);
        setInputTitle(R.string.payaccount_balance_withdraw_amount);
        setSelectPrefix(R.string.payaccount_balance_withdraw_path);
    }

    @Override
    public void setPrompt(String oriCardNoValue) {
        if (balanceRoute != null && payment != null) {
            promptContainer.setVisibility(View.VISIBLE);
            BigDecimal bankAmount = new BigDecimal(payment.getAmount());
            BigDecimal walletAmount = balanceRoute.totalBalance();
            if (!TextUtils.isEmpty(oriCardNoValue)) {
                final BigDecimal inputAmount = getInputAmount();
                // Entered when the amount is over either the wallet total or the bank amount; of
                // all the over-limit cases, only the one below shows the more-than-available text,
                // and every other case shows the card's exceed description.
                if (CashAmountArithUtils.d(inputAmount, walletAmount) > 0 || CashAmountArithUtils.d(inputAmount, bankAmount) > 0) {

                    // 银行限额不小于余额
                    if (CashAmountArithUtils.d(CashAmountArithUtils.e(walletAmount, bankAmount), bankAmount) == 0) {

                        // 超出余额但未超出银行限额时提示余额不足，否则提示超出限额
                        if (CashAmountArithUtils.d(inputAmount, walletAmount) > 0 && CashAmountArithUtils.d(inputAmount, bankAmount) <= 0) {
                            inputOverLimitUi(getString(R.string.payaccount_balance_withdraw_amount_more_than_available));
                        } else {
                            inputOverLimitUi(payment.getExceedDesc());
                        }

                    } else {
                        inputOverLimitUi(payment.getExceedDesc());
                    }

                } else {
                    serviceChargeUi();
                }
            } else {
                serviceChargeUi();
            }
            // Runs after the prompt UI is chosen, so it overrides the VISIBLE that serviceChargeUi
            // sets and hides withdraw-all whenever this wallet-to-bank comparison is positive.
            if (CashAmountArithUtils.d(walletAmount, bankAmount) > 0) {
                withdrawAll.setVisibility(View.INVISIBLE);
            }
        } else {
            // With no payment but a route, only the wallet total limits the amount, and an empty
            // card value shows the plain available balance.
            if (payment == null && balanceRoute != null) {
                promptContainer.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(oriCardNoValue)) {
                    if (CashAmountArithUtils.d(getInputAmount(), balanceRoute.totalBalance()) > 0) {
                        inputOverLimitUi(getString(R.string.payaccount_balance_withdraw_amount_more_than_available));
                    } else {
                        serviceChargeUi();
                    }
                } else {
                    availableBalanceUi();
                }
            } else {
                promptContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dereferences balanceRoute, so callers must ensure it is non-null; shows the neutral color
     * and keeps withdraw-all visible.
     */
    public void availableBalanceUi() {
        prompt.setText(String.format(getString(R.string.payaccount_balance_withdraw_available), balanceRoute.getTotalBalance()));
        prompt.setTextColor(getResources().getColor(R.color.paybase__text_color_3));
        promptIcon.setVisibility(View.INVISIBLE);
        withdrawAll.setVisibility(View.VISIBLE);
    }

    public void serviceChargeUi() {
        // Throws if the route's rate string is null or not a valid number, because
        // computeServiceCharge parses it with new BigDecimal.
        BigDecimal serviceCharge = computeServiceCharge(getInputAmount(), balanceRoute.getRate());
        // A positive charge shows the charge text and the info icon, whose tap goes to
        // clickPromptIcon; a zero charge falls back to the available-balance text with the icon
        // hidden.
        if (CashAmountArithUtils.d(serviceCharge, BigDecimal.ZERO) > 0) {
            String serviceChargeText = getString(R.string.payaccount_balance_withdraw_service_charge);
            prompt.setText(String.format(serviceChargeText, serviceCharge));
            prompt.setTextColor(getResources().getColor(R.color.paybase__text_color_3));
            promptIcon.setVisibility(View.VISIBLE);
        } else {
            prompt.setText(String.format(getString(R.string.payaccount_balance_withdraw_available), balanceRoute.getTotalBalance()));
            prompt.setTextColor(getResources().getColor(R.color.paybase__text_color_3));
            promptIcon.setVisibility(View.INVISIBLE);
        }
        withdrawAll.setVisibility(View.VISIBLE);
    }

    /**
     * Error state: switches to the error color and hides both the info icon and withdraw-all, so
     * an over-limit amount offers neither.
     */
    public void inputOverLimitUi(String errorMsg) {
        prompt.setText(errorMsg);
        prompt.setTextColor(getResources().getColor(R.color.paybase__serious_error_text_color));
        promptIcon.setVisibility(View.INVISIBLE);
        withdrawAll.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setConfirmBtnEnabled(String oriCardNoValue) {
        BigDecimal amount = getInputAmount();
        // An unchecked or absent contract checkbox always disables confirm, whatever the amount.
        if (qdbContractCheckbox == null || !qdbContractCheckbox.isChecked()) {
            confirmBtn.setEnabled(false);
        } else {
            // Because && binds tighter than ||, this is two alternatives: a route with no payment
            // list page and an amount within the wallet total, or a payment with a card value and
            // an amount within both the card amount and the wallet total and above 0.00.
            if (balanceRoute != null && balanceRoute.getPaymentListPage() == null
                    && CashAmountArithUtils.d(amount, balanceRoute.totalBalance()) <= 0
                    || payment != null && !TextUtils.isEmpty(oriCardNoValue)
                    && CashAmountArithUtils.d(amount, Double.valueOf(payment.getAmount())) <= 0
                    && CashAmountArithUtils.d(amount, CashAmountArithUtils.a("0.00")) > 0
                    && CashAmountArithUtils.d(amount, balanceRoute.totalBalance()) <= 0) {

                confirmBtn.setEnabled(true);
            } else {
                confirmBtn.setEnabled(false);
            }
        }
    }

    @Override
    public void clickConfirmBtn() {
        AnalyseUtils.a("b_p3z6wkxm", getString(R.string.payaccount_balance_click_withdraw_confirm), null, AnalyseUtils.EventType.CLICK, -1);
        AnalyseUtils.a("b_71pnksrf", (Map) null);
        stopConfirmBtnAnim();

        // No payment means there is no usable card, so confirm sends the user to bind one instead
        // of withdrawing.
        if (payment == null && balanceRoute != null) {
            // 无可用卡时跳转绑卡页面
            if (!TextUtils.isEmpty(getInputContent())) {
                hideKeyboard();
            }
            if (!TextUtils.isEmpty(balanceRoute.getBindcardUrl())) {
                // Request code 13 is the same value onActivityResult checks, so the bind-card
                // result is routed back there.
                UriUtils.a(WithdrawActivity.this, balanceRoute.getBindcardUrl(), 13);
            } else {
                CatUtils.a("urlIsNull", "提现页使用i版绑定新卡链接为空");
            }
            AnalyseUtils.a("b_fg6na00g", (Map) null);
        } else {
            final BigDecimal charge = computeServiceCharge(getInputAmount(), balanceRoute.getRate());
            // The amount checked below is derived from the input and its charge, not the raw
            // input.
            final BigDecimal arrivalAmount = CashAmountArithUtils.a(getInputAmount(), charge);

            // When that amount is over the wallet total but within the card amount, the dialog
            // offers computeMaxWithdrawAmount in place of submitting.
            if (payment != null && balanceRoute != null && CashAmountArithUtils.d(arrivalAmount, balanceRoute.totalBalance()) > 0 &&
                    CashAmountArithUtils.d(arrivalAmount, Double.valueOf(payment.getAmount())) <= 0) {
                showDialog(String.valueOf(computeMaxWithdrawAmount(balanceRoute)), String.valueOf(charge));
            } else if (payment != null && payment.getCardInfo() != null) {
                hideKeyboard();
                startVerifyPasswordActivity(getVerifyPswDialogConfig());
            }
        }
    }

    @Override
    public void onSelectedBinkNewCard(Payment p) {
        if (!TextUtils.isEmpty(getInputContent())) {
            hideKeyboard();
        }
        if (!TextUtils.isEmpty(p.getSubmitUrl())) {
            UriUtils.a(WithdrawActivity.this, p.getSubmitUrl(), 13);
        } else {
            CatUtils.a("urlIsNull", "提现切卡页使用新卡链接为空");
        }
    }

    private void withdrawCardListRequest(long bankId) {
        // The 12 passed here is the requestId that onRequestStart, onRequestSucc and
        // onRequestException check for.
        PayRetrofit.a().a(PayAccountRetrofitService.class, this, 12).refreshWithdrawCardList(bankId);
    }

    @Override
    public void clickPromptIcon() {
        if (balanceRoute != null) {
            String serviceChargeUrl = balanceRoute.getServiceChargeIntroductionUrl();
            if (!TextUtils.isEmpty(serviceChargeUrl)) {
                UriUtils.a(WithdrawActivity.this, serviceChargeUrl);
            }
        }
    }

    @Override
    public void clickWithdrawAll() {
        if (balanceRoute != null) {
            // Fills the input with the same maximum that showDialog displays, so accepting the
            // dialog and tapping withdraw-all give the same value.
            setInputContent(String.valueOf(computeMaxWithdrawAmount(balanceRoute)));
        }

        AnalyseUtils.a("b_fn6ksuq3", (Map) null);
    }

    private void showDialog(final String withdrawAll, final String serviceCharge) {
        String content = String.format(getString(R.string.payaccount_balance_withdraw_all_dialog_content), withdrawAll, serviceCharge);
        // The lambda paired with the cancel label clears the input; the one paired with the
        // withdraw-all label calls clickWithdrawAll to fill in the maximum.
        PayDialog payDialog = new PayDialog.Builder(this).b(null)
                .c(content).a(getString(R.string.cancel),
                        dialog -> setInputContent("")).b(getString(R.string.payaccount_balance_withdraw_all),
                        dialog -> clickWithdrawAll()).a();
        payDialog.show();
    }

    private WithdrawVerifyPswDialogConfig getVerifyPswDialogConfig() {
        WithdrawVerifyPswDialogConfig config = new WithdrawVerifyPswDialogConfig();
        // The amount is captured at confirm time from the current input as its BigDecimal string
        // form.
        config.setAmount(String.valueOf(getInputAmount()));
        if (payment.getCardInfo() != null) {
            config.setCardId(payment.getCardInfo().getBankCard());
        }
        config.setRate(balanceRoute.getRate());
        config.setWithdrawNo(balanceRoute.getWithdrawNo());

        return config;
    }

    private void startVerifyPasswordActivity(WithdrawVerifyPswDialogConfig config) {
        Intent intent = new Intent(this, WithdrawIdentityAuthActivity.class);
        // The config must stay Serializable or Parcelable for putExtra to accept it.
        intent.putExtra("extra_psw_dialog_config", config);
        intent.putExtra("extra_cid", TAG);
        intent.putExtra("verify_type", 25);
        // Started without a request code, so this activity's onActivityResult never sees its
        // result.
        this.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles its own results first; only code 13 is handled here.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13) {
            // 绑卡页面返回的结果
            if (resultCode == 10 && data != null) {
                final String resultJson = data.getStringExtra("resultData");

                try {
                    // 更新提现卡列表
                    long cardId = new JSONObject(resultJson).getLong("bankCardID");
                    withdrawCardListRequest(cardId);
                } catch (JSONException e) {
                    // 返回结果解析失败时上报
                    AnalyseUtils.a("b_an74lgy8",
                            new AnalyseUtils.MapBuilder().a("scene", "WithdrawActivity_onActivityResult").a("message", e.getMessage()).a());
                }
            } else {
                // Any other result code, or a null Intent, is only reported as a failed bind.
                AnalyseUtils.a(new AnalyseUtils.MapBuilder().a("withdraw_bind_card", "fail").a());
            }

        }
    }

    private BigDecimal computeServiceCharge(BigDecimal arrivalAmount, String rate) {
        // Throws NumberFormatException for a malformed rate string.
        BigDecimal bigDecimalRate = new BigDecimal(rate);
        BigDecimal serviceCharge;
        // A zero amount or a zero rate short-circuits to a fixed 0.00 charge without using the
        // rate arithmetic.
        if (CashAmountArithUtils.d(arrivalAmount, BigDecimal.ZERO) == 0 || CashAmountArithUtils.d(bigDecimalRate, BigDecimal.ZERO) == 0) {
            serviceCharge = CashAmountArithUtils.a("0.00");
        } else {
            BigDecimal divisor = CashAmountArithUtils.a("0.01");
            serviceCharge = CashAmountArithUtils.e(CashAmountArithUtils.c(bigDecimalRate, arrivalAmount), divisor);
        }

        return serviceCharge;
    }

    private BigDecimal computeMaxWithdrawAmount(BalanceRoute balanceRoute) {
        BigDecimal totalBalance = balanceRoute.totalBalance();
        String rate = balanceRoute.getRate();
        // The maximum is derived from the whole wallet total and the charge that total would
        // incur.
        return CashAmountArithUtils.e(CashAmountArithUtils.b(totalBalance, computeServiceCharge(totalBalance, rate)), CashAmountArithUtils.a("0.00"));
    }


    @Override
    public void onRequestSucc(int requestId, Object data) {
        if (requestId == 12) { // 绑定新卡成功后刷新提现支持的卡列表
            if (data instanceof RefreshCardList) {
                RefreshCardList list = (RefreshCardList) data;
                MtPaymentListPage paymentListPage = list.getPaymentListPage();

                // The page is stored even when null, but payment is replaced only for a non-null
                // page, so a null page keeps the previous payment for refreshUi.
                balanceRoute.setPaymentListPage(paymentListPage);

                if (paymentListPage != null) {
                    payment = paymentListPage.getHungCard();
                }
                refreshUi(payment);
            }

            // Reported for every successful id-12 response, including data that is not a
            // RefreshCardList.
            AnalyseUtils.a("b_0ro48m48", (Map) null);
        }

    }

    @Override
    public void onRequestException(int requestId, Exception e) {
        if (requestId == 12) {
            // Only the card-list refresh has its errors handled here, with BalanceActivity.class
            // passed along.
            ExceptionUtils.a(this, e, BalanceActivity.class);
        }
    }

    @Override
    public void onRequestFinal(int requestId) {
        // Hides progress for any request id, although onRequestStart shows it only for id 12.
        hideProgress();
    }

    @Override
    public void onRequestStart(int requestId) {
        if (requestId == 12) {
            showProgress();
        }
    }
}
