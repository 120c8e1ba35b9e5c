/*
 * Shows ReactNativeJNI error-level logcat output on one screen. The TextView shows a placeholder
 * until LogUtils.readLogCat calls back. Each callback posts a one-second-delayed update that shows
 * the received text, or a no-crash-found message when the text is empty.
 */
package com.meituan.android.mrn.debug;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.meituan.android.mrn.R;
import com.meituan.android.mrn.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNJNIErrorActivity extends AppCompatActivity{

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The listener parameter below has the same name, so the code reaches this field through
     * MRNJNIErrorActivity.this.error.
     */
    private TextView error;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d0278b059a7e3d83497cd3112e70ad4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d0278b059a7e3d83497cd3112e70ad4c");
            return;
        }
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        setContentView(R.layout.mrn_common_jni_error);
        error = (TextView) findViewById(R.id.mrn_jni_error);
        // Placeholder meaning "capturing exceptions..."; it stays until the first delayed update
        // runs.
        error.setText("异常捕获中...");

        LogUtils.getInstance().readLogCat("ReactNativeJNI", "E", new LogUtils.OnLogCatListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLogCat(final String error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "5b7705cd906e9f41551092895c61f557", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "5b7705cd906e9f41551092895c61f557");
                    return;
                }
                // View.postDelayed runs the Runnable on the view's UI thread after 1000 ms, so it
                // can set text whatever thread delivers onLogCat.
                MRNJNIErrorActivity.this.error.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd12b3dcde8c36656dd40cb61d7d2d64", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd12b3dcde8c36656dd40cb61d7d2d64");
                            return;
                        }
                        // TextUtils.isEmpty treats null and "" alike, so both show the message
                        // meaning "no ReactNativeJNI crash info found".
                        if (!TextUtils.isEmpty(error)) {
                            MRNJNIErrorActivity.this.error.setText(error);
                        } else {
                            MRNJNIErrorActivity.this.error.setText("主人，目前没有找到 ReactNativeJNI 奔溃信息哦");
                        }
                    }
                }, 1000l);

            }
        });
    }

}
