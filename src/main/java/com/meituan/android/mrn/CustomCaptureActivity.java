/*
 * Turns the barcode CaptureActivity into a scanner that hands a link back to its caller. onCreate
 * hides the title bar before the superclass sets up the window. A decoded string is accepted only
 * if its lowercased scheme is one of five listed schemes. Accepted text is returned under the
 * "result_url" extra with RESULT_OK and the activity finishes. Empty or other text shows an error
 * dialog whose dismissal restarts the preview, so scanning goes on. Back returns RESULT_CANCELED,
 * and a camera-open failure shows a dialog whose only button finishes the activity.
 */
package com.meituan.android.mrn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import com.google.zxing.client.android.CaptureActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public class CustomCaptureActivity extends CaptureActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4bdac90e82c21c814dc126ea1dd0bcda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4bdac90e82c21c814dc126ea1dd0bcda");
            return;
        }
        // Requested before super.onCreate because Android only accepts window features before any
        // content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void handleDecodeResult(String resultString) {
        Object[] objArr = {resultString};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e9d233cc8318a086c2ad1a754fc27b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7e9d233cc8318a086c2ad1a754fc27b7");
            return;
        }
        // Only these schemes count as valid scan results; the comparison below lowercases the
        // scanned scheme, so these entries must stay lowercase.
        List<String> list = Arrays.asList("http", "https", "imeituan", "meituanpayment", "dianping");
        if (TextUtils.isEmpty(resultString)) {
            showErrorDialog();
            return;
        }
        Uri uri = Uri.parse(resultString);
        if (uri.getScheme() != null && list.contains(uri.getScheme().toLowerCase())) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The caller reads the scanned text back from this "result_url" extra; renaming the
            // key breaks every caller.
            bundle.putString("result_url", resultString);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            this.finish();
        } else {
            showErrorDialog();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Object[] objArr = {Integer.valueOf(keyCode), event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2d0c7192f57274b4647510bbf9f9fb08", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2d0c7192f57274b4647510bbf9f9fb08")).booleanValue();
        }
        // Back is handled on key-up and ends the scan with RESULT_CANCELED and no extras, so the
        // caller can tell it apart from a successful scan.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handleOpenCameraException() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a167b3660cd8eb8b9e22d899f91901e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a167b3660cd8eb8b9e22d899f91901e");
            return;
        }
        // A camera failure ends the scan. The dialog is made non-cancelable, so back cannot
        // dismiss it, and its positive button is the only way out. That button finishes the
        // activity without calling setResult, so the caller gets the activity's default canceled
        // result.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("");
        builder.setPositiveButton(R.string.mrn_dialog_positive, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Object[] objArr = {dialog, Integer.valueOf(which)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "32669486911d65330ab0f652a89e4425", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "32669486911d65330ab0f652a89e4425");
                    return;
                }
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Shown after an empty or rejected decode; the activity stays open, and both confirming and
     * cancelling restart the preview after a short delay so the user can try another code.
     */
    private void showErrorDialog() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6ec96e3396aa7b4e725249f1d694af74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6ec96e3396aa7b4e725249f1d694af74");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("认证错误");
        builder.setPositiveButton(R.string.mrn_dialog_positive, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Object[] objArr = {dialog, Integer.valueOf(which)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3eea15fad49ee4ad45837b0167852923", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3eea15fad49ee4ad45837b0167852923");
                    return;
                }
                restartPreviewAfterDelay(10L);
            }
        });
        // Unlike the camera dialog this one stays cancelable, so dismissing it with back also goes
        // through the restart path instead of leaving the scanner idle behind a closed dialog.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancel(DialogInterface dialog) {
                Object[] objArr = {dialog};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ec371715303c9cc2dbd9ae4a082b6520", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ec371715303c9cc2dbd9ae4a082b6520");
                    return;
                }
                restartPreviewAfterDelay(10L);
            }
        });
        builder.show();
    }

}
