/*
 * Concrete SMS controller for a phone-number form with a country-code picker and a countdown send
 * button. bind, run from the base constructor, looks up the views, wires the countdown button and
 * builds the country popup. Tapping the country area opens the popup, and picking an item rewrites
 * the code text. Tapping send strips the first character of that text, parses the rest as the
 * country code and, if the phone input passes validation, calls sendSms. A successful send
 * reported through the owner stops the countdown.
 */
package com.meituan.epassport.core.business.sms;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.presenter.LoginPresenterFactory;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;

import java.util.Arrays;
import java.util.List;

public class PrettySMSController extends AbsSMSController {

    public EditText phoneNumberInput;

    public ImageView arrowView;
    public TextView countryCodeView;
    public CountdownButton countdownButton;
    public ViewGroup countryContainer;
    public PopupListWindowManager popupManager;
    public ViewGroup phoneContainer;

    public PrettySMSController(ViewControllerOwner<SendSmsResult> owner, View view) {
        super(owner, view);
    }

    @Override
    public void createPresenter() {
        presenter = LoginPresenterFactory.produceSendSMSPresenter(owner);
    }

    /**
     * This runs inside the superclass constructor, before this class's own constructor body, so it
     * can rely only on rootView and owner, which the base sets first.
     */
    @Override
    public void bind() {
        phoneNumberInput = (EditText) rootView.findViewById(R.id.phone_number);
        countryCodeView = (TextView) rootView.findViewById(R.id.international_code);
        countdownButton = (CountdownButton) rootView.findViewById(R.id.button_getCode);
        arrowView = (ImageView) rootView.findViewById(R.id.register_arrow);
        phoneContainer = (ViewGroup) rootView.findViewById(R.id.register_phone);
        countryContainer = (ViewGroup) rootView.findViewById(R.id.register_vg_country);
        initCountdown();
        initPopup();
        countryContainer.setOnClickListener(PrettySMSController.this::showCountryPopup);
    }

    private void showCountryPopup(View view) {
        popupManager.showInternal(true);
    }

    private void initPopup() {
        // Without an owner there is no activity to host the popup, so popupManager stays null.
        if (owner == null) {
            return;
        }
        popupManager = new PopupListWindowManager(owner.getActivity());
        List<PopupListAdapter.ItemModel> interCodeItems = PopupListAdapter.createItems(Arrays.asList(BizConstants.interCodes), false);
        popupManager.setListener(new PopupListWindowManager.PopWindowListener() {
            @Override
            public void onShow() {
                // The arrow points up while the list is shown and turns back down on dismissal.
                arrowView.setImageResource(R.drawable.biz_ic_arrow_up);
            }

            @Override
            public void onItemSelected(PopupListAdapter.ItemModel itemModel) {
                // A null selection leaves the current code untouched; otherwise the item's text is
                // mapped to its code through BizConstants.
                if (itemModel == null) {
                    return;
                }
                countryCodeView.setText(BizConstants.getInterCode(itemModel.getText()));
            }

            @Override
            public void onDismissed() {
                arrowView.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
        popupManager.showWithLayout(phoneContainer, interCodeItems, R.layout.poplist_item);
    }

    @Override
    public void onSendSuccess() {
        countdownButton.stopCountdown();
    }

    private void initCountdown() {
        // When the countdown finishes, the button is enabled again through setButtonEnabled.
        countdownButton.setCompletionListener(this::enableCountdownButton);
        countdownButton.setEnabled(true);
        countdownButton.setOnClickListener(PrettySMSController.this::onSendClick);
    }

    private void enableCountdownButton() {
        countdownButton.setButtonEnabled();
    }

    private void onSendClick(View view) {
        // Drops the first character of the displayed code, so text such as "+86" yields 86.
        String interCode = countryCodeView.getText().toString().substring(1);
        if (ViewUtils.isInputValid(phoneNumberInput)) {
            sendSms(Integer.valueOf(interCode), phoneNumberInput.getText().toString());
        }
    }

}
