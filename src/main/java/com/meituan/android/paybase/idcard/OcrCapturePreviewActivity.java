/*
 * Shows a captured photo full-screen, scaled to fit the display, and lets the user retake it,
 * confirm it or leave. Callers launch it through one of the two static starters, which put the
 * photo paths, a type code and the path to display into the Intent. onCreate reads them back and
 * closes at once if there is no path to display. On confirm, types 1 and 2 hand the paths to the
 * inherited verify call, and every other type returns RESULT_OK with the launching Intent. Back
 * asks for confirmation first, then opens a demo screen chosen by whether the type is 2.
 */
package com.meituan.android.paybase.idcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.idcard.utils.CustomColorUtils;
import com.meituan.android.paybase.idcard.utils.IdCardOcrUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OcrCapturePreviewActivity extends OcrVerifyActivity implements View.OnClickListener {

    /**
     * Default type, used when the Intent carries no "type" extra; confirming with this type logs
     * the front-side event and returns RESULT_OK.
     */
    public static final int PREVIEW_TYPE = 0;
    /**
     * Handed to every PatchProxy.isSupport and accessDispatch guard in this class; when a guard
     * reports support, the call is dispatched there and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed unchanged to verify when a type 1 or 2 photo is confirmed; stays null if the
     * launching Intent had no "paths" extra.
     */
    public String[] paths;
    /**
     * File that is decoded and shown; an empty or null value makes onCreate finish without
     * building the screen.
     */
    public String showPath;
    public int type;

    public OcrCapturePreviewActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16b67d712e0cf2bb01b221b3574bc4cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16b67d712e0cf2bb01b221b3574bc4cc");
            return;
        }
        type = PREVIEW_TYPE;
    }

    /**
     * The extra keys "paths", "type" and "showPath" must match the ones onCreate reads; with no
     * varargs, paths is an empty array, not null.
     */
    public static void startActivity(Activity activity, String showPath, final int type, String... paths) {
        if (PatchProxy.isSupport(new Object[]{activity, showPath, new Integer(type), paths}, null, changeQuickRedirect, true, "819817ea26ff3aaf7c17615a1d42052d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, showPath, new Integer(type), paths}, null, changeQuickRedirect, true, "819817ea26ff3aaf7c17615a1d42052d");
            return;
        }
        Intent intent = new Intent(activity, OcrCapturePreviewActivity.class);
        intent.putExtra("paths", paths);
        intent.putExtra("type", type);
        intent.putExtra("showPath", showPath);
        activity.startActivity(intent);
    }

    /**
     * Same extras as startActivity; for types other than 1 and 2, confirming hands the caller
     * RESULT_OK with this same Intent as result data.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String showPath, final int type, String... paths) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode), showPath, new Integer(type), paths}, null, changeQuickRedirect, true, "1c8fca11ee01ed6bddd4cb00e3ccb28a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode), showPath, new Integer(type), paths}, null, changeQuickRedirect, true, "1c8fca11ee01ed6bddd4cb00e3ccb28a");
            return;
        }
        Intent intent = new Intent(activity, OcrCapturePreviewActivity.class);
        intent.putExtra("paths", paths);
        intent.putExtra("type", type);
        intent.putExtra("showPath", showPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c0baadd94afbfdbfda75d2851d42c003", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c0baadd94afbfdbfda75d2851d42c003");
            return;
        }

        //需要在setContentView方法之前
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The full-screen flag is set before super.onCreate and setContentView, together with the
        // no-title request above.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        getWindow().setBackgroundDrawableResource(R.color.paybase__transparent);
        setContentView(R.layout.paybase__ocr_activity_capture_preview);

        // Extras are read after setContentView, so the layout exists even when the early finish
        // below runs.
        this.type = getIntent().getIntExtra("type", PREVIEW_TYPE);
        paths = getIntent().getStringArrayExtra("paths");
        this.showPath = getIntent().getStringExtra("showPath");

        if (TextUtils.isEmpty(showPath)) {
            finish();
            return;
        }

        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        TextView txtRetry = (TextView) findViewById(R.id.txt_retry);
        TextView txtConfirm = (TextView) findViewById(R.id.txt_confirm);
        ImageView img = (ImageView) findViewById(R.id.img);

        imgBack.setOnClickListener(this);
        txtRetry.setOnClickListener(this);
        txtConfirm.setOnClickListener(this);

        // On API 17 and later getRealSize includes the system bars, so the limit is the whole
        // physical display; older versions fall back to the usable area.
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindowManager().getDefaultDisplay().getRealSize(point);
        } else {
            getWindowManager().getDefaultDisplay().getSize(point);
        }

        // 只读取图片尺寸，超出屏幕时按比例缩小
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image header is read here, so outWidth and outHeight are filled without
        // allocating a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(showPath, options);

        int width = options.outWidth;
        int height = options.outHeight;
        // Only images larger than the display shrink; smaller ones keep their own size.
        if (width > point.x || height > point.y) {
            // Taking the larger ratio makes both sides fit, for example 4000x3000 on a 1080x2340
            // display gives max(3.70, 1.28) = 3.70, so the image is loaded at 1080x810.
            final float scale = Math.max(width / (float) point.x, height / (float) point.y);
            width = (int) (width / scale);
            height = (int) (height / scale);
        }
        // The loader resizes to the computed bounds and centers the image inside the view.
        PayBaseConfig.getProvider().getImageLoader().load(showPath).resize(width, height).centerInside().into(img);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "fbff7af93df28a76ddb35f730d2450de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "fbff7af93df28a76ddb35f730d2450de");
            return;
        }
        // The back arrow goes through onBackPressed, so it shows the same leave dialog as the
        // system back key.
        if (v.getId() == R.id.img_back) {
            onBackPressed();
        } else if (v.getId() == R.id.txt_retry) {
            // 用户点击"重新拍摄"按钮
            AnalyseUtils.logEvent("b_u465aid0", new AnalyseUtils.MapBuilder().add("bizID", IdCardOcrUtils.getBizId()).add("needHold", IdCardOcrUtils.getNeedHold()).build());
            // Retaking just closes this screen and sets no result, returning the user to whatever
            // screen opened it.
            this.finish();
        } else if (v.getId() == R.id.txt_confirm) {
            // 用户点击"即刻提交"按钮
            AnalyseUtils.logEvent("b_7ik8g10c", new AnalyseUtils.MapBuilder().add("bizID", IdCardOcrUtils.getBizId()).add("needHold", IdCardOcrUtils.getNeedHold()).build());
            // Types 1 and 2 go to verification with the stored paths; only type 1 also logs the
            // back-side confirm event.
            if (type == 1 || type == 2) {
                // 用户点击"即刻提交"按钮时,埋点正反面的区别
                if (type == 1) {
                    AnalyseUtils.logEventWithType("b_r72yyrlf", "身份验证拍摄页（反面）_确认提交", new AnalyseUtils.MapBuilder().add("item", IdCardOcrUtils.getBizId()).build(), AnalyseUtils.EventType.CLICK, -1);
                }
                verify(paths, type, 11);
            } else if (type == 0) {
                AnalyseUtils.logEventWithType("b_y3q9or9z", "身份验证拍摄页（正面）_确认提交", new AnalyseUtils.MapBuilder().add("item", IdCardOcrUtils.getBizId()).build(), AnalyseUtils.EventType.CLICK, -1);
                // The launching Intent, still holding paths, type and showPath, is returned as the
                // result data.
                setResult(RESULT_OK, getIntent());
                finish();
            } else {
                setResult(RESULT_OK, getIntent());
                finish();
            }
        }
    }

    /**
     * Opens the hand-held demo screen; this activity is not finished here.
     */
    public void goHandsHoldActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "68427f8f7e222b771f0545944dffb789", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "68427f8f7e222b771f0545944dffb789");
            return;
        }
        PeopleOcrDemoActivity.startActivity(OcrCapturePreviewActivity.this);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3713f9e5bb7df6bd74e5eec1d3f79043", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3713f9e5bb7df6bd74e5eec1d3f79043");
            return;
        }
        // Type 2 leads back to the hand-held demo; every other type leads back to the ID card
        // demo, launched with the stored biz ID, hold flag and extra params.
        if (this.type != 2) {
            // Neither dialog calls super.onBackPressed, so this screen stays open beneath the demo
            // screen it starts.
            PayDialog dialog = new PayDialog.Builder(this).setMessage("确认要离开吗？")
                    .setLeftButton("取消", cancelDialog -> cancelDialog.dismiss())
                    .setRightButton("确认", confirmDialog -> {
                        AnalyseUtils.logPageAction(getPageName(), "点击确认返回身份证示范", IdCardOcrUtils.getBizId(), IdCardOcrUtils.getNeedHold());
                        confirmDialog.dismiss();
                        IdCardOcrDemoActivity.startActivity(OcrCapturePreviewActivity.this, IdCardOcrUtils.getBizId(), IdCardOcrUtils.getNeedHold(), IdCardOcrUtils.getExtraParams());
                    }).setButtonTextColor(CustomColorUtils.getButtonColor()).build();
            dialog.show();
        } else {
            PayDialog dialog = new PayDialog.Builder(this).setMessage("确认要离开吗？")
                    .setLeftButton("取消", cancelDialog -> cancelDialog.dismiss())
                    .setRightButton("确认", confirmDialog -> {
                        AnalyseUtils.logPageAction(getPageName(), "点击确认返回手持示范", IdCardOcrUtils.getBizId(), IdCardOcrUtils.getNeedHold());
                        confirmDialog.dismiss();
                        goHandsHoldActivity();
                    }).setButtonTextColor(CustomColorUtils.getButtonColor()).build();
            dialog.show();
        }

    }
}
