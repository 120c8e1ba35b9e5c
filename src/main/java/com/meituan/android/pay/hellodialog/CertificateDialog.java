/*
 * Shows a dialog whose content comes from a RealNameGuide. The constructor stores the guide, the
 * listener and the extra parameters, then initViews inflates the layout, fills the title, the
 * button label and a two-colour agreement line, and attaches three listener classes. Close
 * dismisses the dialog and calls PayActivity.payCancel. Submit dismisses it and hands the guide's
 * submit URL and extraParams to OnClickAgreeButton. Tapping the agreement line passes the
 * agreement URL to UriUtils.a and leaves the dialog open.
 */
package com.meituan.android.pay.hellodialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.model.bean.RealNameGuide;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.dialog.BaseDialog;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paycommon.lib.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * 实名认证引导 dialog
 */
public class CertificateDialog extends BaseDialog {

    /**
     * Static hook handed to PatchProxy; each guarded method below returns early when
     * PatchProxy.isSupport accepts the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView agreementTextView; //文本
    public TextView dialogTitleView; //标题
    public Button submitButton; //按钮
    public RealNameGuide realNameGuide;
    public OnClickAgreeButton agreeButtonListener; //监听
    /**
     * Handed as-is to the agree-button listener on submit; nothing in this class reads or changes
     * it.
     */
    public HashMap<String, String> extraParams;

    public CertificateDialog(Context context, OnClickAgreeButton agreeButtonListener, RealNameGuide realNameGuide, HashMap<String, String> extraParams) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, agreeButtonListener, realNameGuide, extraParams}, this, changeQuickRedirect, false, "f5f43bbda77a6710f1d94d657381da79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, agreeButtonListener, realNameGuide, extraParams}, this, changeQuickRedirect, false, "f5f43bbda77a6710f1d94d657381da79");
            return;
        }
        // These assignments must come before initViews, which dereferences realNameGuide directly;
        // a null guide fails there with a NullPointerException.
        this.realNameGuide = realNameGuide;
        this.agreeButtonListener = agreeButtonListener;
        this.extraParams = extraParams;
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc268875578bdd99b7b6fc9994e60850", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc268875578bdd99b7b6fc9994e60850");
            return;
        }
        // 除去dialog标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above must stay before setContentView, since Android rejects
        // feature requests once content is added; the transparent background leaves only the
        // inflated layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.mpay__certificate_dialog_layout);

        agreementTextView = (TextView) this.findViewById(R.id.agreement_text);
        dialogTitleView = (TextView) this.findViewById(R.id.dialog_title);
        submitButton = (Button) this.findViewById(R.id.submit_button);

        ViewUtils.a(getContext(), submitButton);
        // The close control is its own view, separate from the submit button; its click cancels
        // through onCancelClick.
        findViewById(R.id.dialog_close).setOnClickListener(CertificateDialog$$Lambda$1.create(this));

        // Touches outside the window do not dismiss the dialog.
        setCanceledOnTouchOutside(false);

        // TextUtils.isEmpty covers both null and empty text, so in either case the title and
        // button keep the text from the layout.
        if (!TextUtils.isEmpty(realNameGuide.getPageTitle())) {
            dialogTitleView.setText(realNameGuide.getPageTitle());
        }

        if (!TextUtils.isEmpty(realNameGuide.getButtonText())) {
            submitButton.setText(realNameGuide.getButtonText());
        }
        submitButton.setOnClickListener(CertificateDialog$$Lambda$2.create(this));

        // The agreement line is set only when both tip and name are non-empty; otherwise the text
        // view keeps its layout text and gets no click listener.
        if (!TextUtils.isEmpty(realNameGuide.getPageTip()) && !TextUtils.isEmpty(realNameGuide.getAgreementName())) {
            String agreementString = realNameGuide.getPageTip() + realNameGuide.getAgreementName();
            SpannableString agreementSpannableString = new SpannableString(agreementString);
            // Only the agreement name is coloured: with tip "Read " (5 chars) and name "Terms",
            // agreementString has 10 chars and the span covers indices 5 to 10.
            agreementSpannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.mpay__hello_agreement_color)),
                    realNameGuide.getPageTip().length(), agreementString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            agreementTextView.setText(agreementSpannableString);

            if (!TextUtils.isEmpty(realNameGuide.getAgreementUrl())) {
                // Same view as agreementTextView, so the whole line, tip included, responds to the
                // click.
                findViewById(R.id.agreement_text).setOnClickListener(CertificateDialog$$Lambda$3.create(this));
            } else {
                // With no URL the line stays unclickable, and CatUtils.a is called with a label
                // and a message.
                CatUtils.a("urlIsNull", "实名弹窗协议链接为空");
            }
        }

    }

    /**
     * Dismisses first, then calls PayActivity.payCancel with the context and the mpay__cancel_msg3
     * string.
     */
    private void onCancelClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ae0b5557d72f1451d71fc59d3eeb4745", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ae0b5557d72f1451d71fc59d3eeb4745");
            return;
        }
        dismiss();
        PayActivity.payCancel(getContext(), getContext().getString(R.string.mpay__cancel_msg3));
    }

    /**
     * Dismisses before notifying; with a null listener the click only closes the dialog. The
     * submit URL is read from realNameGuide at click time.
     */
    private void onSubmitClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d3c8d84f5ce6a2feb2d80b613f550a81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d3c8d84f5ce6a2feb2d80b613f550a81");
            return;
        }
        dismiss();
        if (agreeButtonListener != null) {
            agreeButtonListener.onClickAgreeButton(realNameGuide.getSubmitUrl(), extraParams);
        }
    }

    /**
     * The dialog stays open here; only the agreement URL is passed on.
     */
    private void onAgreementClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d927009397e88db9ecd08b1754fc0f97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d927009397e88db9ecd08b1754fc0f97");
            return;
        }
        UriUtils.a(getContext(), realNameGuide.getAgreementUrl());
    }

    // Entry points used by the generated click listener classes
    public static void dispatchCloseClick(CertificateDialog dialog, View view) {
        // The listener classes reach the private handlers only through these static methods.
        dialog.onCancelClick(view);
    }

    public static void dispatchSubmitClick(CertificateDialog dialog, View view) {
        dialog.onSubmitClick(view);
    }

    public static void dispatchAgreementClick(CertificateDialog dialog, View view) {
        dialog.onAgreementClick(view);
    }

    /**
     * Called after the dialog has been dismissed, with the guide's submit URL and the extraParams
     * given to the constructor.
     */
    public interface OnClickAgreeButton {
        void onClickAgreeButton(String submitUrl, HashMap<String, String> extraParams);
    }
}
