/*
 * Checks how CommonWebViewActivity's WebViewClient handles an SSL error. It shows an AlertDialog,
 * and pressing that dialog's positive button must not call proceed on the handler. The handler is
 * a local stub that only records whether proceed ran.
 */
package com.meituan.ssologin.view.activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.SslErrorHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    @Test
    public void aTapOnTheCertificateWarningDoesNotGoOnLoading() {
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class).setup().get();
        // Array element so the anonymous handler can set the flag.
        final boolean[] proceeded = {false};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }

            @Override
            public void cancel() {
            }
        };
        // Passes a null SslError, since only the calls made on the handler are observed.
        shadowOf(activity.webView).getWebViewClient().onReceivedSslError(activity.webView, handler, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so any work posted by the click runs before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(proceeded[0]);
    }
}
