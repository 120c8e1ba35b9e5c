/*
 * Sets and clears the five @BindView fields of FeedbackCommitActivity, which is the job
 * ButterKnife.bind gives a class named after the activity. The constructor fills each field from
 * the given root view by its layout id and keeps the activity as target. unbind() sets those
 * fields and target back to null, and a second unbind is treated as an error.
 */
package com.meituan.banma.paotui.feedback.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.ui.view.TagFlowView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedbackCommitActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The bound activity. unbind sets it to null, and that is how a repeated unbind is detected.
     */
    public FeedbackCommitActivity target;

    @UiThread
    public FeedbackCommitActivity_ViewBinding(FeedbackCommitActivity feedbackCommitActivity, View view) {
        if (PatchProxy.isSupport(new Object[]{feedbackCommitActivity, view}, this, changeQuickRedirect, 10059741)) {
            PatchProxy.accessDispatch(new Object[]{feedbackCommitActivity, view}, this, changeQuickRedirect, 10059741);
            return;
        }
        this.target = feedbackCommitActivity;
        // Each lookup uses the same layout id as the field's @BindView annotation in
        // FeedbackCommitActivity.
        feedbackCommitActivity.editText = Utils.a(view, R.id.editText_feedback, "field 'editText'", EditText.class);
        feedbackCommitActivity.textView = Utils.a(view, R.id.text_numbers_feedback, "field 'textView'", TextView.class);
        feedbackCommitActivity.activityContainer = Utils.a(view, R.id.activity_feedback_commit, "field 'activityContainer'", LinearLayout.class);
        feedbackCommitActivity.uploadImageView = Utils.a(view, R.id.uploadImage, "field 'uploadImageView'", UploadImageView.class);
        feedbackCommitActivity.tagFlowView = Utils.a(view, R.id.tagview, "field 'tagFlowView'", TagFlowView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15920300)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15920300);
            return;
        }
        FeedbackCommitActivity feedbackCommitActivity = this.target;
        // A second unbind throws instead of silently clearing fields that are already null.
        if (feedbackCommitActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is dropped first; the activity's view fields are then nulled so they no longer
        // point at the released views.
        this.target = null;
        feedbackCommitActivity.editText = null;
        feedbackCommitActivity.textView = null;
        feedbackCommitActivity.activityContainer = null;
        feedbackCommitActivity.uploadImageView = null;
        feedbackCommitActivity.tagFlowView = null;
    }
}
