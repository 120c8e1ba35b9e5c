/* Stand-in for the risk-verification SDK's confirm factory: the confirm action of a page data's
 * mode (1 pages, 71 the slider's; both open the confirm screen here), and the page of each
 * verification method that the confirm screen shows. */
package com.meituan.android.yoda.action;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.yoda.YodaConfirmActivity;
import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.fragment.CompleteBirthdayFragment;
import com.meituan.android.yoda.fragment.CompleteNameFragment;
import com.meituan.android.yoda.fragment.CompletePhoneFragment;
import com.meituan.android.yoda.fragment.CountryCodeFragment;
import com.meituan.android.yoda.fragment.HistoryAddressFragment;
import com.meituan.android.yoda.fragment.HistoryBoughtFragment;
import com.meituan.android.yoda.fragment.MerchantTradeNumber;
import com.meituan.android.yoda.fragment.SmsFragment;
import com.meituan.android.yoda.fragment.TradeNumberFragment;
import com.meituan.android.yoda.fragment.VoiceFragment;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;

public final class ConfirmFactory {
    /** The method id of a web page; its URL is the bundle's "wenview_url". */
    public static final int TYPE_WEB_PAGE = 2147483644;
    /** The method id of the country code picker. */
    public static final int TYPE_COUNTRY_CODE = 2147483643;

    private ConfirmFactory() {
    }

    public static ConfirmAction create(int mode) {
        return new ConfirmAction(mode);
    }

    /** The page of a verification method, null for a method that has none here. */
    public static BaseFragment createFragment(int method) {
        switch (method) {
            case 4:
                return new SmsFragment();
            case 40:
                return new VoiceFragment();
            case 69:
                return new HistoryBoughtFragment();
            case 79:
                return new HistoryAddressFragment();
            case 87:
                return new CompletePhoneFragment();
            case 89:
                return new CompleteBirthdayFragment();
            case 90:
                return new TradeNumberFragment();
            case 97:
                return new MerchantTradeNumber();
            case 100:
                return new CompleteNameFragment();
            case TYPE_COUNTRY_CODE:
                return new CountryCodeFragment();
            default:
                return null;
        }
    }

    public static final class ConfirmAction {
        public final int mode;

        ConfirmAction(int mode) {
            this.mode = mode;
        }

        /** Opens the confirm screen of the verification; Global holds its caller package. */
        public void execute(int flags, String requestCode, Activity activity, int requestId,
                            IFragmentSwitchListener switchListener, Object extra) {
            activity.startActivity(new Intent(activity, YodaConfirmActivity.class)
                    .putExtra("request_code", requestCode));
        }
    }
}
