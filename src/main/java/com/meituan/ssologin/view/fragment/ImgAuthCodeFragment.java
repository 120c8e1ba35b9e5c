/*
 * A dialog fragment that builds its view in code and drives an ImgCaptchaPresenter, which answers
 * through the ICaptchaView methods. The account and scene travel in the arguments bundle, so they
 * survive recreation. onCreateDialog makes the presenter and asks for the first image at once. A
 * tap on confirm checks the code without closing the dialog; only a passed check dismisses it and
 * then calls the listener. The presenter's subscriptions are cleared in onDestroy.
 */
package com.meituan.ssologin.view.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.meituan.ssologin.R;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.LoginInfo;
import com.meituan.ssologin.presenter.ImgCaptchaPresenter;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.Utils;
import com.meituan.ssologin.view.api.ICaptchaView;

/**
 * The image captcha dialog: shows the captcha of the login (or, in the verify scene, the IAM
 * service's), checks what the user typed, and on success tells its listener, which retries the
 * step that asked for it. Tapping the image loads a new one.
 */
public class ImgAuthCodeFragment extends DialogFragment implements ICaptchaView {
    public static final int TYPE_LOGIN_CAPTCHA = 1;
    /**
     * check() compares against TYPE_LOGIN_CAPTCHA only, so this scene and any other value send the
     * device id instead of the tgc.
     */
    public static final int SCENE_VERIFY = 2;
    static final String KEY_ACCOUNT = "account";
    static final String KEY_TYPE = "type";

    public ImgCaptchaPresenter presenter;
    /**
     * Told on cancel and after a passed check. It may be null, which each use tests.
     */
    public DialogManager.OnCustomDialogListener listener;
    public ImageView captchaImage;
    public EditText codeEdit;

    public static ImgAuthCodeFragment newInstance(String account) {
        return newInstanceForScene(account, TYPE_LOGIN_CAPTCHA);
    }

    public static ImgAuthCodeFragment newInstanceForScene(String account, int scene) {
        ImgAuthCodeFragment fragment = new ImgAuthCodeFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ACCOUNT, account);
        args.putInt(KEY_TYPE, scene);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDialogListener(DialogManager.OnCustomDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments are read here, so they must have been set by newInstanceForScene; a
        // missing type falls back to the login captcha.
        presenter = new ImgCaptchaPresenter(this, getArguments().getInt(KEY_TYPE, TYPE_LOGIN_CAPTCHA));
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        // 20 dp in pixels. The image is kept at least twice that tall, so the dialog has room
        // before the first image arrives.
        int padding = (int) Utils.dpToPx(20, getResources().getDisplayMetrics());
        content.setPadding(padding, padding / 2, padding, 0);
        captchaImage = new ImageView(getActivity());
        captchaImage.setMinimumHeight(padding * 2);
        captchaImage.setOnClickListener(v -> loadNewCaptcha());
        codeEdit = new EditText(getActivity());
        codeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        content.addView(captchaImage);
        content.addView(codeEdit);
        // The confirm button gets no listener here, because a listener given to the builder closes
        // the dialog on every click.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(content)
                .setPositiveButton(R.string.sso_confirm, null)
                .setNegativeButton(R.string.sso_cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onNegativeClick();
                    }
                })
                .create();
        // Set on show because the button exists only then. Replacing its click listener keeps the
        // dialog open after a failed check.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> check()));
        // The first image is requested before the dialog shows, and the answer arrives through
        // loadCaptcha.
        loadNewCaptcha();
        return dialog;
    }

    void loadNewCaptcha() {
        presenter.requestCaptcha(Utils.getDeviceId(getActivity()));
    }

    void check() {
        String code = codeEdit.getText().toString().trim();
        String account = getArguments().getString(KEY_ACCOUNT);
        // The login scene checks with the tgc kept in LoginInfo. Every other scene passes the
        // device id from AppInfo in the middle and the typed code last.
        if (presenter.captchaType == TYPE_LOGIN_CAPTCHA) {
            presenter.checkCaptcha(account, code, LoginInfo.getInstance().getTgc());
        } else {
            presenter.checkCaptcha(account, AppInfo.getInstance().getDeviceId(), code);
        }
    }

    @Override
    public void loadCaptcha(String captchaBase64) {
        // This is Android's Base64, not the project's. decodeByteArray returns null for bytes it
        // cannot read as an image, which leaves the view empty.
        byte[] image = Base64.decode(captchaBase64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        captchaImage.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadCaptchaFailed(String message) {
        toast(message);
    }

    @Override
    public void onCheckCaptchaSuccess() {
        // Dismisses first, allowing state loss so the call also works after the activity has saved
        // its state, and only then tells the listener.
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onPositiveClick();
        }
    }

    @Override
    public void onCheckCaptchaFailed(String message) {
        // A failed check empties the field and fetches a new image.
        toast(message);
        codeEdit.setText("");
        loadNewCaptcha();
    }

    @Override
    public void needRefreshCaptcha(String message) {
        // Handled the same as a failed check.
        onCheckCaptchaFailed(message);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void needDegraded() {
        // Degrading only informs the user and closes the dialog; the listener is not called.
        toast(getString(R.string.degraded_info));
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // presenter is null if onCreateDialog never ran.
            presenter.clearDisposables();
        }
    }

    void toast(String message) {
        // getActivity() is null once the fragment is detached, so a late callback shows nothing.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
