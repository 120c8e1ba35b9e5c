/*
 * Forwards each click to C2BEntryActivity.invokeOnLoginForEnterpriseClick with the activity
 * captured at construction, so a private handler can serve as a view listener.
 */
package com.meituan.banma.paotui.modules.user.c2b;

import android.view.View;

public class C2BEntryActivity$$Lambda$1 implements View.OnClickListener {
    public final C2BEntryActivity activity;

    public C2BEntryActivity$$Lambda$1(C2BEntryActivity c2BEntryActivity) {
        this.activity = c2BEntryActivity;
    }

    @Override
    public void onClick(View view) {
        C2BEntryActivity.invokeOnLoginForEnterpriseClick(this.activity, view);
    }
}
