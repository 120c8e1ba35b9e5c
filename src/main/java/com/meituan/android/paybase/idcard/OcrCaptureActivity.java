package com.meituan.android.paybase.idcard;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.idcard.widgets.ClipView;
import com.meituan.android.paybase.utils.RuntimePermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * The camera screen of the ID-card flow: the camera's preview fills the screen, under the card's
 * mask and the frame with its tip; the shutter takes a picture, which the screen that extends
 * this one crops (create), and which is kept as a JPEG in the output folder (the "outputDir"
 * extra, else the OCR cache folder) and handed to onIDCardCaptured. The screen follows the
 * phone's orientation (rotateView) and may offer the album.
 */
public abstract class OcrCaptureActivity extends PayBaseActivity implements View.OnClickListener, SurfaceHolder.Callback {
    public static final int REQ_CAMERA_PERMISSION = 100;
    public static final int REQ_ALBUM = 101;

    public Camera mCamera;
    public int curCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /** The phone's turn from upright, in degrees (0, 90, 180 or 270), as a picture's EXIF gives it. */
    public int mScreenExifOrientation;
    public FrameLayout previewContainer;
    public ImageView imgMask;
    public ImageView cancel;
    public ImageView photoAlbum;
    public ClipView clipview;
    public String outputDir;
    private SurfaceView surfaceView;
    private OrientationEventListener orientationListener;

    /** Crops the taken picture (JPEG bytes) to what the screen keeps; null when it can't be read. */
    public abstract Bitmap create(byte[] data);

    /** The picture was taken and kept at path. */
    public abstract void onIDCardCaptured(String path);

    public abstract void onAutoFocus(boolean success);

    /** Which capture page this is, for the page's reports. */
    public abstract int getPageStatus();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.paybase__ocr_activity_capture);
        previewContainer = (FrameLayout) findViewById(R.id.preview_container);
        imgMask = (ImageView) findViewById(R.id.img_mask);
        cancel = (ImageView) findViewById(R.id.cancel);
        photoAlbum = (ImageView) findViewById(R.id.photo_album);
        clipview = (ClipView) findViewById(R.id.clip_view);
        cancel.setOnClickListener(this);
        photoAlbum.setOnClickListener(this);
        findViewById(R.id.take_picture).setOnClickListener(this);
        outputDir = getIntent().getStringExtra("outputDir");
        if (outputDir == null) {
            outputDir = new File(getCacheDir(), CleanOcrCacheService.CACHE_DIR).getPath();
        }
        surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        previewContainer.addView(surfaceView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                int orientation = ((degrees + 45) / 90 % 4) * 90;
                if (orientation != mScreenExifOrientation) {
                    rotateView(orientation);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        orientationListener.enable();
        if (askFor(this, Manifest.permission.CAMERA, REQ_CAMERA_PERMISSION)) {
            openCamera();
        }
    }

    /** Whether the permission is had; if not, asks the user for it (the answer comes with requestCode). */
    static boolean askFor(Activity activity, String permission, int requestCode) {
        if (RuntimePermissionUtils.checkPermission(activity, permission)) {
            return true;
        }
        RuntimePermissionUtils.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /** Whether the user gave the permission asked for; if not, says why the screen can't go on and closes it. */
    static boolean granted(Activity activity, int[] grantResults, String refusal) {
        if (grantResults.length > 0 && RuntimePermissionUtils.isGranted(grantResults[0])) {
            return true;
        }
        ToastUtils.showToast(activity, refusal);
        activity.finish();
        return false;
    }

    @Override
    public void onPause() {
        orientationListener.disable();
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_CAMERA_PERMISSION && granted(this, grantResults, "请允许使用相机")) {
            openCamera();
        }
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open(curCameraId);
            mCamera.setDisplayOrientation(getCameraDisplayOrientation(curCameraId));
            startPreview();
        } catch (RuntimeException e) {
            mCamera = null;
            ToastUtils.showToast(this, "无法打开相机");
        }
    }

    private void startPreview() {
        if (mCamera == null || surfaceView.getHolder().getSurface() == null
                || !surfaceView.getHolder().getSurface().isValid()) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(surfaceView.getHolder());
            mCamera.startPreview();
            mCamera.autoFocus((success, camera) -> onAutoFocus(success));
        } catch (IOException | RuntimeException e) {
            ToastUtils.showToast(this, "无法打开相机");
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            onBackPressed();
        } else if (v.getId() == R.id.photo_album) {
            PhotoSelectorActivity.startActivityForResult(this, REQ_ALBUM, 1, 2);
        } else if (v.getId() == R.id.take_picture && mCamera != null) {
            try {
                mCamera.takePicture(null, null, (data, camera) -> onPictureTaken(data));
            } catch (RuntimeException e) {
                // A picture is already being taken, or the preview is not running.
            }
        }
    }

    private void onPictureTaken(byte[] data) {
        Bitmap bitmap = create(data);
        if (bitmap == null) {
            ToastUtils.showToast(this, "拍摄失败，请重新拍摄");
            startPreview();
            return;
        }
        File file = new File(outputDir, "ocr_" + getPageStatus() + "_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            ToastUtils.showToast(this, "照片保存失败，请重新拍摄");
            return;
        } finally {
            bitmap.recycle();
        }
        onIDCardCaptured(file.getPath());
    }

    /**
     * The picture turned by rotation degrees (and mirrored, for the front camera), then cut to the
     * rectangle x, y, width, height of the turned picture, kept inside it.
     */
    public Bitmap createBitmap(byte[] data, int x, int y, int width, int height, boolean mirror, int rotation) {
        Bitmap source = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        if (mirror) {
            matrix.postScale(-1, 1);
        }
        Bitmap turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        x = Math.max(0, Math.min(x, turned.getWidth() - 1));
        y = Math.max(0, Math.min(y, turned.getHeight() - 1));
        width = Math.max(1, Math.min(width, turned.getWidth() - x));
        height = Math.max(1, Math.min(height, turned.getHeight() - y));
        return Bitmap.createBitmap(turned, x, y, width, height);
    }

    /** How far the camera's picture must turn to stand upright on the screen as it is now. */
    public int getCameraDisplayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** Picks the camera's preview size whose sides are closest in proportion to the preview's. */
    public void setAsPectRatio(int previewWidth, int previewHeight) {
        if (mCamera == null || previewWidth <= 0 || previewHeight <= 0) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        float wanted = Math.max(previewWidth, previewHeight) / (float) Math.min(previewWidth, previewHeight);
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            float ratio = Math.max(size.width, size.height) / (float) Math.min(size.width, size.height);
            if (best == null || Math.abs(ratio - wanted) < Math.abs(Math.max(best.width, best.height)
                    / (float) Math.min(best.width, best.height) - wanted)) {
                best = size;
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            mCamera.setParameters(parameters);
        }
    }

    /** The phone turned: the buttons turn against it so that they stay upright. */
    public void rotateView(int exifOrientation) {
        mScreenExifOrientation = exifOrientation;
        cancel.setRotation(360 - exifOrientation);
        photoAlbum.setRotation(360 - exifOrientation);
    }

    @Override
    public HashMap<String, Object> getPageProperties() {
        HashMap<String, Object> properties = super.getPageProperties();
        properties.put("status", getPageStatus());
        return properties;
    }
}
