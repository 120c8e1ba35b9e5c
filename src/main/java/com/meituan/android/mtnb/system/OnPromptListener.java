package com.meituan.android.mtnb.system;

import android.content.DialogInterface;

/**
 * API show the prompt view, which asks the user for a line of text
 */
public interface OnPromptListener {
    void onPrompt(PromptMessage promptMessage, DialogInterface.OnClickListener okListener,
                  DialogInterface.OnClickListener cancelListener);

    /** The text that the user typed in the prompt. */
    String onGetPromptMessage();
}
