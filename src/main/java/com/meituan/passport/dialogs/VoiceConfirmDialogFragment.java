package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.meituan.passport.R;

/**
 * Asks before the code is told by a voice call to the mobile ("content" says so). On yes the
 * listener is told the request code the call is for ("requestCode"; empty asks the server for one).
 */
public class VoiceConfirmDialogFragment extends DialogFragment {

    public interface OnVoiceListener {
        void onVoice(String requestCode);
    }

    private OnVoiceListener onVoiceListener;

    public void setOnVoiceListener(OnVoiceListener listener) {
        onVoiceListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        return new AlertDialog.Builder(getActivity())
                .setMessage(arguments.getString("content"))
                .setNegativeButton(R.string.passport_cancel, null)
                .setPositiveButton(R.string.passport_voice_confirm, (dialog, which) -> {
                    if (onVoiceListener != null) {
                        onVoiceListener.onVoice(arguments.getString("requestCode", ""));
                    }
                }).create();
    }
}
