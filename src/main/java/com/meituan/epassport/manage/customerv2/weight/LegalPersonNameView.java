/*
 * Provides a name-entry widget for a legal person that shows the first character of a known full
 * name as fixed text, optionally shows the last character as fixed text, and lets the user type
 * only the characters in between. setName lays out these parts and sizes the input field, and
 * getName joins them back into one string.
 */
package com.meituan.epassport.manage.customerv2.weight;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;

public class LegalPersonNameView extends FrameLayout {

    public TextView surnameView;
    public EditText nameEdit;
    public TextView lastNameView;

    public LegalPersonNameView(Context context) {
        this(context, null);
    }

    public LegalPersonNameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LegalPersonNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true adds the layout under this view and returns this view,
        // so the lookups below search the widget's own children.
        View rootView = inflater.inflate(R.layout.epassport_legal_person_name_view_layout, this, true);
        surnameView = rootView.findViewById(R.id.person_surname_tv);
        lastNameView = rootView.findViewById(R.id.person_last_name_tv);
        nameEdit = rootView.findViewById(R.id.person_name_et);
    }

    /**
     * An empty or null name changes nothing, so the widget keeps its earlier state.
     */
    public void setName(String fullName) {
        if (!TextUtils.isEmpty(fullName)) {
            int middleNameLength;
            if (fullName.length() < 2) {
                ToastUtil.showToast(getContext(), fullName.length() + "");
            }
            surnameView.setText(String.valueOf(fullName.charAt(0)));
            if (fullName.length() <= 2) {
                middleNameLength = 1;
                // With two characters or fewer only the surname is fixed, and one character is typed.
                lastNameView.setText("");
                lastNameView.setVisibility(View.GONE);
            } else {
                // For a 5-character name, the fifth character is fixed here, which leaves 3
                // characters to be typed.
                lastNameView.setText(String.valueOf(fullName.charAt(fullName.length() - 1)));
                middleNameLength = fullName.length() - 2;
                lastNameView.setVisibility(View.VISIBLE);
            }

            // Example: a 4-character name gives a middle length of 2, a 60dp field and at most 2
            // typed characters. From 5 middle characters the width is 150dp and the length filter
            // allows the whole middle part.
            if (middleNameLength < 5) {
                nameEdit.setWidth(DensityUtil.dp2px(getContext(), middleNameLength * 30));
                nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(middleNameLength)});
            } else {
                nameEdit.setWidth(DensityUtil.dp2px(getContext(), 150));
                nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(middleNameLength)});
            }
            surnameView.setVisibility(View.VISIBLE);
            nameEdit.setVisibility(View.VISIBLE);
        }
    }

    public String getName() {
        // The input is trimmed, so input made only of spaces counts as empty.
        String middleName = nameEdit.getText().toString().trim();
        String name = "";
        if (!TextUtils.isEmpty(middleName)) {
            // The surname and last-name texts come from the last setName call; if setName was
            // never called, they hold whatever the layout sets.
            name = surnameView.getText() + middleName + lastNameView.getText();
        }
        return name;
    }

    /**
     * Returns the input field itself, so callers can attach listeners or read it directly.
     */
    public EditText getEditText() {
        return nameEdit;
    }
}
