/*
 * Callback contract receiving an activity result's request code, result code and Intent.
 */
package com.meituan.banma.paotui.ui;

import android.content.Intent;

public interface ActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
