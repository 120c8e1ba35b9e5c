/* Stand-in for the passport SDK's mobile number format of a country (package not in the sources, not served). */
package com.meituan.passport.country.phonecontroler;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Mainland China's numbers: 11 digits shown 3-4-4; other countries' numbers stay as typed. */
public class PhoneControler implements IPhoneControler {
    private final boolean china;

    public PhoneControler(int countryCode) {
        china = countryCode == 86;
    }

    @Override
    public String format(String mobile) {
        if (!china || mobile == null) {
            return mobile;
        }
        String digits = mobile.replace(" ", "");
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                shown.append(' ');
            }
            shown.append(digits.charAt(i));
        }
        return shown.toString();
    }

    @Override
    public int minLength() {
        return china ? 11 : 4;
    }

    @Override
    public TextWatcher formatWatcher(final EditText editText) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String shown = format(s.toString());
                if (!shown.equals(s.toString())) {
                    s.replace(0, s.length(), shown);
                }
            }
        };
    }
}
