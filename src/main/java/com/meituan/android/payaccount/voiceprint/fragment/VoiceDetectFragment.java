/*
 * Runs a microphone level check page: a circle spins while the shared AudioRecordManager measures
 * decibels. The result then either goes to the host activity, or, if the recorder reports too much
 * noise, the page shows a retry button. Recorder callbacks become messages on a main-looper
 * Handler, so view changes run on the UI thread. Permission handling starts in onStart through
 * checkAudioPermission, and onResume starts detection only once hasAudioPermission is set. The
 * host activity must implement OnDetectPageListener, because onCreate casts it.
 */
package com.meituan.android.payaccount.voiceprint.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.voiceprint.bean.DetectorPageData;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.utils.RuntimePermissionUtils;
import com.meituan.android.paybase.voiceprint.utils.AudioRecordManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 声音检测Fragment
 * Description: 依据参数，显示相关提示语
 */

public class VoiceDetectFragment extends PayBaseFragment implements AudioRecordManager.DbDetectListener {
    public TextView descText;
    public Button retryButton;
    public ImageView circleImage;
    public ImageView baseImage;

    /**
     * Read from the arguments in onCreate; when absent, onViewCreated returns early, so the views
     * stay unset and no recorder listener is registered.
     */
    public DetectorPageData pageData;
    /**
     * The host activity, cast in onCreate; a host that does not implement the interface makes that
     * cast throw ClassCastException.
     */
    public OnDetectPageListener listener;

    private static final int REQUEST_CODE_PERMISSION_REQUEST = 10;
    /**
     * Set by checkAudioPermission and onRequestPermissionsResult; in the check path it is true
     * only when RECORD_AUDIO is granted and the recorder also reports itself available.
     */
    public boolean hasAudioPermission;
    /**
     * Created lazily and reused by showMessageDialog; dismissed and cleared in onDestroy.
     */
    public Dialog permissionDialog;
    /**
     * Whether a rationale was due before the request; handlePermissionResult combines it with a
     * fresh rationale check to choose which dialog follows a denial.
     */
    public boolean rationaleShown;

    /**
     * Last level from onDbDetected, read by the handler when message 1 arrives.
     */
    public int detectLevel;
    /**
     * Message 0 comes from onTooLoud and switches to the retry state by stopping the spin, hiding
     * the circle, showing retry and the param's page tip. Message 1 comes from onDbDetected and
     * hands detectLevel to the listener.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                descText.setText(pageData.getParam().getPageTip());
                circleImage.clearAnimation();
                retryButton.setVisibility(View.VISIBLE);
                circleImage.setVisibility(View.GONE);
                baseImage.setImageResource(R.drawable.payaccount_voiceprint_img_page_voice);
            } else if (msg.what == 1) {
                listener.onDetectFine(detectLevel);
            }
        }
    };

    @Override
    public String getPageId() {
        return "c_gni4r0vq";
    }

    public static VoiceDetectFragment newInstance(DetectorPageData pageData) {
        VoiceDetectFragment fragment = new VoiceDetectFragment();
        Bundle bundle = new Bundle();
        // Stored under the same key onCreate reads, so a recreated fragment gets its data back
        // from the arguments.
        bundle.putSerializable("detect_page_param", pageData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            pageData = (DetectorPageData) getArguments().getSerializable("detect_page_param");
        }

        listener = (OnDetectPageListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.payaccount_voiceprint_page_detector, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (pageData == null) return;

        // Registers this fragment for the recorder's callbacks; onDestroy clears the listeners
        // again.
        AudioRecordManager.getInstance().setDbDetectListener(this);

        descText = (TextView) view.findViewById(R.id.txt_detect_desc);
        descText.setText(pageData.getPageTip());

        retryButton = (Button) view.findViewById(R.id.btn_detect_retry);
        circleImage = (ImageView) view.findViewById(R.id.img_detect_circle);
        baseImage = (ImageView) view.findViewById(R.id.img_detect_base);

        retryButton.setText(pageData.getParam().getRetry());
        // Retry stays hidden until a too-loud result arrives.
        retryButton.setVisibility(View.GONE);

        Animation animation = createRotateAnimation();
        circleImage.startAnimation(animation);

        // The same animation object is restarted on each retry.
        retryButton.setOnClickListener(v -> resetDetectView(animation, v));
    }

    /**
     * Undoes the too-loud state set by the handler and starts a new measurement.
     */
    private void resetDetectView(Animation animation, View view) {
        retryButton.setVisibility(View.GONE);
        AudioRecordManager.getInstance().detectDecibel();
        descText.setText(pageData.getPageTip());
        circleImage.setVisibility(View.VISIBLE);
        baseImage.setImageResource(R.drawable.payaccount_voiceprint_img_page_voice_no_circle);
        circleImage.startAnimation(animation);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so coming back from the settings screen checks the permission again
        // before onResume.
        checkAudioPermission();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without permission nothing is measured here; detection then starts from
        // onRequestPermissionsResult once access is granted.
        if (hasAudioPermission) {
            if (AudioRecordManager.getInstance().isRecordingAvailable()) {
                AudioRecordManager.getInstance().detectDecibel();
            } else {
                // Permission is held but the recorder is unusable, so the user is offered the app
                // settings screen.
                showMessageDialog(getString(R.string.paybase__voiceprint_audio_message), REQUEST_CODE_PERMISSION_REQUEST);
            }
        }

        Log.d("permission", String.valueOf(AudioRecordManager.getInstance().isRecordingAvailable()));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }

        // Drops the recorder's listeners so callbacks stop reaching this fragment once it is
        // destroyed.
        AudioRecordManager.getInstance().clearListeners();
    }

    public Animation createRotateAnimation() {
        // A one-second, linear, full turn about the view's centre, repeated without end until
        // clearAnimation; fillAfter keeps the last transform applied.
        Animation animation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    @Override
    public void onTooLoud() {
        // Posts instead of touching views directly, so the change runs on the main thread
        // whichever thread called back.
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onDbDetected(int level) {
        // Saved before sending, because the message carries only its what code.
        this.detectLevel = level;

        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    // check audio permission
    private void checkAudioPermission() {
        // Holds at most one entry; a request is made only when it is non-empty.
        final List<String> permissions = new ArrayList<>();

        if (!RuntimePermissionUtils.checkPermission(getContext(), Manifest.permission.RECORD_AUDIO)) {
            permissions.add(Manifest.permission.RECORD_AUDIO);

            // Recorded before the request so the answer can be compared after the user responds.
            rationaleShown = RuntimePermissionUtils.shouldShowRationale(this, Manifest.permission.RECORD_AUDIO);
        } else {
            hasAudioPermission = true;

            // if recorder is not available, show the permission dialog
            if (!AudioRecordManager.getInstance().isRecordingAvailable()) {
                // Granted but unusable is treated as missing permission.
                hasAudioPermission = false;
                showMessageDialog(getString(R.string.paybase__voiceprint_audio_message), REQUEST_CODE_PERMISSION_REQUEST);
            }
        }

        if (!permissions.isEmpty()) {
            String[] permissionArray = permissions.toArray(new String[permissions.size()]);

            RuntimePermissionUtils.requestPermissions(this, permissionArray, REQUEST_CODE_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only RECORD_AUDIO entries are acted on. For example, permissions [RECORD_AUDIO] with a
        // granted result initialises the recorder and starts detection, while a denied result goes
        // to handlePermissionResult.
        for (int i = 0; i < permissions.length; ++i) {
            String permission = permissions[i];

            if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                if (!(RuntimePermissionUtils.isGranted(grantResults[i]))) {
                // result is denied
                    hasAudioPermission = false;

                    handlePermissionResult();
                } else {
                // result is granted
                    hasAudioPermission = true;

                    // The recorder is initialised before measuring starts.
                    AudioRecordManager.getInstance().initRecorder();
                    AudioRecordManager.getInstance().detectDecibel();
                }
            }
        }
    }

    private void handlePermissionResult() {
        // If a rationale is due now or was due before the request, a denial notice is shown;
        // otherwise the settings dialog is offered.
        if (RuntimePermissionUtils.shouldShowRationale(this, Manifest.permission.RECORD_AUDIO) || rationaleShown) {
            showPermissionDeniedDialog();
        } else {
            showMessageDialog(getString(R.string.paybase__voiceprint_audio_message), REQUEST_CODE_PERMISSION_REQUEST);
        }
    }

    public void showPermissionDeniedDialog() {
        // Confirming this notice reports the denial to the host activity.
        new PayDialog.Builder(getActivity()).c(getString(R.string.paybase__voiceprint_without_permission))
                .a(getString(com.meituan.android.paybase.R.string.paybase__ok), dialog -> onPermissionDeniedConfirmed(dialog))
                .a().show();
    }

    private void onPermissionDeniedConfirmed(Dialog dialog) {
        listener.onDetectPermissionDenied();
    }

    private void showMessageDialog(String message, final int requestCode) {
        // Built once and reused, so the requestCode captured by the first call stays in the
        // settings lambda; the lambda passed with the cancel label reports denial, and the one
        // with the ok label opens settings.
        if (permissionDialog == null) {
            permissionDialog = new PayDialog.Builder(getActivity())
                    .c(message)
                    .a(getActivity().getString(com.meituan.android.paybase.R.string.paybase__permission_btn_cancel), dialog -> onDialogCancelled(dialog))
                    .b(getActivity().getString(com.meituan.android.paybase.R.string.paybase__permission_btn_ok), dialog -> openAppSettings(requestCode, dialog))
                    .a();
        }

        // Avoids showing the dialog twice or over a finishing activity.
        if (!permissionDialog.isShowing() && !getActivity().isFinishing()) {
            permissionDialog.show();
        }
    }

    private void onDialogCancelled(Dialog dialog) {
        notifyPermissionDenied();
    }

    private void openAppSettings(int requestCode, Dialog dialog) {
        // Dismisses the dialog and opens this app's system details screen; the outcome returns to
        // onActivityResult with the same requestCode.
        permissionDialog.dismiss();

        // Open the screen of app details
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));

        startActivityForResult(intent, requestCode);
    }

    public void notifyPermissionDenied() {
        listener.onDetectPermissionDenied();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_PERMISSION_REQUEST) {
            // Coming back from the settings screen initialises the recorder again; onResume then
            // starts detection if the permission is held.
            AudioRecordManager.getInstance().initRecorder();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Stops measuring before the host is told about the back press.
        AudioRecordManager.getInstance().cancelDetect();
        listener.onDetectPageBackPressed();

        return true;
    }

    /**
     * Implemented by the host activity: onDetectFine receives the measured level, and the other
     * two report a permission denial and back navigation.
     */
    public interface OnDetectPageListener {
        void onDetectFine(int decibelValue);
        void onDetectPermissionDenied();
        void onDetectPageBackPressed();
    }
}
