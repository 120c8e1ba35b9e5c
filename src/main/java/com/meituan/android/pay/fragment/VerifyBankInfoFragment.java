/*
 * Builds the bank-factor form in code from the BankInfo in its arguments: a title, one EditText
 * per factor in the order the nested groups give, a timer line and a submit button. The EditTexts
 * are kept in a map by factor key. The button reads them back, strips the spaces and sends the
 * values through a PayStepRequests, which onCreate builds with the arguments' extra data.
 * updateTimer writes to the timer line only once the view has been built.
 */
package com.meituan.android.pay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.BankFactor;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.utils.CollectionUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The card's details that the pay server asks for (its factors: card number, name, ID, phone,
 * SMS code), one field each filled with what is known; the button submits them and the SMS timer
 * shows the seconds left.
 */
public class VerifyBankInfoFragment extends PayBaseFragment {
    private BankInfo bankInfo;
    private PayStepRequests requests;
    /**
     * Factor key to its field, with LinkedHashMap keeping the page order. A key that appears twice
     * maps to its later field, so the earlier field is shown but not read at submit.
     */
    private final Map<String, EditText> fields = new LinkedHashMap<>();
    /**
     * Null until onCreateView runs, so an earlier updateTimer call does nothing.
     */
    private TextView timer;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold bankInfo before onCreate. Unlike the password step, getArguments
        // is not checked here, and onCreateView reads bankInfo without a check.
        bankInfo = (BankInfo) getArguments().getSerializable("bankInfo");
        requests = new PayStepRequests(this, (HashMap<String, String>) getArguments().getSerializable("extraData"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(getContext());
        title.setText(bankInfo.getPageTitle());
        page.addView(title);
        // A null or empty factor list leaves only the title, the timer and the button, and submit
        // then sends an empty map.
        if (!CollectionUtils.isEmpty(bankInfo.getFactors())) {
            for (List<BankFactor> group : bankInfo.getFactors()) {
                for (BankFactor factor : group) {
                    EditText field = new EditText(getContext());
                    // Falls back to the raw factor key when the server sent no display.
                    field.setHint(factor.getDisplay() != null ? factor.getDisplay().getFactorName() : factor.getFactorKey());
                    field.setText(factor.getDefaultValue());
                    fields.put(factor.getFactorKey(), field);
                    page.addView(field);
                }
            }
        }
        timer = new TextView(getContext());
        page.addView(timer);
        Button submit = new Button(getContext());
        submit.setId(R.id.mpay__verify_bank_info_submit);
        submit.setText(bankInfo.getButtonText());
        submit.setOnClickListener(v -> submit());
        page.addView(submit);
        return page;
    }

    private void submit() {
        HashMap<String, String> values = new HashMap<>();
        for (Map.Entry<String, EditText> field : fields.entrySet()) {
            // Every space is removed, e.g. "6222 0000 1111" is sent as "622200001111".
            values.put(field.getKey(), field.getValue().getText().toString().replace(" ", ""));
        }
        requests.submit(bankInfo.getSubmitUrl(), values);
    }

    /** The SMS code's timer: the seconds left until it may be sent again, none when it ran out. */
    public void updateTimer(long millisUntilFinished) {
        if (timer != null) {
            // Whole seconds, truncated: 59999 ms shows 59 and 999 ms shows 0 while still counting.
            // Zero or less clears the text.
            timer.setText(millisUntilFinished > 0 ? getString(R.string.mpay__sms_timer, millisUntilFinished / 1000) : "");
        }
    }
}
