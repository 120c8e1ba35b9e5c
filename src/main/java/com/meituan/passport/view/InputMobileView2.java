/*
 * A phone-number input widget with a country selector. Each country code maps to a phone
 * controller that formats the typed digits and sets the minimum length for the enable check. The
 * country and number can be restored from CIP storage and saved back, keyed by the hosting
 * context's class name. Tapping the country opens a selection screen, whose answer returns over a
 * local broadcast and redraws the view. getParam saves the current input and returns it as a
 * Mobile. updateCountryView must run before any length check, because it is what sets
 * phoneController.
 */
package com.meituan.passport.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.RestrictTo;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.passport.ControlerInstance;
import com.meituan.passport.R;
import com.meituan.passport.clickaction.IParamAction;
import com.meituan.passport.country.NewSelectCountryCodeActivity;
import com.meituan.passport.country.phonecontroler.IPhoneControler;
import com.meituan.passport.module.IEnableAction;
import com.meituan.passport.module.IPassportEnableControler;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.sso.SSOSharePrefrenceHelper;
import com.meituan.passport.utils.PassportCipsUtils;
import com.meituan.passport.utils.Utils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class InputMobileView2 extends RelativeLayout implements IParamAction<Mobile>, IEnableAction {
    public IPhoneControler phoneController;
    public String countryName;
    public String countryCode;
    /**
     * Digits only, with spaces stripped. It is refreshed from the field before the country screen
     * opens and on save, then reformatted into the field by updateCountryView.
     */
    public String mobileNumber = "";
    public PassportEditText mobileEditText;
    public TextView countryCodeView;
    public TextButton countryButton;
    public CIPStorageCenter storage;
    /**
     * When true, a remembered country other than the default is discarded and the stored number is
     * cleared with it.
     */
    public boolean shouldResetCountry = false;
    /**
     * Gates both reading from storage in restoreCountryCode and writing to it in saveMobile; when
     * false, only the defaults are shown.
     */
    public boolean rememberMobile = false;
    /**
     * Replaced on every updateCountryView, so the forwarding watcher in the constructor always
     * reaches the watcher for the current country.
     */
    public TextWatcher textWatcher;

    public InputMobileView2(Context context) {
        this(context, null);
    }

    public InputMobileView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputMobileView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        storage = CIPStorageCenter.instance(context, "homepage_passport", 2);
        // Runs right after the storage handle is obtained and before restoreCountryCode reads from
        // it.
        PassportCipsUtils.migrate(context, "homepage_passport", "passport");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the returned view is this layout, so the lookups below
        // search its children.
        View view = inflater.inflate(R.layout.passport_input_mobile2, this, true);
        this.mobileEditText = (PassportEditText) view.findViewById(R.id.passport_mobile_phone);
        this.countryCodeView = (TextView)view.findViewById(R.id.passport_country_code);
        this.countryButton = (TextButton) view.findViewById(R.id.passport_country);
        PassportClearTextView clearTextView = (PassportClearTextView) view.findViewById(R.id.passport_mobile_delete);
        // Ties the clear button to the number field.
        clearTextView.setControlerView(mobileEditText);
        // Forwards edits to the formatting watcher of the current country's phone controller
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (getTextWatcher() != null) {
                    getTextWatcher().beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getTextWatcher() != null) {
                    getTextWatcher().onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getTextWatcher() != null) {
                    getTextWatcher().afterTextChanged(s);
                }
            }
        };
        // The forwarding watcher is added only once; switching countries swaps its target instead
        // of adding listeners, and the null checks above cover edits made before the first
        // controller watcher exists.
        this.mobileEditText.addTextChangedListener(textWatcher);
        countryButton.setTextColor(Utils.getAttrColor(getContext(), android.R.attr.textColorLink));
        countryButton.setBeforeClickActionListener(v -> showKeyboard(v));
        countryButton.setClickAction(v -> onCountryClick(v));
        // During construction both flags are still false, so the defaults are shown here;
        // restoreInput repeats the step after a caller has set them.
        restoreCountryCode();
        // Depends on phoneController, which the previous line already set through
        // updateCountryView.
        mobileEditText.setEnableControler(editable -> isLengthValid(editable));
    }

    /** Shows the remembered (or default) country and number again. */
    public void restoreInput() {
        restoreCountryCode();
    }

    /** Puts the cursor in the number field and opens the keyboard. */
    public void focusInput() {
        Utils.showSoftInput(getContext(), mobileEditText);
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    public void showKeyboard(View view) {
        Utils.showSoftInput(getContext(), mobileEditText);
    }

    public void onCountryClick(View view) {
        openCountrySelect();
    }

    /** Takes the country that the selection screen answers to this class's name ("mark"). */
    private final BroadcastReceiver countryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            countryName = intent.getStringExtra("country");
            countryCode = intent.getStringExtra("code");
            updateCountryView();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The action is this class's full name, the same value sent as "mark" in
        // openCountrySelect. Results arrive only while the view is attached, and every attached
        // instance of this class receives them.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(countryReceiver, new IntentFilter(getClass().getName()));
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(countryReceiver);
        super.onDetachedFromWindow();
    }

    private void restoreCountryCode() {
        if (this.rememberMobile) {
            // Each hosting context class gets its own keys, for example "<context class
            // name>_country", so different screens remember separately.
            countryName = storage.getString(getContext().getClass().getName() + "_country", getContext().getResources().getString(R.string.passport_default_country));
            countryCode = storage.getString(getContext().getClass().getName() + "_code", getContext().getResources().getString(R.string.passport_default_country_code));
            String encryptMobile = storage.getString(getContext().getClass().getName() + "_mobile", "");
            // The number is stored encoded and decoded here; a missing key reads as an empty value
            // before decoding.
            mobileNumber = SSOSharePrefrenceHelper.decodeMobile(encryptMobile);
        } else {
            countryName = getContext().getResources().getString(R.string.passport_default_country);
            countryCode = getContext().getResources().getString(R.string.passport_default_country_code);
        }
        // Example: a remembered non-default country with the flag set falls back to the default
        // country, and the number is cleared too, since it was stored for the other country.
        if (shouldResetCountry && !TextUtils.equals(countryName, getContext().getResources().getString(R.string.passport_default_country))) {
            mobileNumber = "";
            countryName = getContext().getResources().getString(R.string.passport_default_country);
            countryCode = getContext().getResources().getString(R.string.passport_default_country_code);
        }
        updateCountryView();
    }

    private boolean isLengthValid(Editable editable) {
        // Spaces inserted by formatting are ignored. For example, "123 4567" counts as 7 digits
        // and is checked against the controller's minLength.
        int mobileLength = editable.toString().replace(" ", "").length();
        int mAtLeast = phoneController.minLength();
        return mAtLeast <= mobileLength;
    }

    private void saveMobile() {
        // Reads the field rather than trusting mobileNumber, so the value returned by getParam
        // follows the latest edits even when nothing is persisted.
        mobileNumber = mobileEditText.getText().toString().replace(" ", "");
        if (rememberMobile) {
            String encryptMobile = SSOSharePrefrenceHelper.encodeMobile(mobileNumber);
            storage.setString(getContext().getClass().getName() + "_mobile", encryptMobile);
            storage.setString(getContext().getClass().getName() + "_country", countryName);
            storage.setString(getContext().getClass().getName() + "_code", countryCode);
        }
    }

    public void updateCountryView() {
        // Example: "+86" becomes 86. A code that is not numeric after removing "+" makes parseInt
        // throw NumberFormatException.
        int ccode = Integer.parseInt(countryCode.replace("+", ""));
        countryButton.setText(countryName);
        countryCodeView.setText(countryCode);
        phoneController = ControlerInstance.getInstance().getPhoneFormatter(ccode);
        // The text is formatted for the new country first; the new format watcher is installed on
        // the next line for later edits.
        mobileEditText.setText(phoneController.format(mobileNumber));
        textWatcher = phoneController.formatWatcher(mobileEditText);
        mobileEditText.requestFocus();
        // Puts the cursor after the last character.
        mobileEditText.setSelection(mobileEditText.length());
    }

    private void openCountrySelect() {
        // Captures the digits before leaving the screen, so the broadcast handler can reformat
        // them for the chosen country.
        mobileNumber = mobileEditText.getText().toString().replace(" ", "");
        Intent intent = new Intent(getContext(), NewSelectCountryCodeActivity.class);
        intent.putExtra("mark", getClass().getName());
        getContext().startActivity(intent);
    }

    @Override
    public Mobile getParam() {
        // Called first, so mobileNumber matches the field and the values are persisted when
        // rememberMobile is set.
        saveMobile();
        Mobile mobile = new Mobile();
        // The code is returned without "+", for example "+86" becomes "86".
        mobile.countryCode = countryCode.replace("+", "");
        mobile.number = mobileNumber;
        return mobile;
    }

    @Override
    public void setEnableControler(IPassportEnableControler enableControler) {
        mobileEditText.bindEnableControler(enableControler);
    }

    // Gives the lambda helper classes access to the private length check
    public static boolean isMobileLengthValid(InputMobileView2 view, Editable editable) {
        return view.isLengthValid(editable);
    }
}
