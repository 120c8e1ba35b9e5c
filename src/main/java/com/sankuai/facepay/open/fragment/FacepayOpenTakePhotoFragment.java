/*
 * Opens the front camera behind a face-outline image, captures a photo on tap, shrinks and
 * JPEG-compresses it into a Base64 string, and sends that string in a verify-image request. The
 * request callbacks act only on requestId. When the result type is 0, the comma-separated position
 * string in the reply becomes four ints used to crop the kept photoBitmap. The cropped image is
 * saved and its path is handed to the host FacepayOpenDetectActivity before it returns. Other
 * outcomes show a dialog or toast and restart the preview, which takePicture had stopped. The
 * camera is opened in onStart and released in onStop.
 */
package com.sankuai.facepay.open.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.sankuai.facepay.fragment.base.FacepayBaseFragment;
import com.sankuai.facepay.open.R;
import com.sankuai.facepay.open.activity.FacepayOpenDetectActivity;
import com.sankuai.facepay.open.bean.FacePayImageVerifyResult;
import com.sankuai.facepay.open.retrofit.FacePayOpenService;
import com.sankuai.facepay.open.utils.BitmapUtils;
import com.sankuai.facepay.open.view.OpenFacepayCameraView;
import com.sankuai.facepay.retrofit.FacePayRetrofit;
import com.sankuai.facepay.utils.FacePayUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 相机拍摄脸部
 */

public class FacepayOpenTakePhotoFragment extends FacepayBaseFragment implements View.OnClickListener, IRequestCallback {
    /**
     * Used as both the request id and the filter in the callbacks, so callbacks carrying any other
     * id are ignored by all of them except onRequestFinal.
     */
    private static int requestId = 1;
    private FrameLayout surfaceContainer;
    private Camera camera;
    private OpenFacepayCameraView cameraView;
    private Display display;
    private View cancelButton;
    private View takePhotoButton;
    private ImageView outlineView;

    /**
     * Runs after takePicture as its JPEG callback; photoBitmap is kept in the field so
     * onRequestSucc can crop it later.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            showChryProgress();
            photoBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            photoBitmap = FacePayUtils.rotateBitmap(photoBitmap, 270);
            // If decoding or rotating yields no bitmap, the preview is restarted here, because the
            // camera stops previewing after a capture.
            if (photoBitmap == null) {
                ToastUtils.a(getActivity(), getString(R.string.facepay_photo_failed));
                hideProgress();
                FacepayOpenTakePhotoFragment.this.camera.startPreview();
                return;
            }
            // Halves both sides while both exceed 1500, so 4000x3000 becomes 2000x1500 and stops.
            // Because of the &&, a 3000x1000 image is left as is.
            while (photoBitmap.getWidth() > 1500 && photoBitmap.getHeight() > 1500) {
                photoBitmap = Bitmap.createScaledBitmap(photoBitmap, photoBitmap.getWidth() / 2, photoBitmap.getHeight() / 2, true);
            }
            String result = null;
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                //质量压缩方法，100表示不压缩，把压缩后的数据存放到baos中
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // Quality steps go 100, then 90, 80 and so on down to 0. After the pass at 0,
                // options becomes -10 and the loop breaks, so the last output may still be over
                // the limit.
                int options = 90;
                // Integer division means 512,999 bytes counts as 500 KB and passes.
                while (baos.toByteArray().length / 1024 > 500) {  //循环判断如果压缩后图片是否大于500kb,大于继续压缩
                    if (options < 0) {
                        break;
                    }
                    //重置baos即清空baos
                    baos.reset();
                    //这里压缩options%，把压缩后的数据存放到baos中
                    photoBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    options -= 10;
                }
                //把压缩后的数据转为Base64字符串
                result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The request is built with this fragment as callback, so onRequestStart,
            // onRequestSucc or onRequestException, and onRequestFinal follow.
            FacePayRetrofit.getInstance().request(FacePayOpenService.class, FacepayOpenTakePhotoFragment.this, requestId).verifyImage(result);
        }
    };
    private Bitmap photoBitmap;

    /**
     * Only a result type of 0 with a position string and a kept bitmap leads to cropping. Every
     * other branch shows the message dialog, falling back to the default text when the message is
     * empty.
     */
    @Override
    public void onRequestSucc(int id, Object resultBean) {
        if (id != requestId) {
            return;
        }
        FacePayImageVerifyResult result = (FacePayImageVerifyResult) resultBean;
        if (result != null) {
            if (result.getResultType() == 0) {
                if (!TextUtils.isEmpty(result.getPositionJsonStr()) && photoBitmap != null) {
                    try {
                        // For example, "10,20,300,400" gives [10,20,300,400]. Fewer than four
                        // parts leave the rest at 0, and extras are ignored. A non-numeric part
                        // throws and ends in the message dialog, as does a failed cast of the host
                        // activity.
                        String[] strNumberArray = result.getPositionJsonStr().split(",");
                        int[] intNumberArray = new int[4];
                        for (int i = 0; i < strNumberArray.length && i < 4; i++) {
                            intNumberArray[i] = Integer.parseInt(strNumberArray[i]);
                        }
                        Bitmap croppedBitmap = BitmapUtils.cropBitmap(photoBitmap, intNumberArray[0], intNumberArray[1], intNumberArray[2], intNumberArray[3]);
                        String imgPath = BitmapUtils.saveBitmap(getActivity(), croppedBitmap);
                        ((FacepayOpenDetectActivity) getActivity()).setImgPath(imgPath);
                        // Progress is hidden before backWithData so no progress view remains when
                        // the host returns.
                        hideProgress();
                        ((FacepayOpenDetectActivity) getActivity()).backWithData();
                    } catch (Exception e) {
                        showMessageDialog(result.getReturnMsg());
                    }
                } else {
                    showMessageDialog(result.getReturnMsg());
                }
            } else {
                showMessageDialog(result.getReturnMsg());
            }
        } else {
            showMessageDialog(null);
        }
    }

    /**
     * A network failure keeps photoBitmap and only restarts the preview so the user can shoot
     * again.
     */
    @Override
    public void onRequestException(int id, Exception exception) {
        if (id != requestId) {
            return;
        }
        ToastUtils.a(getActivity(), R.string.facepay_open_network_error_hint);
        if (camera != null) {
            camera.startPreview();
        }
    }

    /**
     * Not filtered by id, so progress is hidden after any request.
     */
    @Override
    public void onRequestFinal(int id) {
        hideProgress();
    }

    @Override
    public void onRequestStart(int id) {
        if (id != requestId) {
            return;
        }
        showChryProgress();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The display is needed by initViews and configureCameraParameters, so it must be set
        // before onCreateView and onStart.
        display = getActivity().getWindowManager().getDefaultDisplay();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.facepayopen__fragment_open_take_photo, container, false);
        initViews(contentView);
        return contentView;
    }

    /**
     * Any exception from openCamera is treated as a missing camera permission, so the user only
     * gets the exit dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            openCamera();
        }catch (Exception e){
            showNoPermissionDialog();
        }
    }

    /**
     * Releasing here frees the camera for other apps, and the next onStart reopens it.
     */
    @Override
    public void onStop() {
        releaseCamera();
        super.onStop();
    }

    @Override
    public String getPageId() {
        return "c_atp3s1yg";
    }

    @Override
    public HashMap<String, Object> getPageProperties() {
        // Passes the activity intent's "scene" extra, which is null when the extra is absent.
        HashMap<String, Object> other = new HashMap<>();
        other.put("scene", getActivity().getIntent().getStringExtra("scene"));
        return other;
    }

    private void initViews(View contentView) {
        cancelButton = contentView.findViewById(R.id.facepay_take_photo_cancel);
        takePhotoButton = contentView.findViewById(R.id.facepay_take_photo_act);
        surfaceContainer = (FrameLayout) contentView.findViewById(R.id.facepay_take_photo_surface_container);
        outlineView = (ImageView) contentView.findViewById(R.id.facepay_take_photo_outline);
        // The display width is passed as both requested dimensions when decoding the outline.
        outlineView.setMaxWidth(display.getWidth());
        outlineView.setMaxHeight(display.getHeight());
        Bitmap bitmap = com.sankuai.facepay.open.utils.BitmapUtils.decodeSampledResource(getResources(), R.drawable.facepayopen__human_outline, display.getWidth(), display.getWidth());
        outlineView.setImageBitmap(bitmap);
        cancelButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
    }

    /**
     * Searches only when no camera is held and opens the first front-facing one. With none, it
     * shows an exit dialog and returns before adding any preview view. Each call that gets past
     * the search configures the camera and adds a new preview view to the container.
     */
    private void openCamera() {
        if (camera == null) {
            //得到摄像头的个数
            int cameraCount = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            // 遍历摄像头
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    //打开前置摄像头
                    camera = Camera.open(i);
                    break;
                }
            }
            if (camera == null) {
                new PayDialog.Builder(getActivity()).c(getString(R.string.facepay_open_no_front_camera))
                        .a(getString(R.string.conch_exit),
                                new BasePayDialog.OnClickDialogButton() {
                                    @Override
                                    public void onClickButton(Dialog dialog) {
                                        finishActivity();
                                    }
                                }

                        ).a().show();
                return;
            }
        }
        configureCameraParameters();
        cameraView = new OpenFacepayCameraView(getActivity(), camera);
        surfaceContainer.addView(cameraView);
    }

    private void showNoPermissionDialog(){
        new PayDialog.Builder(getActivity()).c(getString(R.string.facepayopen__scan_permission_denied))
                .a(getString(R.string.conch_exit),
                        new BasePayDialog.OnClickDialogButton() {
                            @Override
                            public void onClickButton(Dialog dialog) {
                                finishActivity();
                            }
                        }

                ).a().show();
    }

    /**
     * Preview and picture sizes are both matched to the screen by findBestSize. When it returns
     * null, that size keeps the camera's current setting.
     */
    private void configureCameraParameters() {
        //获取摄像头的相关参数
        Camera.Parameters parameters = camera.getParameters();
        //得到预览分辨率大小
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        //根据屏幕尺寸得到一个合适的预览尺寸
        Camera.Size previewSize = findBestSize(display.getWidth(), display.getHeight(), previewSizes);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        //得到保存图片分辨率大小
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        //根据屏幕尺寸得到一个合适的图片尺寸
        Camera.Size pictureSize = findBestSize(display.getWidth(), display.getHeight(), pictureSizes);
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        // 给相关的摄像头参数设置
        camera.setParameters(parameters);
        // 给Camera设置显示方向
        FacePayUtils.setCameraDisplayOrientation(getActivity(), camera);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.facepay_take_photo_cancel) {
            finishActivity();
        } else if (id == R.id.facepay_take_photo_act) {
            AnalyseUtils.a("b_dwgx7zx4", "点击拍照按钮", new AnalyseUtils.MapBuilder().a("time", System.currentTimeMillis() + "").a(), AnalyseUtils.EventType.CLICK, -1);
            try {
                // Exceptions here, for example when camera is null after onStop, are only logged
                // and no photo is taken.
                camera.takePicture(null, null, pictureCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The field is nulled after release so openCamera searches again instead of reusing a released
     * camera. removeView runs even when no camera was held.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        surfaceContainer.removeView(cameraView);
        cameraView = null;
    }

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Supported sizes are compared with their width and height swapped against the screen:
     * size.height is held against deviceWidth, and the ratio is height/width. Sizes whose height
     * is below the screen width are skipped. An exact swapped match returns at once. Otherwise the
     * smallest ratio gap wins, and on a tie the earlier size is kept. For a 1080x1920 screen
     * (ratio 0.5625), 1920x1080 returns at once, and 1600x1200 has a gap of 0.1875. Returns null
     * when no size is tall enough.
     */
    private Camera.Size findBestSize(int deviceWidth, int deviceHeight, List<Camera.Size> sizes) {
        float requestRatio = (float) deviceWidth / deviceHeight;
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = null;
        for (Camera.Size size : sizes) {
            if (size.height < deviceWidth) continue;

            if (size.width == deviceHeight && size.height == deviceWidth)
                return size;

            curRatio = (float) size.height / size.width;
            deltaRatio = Math.abs(requestRatio - curRatio);
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }

        return retSize;
    }

    /**
     * The button recycles the photo and restarts the preview so the user can shoot again. An empty
     * or null message falls back to the default invalid-photo text.
     */
    private void showMessageDialog(String message) {
        new PayDialog.Builder(getActivity()).c(TextUtils.isEmpty(message) ? getString(R.string.facepay_photo_not_valid) : message)
                .a(getString(R.string.conch_know),
                        new BasePayDialog.OnClickDialogButton() {
                            @Override
                            public void onClickButton(Dialog dialog) {
                                if (photoBitmap != null) {
                                    photoBitmap.recycle();
                                }
                                camera.startPreview();
                            }
                        }

                ).a().show();
    }
}
