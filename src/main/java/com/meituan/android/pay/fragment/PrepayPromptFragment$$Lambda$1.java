/*
 * Turns checkbox toggles into calls on PrepayPromptFragment, keeping the fragment it was built for
 * and forwarding each checked-state change to that fragment's static agreement handler.
 */
package com.meituan.android.pay.fragment;

import android.widget.CompoundButton;

public final class PrepayPromptFragment$$Lambda$1 implements CompoundButton.OnCheckedChangeListener {

    public final PrepayPromptFragment fragment;

    public PrepayPromptFragment$$Lambda$1(PrepayPromptFragment prepayPromptFragment) {
        this.fragment = prepayPromptFragment;
    }

    /**
     * Each call returns a new listener bound to the given fragment.
     */
    public static CompoundButton.OnCheckedChangeListener lambdaFactory$(PrepayPromptFragment prepayPromptFragment) {
        return new PrepayPromptFragment$$Lambda$1(prepayPromptFragment);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The handler is static, so the bound fragment is passed explicitly as its first argument.
        PrepayPromptFragment.onAgreementCheckedChanged(this.fragment, compoundButton, isChecked);
    }
}
