/*
 * Forwards clicks on the view it is set on to ModifyPasswordActivity.onCloseButtonClick, using the
 * activity given to the constructor or to create, which only wraps the constructor.
 */
package com.meituan.passport.addifun.security;

import android.view.View;

public final class ModifyPasswordActivity$$Lambda$1 implements View.OnClickListener
{
    private final ModifyPasswordActivity activity;
    
    public ModifyPasswordActivity$$Lambda$1(final ModifyPasswordActivity activity) {
        this.activity = activity;
    }
    
    public static View.OnClickListener create(final ModifyPasswordActivity activity) {
        return new ModifyPasswordActivity$$Lambda$1(activity);
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.onCloseButtonClick(view);
    }
}
