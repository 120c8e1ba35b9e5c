/*
 * Drives the send-code step of SMS login. bind looks up the phone field and the country-code field
 * in the root view, then wires the phone field's button to sendCode. sendCode parses the country
 * code, reads the number and hands both to the inherited sendSms. When a send is reported as
 * successful, onSendSuccess starts the phone field's countdown. createPresenter asks
 * LoginPresenterFactory for a send-SMS presenter built on the owner given to the constructor. Each
 * method first asks PatchProxy whether a replacement is registered on changeQuickRedirect; if one
 * is, the call is dispatched there and the method returns without running its own body.
 */
package com.meituan.epassport.core.business.sms;

import android.view.View;
import android.widget.EditText;

import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.presenter.LoginPresenterFactory;
import com.meituan.epassport.core.view.TickerInputText;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendSMSController extends AbsSMSController {

    /**
     * Static hook that every PatchProxy check in this class consults.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only in bind. sendCode and onSendSuccess both read it, so bind must run before either of
     * them.
     */
    public TickerInputText phoneInput;
    public EditText codeInput;

    public SendSMSController(ViewControllerOwner<SendSmsResult> owner, View rootView) {
        super(owner, rootView);
        if (PatchProxy.isSupport(new Object[]{owner, rootView}, this, changeQuickRedirect, false, "65289e5954e9c0e88fe1581a14d862e6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{owner, rootView}, this, changeQuickRedirect, false, "65289e5954e9c0e88fe1581a14d862e6");
            return;
        }
    }

    @Override
    public void createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "968c935a6ed8782122458f1ad8caac77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "968c935a6ed8782122458f1ad8caac77");
            return;
        }
        presenter = LoginPresenterFactory.produceSendSMSPresenter(owner);
    }

    /**
     * Factory used by SendSMSLoginOwner, which passes itself in as the owner.
     */
    public static SendSMSController create(ViewControllerOwner<SendSmsResult> owner, View rootView) {
        if (PatchProxy.isSupport(new Object[]{owner, rootView}, null, changeQuickRedirect, true, "5f61b09c419360dfcfaae2b93767a13e", 4611686018427387904L)) {
            return (SendSMSController) PatchProxy.accessDispatch(new Object[]{owner, rootView}, null, changeQuickRedirect, true, "5f61b09c419360dfcfaae2b93767a13e");
        }
        return new SendSMSController(owner, rootView);
    }

    @Override
    public void bind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6584547b6c02bfcfac1666ee92fa8104", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6584547b6c02bfcfac1666ee92fa8104");
            return;
        }
        phoneInput = (TickerInputText) rootView.findViewById(R.id.container_phone);
        codeInput = (EditText) rootView.findViewById(R.id.international_code);
        // The clicked view is forwarded to sendCode, which passes it only to its patch check.
        phoneInput.setOnButtonClickListener(v -> sendCode(v));
    }

    private void sendCode(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "25dcad01adf50817092c43e57e22db44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "25dcad01adf50817092c43e57e22db44");
            return;
        }
        // The country-code text is converted by AccountUtils.getCountryCode. The phone text is
        // passed exactly as read, with no empty check here.
        sendSms(AccountUtils.getCountryCode(codeInput.getText().toString()), phoneInput.getText());
    }

    @Override
    public void onSendSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24b2ee711b3c1cd18b5ab66c83a0b421", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24b2ee711b3c1cd18b5ab66c83a0b421");
            return;
        }
        // SendSMSLoginOwner calls this only for a send whose result code is 1.
        phoneInput.startCountdown();
    }
}
