/*
 * Shows the developer menu in a dialog-sized window anchored at the bottom of the screen. onCreate
 * first sizes the window through initWindow, then inflates the container layout and puts an
 * MRNDevFragment created with type 1 into R.id.content, so the fragment keeps its RN-dev and close
 * entries visible.
 */
package com.meituan.android.mrn.debug;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.meituan.android.mrn.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNDevDialogActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a patch registered on changeQuickRedirect, the patch runs in
        // place of this body and the method returns early; the same guard opens every method
        // below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "02465c3624bd3fd7c6ea21c440b0490b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "02465c3624bd3fd7c6ea21c440b0490b");
            return;
        }
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.mrn_common_dev_activity);
        MRNDevFragment fragment = MRNDevFragment.newInstance(1);
        // commitAllowingStateLoss lets the transaction go ahead even if the activity state was
        // already saved, at the cost of that change being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(
                R.id.content, fragment).commitAllowingStateLoss();
    }
    public static ChangeQuickRedirect changeQuickRedirect;

    private void initWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d53066600124cc23afbcf1cea8ce34c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d53066600124cc23afbcf1cea8ce34c");
            return;
        }
        WindowManager.LayoutParams p = getWindow().getAttributes();
        DisplayMetrics metric = getResources().getDisplayMetrics();
        // The casts truncate: on a 1080 x 1920 screen the window is 864 px wide and 576 px tall.
        p.width = (int) (metric.widthPixels * 0.8);//宽度为屏幕的80%，高度为屏幕的30%
        p.height = (int) (metric.heightPixels * 0.3);
        p.gravity = Gravity.BOTTOM;//位置
        p.dimAmount = 0.5f;//背景灰度
        getWindow().setAttributes(p);
    }
}
