/*
 * Runs the balance deposit screen on the shared deposit/withdraw base screen. It validates the
 * typed amount against the selected card's limit and enables confirmation only once the contract
 * checkbox is ticked. Confirming a card deposit sends request 19, whose returned URL opens the
 * payment flow as activity request 20. With no card selected, it opens a bind-card URL as activity
 * request 13. A successful bind yields a card id that drives request 12, which reloads the card
 * list and the selected payment used by every other method.
 */
package com.meituan.android.payaccount.balance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.pay.model.bean.Payment;
import com.meituan.android.pay.utils.MeituanPayAPI;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.balance.bean.DepositConfirm;
import com.meituan.android.payaccount.balance.bean.RefreshCardList;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.CashAmountArithUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositActivity extends DepositAndWithdrawBaseActivity implements IRequestCallback {
    public static final String TAG = "DepositActivity";
    public static final boolean DEBUG = false;
    /**
     * Robust patch hook: when a patch is registered for a method, PatchProxy.isSupport returns
     * true and each method hands its arguments to the patch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reuses the base screen's layout and only swaps in deposit-specific title and selector prefix
     * strings.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "484f83c5ec9d278c83712081d1df9074", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "484f83c5ec9d278c83712081d1df9074");
            return;
        }
        super.onCreate(savedInstanceState);
        setInputTitle(R.string.payaccount_balance_deposit_amount);
        setSelectPrefix(R.string.payaccount_balance_deposit_path);
    }

    /**
     * With a selected payment, shows either the card's normal limit text or its exceed text in the
     * error color; without one, hides the prompt entirely.
     */
    public void setPrompt(String inputContent) {
        if (PatchProxy.isSupport(new Object[]{inputContent}, this, changeQuickRedirect, false, "3558dedca56a752f73e844bdc566f5be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{inputContent}, this, changeQuickRedirect, false, "3558dedca56a752f73e844bdc566f5be");
        } else if (this.payment != null) {
            promptContainer.setVisibility(View.VISIBLE);
            // The result of CashAmountArithUtils.d is read as a comparison against zero. With a
            // limit of 500, input 600 shows the exceed text, while input 0 keeps the normal text
            // because only a negative amount counts here.
            if (!TextUtils.isEmpty(inputContent) && (CashAmountArithUtils.d(getInputAmount(), BigDecimal.ZERO) < 0 || CashAmountArithUtils.d(getInputAmount(), Double.valueOf(this.payment.getAmount())) > 0)) {
                prompt.setText(this.payment.getExceedDesc());
                prompt.setTextColor(getResources().getColor(R.color.paybase__serious_error_text_color));
                return;
            }
            prompt.setText(this.payment.getAmountDesc());
            prompt.setTextColor(getResources().getColor(R.color.paybase__text_color_3));
        } else {
            promptContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Decides the button state from the contract checkbox, the route's card list and the typed
     * amount, in that order.
     */
    public void setConfirmBtnEnabled(String inputContent) {
        if (PatchProxy.isSupport(new Object[]{inputContent}, this, changeQuickRedirect, false, "6408fdff092d7f74d7376f095261eb72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{inputContent}, this, changeQuickRedirect, false, "6408fdff092d7f74d7376f095261eb72");
        } else if (qdbContractCheckbox == null || !qdbContractCheckbox.isChecked()) {
            confirmBtn.setEnabled(false);
        } else if ((balanceRoute == null || balanceRoute.getPaymentListPage() != null) && (payment == null || TextUtils.isEmpty(inputContent) || CashAmountArithUtils.d(getInputAmount(), BigDecimal.ZERO) <= 0 || CashAmountArithUtils.d(getInputAmount(), Double.valueOf(payment.getAmount())) > 0)) {
            confirmBtn.setEnabled(false);
        } else {
            confirmBtn.setEnabled(true);
        }
    }

    /**
     * Both analytics events are sent before any branch, so they fire even when the click ends up
     * doing nothing.
     */
    public void clickConfirmBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91847dad5aad591831761f6c9ef49460", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91847dad5aad591831761f6c9ef49460");
            return;
        }
        AnalyseUtils.a("b_5gkiqo59", getString(R.string.payaccount_balance_click_deposit_confirm), null, AnalyseUtils.EventType.CLICK, -1);
        AnalyseUtils.a("b_dqio467d", (Map<String, Object>) null);
        // When a payment exists or there is no route, only a payment with card info starts a
        // deposit request. A missing payment with no route does nothing beyond the analytics.
        if (this.payment != null || this.balanceRoute == null) {
            if (this.payment != null && this.payment.getCardInfo() != null) {
                depositConfirm(this.payment.getCardInfo().getBankCard(), String.valueOf(getInputAmount()));
                AnalyseUtils.a(new AnalyseUtils.MapBuilder().a("deposit_click_confirm", getString(R.string.payaccount_balance_go_to_deposit)).a());
            }
        } else if (!TextUtils.isEmpty(getInputContent())) {
            // The keyboard is hidden only when something was typed; both bind-card branches stop
            // the button animation because no request will follow.
            hideKeyboard();
            stopConfirmBtnAnim();
            // An empty bind-card URL is logged as urlIsNull and the flow stops there, leaving the
            // screen as it was.
            if (TextUtils.isEmpty(this.balanceRoute.getBindcardUrl())) {
                CatUtils.a("urlIsNull", "充值页面点击充值进入绑卡流程的链接为空");
                return;
            }
            // Request code 13 routes the bind result back to onActivityResult.
            UriUtils.a(this, this.balanceRoute.getBindcardUrl(), 13);
        } else {
            stopConfirmBtnAnim();
            if (TextUtils.isEmpty(this.balanceRoute.getBindcardUrl())) {
                CatUtils.a("urlIsNull", "充值页面点击充值进入绑卡流程的链接为空");
                return;
            }
            UriUtils.a(this, this.balanceRoute.getBindcardUrl(), 13);
        }
    }

    /**
     * Called when a new card is picked from the card selector. It opens that payment's submit URL
     * under the same request code 13, so its result follows the same bind path as clickConfirmBtn.
     */
    public void onSelectedBinkNewCard(Payment payment) {
        if (PatchProxy.isSupport(new Object[]{payment}, this, changeQuickRedirect, false, "eb88fd81d621b7aa447be60c57df72dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payment}, this, changeQuickRedirect, false, "eb88fd81d621b7aa447be60c57df72dd");
            return;
        }
        if (!TextUtils.isEmpty(getInputContent())) {
            hideKeyboard();
        }
        if (TextUtils.isEmpty(payment.getSubmitUrl())) {
            CatUtils.a("urlIsNull", "充值页切卡弹窗新卡绑定链接为空");
            return;
        }
        UriUtils.a(this, payment.getSubmitUrl(), 13);
    }

    private void depositConfirm(String bankCard, String amount) {
        if (PatchProxy.isSupport(new Object[]{bankCard, amount}, this, changeQuickRedirect, false, "49e615329db62e605546d1c26f9aa85b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bankCard, amount}, this, changeQuickRedirect, false, "49e615329db62e605546d1c26f9aa85b");
            return;
        }
        // Type 19 tags this call so onRequestSucc and onRequestException can tell it apart from
        // the card-list refresh.
        PayRetrofit.a().a(PayAccountRetrofitService.class, this, 19).confirmDeposit(bankCard, amount);
    }

    private void depositCardListRequest(long bankCardId) {
        if (PatchProxy.isSupport(new Object[]{new Long(bankCardId)}, this, changeQuickRedirect, false, "00e0405996beeeeafab76fb688c9c30a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(bankCardId)}, this, changeQuickRedirect, false, "00e0405996beeeeafab76fb688c9c30a");
        } else {
            // Type 12 is the only request that shows the progress indicator in onRequestStart.
            PayRetrofit.a().a(PayAccountRetrofitService.class, this, 12).refreshDepositCardList(bankCardId);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "3384ccd3551ee9fad3074ef240b7aede", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "3384ccd3551ee9fad3074ef240b7aede");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // 20: result of the deposit payment, 13: result of binding a card
        if (requestCode == 20) {
            // For the deposit payment, only RESULT_OK with data counts. Any other result is
            // ignored without an analytics event.
            if (resultCode == RESULT_OK && data != null) {
                dealDepositResult(data);
            }
        } else if (requestCode != 13) {
        } else {
            // A bind counts only with result code 10 and data present; anything else is recorded
            // as a failed bind.
            if (resultCode != 10 || data == null) {
                AnalyseUtils.a(new AnalyseUtils.MapBuilder().a("deposit_bind_card", "fail").a());
                return;
            }
            String resultDataStr = data.getStringExtra("resultData");
            try {
                // Expects resultData to be a JSON object holding a numeric bankCardID, which seeds
                // the card-list refresh.
                JSONObject resultDataObj = new JSONObject(resultDataStr);
                long bankCardId = resultDataObj.getLong("bankCardID");
                depositCardListRequest(bankCardId);
            } catch (JSONException e) {
                AnalyseUtils.a("b_an74lgy8", new AnalyseUtils.MapBuilder().a("scene", "DepositActivity_onActivityResult").a("message", e.getMessage()).a());
            }
            // Runs after the try block, so the success event is recorded whether or not the JSON
            // parsed and the refresh was sent.
            AnalyseUtils.a(new AnalyseUtils.MapBuilder().a("deposit_bind_card", "success").a());
        }
    }

    /**
     * A pay_result of 1 means success and reopens the balance page to refresh it. A missing extra
     * defaults to -1, so it is logged as a failure.
     */
    private void dealDepositResult(Intent data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "8af9024fbac3255384c76cec4d73764b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "8af9024fbac3255384c76cec4d73764b");
        } else if (data.getIntExtra("pay_result", -1) == 1) {
            startBalancePageForRefresh(false);
            AnalyseUtils.a(new AnalyseUtils.MapBuilder().a("deposit_result", "success").a());
        } else {
            AnalyseUtils.a(new AnalyseUtils.MapBuilder().a("deposit_result", "fail").a());
        }
    }

    public void onRequestSucc(int type, Object data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), data}, this, changeQuickRedirect, false, "b72bd4e6ba74094c214e46e6f21ce86f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), data}, this, changeQuickRedirect, false, "b72bd4e6ba74094c214e46e6f21ce86f");
            return;
        }
        // The confirm response must carry a non-empty URL; otherwise the animation stops and
        // nothing else happens.
        if (type == 19) {
            stopConfirmBtnAnim();
            if (data instanceof DepositConfirm) {
                String url = ((DepositConfirm) data).getUrl();
                if (!TextUtils.isEmpty(url)) {
                    hideKeyboard();
                    // Request code 20 sends the payment outcome to dealDepositResult.
                    MeituanPayAPI.startForResult(this, url, 20);
                }
            }
        } else if (type == 12 && (data instanceof RefreshCardList)) {
            MtPaymentListPage mtPaymentListPage = ((RefreshCardList) data).getPaymentListPage();
            // The route's card list is replaced even when the new page is null. In that case
            // payment keeps its earlier value and the UI is redrawn with it.
            balanceRoute.setPaymentListPage(mtPaymentListPage);
            if (mtPaymentListPage != null) {
                // The hung card from the fresh list becomes the selected payment used by
                // setPrompt, setConfirmBtnEnabled and clickConfirmBtn.
                payment = mtPaymentListPage.getHungCard();
            }
            refreshUi(payment);
            AnalyseUtils.a("b_czd2jmu7", (Map<String, Object>) null);
        }
    }

    /**
     * Both request types hand the error to ExceptionUtils with BalanceActivity as the target. Only
     * the confirm request also stops the button animation.
     */
    public void onRequestException(int type, Exception e) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), e}, this, changeQuickRedirect, false, "47bd4968e85a6f6617b609bd0b282e1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), e}, this, changeQuickRedirect, false, "47bd4968e85a6f6617b609bd0b282e1c");
        } else if (type == 19) {
            stopConfirmBtnAnim();
            ExceptionUtils.a(this, e, BalanceActivity.class);
        } else if (type == 12) {
            ExceptionUtils.a(this, e, BalanceActivity.class);
        }
    }

    /**
     * Hides progress for every request type, including 19, for which onRequestStart never showed
     * it.
     */
    public void onRequestFinal(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "d2495be2b4b3194dbb4ea493831e07b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "d2495be2b4b3194dbb4ea493831e07b2");
        } else {
            hideProgress();
        }
    }

    public void onRequestStart(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "4c00b587ea84941cb7da132e7ee6b213", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "4c00b587ea84941cb7da132e7ee6b213");
        } else if (type == 12) {
            showProgress();
        }
    }
}
