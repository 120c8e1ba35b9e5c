/*
 * Adapts the fragment's "other login" button to a ClickAction: it holds the fragment and that
 * button, and on each click passes both, with the clicked view, to
 * ElderMobileOperatorFragment.dispatchOtherLoginClick.
 */
package com.meituan.passport.onekeylogin;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.view.TextButton;

public class ElderMobileOperatorFragment$$Lambda$0 implements ClickAction {
    public final ElderMobileOperatorFragment fragment;
    public final TextButton otherLoginView;

    public ElderMobileOperatorFragment$$Lambda$0(ElderMobileOperatorFragment elderMobileOperatorFragment, TextButton textButton) {
        this.fragment = elderMobileOperatorFragment;
        this.otherLoginView = textButton;
    }

    @Override
    public void onClick(View view) {
        ElderMobileOperatorFragment.dispatchOtherLoginClick(this.fragment, this.otherLoginView, view);
    }
}
