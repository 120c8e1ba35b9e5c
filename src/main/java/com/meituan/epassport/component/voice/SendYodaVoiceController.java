/*
 * Connects the button on a phone input to a request for a voice verification code. bind must run
 * before any click or onSendSuccess, because it looks up the phone and country-code views from
 * rootView and stores them in the fields both of those use. A click reads the country code through
 * AccountUtils and the phone text, and passes both to sendSms from AbsSMSController.
 * createPresenter supplies the YodaVoicePresenter for that base class, and onSendSuccess starts
 * the countdown on the phone input.
 */
package com.meituan.epassport.component.voice;

import android.view.View;
import android.widget.EditText;

import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.business.sms.AbsSMSController;
import com.meituan.epassport.core.view.TickerInputText;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendYodaVoiceController extends AbsSMSController {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TickerInputText phoneInput;
    public EditText countryCodeInput;

    public SendYodaVoiceController(ViewControllerOwner<SendSmsResult> owner, View parent) {
        // Java requires the super call to come first, so the base constructor has already run
        // before the PatchProxy check, and a dispatched call can only skip the empty remainder.
        super(owner, parent);
        if (PatchProxy.isSupport(new Object[]{owner, parent}, this, changeQuickRedirect, false, "9a2c14e8febfffc5710904bc314590d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{owner, parent}, this, changeQuickRedirect, false, "9a2c14e8febfffc5710904bc314590d6");
            return;
        }
    }

    @Override
    public void bind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e71830265e8a84fd40080a60acd15156", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e71830265e8a84fd40080a60acd15156");
            return;
        }
        phoneInput = (TickerInputText) rootView.findViewById(R.id.container_phone);
        countryCodeInput = (EditText) rootView.findViewById(R.id.international_code);
        // The listener calls onVoiceCodeClick, which reads both inputs at click time, so the code
        // is sent with the text entered when the button is pressed, not the text present when bind
        // ran.
        phoneInput.setOnButtonClickListener(new TickerInputText.ButtonClickListener() {
            @Override
            public void onButtonClick(View view) {
                onVoiceCodeClick(view);
            }
        });
    }

    private void onVoiceCodeClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "eacaf15a6e2585e95d7652be3a138f48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "eacaf15a6e2585e95d7652be3a138f48");
            return;
        }
        sendSms(AccountUtils.getCountryCode(countryCodeInput.getText().toString()), phoneInput.getText());
    }

    @Override
    public void createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "538f579be8f681211e845201171a048f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "538f579be8f681211e845201171a048f");
            return;
        }
        // The same owner given to the constructor is handed to the presenter; the 2 is passed on
        // unchanged.
        presenter = new YodaVoicePresenter(owner, 2);
    }

    @Override
    public void onSendSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6fea00833413ed4b47297b952914409d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6fea00833413ed4b47297b952914409d");
        } else {
            // The countdown starts only when the send is reported successful, not at the moment of
            // the click.
            phoneInput.startCountdown();
        }
    }
}
