/*
 * Scans barcodes on top of the zxing CaptureActivity and hands a scanned http or https link back
 * to the caller. Decoded text is returned as the RESULT_URL extra with RESULT_OK, but only if its
 * parsed scheme, lowercased, is http or https. Any other text, or a failure to open the camera,
 * shows a non-cancelable error dialog whose OK button finishes the activity. The back key finishes
 * with RESULT_CANCELED. Every method first asks PatchProxy.isSupport whether the call is
 * redirected; if so, PatchProxy.accessDispatch handles it and the local body is skipped.
 */
package com.meituan.banma.paotui.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import com.google.zxing.client.android.CaptureActivity;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public class MockCaptureActivity extends CaptureActivity {
    public static final int CODE_SETTINGS = 100;
    /**
     * The key under which the raw scanned string is returned in the result Intent.
     */
    public static final String RESULT_URL = "result_url";
    /**
     * Shared by all instances; every method passes it to PatchProxy.isSupport to decide whether
     * its local body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3841188d4905ac6b0f8fa055ee18a60e", 4611686018427387904L)) {
            // FEATURE_NO_TITLE must be requested before super.onCreate adds
            // content, or the window rejects it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            return;
        }
        // On the redirected path, neither the window feature request nor super.onCreate runs here.
        PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3841188d4905ac6b0f8fa055ee18a60e");
    }

    @Override
    public void handleDecodeResult(String result) {
        if (!PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "bb52abf2cae3754efaf98614ca2658f7", 4611686018427387904L)) {
            List<String> supportSchemesList = Arrays.asList(new String[]{"http", "https"});
            // A null or empty result skips parsing and goes straight to the error dialog.
            if (!TextUtils.isEmpty(result)) {
                Uri url = Uri.parse(result);
                if (url.getScheme() != null && supportSchemesList.contains(url.getScheme().toLowerCase())) {
                    Intent data = new Intent();
                    // The original string is returned, not the parsed Uri.
                    data.putExtra(RESULT_URL, result);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    return;
                }
            }
            // Rejected text shows the same dialog as a camera failure, and the activity stays open
            // until OK is pressed.
            showErrorDialog();
            // Auto page-view and page-duration statistics are turned off for this page only on the
            // rejected path, keyed by the page info key of this activity.
            Statistics.disableAutoPV(AppUtil.generatePageInfoKey(this));
            Statistics.disableAutoPD(AppUtil.generatePageInfoKey(this));
            return;
        }
        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "bb52abf2cae3754efaf98614ca2658f7");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, "cb759d53265628763393a3cda378fafb", 4611686018427387904L)) {
            // Back key cancels scanning
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The cancel result carries no Intent, so callers get no RESULT_URL.
                setResult(Activity.RESULT_CANCELED);
                finish();
                // Returning true consumes the back key, so super.onKeyUp never sees it.
                return true;
            }
            return super.onKeyUp(keyCode, event);
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, "cb759d53265628763393a3cda378fafb")).booleanValue();
    }

    @Override
    public void handleOpenCameraException() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "137b05603597d11cc835db3789b9056f", 4611686018427387904L)) {
            showErrorDialog();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "137b05603597d11cc835db3789b9056f");
        }
    }

    private void showErrorDialog() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2dce74663d42d6d464ad1258698487a4", 4611686018427387904L)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("cannot access camera, check if app gets this permision");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                // The listener has its own redirect field, separate from the activity's.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "88388b575581fad674d92687f41cd290", 4611686018427387904L)) {
                        // Finishes the whole activity without setting a result, so the caller
                        // receives RESULT_CANCELED with no data.
                        MockCaptureActivity.this.finish();
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "88388b575581fad674d92687f41cd290");
                }
            });
            // With cancel disabled, back or an outside tap cannot dismiss the dialog; only OK
            // closes the screen.
            builder.setCancelable(false);
            builder.show();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2dce74663d42d6d464ad1258698487a4");
    }
}
