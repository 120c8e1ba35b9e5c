package com.meituan.android.cashier.payer;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Starts a payment with the payer of its pay type and hands each outcome back to the screen that
 * started it. Status: 1 paid, 0 failed (with a PayFailInfo), -1 cancelled.
 */
public final class PayerMediator {
    /** The screen that starts a payment and hears its outcome. */
    public interface PayActionListener {
        void onPayPreExecute(String payType);

        void onGotPayResult(String payType, int status, PayFailInfo payFailInfo);

        boolean isNeedPolling();
    }

    private static final PayerMediator INSTANCE = new PayerMediator();
    private static final int REQUEST_CODE_PAY_SCREEN = 1313;
    private PayActionListener listener;
    private String payType;
    private String tradeNo;

    private PayerMediator() {
    }

    public static PayerMediator getInstance() {
        return INSTANCE;
    }

    public void setPayActionListener(PayActionListener listener) {
        this.listener = listener;
    }

    public String getPayType() {
        return payType;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void startPay(Activity activity, String payType, String payInfo, String tradeNo,
            PayActionListener listener) {
        this.listener = listener;
        this.payType = payType;
        this.tradeNo = tradeNo;
        if (listener != null) {
            listener.onPayPreExecute(payType);
        }
        Payer payer = PayerFactory.createPayer(payType);
        if (payer == null) {
            PayFailInfo info = new PayFailInfo();
            info.setMessage("unsupported pay type: " + payType);
            onPayResult(payType, 0, info);
            return;
        }
        payer.pay(activity, payInfo, tradeNo);
    }

    public void onPayResult(String payType, int status, PayFailInfo payFailInfo) {
        if (listener != null) {
            listener.onGotPayResult(payType, status, payFailInfo);
        }
    }

    /** A WeChat pay answer: OK is paid, a user cancel is cancelled, anything else failed. */
    public void onResp(BaseResp resp) {
        if (resp == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            onPayResult("wxpay", 1, null);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            onPayResult("wxpay", -1, null);
        } else {
            PayFailInfo info = new PayFailInfo();
            info.setCode(resp.errCode);
            info.setMessage(resp.errStr);
            onPayResult("wxpay", 0, info);
        }
    }

    /**
     * Claims the result of the pay screen that PrivilegePayer started (its request code 1313): paid
     * on its pay_result 1, cancelled when the user left it, else failed with its message. Every
     * other result goes back to the screen.
     */
    public boolean consumeActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PAY_SCREEN) {
            return false;
        }
        int result = data == null ? -1 : data.getIntExtra("pay_result", -1);
        if (result == 1) {
            onPayResult(payType, 1, null);
        } else if (resultCode == Activity.RESULT_CANCELED || result == 2) {
            onPayResult(payType, -1, null);
        } else {
            PayFailInfo info = new PayFailInfo();
            info.setMessage(data == null ? null : data.getStringExtra("pay_msg"));
            onPayResult(payType, 0, info);
        }
        return true;
    }
}
