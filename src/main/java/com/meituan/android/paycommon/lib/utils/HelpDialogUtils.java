/*
 * Shows a help dialog with message text, an optional title, an optional image and up to two
 * buttons, then logs an analytics event carrying the title and message. The two shorthand methods
 * call showHelpDialog and pass null for the parts they do not use. Each button click goes through
 * a helper that calls the optional listener and then dismisses the dialog. Nothing is shown when
 * the content is empty, the context is null, or the context is a PayBaseActivity that is finishing
 * or destroyed.
 */
package com.meituan.android.paycommon.lib.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.R;

public final class HelpDialogUtils {

    /**
     * Called with the dialog while it is still showing; the dialog is dismissed right after the
     * call returns.
     */
    public interface OnClickHelpDialogButtonListener {
        void onButtonClick(Dialog dialog);
    }

    public static void showHelpDialogWithButtons(Context context, String content, String leftText,
                                                 OnClickHelpDialogButtonListener leftButtonListener, String rightText, OnClickHelpDialogButtonListener rightButtonListener) {
        // Passes no title and no image, so the title view is hidden and the image view is gone.
        showHelpDialog(context, null, content, null, leftText, leftButtonListener, rightText, rightButtonListener);
    }
    public static void showImageHelpDialog(Context context, String title, String content, String imgUrl) {
        // Passes no button texts, so the function button is never made visible and the confirm
        // button keeps its layout text; clicking it only dismisses the dialog.
        showHelpDialog(context, title, content, imgUrl, null, null, null, null);
    }

    public static void showHelpDialog(Context context, String title, String content, String imgUrl, String leftString,
                                      OnClickHelpDialogButtonListener leftButtonListener, String rightString, OnClickHelpDialogButtonListener rightButtonListener) {
        // Empty content returns before any view is created or any event is logged.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (context == null) {
            return;
        }
        // Showing a dialog on a finishing or destroyed activity can throw a window error. Only
        // PayBaseActivity is checked, so other contexts go straight on.
        if (context instanceof PayBaseActivity &&
                (((PayBaseActivity) context).isFinishing() || ((PayBaseActivity) context).isActivityDestroyed())) {
            return;
        }
        final Dialog dialog = new Dialog(context,R.style.paycommon__transparent_dialog);
        View view = View.inflate(context, R.layout.paycommon__help_dialog, null);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = (TextView) view.findViewById(R.id.title);
            titleView.setText(title);
        } else {
            view.findViewById(R.id.title).setVisibility(View.GONE);
        }
        TextView contentView = (TextView) view.findViewById(R.id.content);
        contentView.setText(content);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        if (!TextUtils.isEmpty(imgUrl)) {
            imageView.setVisibility(View.VISIBLE);
            WebpImageLoader.loadImage(imgUrl, imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The function button is made visible only when it has text, and only then does it get a
        // click handler.
        if (!TextUtils.isEmpty(leftString)) {
            TextView leftButton = ((TextView) view.findViewById(R.id.function_btn));
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftString);
            leftButton.setOnClickListener(v -> notifyFunctionAndDismiss(leftButtonListener, dialog, v));
        }
        if (!TextUtils.isEmpty(rightString)) {
            TextView rightButton = ((TextView) view.findViewById(R.id.confirm_btn));
            rightButton.setText(rightString);
        }
        // The divider appears only when both button texts are given.
        if (!TextUtils.isEmpty(leftString) && !TextUtils.isEmpty(rightString)) {
            view.findViewById(R.id.alert_divider).setVisibility(View.VISIBLE);
        }
        // The confirm button always gets a handler, even when rightString is empty, so it still
        // dismisses the dialog when there is no listener.
        view.findViewById(R.id.confirm_btn).setOnClickListener(v -> notifyConfirmAndDismiss(rightButtonListener, dialog, v));

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The width is 80% of the display width, truncated; for example 1080 px gives 864 px. The
        // height wraps the content.
        dialog.setContentView(view, new ViewGroup.LayoutParams((int) (wm.getDefaultDisplay().getWidth() * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();

        // Logged only after show(); title may be null here.
        com.meituan.android.paybase.common.analyse.AnalyseUtils.logEvent("b_q6hfh7em",
                new com.meituan.android.paybase.common.analyse.AnalyseUtils.MapBuilder().add("title", title)
                        .add("message", content)
                        .build());
    }

    private static void notifyFunctionAndDismiss(OnClickHelpDialogButtonListener buttonListener, Dialog dialog,
                                                 View view) {
        // Skips a null listener, but the dialog is still dismissed.
        if (buttonListener != null) {
            buttonListener.onButtonClick(dialog);
        }
        dialog.dismiss();
    }

    private static void notifyConfirmAndDismiss(OnClickHelpDialogButtonListener buttonListener, Dialog dialog,
                                                View view) {
        // Works the same way as the function-button helper: it calls the listener if present, then
        // dismisses.
        if (null != buttonListener) {
            buttonListener.onButtonClick(dialog);
        }
        dialog.dismiss();
    }
}
