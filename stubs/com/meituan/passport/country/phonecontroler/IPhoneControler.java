/* Stand-in for the passport SDK's mobile number format of a country (package not in the sources, not served). */
package com.meituan.passport.country.phonecontroler;

import android.text.TextWatcher;
import android.widget.EditText;

/** How the mobile numbers of one country code are typed and shown. */
public interface IPhoneControler {
    /** The number as shown to the user (China: 3-4-4 digits, space-separated). */
    String format(String mobile);

    /** The fewest digits a number of this country has. */
    int minLength();

    /** Keeps the edit text's number in the shown format while it is typed. */
    TextWatcher formatWatcher(EditText editText);
}
