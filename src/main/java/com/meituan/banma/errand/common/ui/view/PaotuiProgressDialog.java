/*
 * A loading dialog with two layouts, a spinner on its own and a spinner with a message, and
 * setMessage decides which one shows. initView inflates the layout once in the constructor and
 * keeps references to both containers, both PaotuiLoadingView spinners and the message text. show
 * starts both spinners, the hidden one included, by calling their onFinishInflate. dismiss stops
 * both through stopAnimation.
 */
package com.meituan.banma.errand.common.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.banma.errand.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PaotuiProgressDialog extends BaseDialog {
    public static final String TAG = "PaotuiProgressDialog";
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView messageView;
    public PaotuiLoadingView loadingViewWithoutMsg; //无msg的view
    public PaotuiLoadingView loadingViewWithMsg;  //有msg的view
    public RelativeLayout containerWithoutMsg; // 无msg
    public RelativeLayout containerWithMsg; // 有msg

    public PaotuiProgressDialog(Context context) {
        super(context, R.style.paotui_progress_dialog);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7954846)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7954846);
        } else {
            // initView runs only when the constructor is not redirected; otherwise every view
            // field stays null, and setMessage, show and dismiss all check for that.
            initView(context);
        }
    }

    private void initView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4948734)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4948734);
            return;
        }
        // Inflated with no parent view, then handed to the dialog by setContentView.
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        // The generic findViewById needs no casts; an id the layout lacks leaves its field null.
        this.containerWithoutMsg = inflate.findViewById(R.id.loading_container_without_msg);
        this.loadingViewWithoutMsg = inflate.findViewById(R.id.loading_view_without_msg);
        this.containerWithMsg = inflate.findViewById(R.id.loading_container_with_msg);
        this.loadingViewWithMsg = inflate.findViewById(R.id.loading_view_with_msg);
        this.messageView = inflate.findViewById(R.id.tv_msg);
        setContentView(inflate);
    }

    public void setMessage(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2996431)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2996431);
            return;
        }
        // Without messageView, neither container is touched.
        if (this.messageView == null) {
            return;
        }
        // A non-empty message hides the spinner-only container, shows the message container and
        // sets the text; each visibility is written only when it differs from the target.
        if (!TextUtils.isEmpty(message)) {
            RelativeLayout relativeLayout = this.containerWithoutMsg;
            if (!(relativeLayout == null || relativeLayout.getVisibility() == View.GONE)) {
                this.containerWithoutMsg.setVisibility(View.GONE);
            }
            RelativeLayout relativeLayout2 = this.containerWithMsg;
            if (!(relativeLayout2 == null || relativeLayout2.getVisibility() == View.VISIBLE)) {
                this.containerWithMsg.setVisibility(View.VISIBLE);
            }
            this.messageView.setText(message);
            return;
        }
        // A null or empty message shows the spinner-only container and hides the message
        // container; messageView keeps its old text.
        RelativeLayout relativeLayout3 = this.containerWithoutMsg;
        if (!(relativeLayout3 == null || relativeLayout3.getVisibility() == View.VISIBLE)) {
            this.containerWithoutMsg.setVisibility(View.VISIBLE);
        }
        RelativeLayout relativeLayout4 = this.containerWithMsg;
        if (!(relativeLayout4 == null || relativeLayout4.getVisibility() == View.GONE)) {
            this.containerWithMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8853416)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8853416);
            return;
        }
        // The dialog is shown first, then each spinner's onFinishInflate configures and starts its
        // animator.
        super.show();
        PaotuiLoadingView paotuiLoadingView = this.loadingViewWithoutMsg;
        if (paotuiLoadingView != null) {
            paotuiLoadingView.onFinishInflate();
        }
        PaotuiLoadingView paotuiLoadingView2 = this.loadingViewWithMsg;
        if (paotuiLoadingView2 != null) {
            paotuiLoadingView2.onFinishInflate();
        }
    }

    @Override
    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16379036)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16379036);
            return;
        }
        // After dismissing, stopAnimation cancels both animators and clears their resume flags, so
        // attaching the views again does not restart them.
        super.dismiss();
        PaotuiLoadingView paotuiLoadingView = this.loadingViewWithoutMsg;
        if (paotuiLoadingView != null) {
            paotuiLoadingView.stopAnimation();
        }
        PaotuiLoadingView paotuiLoadingView2 = this.loadingViewWithMsg;
        if (paotuiLoadingView2 != null) {
            paotuiLoadingView2.stopAnimation();
        }
    }
}
