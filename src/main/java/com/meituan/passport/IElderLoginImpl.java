package com.meituan.passport;

import android.view.View;

/** The elder-mode login pages' answers about their agreement box; a tap on the agreement is a tap on the box. */
public interface IElderLoginImpl extends ILoginInterface {
    void onCheckboxClick(View view);

    /** The user tried to go on without agreeing. */
    void onAgreementRequired();

    void setAgreementChecked(boolean checked);

    @Override
    default void onAgreementClick(View view) {
        onCheckboxClick(view);
    }
}
