package com.meituan.banma.paotui.mrn.proxy;

import android.content.Intent;

/**
 * Callback for one request code. After it runs, ResultProxyManager drops the registration.
 */
public interface ActivityResultHandler {
    /**
     * Receives the result dispatched by {@link ResultProxyManager} for a registered request code.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
