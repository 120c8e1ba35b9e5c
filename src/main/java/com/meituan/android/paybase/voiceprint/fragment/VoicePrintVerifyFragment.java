/*
 * Shows a voiceprint recording screen on top of VoiceRecordBaseFragment, set up from a
 * VoicePrintPayData that newInstance puts into the arguments. onCreate reads that bean and its
 * page number and takes the host activity as the listener. onViewCreated then fills the tip, the
 * text to read and the button label, and registers with the AudioRecordManager singleton until
 * onDestroy clears it. Recorded data arrives in showMessage(String), which passes it and the
 * current read text to the activity. The activity reports results back through showStatus,
 * showMessage(boolean, String) or resetRecording.
 */
package com.meituan.android.paybase.voiceprint.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.voiceprint.VoicePrintVerifyActivity;
import com.meituan.android.paybase.voiceprint.bean.VoicePrintPayData;
import com.meituan.android.paybase.voiceprint.utils.AudioRecordManager;

public class VoicePrintVerifyFragment extends VoiceRecordBaseFragment {
    public VoicePrintPayData payData;
    public String readText;
    public int page;
    public OnVoicePrintVerifyListener listener;

    public interface OnVoicePrintVerifyListener {
        void onVoicePrintVerify(String audioData, String readText);
    }

    public static VoicePrintVerifyFragment newInstance(VoicePrintPayData payData) {
        VoicePrintVerifyFragment fragment = new VoicePrintVerifyFragment();
        Bundle bundle = new Bundle();
        // The key must match the lookup in onCreate exactly, spelling included.
        bundle.putSerializable("try_verufy_page_param", payData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            payData = (VoicePrintPayData) getArguments().getSerializable("try_verufy_page_param");
            // Read here so that onViewCreated and getRecordType can use the page number later.
            page = payData.getPage();
        }
        // The host activity must implement OnVoicePrintVerifyListener, or this cast throws
        // ClassCastException.
        listener= (OnVoicePrintVerifyListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the views stay unfilled and no recording listener is registered.
        if(payData==null){
            return;
        }
        // Kept in a field because updateStatus can replace it, and showMessage(String) sends
        // whatever value it holds at that moment.
        readText=payData.getReadText();
        recordDescView.setText(payData.getPageTip());
        recordNumView.setText(payData.getReadText());
        recordingView.setTip(payData.getPayBtton(),getResources().getDimensionPixelSize(R.dimen.paybase__voiceprint_voice_button_text_size),getResources().getColor(R.color.paybase__voiceprint_voice_button_tip_black));
        AudioRecordManager.getInstance().setVoiceRecordListener(this);
        // Page 6 also offers switching to password entry
        if(page==6){
            goToPswView.setVisibility(View.VISIBLE);
            goToPswView.setOnClickListener(v -> goToPasswordInput(v));
        }
    }

    /**
     * Assumes the host is a VoicePrintVerifyActivity and asks it to open password entry with an
     * empty tip.
     */
    private void goToPasswordInput(View view) {
        ((VoicePrintVerifyActivity)getActivity()).goToPswWithTips("");
    }

    public void showStatus(boolean success, String text, String errorMsg) {
        updateStatus(success, text, errorMsg);
    }

    /** Ready to record the same text again after a failed try. */
    public void resetRecording() {
        showRecordReady();
    }

    /**
     * Passes no text, so a success shows the finished state and a failure shows msg as the error.
     */
    public void showMessage(boolean success, String msg) {
        updateStatus(success, null, msg);
    }

    /**
     * There are three cases. Success with null text shows the finished image. Success with text
     * returns to the ready state and puts that text on screen, so that it is also sent with the
     * next recording. Failure returns to the ready state and shows the error in the tip line. For
     * example, showStatus(true, "4821", null) sets readText to "4821".
     */
    private void  updateStatus(boolean success, String text, String errorMsg){
        if(success){
            if (text == null){
                showFinished();
                recordingImage.setImageResource(R.drawable.paybase__voiceprint_img_page_record_finish);
            }else {
                showIdle();
                showRecordReady();
                recordNumView.setText(text);
                readText=text;
                recordingImage.setImageResource(R.drawable.paybase__voiceprint_img_page_record_laba);
            }
        }else {
            showIdle();
            showRecordReady();
            recordDescView.setText(buildErrorText(errorMsg));
            recordingImage.setImageResource(R.drawable.paybase__voiceprint_img_page_record_laba);
        }
    }

    @Override
    public void showMessage(String message) {
        // The string given here goes to the activity as the audio data, paired with the read text
        // that is current at that moment.
        listener.onVoicePrintVerify(message,readText);
    }

    @Override
    public int getRecordType() {
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the listener registration made in onViewCreated.
        AudioRecordManager.getInstance().clearListeners();
    }
}
