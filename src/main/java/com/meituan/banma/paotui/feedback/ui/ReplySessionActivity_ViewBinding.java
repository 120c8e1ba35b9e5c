/*
 * Connects ReplySessionActivity's four @BindView fields to views under a source view, and clears
 * them again on unbind. The constructor stores the target and assigns each field from Utils.a,
 * passing the view id, a field description and the expected class. unbind nulls the same four
 * fields. Both methods start with the PatchProxy check, which diverts to accessDispatch when a
 * replacement exists.
 */
package com.meituan.banma.paotui.feedback.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReplySessionActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ReplySessionActivity target;

    @UiThread
    public ReplySessionActivity_ViewBinding(ReplySessionActivity target, View source) {
        if (PatchProxy.isSupport(new Object[]{target, source}, this, changeQuickRedirect, 6822010)) {
            PatchProxy.accessDispatch(new Object[]{target, source}, this, changeQuickRedirect, 6822010);
            return;
        }
        this.target = target;

        target.editTextFeedback = Utils.a(source, R.id.editText_feedback, "field 'editTextFeedback'", EditText.class);
        target.textNumbersFeedback = Utils.a(source, R.id.text_numbers_feedback, "field 'textNumbersFeedback'", TextView.class);
        target.uploadGridview = Utils.a(source, R.id.upload_gridview, "field 'uploadGridview'", GridView.class);
        target.uploadImageView = Utils.a(source, R.id.uploadImage, "field 'uploadImageView'", UploadImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1099684)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1099684);
            return;
        }
        ReplySessionActivity target = this.target;
        // A second unbind throws IllegalStateException, because the first call set target to null.
        // target is cleared before the fields so that a repeat call is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editTextFeedback = null;
        target.textNumbersFeedback = null;
        target.uploadGridview = null;
        target.uploadImageView = null;
    }
}
