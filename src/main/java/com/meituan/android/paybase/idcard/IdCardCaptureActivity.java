/*
 * Runs an ID card capture screen on top of OcrCaptureActivity: it shows a card-shaped mask over
 * the camera preview, crops each shot to the mask area, and moves the user from side 0 to side 1.
 * The card_type extra sets the starting side. Each captured path goes to
 * OcrCapturePreviewActivity. A successful return for side 0 switches the screen to side 1, with
 * new tips and mask. The page name, status, tracking and back behaviour all follow the current
 * side.
 */
package com.meituan.android.paybase.idcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.idcard.utils.CustomColorUtils;
import com.meituan.android.paybase.idcard.utils.IdCardOcrUtils;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;

import java.util.HashMap;

/**
 * cardType starts from the card_type extra and changes from 0 to 1 only in onActivityResult.
 */
public class IdCardCaptureActivity extends OcrCaptureActivity {
    /**
     * 身份证的正反面
     */
    public int cardType;
    /**
     * Holds the side 0 path. frontPath holds the side 1 path, and both are passed to the final
     * preview.
     */
    @MTPayNeedToPersist
    public String backPath;
    @MTPayNeedToPersist
    public String frontPath;

    /**
     * The outputDir and card_type extras set here are read on creation; a missing card_type falls
     * back to 0.
     */
    public static void startActivityForResult(Activity context, String path, int cardType, int requestCode) {
        Intent intent = new Intent(context, IdCardCaptureActivity.class);
        intent.putExtra("outputDir", path);
        intent.putExtra("card_type", cardType);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancel.setImageResource(R.drawable.paybase__ocr_icon_white_back);
        imgMask.setVisibility(View.VISIBLE);
        imgMask.setScaleType(ImageView.ScaleType.FIT_XY);
        photoAlbum.setVisibility(View.GONE);
        clipview.setVisibility(View.VISIBLE);
        cardType = getIntent().getIntExtra("card_type", 0);//0-身份证正面/1-身份证反面
        updateTips(cardType);
    }

    private void updateTips(int cardType) {
        if (cardType == 1) {//身份证反面
            clipview.setTip(getString(R.string.paybase__ocr_card_back_tip), getResources().getDimensionPixelSize(R.dimen.paybase__camera_preview_text_size),
                    getResources().getColor(R.color.paybase__white));
        } else {//身份证正面
            clipview.setTip(getString(R.string.paybase__ocr_card_front_tip), getResources().getDimensionPixelSize(R.dimen.paybase__camera_preview_text_size),
                    getResources().getColor(R.color.paybase__white));
        }
        // Called on every side change so the mask matches the tip text.
        updateMaskPic(mScreenExifOrientation);
    }

    @Override
    public Bitmap create(byte[] data) {
        // Maps the on-screen mask rectangle into picture pixels. Example: a 1920x1080 picture
        // becomes 1080x1920 after the swap. With a 1080x1920 preview both factors are 1.0, so a
        // 900x600 mask stays 900x600, is enlarged to 990x660, and in portrait gives
        // x=(1080-990)/2=45 and y=(1920-660)/2=630.
        Camera.Size previewSize = mCamera.getParameters().getPictureSize();
        int picWidth = imgMask.getWidth();
        int picHeight = imgMask.getHeight();
        final int previewWidth = previewContainer.getWidth();
        final int previewHeight = previewContainer.getHeight();
        int SCREEN_WIDTH = previewSize.width;
        int SCREEN_HEIGHT = previewSize.height;
        // Posted to the main looper, and skipped once the activity is finishing or destroyed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed && !isActivityDestroyed()) {
                    setAsPectRatio(previewWidth, previewHeight);
                }
            }
        });

        // Forces width to be the shorter side so the scale factors compare portrait to portrait.
        if (SCREEN_WIDTH > SCREEN_HEIGHT) {
            int temp = SCREEN_WIDTH;
            SCREEN_WIDTH = SCREEN_HEIGHT;
            SCREEN_HEIGHT = temp;
        }
        float scaleWidthFactor = SCREEN_WIDTH / (float) previewWidth;
        float scaleHeightFactor = SCREEN_HEIGHT / (float) previewHeight;
        int width = (int) (picWidth * scaleWidthFactor);
        int height = (int) (picHeight * scaleHeightFactor);
        final float IMAGE_MAGNIFICATION = 1.1f;//加大截取范围,以免截取不完全
        final float originWidth = width * IMAGE_MAGNIFICATION;
        final float originHeight = height * IMAGE_MAGNIFICATION;
        int x;
        int y;
        int w = (int) originWidth;
        int h = (int) originHeight;
        int cameraDisplayOrientation = getCameraDisplayOrientation(curCameraId);//摄像机旋转角度
        // In landscape the roles of the axes swap, so the crop is centred against height for x and
        // width for y.
        if (mScreenExifOrientation == 90 || mScreenExifOrientation == 270) {//横屏状态下
            x = (int) (SCREEN_HEIGHT - originWidth) / 2;
            y = (int) (SCREEN_WIDTH - originHeight) / 2;
            // Oversized crops are clamped to one pixel under the picture edge.
            if (w > SCREEN_HEIGHT) w = SCREEN_HEIGHT - 1;
            if (h > SCREEN_WIDTH) h = SCREEN_WIDTH - 1;
        } else {//竖屏状态下
            x = (int) (SCREEN_WIDTH - originWidth) / 2;
            y = (int) (SCREEN_HEIGHT - originHeight) / 2;
            if (w > SCREEN_WIDTH) w = SCREEN_WIDTH - 1;
            if (h > SCREEN_HEIGHT) h = SCREEN_HEIGHT - 1;
        }
        // Negative offsets, from a crop wider than the picture, become 1 instead of being clamped
        // to 0.
        if (x < 0) x = 1;
        if (y < 0) y = 1;

        if (curCameraId == 1) {//前置摄像头
            // Rotation is the camera's display rotation plus screen orientation, modulo 360; for
            // example, 90+270 gives 0. Camera id 1 passes true; every other id passes false.
            return createBitmap(data, x, y, w, h, true, (cameraDisplayOrientation + mScreenExifOrientation) % 360);
        } else {//后置摄像头
            return createBitmap(data, x, y, w, h, false, (cameraDisplayOrientation + mScreenExifOrientation) % 360);
        }
    }

    @Override
    public void rotateView(int exifOrientation) {
        super.rotateView(exifOrientation);
        updateMaskPic(exifOrientation);
        // Counter-rotates the mask; for example, an orientation of 90 gives a rotation of 270.
        imgMask.setRotation(360 - exifOrientation);
    }

    private void updateMaskPic(int exifOrientation) {
        if (cardType == 0) {//身份证正面显示头像框，反面显示国徽框
            PayBaseConfig.b().r().a(R.drawable.paybase__ocr_bg_renxiang).a(imgMask);
        } else {
            PayBaseConfig.b().r().a(R.drawable.paybase__ocr_bg_guohui).a(imgMask);
        }

        // Set again after the drawable loads, so the mask keeps filling the view.
        imgMask.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onIDCardCaptured(String path) {
        // Side 0 opens the preview for a result. Side 1 opens the final preview with both stored
        // paths.
        if (cardType == 0) {
            backPath = path;
            OcrCapturePreviewActivity.startActivityForResult(this, 1, path, 0);
        } else {
            frontPath = path;
            OcrCapturePreviewActivity.startActivity(this, frontPath, 1, backPath, frontPath);
        }
    }

    @Override
    public void onAutoFocus(boolean success) {

    }

    @Override
    public int getPageStatus() {
        // Reports 11 for side 0 and 12 for side 1.
        return cardType == 0 ? 11 : 12;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request code 1 moves the screen on. A cancel or a second result
        // leaves the side unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && cardType == 0) {//只有在身份证正面才需要更新
            cardType = 1;//身份证反面
            updateTips(cardType);
        }
    }

    @Override
    public String getPageName() {
        return cardType == 0 ? "c_w03juo9t" : "c_yfedwj59";
    }

    @Override
    public HashMap<String, Object> getPageProperties() {
        HashMap<String, Object> properties = super.getPageProperties();
        properties.put("item", IdCardOcrUtils.a());
        return properties;
    }

    @Override
    public void onBackPressed() {
        // On side 0, back logs the click and returns to the demo screen directly. On side 1 it
        // first asks for confirmation.
        if (cardType == 0) {
            AnalyseUtils.a(getPageName(), "点击返回", IdCardOcrUtils.a(), IdCardOcrUtils.b());
            IdCardOcrDemoActivity.startActivity(this, IdCardOcrUtils.a(), IdCardOcrUtils.b(), IdCardOcrUtils.d());
        } else {
            backDialog();
        }
    }

    public void backDialog() {
        // Cancel has no listener and only closes the dialog. Confirm logs the click, dismisses the
        // dialog, then opens the demo screen.
        new PayDialog.Builder(this)
                .b("确认要离开吗？")
                .a("取消", null)
                .b("确认", new BasePayDialog.OnClickDialogButton() {
                    @Override
                    public void onClickButton(Dialog dialog) {
                        AnalyseUtils.a(getPageName(), "点击确认返回", IdCardOcrUtils.a(), IdCardOcrUtils.b());
                        dialog.dismiss();
                        IdCardOcrDemoActivity.startActivity(IdCardCaptureActivity.this, IdCardOcrUtils.a(), IdCardOcrUtils.b(), IdCardOcrUtils.d());
                    }
                }).b(CustomColorUtils.a())
                .b(false)
                .a(false)
                .a().show();
    }
}
