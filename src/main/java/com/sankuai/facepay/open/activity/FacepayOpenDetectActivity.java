/*
 * Gets camera permission and then hosts the face-photo fragment, returning the photo path to the
 * caller. onCreate makes the window draw under a transparent status bar, hides the action bar and
 * starts the permission check. If permission is granted, the take-photo fragment replaces
 * content_layout. Otherwise permission is requested, and the result either opens the fragment or
 * shows a dialog that finishes the activity or leads to system settings. Returning from settings
 * runs the check again. backWithData returns whatever setImgPath last stored.
 */
package com.sankuai.facepay.open.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.utils.RuntimePermissionUtils;
import com.sankuai.facepay.activity.base.FacePayBaseActivity;
import com.sankuai.facepay.open.R;
import com.sankuai.facepay.open.fragment.FacepayOpenTakePhotoFragment;

public class FacepayOpenDetectActivity extends FacePayBaseActivity {

    public static final String BUNDLE_PHOTO_PATH = "bundle_photo_path";
    /**
     * Matched in onRequestPermissionsResult to route the camera permission answer.
     */
    public static final int REQ_CODE_PERMISSION_CAMERA = 12;
    /**
     * Passed to the settings tip dialog and matched in onActivityResult, so that coming back from
     * settings re-runs the permission check.
     */
    public static final int REQ_CODE_SETTING_CAMERA_PERMISSION = 13;
    public static final String FACEPAY_PHOTO_NAME = "facepay_photo.jpg";
    public String imgPath;
    /**
     * The rationale state recorded just before the permission request, compared later with its
     * state after the answer.
     */
    public boolean isShowCameraRationale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facepayopen__open_detect_activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Layout extends under the status bar, and LAYOUT_STABLE keeps the insets fixed while
            // the bar changes.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        getFromPhotoWithPermission();
    }

    /**
     * 把图片路径返回给上级模块
     */
    public void backWithData() {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        // imgPath is null here if setImgPath was never called, so the caller gets a null path with
        // RESULT_OK.
        intent.putExtra("face_pay_photo_path", imgPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void openTakePhotoFragment() {
        FacepayOpenTakePhotoFragment fragment = new FacepayOpenTakePhotoFragment();
        // replace keeps repeated calls from stacking fragments. commitAllowingStateLoss lets this
        // run from permission or result callbacks after state may already be saved, at the cost of
        // the transaction possibly not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commitAllowingStateLoss();
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_SETTING_CAMERA_PERMISSION) { //跳转系统设置页面授权后，返回处理逻辑
            // Runs on any result code. If the user granted the permission in settings, the
            // fragment opens; if not, permission is requested again.
            getFromPhotoWithPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_CODE_PERMISSION_CAMERA) {
            handleCameraPermissionResult(grantResults);
        }
    }

    private void handleCameraPermissionResult(@NonNull int[] grantResults) {
        // An empty grantResults array, as from an interrupted request, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openTakePhotoFragment();
        } else {
            cameraPermissionDenied();
        }
    }

    private void cameraPermissionDenied() {
        // 判断是否勾选了永不询问
        boolean hasPermission = RuntimePermissionUtils.shouldShowRationale(this, Manifest.permission.CAMERA);

        // A settings tip is shown only when the rationale flag was false both before and after the
        // request. Example: rationale false before, user denies, rationale true after →
        // explanation dialog, whose button finishes the activity. Rationale false before and false
        // after → settings tip dialog.
        if (isShowCameraRationale || hasPermission) { //需要显示一个额外的介绍说明的弹框

            PayDialog.Builder builder = new PayDialog.Builder(this);
            PayDialog payDialog = builder.setMessage(getString(R.string.facepayopen__camera_permission_use_introduction)).setPositiveButton(getString(R.string.conch_know),
                    new BasePayDialog.OnClickDialogButton() {
                        @Override
                        public void onClickButton(Dialog dialog) {
                            finish();
                        }
                    })
                    .build();
            payDialog.show();


        } else {
            // Cancelling the tip finishes the activity. Going to settings returns through
            // onActivityResult with REQ_CODE_SETTING_CAMERA_PERMISSION.
            RuntimePermissionUtils.showTipDialog(this, getString(R.string.face_pay_not_has_camera_permission_tips), REQ_CODE_SETTING_CAMERA_PERMISSION, new RuntimePermissionUtils.TipDialogClickListener() {
                @Override
                public void onCancel() {
                    finish();
                }
            });
        }
    }

    private void getFromPhotoWithPermission() {
        // 检查是否已经有了相机权限
        if (RuntimePermissionUtils.checkPermission((Context) this, Manifest.permission.CAMERA)) {
            openTakePhotoFragment();
        } else {
            // 申请权限
            isShowCameraRationale = RuntimePermissionUtils.shouldShowRationale(this, Manifest.permission.CAMERA);
            RuntimePermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_CODE_PERMISSION_CAMERA);

        }
    }
}
