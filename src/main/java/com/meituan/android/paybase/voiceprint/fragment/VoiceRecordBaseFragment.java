/*
 * Runs a press-and-hold voice recording screen: a touch on the record area starts
 * AudioRecordManager on ACTION_DOWN and finishes it on ACTION_UP or ACTION_CANCEL, and the manager
 * reports back through onError, onTooQuiet and onSuccess. Those callbacks post what codes 21 to 24
 * to a main-looper handler, which writes a coloured error text or passes the saved file path to
 * the subclass's showMessage. Microphone access is checked on every onStart. A refusal leads
 * either to a rationale dialog or to a shared dialog that opens system Settings with request code
 * 11, and onResume and onActivityResult re-run initRecorder. Subclasses supply getRecordType and
 * showMessage, may override getBizType, and drive the ring through showUploading, showIdle,
 * showFinished and showRecordReady.
 */
package com.meituan.android.paybase.voiceprint.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.pay.utils.FontUtils;
import com.meituan.android.paybase.utils.RuntimePermissionUtils;
import com.meituan.android.paybase.voiceprint.utils.AudioRecordManager;
import com.meituan.android.paybase.voiceprint.widgets.VoiceRecordingView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * Every lifecycle and listener method first asks PatchProxy.isSupport. When that is true, the call
 * is handed to accessDispatch and the body below it does not run. The hosting activity must
 * implement OnPermissionDeniedListener.
 */
public abstract class VoiceRecordBaseFragment extends PayBaseFragment implements AudioRecordManager.VoiceRecordListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView recordDescView;
    public ImageView recordingImage;
    public View recordingTouchView;
    public VoiceRecordingView recordingView;
    public TextView recordNumView;
    /**
     * Rationale flag captured just before the system permission prompt, so
     * onRecordPermissionRefused can still choose the rationale dialog if the value reported after
     * the refusal is false.
     */
    public boolean shouldShowPermissionRationale;
    /**
     * Settings dialog built on first use by showPermissionDialog and reused afterwards. onDestroy
     * dismisses it and sets it back to null.
     */
    public Dialog dialog;
    /**
     * The hosting activity, cast in onViewCreated. It is null until then, so
     * notifyPermissionDenied must not run before the view exists.
     */
    public OnPermissionDeniedListener permissionDeniedListener;
    public TextView goToPswView;
    /**
     * File path from onSuccess, held until the handler processes what code 24 and hands it to
     * showMessage. A second success before that overwrites it.
     */
    public String message;
    /**
     * Bound to the main looper, so callbacks arriving on any thread change views only on the UI
     * thread.
     */
    public Handler handler;

    public VoiceRecordBaseFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "733fbad38ae2ac9f9e9ee30fbd826a7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "733fbad38ae2ac9f9e9ee30fbd826a7e");
            return;
        }
        // Codes handled: 21 shows the record_time_less text, 22 the without_time_more text, 23 the
        // record_no_voice text, and 24 passes the stored path to showMessage. Any other code
        // changes no view.
        this.handler = new Handler(Looper.getMainLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message message) {
                if (!PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "cbdcf30256ec9977b624b8536e6e0779", 4611686018427387904L)) {
                    // Skips view work once the fragment is detached or being removed, because
                    // getResources and the views need an attached fragment.
                    if (VoiceRecordBaseFragment.this.isAdded() && !VoiceRecordBaseFragment.this.isRemoving()) {
                        if (message.what == 21) {
                            VoiceRecordBaseFragment.this.recordDescView.setText(VoiceRecordBaseFragment.this.buildErrorText(VoiceRecordBaseFragment.this.getResources().getString(R.string.paybase__voiceprint_record_time_less)));
                        } else if (message.what == 22) {
                            VoiceRecordBaseFragment.this.recordDescView.setText(VoiceRecordBaseFragment.this.buildErrorText(VoiceRecordBaseFragment.this.getResources().getString(R.string.paybase__voiceprint_without_time_more)));
                        } else if (message.what == 23) {
                            VoiceRecordBaseFragment.this.recordDescView.setText(VoiceRecordBaseFragment.this.buildErrorText(VoiceRecordBaseFragment.this.getResources().getString(R.string.paybase__voiceprint_record_no_voice)));
                        } else if (message.what == 24) {
                            VoiceRecordBaseFragment.this.showMessage(VoiceRecordBaseFragment.this.message);
                        }
                    }
                    // This analytics step sits outside the attached check, so it runs for every
                    // message handled while getRecordType is 2. getBizType 0 or 1 selects the
                    // event id, and any other value logs nothing.
                    if (VoiceRecordBaseFragment.this.getRecordType() == 2) {
                        if (VoiceRecordBaseFragment.this.getBizType() == 0) {
                            AnalyseUtils.logEvent("b_2kzkrix0", "点击同意协议并开启", null, AnalyseUtils.EventType.CLICK, -1);
                        } else if (VoiceRecordBaseFragment.this.getBizType() == 1) {
                            AnalyseUtils.logEvent("b_athz5i36", "点击同意协议并开启", null, AnalyseUtils.EventType.CLICK, -1);
                        }
                    }
                } else {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "cbdcf30256ec9977b624b8536e6e0779");
                }
            }
        };
    }

    /**
     * Passed to the permission-denied listener and compared with 2 to decide whether handled
     * messages are logged.
     */
    public abstract int getRecordType();

    /**
     * Receives the file path of a successful recording, called on the main thread through the
     * handler.
     */
    public abstract void showMessage(String message);

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "2891b89618d4de3d9b5ffb109baed88b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "2891b89618d4de3d9b5ffb109baed88b");
            return;
        }
        super.onCreate(bundle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflates without attaching to the container; the framework attaches the returned view
        // itself.
        return PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "965a366e19d695132dc9a2677b5c35ac", 4611686018427387904L) ? (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "965a366e19d695132dc9a2677b5c35ac") : layoutInflater.inflate(R.layout.paybase__voiceprint_page_record_base, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "2dc3ba53922c9b9803bfecc5477ba324", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "2dc3ba53922c9b9803bfecc5477ba324");
            return;
        }
        super.onViewCreated(view, bundle);
        this.recordDescView = (TextView) view.findViewById(R.id.txt_record_desc);
        this.recordNumView = (TextView) view.findViewById(R.id.txt_record_num);
        // The custom typeface is optional. When loading returns null, the counter keeps its
        // default font.
        Typeface typeface = FontUtils.loadDinTypeface(getContext());
        if (typeface != null) {
            this.recordNumView.setTypeface(typeface);
        }
        this.recordingView = (VoiceRecordingView) view.findViewById(R.id.recording_view);
        this.recordingImage = (ImageView) view.findViewById(R.id.recording_view_inner);
        this.recordingTouchView = view.findViewById(R.id.recording_view_touch);
        this.goToPswView = (TextView) view.findViewById(R.id.voiceprint_go_to_psw);
        // Throws ClassCastException if the hosting activity does not implement
        // OnPermissionDeniedListener.
        this.permissionDeniedListener = (OnPermissionDeniedListener) getActivity();
        // The base screen never shows the password link.
        this.goToPswView.setVisibility(View.GONE);
        // Touches on this overlay drive recording. showUploading disables the view, and a disabled
        // view does not deliver touches to its listener, so presses during upload are ignored.
        this.recordingTouchView.setOnTouchListener(VoiceRecordBaseFragment$$Lambda$1.create(this));
    }

    /**
     * ACTION_DOWN starts recording, and ACTION_UP or ACTION_CANCEL stops it. All other
     * actions are ignored. It always returns true, so the view keeps getting the
     * gesture through to ACTION_UP.
     */
    private boolean handleRecordTouch(View view, MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "7aa30a12b3a2ac64ecc0e976c7807728", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "7aa30a12b3a2ac64ecc0e976c7807728")).booleanValue();
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Status and image change before startRecording2 is tried, so they stay set when
                // it throws and the permission dialog appears instead.
                this.recordingView.setStatus(2);
                this.recordingImage.setImageResource(R.drawable.paybase__voiceprint_img_page_record_no_circle);
                try {
                    // The recorder writes into the app cache directory. An IllegalStateException
                    // here sends the user to the same Settings dialog, with code 11, as an
                    // unavailable microphone.
                    AudioRecordManager.getInstance().startRecording2(getContext().getCacheDir().getAbsolutePath());
                    // INVISIBLE keeps the layout space. showRecordReady makes the text
                    // visible again once the shrink ends.
                    this.recordDescView.setVisibility(View.INVISIBLE);
                    AnimatorSet animatorSet = new AnimatorSet();
                    // The counter grows from 1.0 to 1.25 over 150 ms. showRecordReady plays the
                    // reverse, from 1.25 back to 1.0.
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this.recordNumView, "scaleX", 1.0f, 1.25f);
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this.recordNumView, "scaleY", 1.0f, 1.25f);
                    animatorSet.setDuration(150L);
                    animatorSet.setInterpolator(new DecelerateInterpolator());
                    animatorSet.play(scaleXAnimator).with(scaleYAnimator);
                    animatorSet.start();
                    break;
                } catch (IllegalStateException e) {
                    showPermissionDialog(getString(R.string.paybase__voiceprint_audio_message), 11);
                    break;
                }
            // ACTION_CANCEL arrives when the gesture is taken away, for example by a parent view.
            // Treating it like a release keeps the recording from running on with no finger on the
            // view.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                try {
                    AudioRecordManager.getInstance().finishRecording();
                    break;
                } catch (IllegalStateException e) {
                    // Same message and request code as the start path, so both failures lead into
                    // one Settings flow.
                    showPermissionDialog(getString(R.string.paybase__voiceprint_audio_message), 11);
                    break;
                }
        }
        return true;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a8d32cf94abce2dac94de83b30a22680", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a8d32cf94abce2dac94de83b30a22680");
            return;
        }
        super.onStart();
        // Runs on every start, including the return from Settings or from the system prompt, so
        // access is rechecked each time the screen becomes visible.
        requestRecordPermission();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "baa3833ec1a4ea9d3c1e66fb30dcbfbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "baa3833ec1a4ea9d3c1e66fb30dcbfbe");
            return;
        }
        super.onResume();
        // Prepares the recorder on each resume. onRequestPermissionsResult and onActivityResult
        // call it again once access may have changed.
        AudioRecordManager.getInstance().initRecorder();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d02b72d5ec8a014b4e9f5a0f8758155c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d02b72d5ec8a014b4e9f5a0f8758155c");
            return;
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "815a2db4b4c2a3c8dc8c35812cbf4163", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "815a2db4b4c2a3c8dc8c35812cbf4163");
            return;
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3678f8e6aa787ca7d0ba6249c4739b32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3678f8e6aa787ca7d0ba6249c4739b32");
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a183d083541b3f613b2ea6e0d12bdb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a183d083541b3f613b2ea6e0d12bdb1");
            return;
        }
        super.onDestroy();
        // Only the settings dialog kept in the field is dismissed here. Dialogs from
        // showPermissionRationale are not stored.
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    @Override
    public void onError(int errorCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, "950d7a57528a1ba21c38781329cfd8b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, "950d7a57528a1ba21c38781329cfd8b4");
            return;
        }
        // Resets the ring and counter at once, before the error text arrives through the handler.
        showRecordReady();
        Message message = new Message();
        // The sign picks the message. For example, -1 gives 21 (record_time_less text), while 0 or
        // 5 gives 22 (without_time_more text).
        if (errorCode < 0) {
            message.what = 21;
        } else {
            message.what = 22;
        }
        this.handler.sendMessage(message);
    }

    @Override
    public void onTooQuiet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "422d02a836efa6ea7853cab88db0658f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "422d02a836efa6ea7853cab88db0658f");
            return;
        }
        // Same immediate reset as onError, then code 23 shows the no-voice text.
        showRecordReady();
        Message message = new Message();
        message.what = 23;
        this.handler.sendMessage(message);
    }

    @Override
    public void onSuccess(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, "ea647974994ce9db23f1eb71d2b9173f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, "ea647974994ce9db23f1eb71d2b9173f");
            return;
        }
        // Stored before sending, so the handler can read the path when code 24 arrives. Unlike the
        // error paths, this path does not call showRecordReady.
        this.message = filePath;
        Message message = new Message();
        message.what = 24;
        this.handler.sendMessage(message);
    }

    public void showUploading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b9a565911983ea1a193213b8378985f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b9a565911983ea1a193213b8378985f");
            return;
        }
        // Disabling the touch overlay blocks further presses until showIdle enables it again.
        this.recordingTouchView.setEnabled(false);
        this.recordingView.setStatus(3);
        this.recordingImage.setImageResource(R.drawable.paybase__voiceprint_img_page_upload_no_circle);
        // Type 1 is Animation.RELATIVE_TO_SELF with pivots 0.5, so the ring spins about its own
        // centre. It makes one turn per second and repeats without end (-1) until showIdle or
        // showFinished clears it.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000L);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        this.recordingView.startAnimation(rotateAnimation);
    }

    public void showIdle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4315ba01bf4a3ffa9df68f8bfa9012ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4315ba01bf4a3ffa9df68f8bfa9012ca");
            return;
        }
        // Also uses status 1, like showRecordReady. This path additionally re-enables touch and
        // stops the spin, but keeps whatever image is currently shown.
        this.recordingTouchView.setEnabled(true);
        this.recordingView.clearAnimation();
        this.recordingView.setStatus(1);
    }

    public void showFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27dbd77085cf48f052e66fd6f9e22ec9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27dbd77085cf48f052e66fd6f9e22ec9");
            return;
        }
        // Stops the spin without re-enabling touch, so after showUploading the record area stays
        // disabled.
        this.recordingView.clearAnimation();
        this.recordingView.setStatus(4);
    }

    public void showRecordReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56b8a4b0ac8e6e0bafbdda1c40fcd5f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56b8a4b0ac8e6e0bafbdda1c40fcd5f5");
            return;
        }
        // Returns the ring to status 1 and the speaker image, and shrinks the counter back to 1.0.
        // The description becomes visible again only when the shrink ends.
        this.recordingView.setStatus(1);
        this.recordingImage.setImageResource(R.drawable.paybase__voiceprint_img_page_record_laba);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this.recordNumView, "scaleX", 1.25f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this.recordNumView, "scaleY", 1.25f, 1.0f);
        animatorSet.setDuration(150L);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
        // The end callback arrives on a later animation frame, so a listener added after start()
        // still receives it.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, "68b7d7e03309ba33efee2b5aa6db07d1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, "68b7d7e03309ba33efee2b5aa6db07d1");
                } else {
                    VoiceRecordBaseFragment.this.recordDescView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Default 0. A subclass returning 1 switches the analytics event id, and other values suppress
     * the log.
     */
    public int getBizType() {
        return 0;
    }

    public SpannableString buildErrorText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "8e24946c09049af3138e2c3640578b03", 4611686018427387904L)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "8e24946c09049af3138e2c3640578b03");
        }
        SpannableString spannableString = new SpannableString(text);
        // Colours the whole text, from index 0 to its length, with the error colour resource.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.paybase__voiceprint_voice_color_error)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void requestRecordPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f488df7bfc10446720c9dc41d5da96c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f488df7bfc10446720c9dc41d5da96c");
            return;
        }
        // Collects permissions that are still missing. Only RECORD_AUDIO is checked, so the list
        // holds zero or one entry.
        ArrayList arrayList = new ArrayList();
        if (!RuntimePermissionUtils.checkPermission(getContext(), "android.permission.RECORD_AUDIO")) {
            arrayList.add("android.permission.RECORD_AUDIO");
            // Read before the request, because the system's rationale answer can change once the
            // user responds to the prompt.
            this.shouldShowPermissionRationale = RuntimePermissionUtils.shouldShowRationale(this, "android.permission.RECORD_AUDIO");
        } else if (!AudioRecordManager.getInstance().isRecordingAvailable()) {
            showPermissionDialog(getString(R.string.paybase__voiceprint_audio_message), 11);
        }
        // An empty list means there is nothing to ask for, so no system prompt is shown.
        if (!arrayList.isEmpty()) {
            RuntimePermissionUtils.requestPermissions(this, (String[]) arrayList.toArray(new String[arrayList.size()]), 11);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "26f7233d5ef6e557f445264cac5ec051", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "26f7233d5ef6e557f445264cac5ec051");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches results by index. An empty permissions array, as when the request is
        // interrupted, leads to no action.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals("android.permission.RECORD_AUDIO")) {
                if (!RuntimePermissionUtils.isGranted(grantResults[i])) {
                    onRecordPermissionRefused();
                } else {
                    AudioRecordManager.getInstance().initRecorder();
                }
            }
        }
    }

    private void onRecordPermissionRefused() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9cc3baf30470148d173240d4b8008bb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9cc3baf30470148d173240d4b8008bb6");
        } else if (RuntimePermissionUtils.shouldShowRationale(this, "android.permission.RECORD_AUDIO") || this.shouldShowPermissionRationale) {
            showPermissionRationale();
        } else {
            showPermissionDialog(getString(R.string.paybase__voiceprint_audio_message), 11);
        }
    }

    public void showPermissionRationale() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9302f722a224ff54a83541a78fdfd76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9302f722a224ff54a83541a78fdfd76");
        } else {
            // Builds a new dialog on each call and does not keep it in the dialog field.
            new PayDialog.Builder(getActivity()).setMessage(getString(R.string.paybase__voiceprint_without_permission)).setLeftButton(getString(R.string.paybase__ok), VoiceRecordBaseFragment$$Lambda$2.create(this)).build().show();
        }
    }

    private void onSettingsDialogConfirm(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "4d36a3c2e7a844c400dcd6dae1cb9bcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "4d36a3c2e7a844c400dcd6dae1cb9bcc");
        } else {
            // Confirm and cancel both end here and report the denial with getRecordType.
            notifyPermissionDenied();
        }
    }

    private void showPermissionDialog(String message, final int requestCode) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(requestCode)}, this, changeQuickRedirect, false, "7aabb6470ead4a9495bee74cce332615", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(requestCode)}, this, changeQuickRedirect, false, "7aabb6470ead4a9495bee74cce332615");
            return;
        }
        // Built once. Later calls reuse the first dialog with its message and requestCode,
        // whatever they pass; every caller here passes code 11.
        if (this.dialog == null) {
            this.dialog = new PayDialog.Builder(getActivity()).setMessage(message).setLeftButton(getActivity().getString(R.string.paybase__permission_btn_cancel), VoiceRecordBaseFragment$$Lambda$3.create(this)).setRightButton(getActivity().getString(R.string.paybase__permission_btn_ok), VoiceRecordBaseFragment$$Lambda$4.create(this, requestCode)).build();
        }
        // Skips showing when the dialog is already on screen or when the activity is finishing.
        if (!this.dialog.isShowing() && !getActivity().isFinishing()) {
            this.dialog.show();
        }
    }

    private void onSettingsDialogCancel(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "84c9ec846c3ba02e1ffe4faecf6de67b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "84c9ec846c3ba02e1ffe4faecf6de67b");
        } else {
            notifyPermissionDenied();
        }
    }

    private void goToAppSettings(int requestCode, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), dialog}, this, changeQuickRedirect, false, "c70b926ded009b41dd16ec5a933f7373", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), dialog}, this, changeQuickRedirect, false, "c70b926ded009b41dd16ec5a933f7373");
            return;
        }
        // Dismisses the dialog held in the field, not the dialog argument.
        this.dialog.dismiss();
        // Opens this app's details page in system Settings. The result comes back to
        // onActivityResult under request code requestCode.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivityForResult(intent, requestCode);
    }

    public void notifyPermissionDenied() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c041ad49a063d91b13d05dabdc26e506", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c041ad49a063d91b13d05dabdc26e506");
        } else {
            // Depends on onViewCreated having set the listener; the page value is getRecordType.
            this.permissionDeniedListener.onPermissionDeneid(getRecordType());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "b612ea594db845bd233ba464613339e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "b612ea594db845bd233ba464613339e1");
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Only code 11, the Settings round trip, re-initialises the recorder. Other codes reach
        // only the superclass.
        if (requestCode == 11) {
            AudioRecordManager.getInstance().initRecorder();
        }
    }

    /**
     * Static entry points that let helper classes in this package reach the private handlers. Each
     * one forwards its arguments unchanged.
     */
    public static void callGoToAppSettings(VoiceRecordBaseFragment voiceRecordBaseFragment, int requestCode, Dialog dialog) {
        voiceRecordBaseFragment.goToAppSettings(requestCode, dialog);
    }

    public static void callSettingsDialogCancel(VoiceRecordBaseFragment voiceRecordBaseFragment, Dialog dialog) {
        voiceRecordBaseFragment.onSettingsDialogCancel(dialog);
    }

    public static boolean callHandleRecordTouch(VoiceRecordBaseFragment voiceRecordBaseFragment, View view, MotionEvent motionEvent) {
        return voiceRecordBaseFragment.handleRecordTouch(view, motionEvent);
    }

    public static void callSettingsDialogConfirm(VoiceRecordBaseFragment voiceRecordBaseFragment, Dialog dialog) {
        voiceRecordBaseFragment.onSettingsDialogConfirm(dialog);
    }

    /**
     * Implemented by the hosting activity. page receives the value of getRecordType.
     */
    public interface OnPermissionDeniedListener {
        void onPermissionDeneid(int page);
    }
}
