/*
 * Builds a dialog that cannot be cancelled, filled from a SupplementAgreementInfo: a title, a
 * detail text, an agreement link and two button labels. Each text the info leaves empty falls back
 * to a string resource. The constructor sizes and inflates the layout and then binds the info,
 * which also attaches the button click listeners. The static forward methods give outside callers
 * a way into the private click handlers. Confirming dismisses the dialog and may send a confirm
 * request whose outcome goes to the given callback; cancelling only dismisses it.
 */
package com.meituan.android.payaccount.paymanager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.paymanager.bean.SupplementAgreementInfo;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.Strings;
import com.meituan.android.paybase.widgets.agreement.AgreementBean;
import com.meituan.android.paybase.widgets.agreement.AgreementView;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;

public class MeituanPayManagerAgreementDialog extends Dialog {
    /**
     * 支付管理中的协议补签弹框
     */

    public IRequestCallback callback;

    /**
     * Does nothing beyond the constructor; it passes its three arguments through unchanged.
     */
    public static MeituanPayManagerAgreementDialog newInstance(Activity activity, SupplementAgreementInfo contents, IRequestCallback callback) {

        return new MeituanPayManagerAgreementDialog(activity, contents,callback);

    }

    public MeituanPayManagerAgreementDialog(Activity context, SupplementAgreementInfo contents, IRequestCallback callback) {
        super(context, R.style.mpay__transparent_dialog);
        this.callback = callback;
        // The content width is 0.82333 of the display width, truncated by the int cast. On a
        // 1080-pixel-wide display that is 889.2, so 889 pixels. The height wraps the content.
        Display display = context.getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) (display.getWidth() * 0.82333), ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = View.inflate(context, R.layout.payaccount_password_index_supplementagreement, null);
        setContentView(view, lp);
        // Binding has to follow setContentView, because bindAgreementInfo finds its views with
        // findViewById on this dialog's content.
        bindAgreementInfo(contents);
        // Neither a touch outside nor the back key closes the dialog, so only the button handlers
        // dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void bindAgreementInfo(SupplementAgreementInfo contents) {

        // With null info nothing is bound: every text stays as the layout defines it and neither
        // button gets a click listener.
        if (contents != null) {
            //标题
            if (!TextUtils.isEmpty(contents.getTitle())) {
                ((TextView) findViewById(R.id.title)).setText(contents.getTitle());
            } else {
                ((TextView) findViewById(R.id.title)).setText(getContext().getResources().getString(R.string.payaccount_supplement_title));
            }
            //详情
            if (!TextUtils.isEmpty(contents.getDetail())) {
                ((TextView) findViewById(R.id.detail)).setText(contents.getDetail());
            } else {
                ((TextView) findViewById(R.id.detail)).setText(getContext().getResources().getString(R.string.payaccount_supplement_detail));
            }
            //协议
            if (Strings.allNotEmpty(contents.getAgreementName(), contents.getAgreementUrl())) {
                // The agreement row is filled only when both name and URL are non-empty; otherwise
                // the AgreementView is left as inflated.
                final AgreementBean agreementBean = new AgreementBean();
                agreementBean.setAgreementPrefix(getContext().getResources().getString(R.string.payaccount_agree));
                agreementBean.setTextSize(14);
                agreementBean.setName(contents.getAgreementName());
                agreementBean.setUrl(contents.getAgreementUrl());
                ((AgreementView) findViewById(R.id.agreement)).setAgreement(agreementBean);
            }
            //按钮
            TextView confirmView = (TextView) findViewById(R.id.confirm);
            TextView cancelView = (TextView) findViewById(R.id.cancel);
            if (!TextUtils.isEmpty(contents.getUpBtn())) {
                confirmView.setText(contents.getUpBtn());
            } else {
                confirmView.setText(getContext().getResources().getString(R.string.payaccount_supplement_confirm));
            }
            if (!TextUtils.isEmpty(contents.getDownBtn())) {
                cancelView.setText(contents.getDownBtn());
            } else {
                cancelView.setText(getContext().getResources().getString(R.string.payaccount_supplement_cancel));
            }
            // The listener factory receives this dialog and the same contents, the pair that
            // forwardConfirmClick passes on to onConfirmClick.
            confirmView.setOnClickListener(MeituanPayManagerAgreementDialog$$Lambda$1.create(this, contents));

            cancelView.setOnClickListener(MeituanPayManagerAgreementDialog$$Lambda$2.create(this));
        }
    }

    private void onConfirmClick(SupplementAgreementInfo contents, View view) {
        // Checking isShowing turns a click that arrives after dismissal into a no-op, so at most
        // one request goes out per showing.
        if (isShowing()) {
            dismiss();
            // The request goes out only with non-empty params and a non-null callback, and the
            // dialog is already dismissed either way. The response is delivered to that callback,
            // not to this dialog.
            if(!CollectionUtils.isEmpty(contents.getParams()) && callback != null){
                PayRetrofit.getInstance().
                        create(PayAccountRetrofitService.class, callback, 71234).
                        startSupplementAgreementConfirm(contents.getParams());
            }
        }
    }

    /**
     * Cancelling sends nothing; it just closes a dialog that is still showing.
     */
    private void onCancelClick(View view) {
        if (isShowing()) {
            dismiss();
        }
    }

    // 供点击监听类转发调用
    public static void forwardCancelClick(MeituanPayManagerAgreementDialog dialog, View view) {
        dialog.onCancelClick(view);
    }

    public static void forwardConfirmClick(MeituanPayManagerAgreementDialog dialog, SupplementAgreementInfo contents, View view) {
        dialog.onConfirmClick(contents, view);
    }
}
