/*
 * Opens the legacy Android camera by cameraId, configures its preview and picture sizes for either
 * video or photo mode, binds the preview to the base view's SurfaceTexture, and hands each NV21
 * preview frame to an optional IPreviewCallback. A single preview buffer is queued with the camera
 * and re-queued after every frame, and drawing is held back until the first frame arrives. Zoom,
 * exposure, flash, crop and picture rotation go through a lazily created CameraManager, which is
 * re-synced with the current camera and id on every access. Setters such as setShootingMode,
 * setExpectSize and setFlashMode must run before startCamera, because openCamera reads them;
 * onPause releases the recorder and then the camera.
 */
package com.dianping.video.view;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.dianping.util.ViewUtils;
import com.dianping.util.exception.ExceptionUtil;
import com.dianping.video.log.CodeLogProxy;
import com.dianping.video.manager.CameraManager;
import com.dianping.video.util.VideoCIUtils;
import com.dianping.video.util.VideoUtils;
import com.dianping.video.videofilter.gpuimage.Rotation;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class DPVideoRecordView extends DPVideoBaseView implements Camera.PreviewCallback {
    /**
     * 此摄像头 NV21格式 视频宽
     */
    public static int videoWidth = 1280;
    /**
     * 此摄像头 NV21格式 视频高
     */
    public static int videoHeight = 720;
    /**
     * 采样率
     */
    public int sampleRate;
    /**
     * 声道数
     */
    public int channelCount;
    /**
     * 预期视频宽
     */
    public int expectWidth;
    /**
     * 预期视频高
     */
    public int expectHeight;
    /**
     * 视频路径
     */
    public String videoPath;

    /**
     * Null until openCamera assigns it; releaseCamera sets it back to null only after release()
     * succeeds.
     */
    public Camera camera;
    /**
     * 摄像头 id
     */
    public int cameraId;
    /**
     * 旋转角度
     */
    public int rotationDegree;
    /**
     * 预览回调 Buffer
     */
    public byte[] previewBuffer;
    /**
     * 是否已收到预览帧
     */
    public boolean previewStarted;
    /**
     * 视频位置 xy
     */
    public float locationX = 91.0F;
    public float locationY = 181.0F;
    /**
     * camera 是否 open
     */
    public boolean cameraOpened;

    /**
     * camera previewCallback
     */
    public IPreviewCallback previewCallback;
    public MediaRecorder mediaRecorder;
    /**
     * 拍摄模式 0 录像   1照片
     */
    public int shootingMode;
    /**
     * 摄像头闪光灯状态
     */
    public String flashMode;
    /**
     * Built on first use by getCameraManager and dropped by releaseCamera, so each camera session
     * gets a fresh manager.
     */
    public CameraManager cameraManager;
    /**
     * 前置最大分辨率
     */
    public Camera.Size frontCameraMaxSize;

    /**
     * @return 前置最大分辨率
     */
    public Camera.Size getFrontCameraMaxSize() {
        return frontCameraMaxSize;
    }
    public DPVideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults of 44100 Hz, mono, 1280x720 expected size, video mode and flash off hold until
        // the setters change them.
        sampleRate = 44100;
        channelCount = 1;//mono
        expectWidth = 1280;
        expectHeight = 720;
        shootingMode = 0;
        rotationDegree = 0;
        cameraOpened = false;
        mediaRecorder = new MediaRecorder();
        flashMode = Camera.Parameters.FLASH_MODE_OFF;
    }

    /**
     * 设置视频路径
     * @param value
     */
    public void setVideoPath(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        videoPath = value;
    }

    /**
     * @param channel
     * @param sampleRate
     */
    public void setParams(int channel, int sampleRate) {
        channelCount = channel;
        this.sampleRate = sampleRate;
    }

    /**
     * 设置期望预览尺寸
     *
     * @param width
     * @param height
     */
    public void setExpectSize(int width, int height) {
        expectWidth = width;
        expectHeight = height;
    }

    public void setLocation(float x, float y) {
        locationX = x;
        locationY = y;
    }

    /**
     * @return 当前摄像头
     */
    public Camera getCamera() {
        return camera;
    }

    /**
     * @return 录制视频路径
     */
    public String getRecordVideoPath() {
        return videoPath;
    }

    /**
     * 页面终止
     */
    @Override
    public void onPause() {
        super.onPause();
        // cancelSave is skipped only when camera is null while cameraOpened is still true;
        // getCameraManager creates a manager here if none exists.
        if (camera != null || !cameraOpened) {
            getCameraManager().cancelSave();
        }
        // The recorder is released before the camera, and after this mediaRecorder stays null
        // because only the constructor creates one.
        releaseRecorder();
        CodeLogProxy.getInstance().logDebug(DPVideoRecordView.class, "DPVideoRecordView", "releaseCamera start");
        releaseCamera();
        CodeLogProxy.getInstance().logDebug(DPVideoRecordView.class, "DPVideoRecordView", "releaseCamera end");
    }

    /**
     * @return 预览宽
     */
    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * @return 预览高
     */
    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * 启动摄像头
     */
    @Override
    public void startCamera() {
        initCamera();
    }

    /**
     * 初始化摄像头
     * @return 是否初始化成功
     */
    private boolean initCamera() {
        // The rotation is chosen from cameraId before the camera opens; the Activity cast on the
        // next line sits outside any try, so the context must be an Activity.
        updateRotation();
        Log.d("DPVideoRecordView", " CameraDisplayOrientation = " + VideoUtils.getCameraDisplayOrientation((Activity) getContext(), cameraId));

        CodeLogProxy.getInstance().logDebug(DPVideoRecordView.class, "DPVideoRecordView", "initCamera start");

        boolean result = openCamera();

        CodeLogProxy.getInstance().logDebug(DPVideoRecordView.class, "DPVideoRecordView", "initCamera end ; result = " + result);
        Log.d("initcamera", "old camera api    " + result);

        cameraOpened = result;
        return result;
    }

    /**
     * @param gl10
     */
    @Override
    public void onDrawFrame(GL10 gl10) {
        // Before the first frame, the texture is still drained with updateTexImage so the
        // SurfaceTexture does not stall; a RuntimeException, raised for example when the surface
        // was released, is only logged and the base draw is skipped.
        if (!previewStarted) {
            try {
                //surface是否被释放了,被释放了，就不能用
                mSurfaceTexture.updateTexImage();
            } catch (RuntimeException e) {
                CodeLogProxy.getInstance().logDebug(DPVideoRecordView.class, ExceptionUtil.getStackTraceString(e));
            }
            return;
        }
        super.onDrawFrame(gl10);
    }

    /**
     * @return 获取摄像头 id
     */
    public int getCameraId() {
        return cameraId;
    }

    /**
     * 根据摄像头id 设置屏幕旋转
     * 0 为后置
     * 1 为前置
     */
    private void updateRotation() {
        // Id 0 gets 90 degrees, or 270 when the back camera is reported reversed; id 1 gets 270;
        // any other id keeps the previous rotation.
        if (cameraId == 0) {
            rotation = Rotation.ROTATION_90;

            if (VideoCIUtils.isBackCameraReversed()) {
                rotation = Rotation.ROTATION_270;
            }
        } else if (cameraId == 1) {
            rotation = Rotation.ROTATION_270;
        }
    }

    /**
     * 打开相机
     * @return 相机是否被打开
     */
    public boolean openCamera() {
        CodeLogProxy.getInstance().logDebug(DPVideoRecordView.class, "DPVideoRecordView", "init camera");
        try {
            // Camera.open throws when the camera is busy or missing; the catch below turns that
            // into false.
            camera = Camera.open(cameraId);

            // A preview needs both the opened camera and the base view's SurfaceTexture; without
            // the texture nothing is configured and false is returned.
            if (camera != null && mSurfaceTexture != null) {
                /**
                 * video 编号 0
                 * picture 编号 1
                 * 两种摄像头设置
                 */
                if (shootingMode == 0) {
                    setVideoCameraParams();
                } else {
                    setPictureCameraParams();
                }

                //set SurfaceTexture
                camera.setDisplayOrientation(VideoUtils.getCameraDisplayOrientation((Activity) getContext(), cameraId));
                camera.setPreviewTexture(mSurfaceTexture);

                Camera.Parameters parameters = VideoUtils.getCameraParameters(camera);
                if (parameters != null && (previewBuffer == null || previewBuffer.length < parameters.getPreviewSize().width * parameters.getPreviewSize().height * 3 / 2)) {
                    // NV21 takes 1.5 bytes per pixel, so 1280x720 needs 1280*720*3/2 = 1,382,400
                    // bytes. The buffer is allocated while null or smaller than the current
                    // preview size needs, so later opens reuse it only when it fits.
                    previewBuffer = new byte[parameters.getPreviewSize().width * parameters.getPreviewSize().height * 3 / 2];
                }
                // Only this one buffer is queued, so frames flow only while onPreviewFrame keeps
                // handing it back.
                camera.addCallbackBuffer(previewBuffer);
                camera.setPreviewCallbackWithBuffer(this);
                camera.startPreview();
                return true;
            } else {
                CodeLogProxy.getInstance().logDebug(DPVideoRecordView.class, "DPVideoRecordView", "status error ; camera is not null : " + (camera == null) + " ; mSurfaceTexture is not null : " + (mSurfaceTexture == null));
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CodeLogProxy.getInstance().logDebug(DPVideoRecordView.class, "DPVideoRecordView", "e = " + ExceptionUtil.getStackTraceString(e));
            return false;
        }
    }

    /**
     * 针对录制视频的相机配置
     */
    private void setVideoCameraParams() {
        if (camera != null) {
            Camera.Parameters params = VideoUtils.getCameraParameters(camera);
            if (params == null) {
                CodeLogProxy.getInstance().debug(DPVideoRecordView.class, "setVideoCameraParams fail ,params is null");
                return;
            }

            // The supported lists are logged in full before selection; the lists are then sorted
            // in place by findPreviewSize.
            List<Camera.Size> preSlist = params.getSupportedPreviewSizes();
            for (Camera.Size size : preSlist) {
                Log.d("supportPreviewSize", "width :" + size.width + "    height : " + size.height + "    rate  :" + size.width * 1.0f / size.height);
            }
            List<Camera.Size> pictSlist = params.getSupportedPictureSizes();
            for (Camera.Size size : pictSlist) {
                Log.d("supportPictureSize", "width :" + size.width + "    height : " + size.height + "    rate  :" + size.width * 1.0f / size.height);
            }

            for (Integer frameRate : params.getSupportedPreviewFrameRates()) {
                Log.d("DPVideoRecordView", "preview frame rate:" + frameRate);
            }

            List<int[]> frameRates = params.getSupportedPreviewFpsRange();
            for (int j = 0; j < frameRates.size(); j++) {
                int[] rates = frameRates.get(j);
                Log.d("DPVideoRecordView", "==============================");
                for (int i = 0; i < rates.length; i++) {
                    Log.d("DPVideoRecordView", "preview fps:" + rates[i]);
                }
            }


            // 1.7777777 is 16:9 (1280/720) and 1280 is the minimum width; the picture size uses
            // the same search, so an exact expectWidth x expectHeight match wins for both.
            Camera.Size previewSize = findPreviewSize(preSlist, 1.7777777f, 1280);
            Camera.Size pictureSize = findPreviewSize(pictSlist, 1.7777777f, 1280);

            // set the dimension of preview image
            videoWidth = previewSize.width;
            videoHeight = previewSize.height;

            int pictureWidth = pictureSize.width;
            int pictureHeight = pictureSize.height;
            params.setPreviewSize(videoWidth, videoHeight);
            params.setPictureSize(pictureWidth, pictureHeight);
            Log.d("DPVideoRecordView", String.format("PreviewSize Width %dx Height %d", pictureWidth, pictureHeight));

            // Continuous-video focus is preferred, then auto; if neither is supported the camera's
            // default focus mode stays.
            if (params.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            VideoUtils.setCameraParameters(camera, params);
        }
    }

    /**
     * @param preSlist
     * @param targetRatio
     * @param minWidth
     * @return 找到最贴近的预览尺寸
     */
    private Camera.Size findPreviewSize(List<Camera.Size> preSlist, float targetRatio, int minWidth) {
        // An exact match with expectWidth and expectHeight is returned at once, before any
        // sorting.
        for (int i = 0; i < preSlist.size(); i++) {
            if (preSlist.get(i).width == expectWidth && preSlist.get(i).height == expectHeight) {
                return preSlist.get(i);
            }
        }

        // The sort is ascending by width and reorders the caller's list. Example: expected
        // 1080x1080 is missing from 640x480, 1280x720 and 1920x1080; 640 is too narrow, and
        // 1280x720 (ratio 1.777) passes, so it is returned.
        Collections.sort(preSlist, new CameraSizeComparator());
        int index = 0;
        for (Camera.Size pair : preSlist) {
            if (pair.width >= minWidth && isAspectRatioMatch(pair, targetRatio)) {
                break;
            } else {
                index++;
            }
        }
        // When no size qualifies, index equals the size of the list and falls back to 0, the
        // narrowest size; an empty list makes get(0) throw.
        if (index == preSlist.size()) {
            index = 0;
        }
        return preSlist.get(index);
    }

    private boolean isAspectRatioMatch(Camera.Size pair, float targetRatio) {
        float ratio = ((float) pair.width) / pair.height;
        // The tolerance is 0.2: 1920x1088 (1.765) matches 16:9, while 4:3 (1.333, off by 0.444)
        // and 2:1 (2.0, off by 0.222) do not.
        return Math.abs(ratio - targetRatio) < 0.2;
    }

    /**
     * @param data
     * @param camera
     * 回调得到视频数据
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // data is the queued buffer. The callback runs before that buffer goes back to the camera,
        // which overwrites it later, so a consumer must copy any bytes it keeps after onFrame
        // returns.
        previewStarted = true;
        if (previewCallback != null) {
            previewCallback.onFrame(data);
        }
        // The field is checked rather than the parameter, so after releaseCamera has nulled it the
        // buffer is not queued again.
        if (this.camera != null) {
            this.camera.addCallbackBuffer(data);
        }
    }

    /**
     * @param screenPress
     */
    public void setPreviewCallback(IPreviewCallback screenPress) {
        previewCallback = screenPress;
    }

    /**
     * @param rotation
     */
    public void setRotationDegree(int rotation) {
        this.rotationDegree = rotation;
    }

    /**
     * 释放相机；
     */
    public void releaseCamera() {
        if (camera != null) {
            try {
                // A failure in stopPreview is only printed, so the release steps below still run.
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            previewStarted = false;
            try {
                // Both callbacks are cleared before release, so no frame reaches this view
                // afterwards.
                camera.setPreviewCallback(null);
                camera.setPreviewCallbackWithBuffer(null);
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cameraManager != null) {
                cameraManager = null;
            }

            Log.d("DPVideoRecordView", "releaseCamera");
        }

        // cameraOpened is cleared even when no camera was held.
        cameraOpened = false;
    }


    /**
     * 释放 MediaRecorder
     */
    private void releaseRecorder() {
        if (mediaRecorder == null) return;
        // The error listener is removed first; mediaRecorder becomes null only if release() does
        // not throw.
        mediaRecorder.setOnErrorListener(null);
        try {
            mediaRecorder.release();
            mediaRecorder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是当前摄像头 及其 闪光灯 之类最外面类
     * @return
     */
    public CameraManager getCameraManager() {
        // The manager is built with the application context. On every call it receives the current
        // camera, which may be null, the screen size in pixels and cameraId, so it follows a
        // reopened or switched camera.
        if (cameraManager == null) {
            cameraManager = new CameraManager(((getContext().getApplicationContext())));
        }
        cameraManager.setCamera(camera);
        cameraManager.setViewSize(ViewUtils.getScreenWidthPixels(getContext()), ViewUtils.getScreenHeightPixels(getContext()));
        cameraManager.setCameraId(cameraId);
        return cameraManager;
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        super.setSurfaceSize(width, height);
    }


    /**
     * 设置焦距大小
     * @param rate 0~1
     */
    public void setZoom(final float rate) {
        // Zoom is applied only while a camera is open; the rate is expected in 0 to 1.
        if (camera == null || !cameraOpened) {
            return;
        }
        getCameraManager().setZoom(rate);
    }

    /**
     * @return 焦距大小
     */
    public float getZoom() {
        if (camera == null || !cameraOpened) {
            return 0.0F;
        }
        return getCameraManager().getZoom();
    }

    /**
     * 设置曝光补偿
     * @param ev
     */
    public void setExposureCompensation(final float ev) {
        if (camera == null || !cameraOpened) {
            return;
        }
        float comEv = ev;
        // The value is clamped to 0..1 before it is passed on: 1.5 becomes 1, -0.2 becomes 0, and
        // 0.4 is kept.
        if (ev > 1) {
            comEv = 1;
        } else if (ev < 0) {
            comEv = 0;
        }
        getCameraManager().setExposure(comEv);
    }

    /**
     * @return 曝光补偿
     */
    public float getExposureCommpensation() {
        if (camera == null || !cameraOpened) {
            return 0.0F;
        }
        return getCameraManager().getExposure();
    }

    /**
     * 设置图片宽高比
     * @param sizeRate
     */
    public void setPicSizeRate(float sizeRate) {
        if (camera == null || !cameraOpened) {
            return;
        }
        getCameraManager().setAspectRatio(sizeRate);
    }

    /**
     * @param left   裁剪框左边界，像素
     * @param top    裁剪框上边界， 像素
     * @param right  裁剪框右边界，像素
     * @param botoom 裁剪框下边界，像素
     * @param width  用于显示拍照图片的 控件 长度
     * @param height 用于显示拍照图片的 控件 宽度
     */
    public void setPicSize(int left, int top, int right, int botoom, int width, int height) {
        if (camera == null || !cameraOpened) {
            return;
        }
        // Edges are turned into a size, so left 100 and right 500 give a crop width of 400; the
        // same applies to top and bottom.
        getCameraManager().setCropParams(left, top, right - left, botoom - top, width, height);
    }

    /**
     * 设置图片旋转角度
     * @param rotation
     */
    public void setPictureRotationDegree(int rotation) {
        // Unlike the other setters this has no open-camera guard, so it can create a manager
        // holding a null camera.
        getCameraManager().setRotation(rotation);
    }

    /**
     * @param preSlist
     * @param targetRatio
     * @return 找到最合适尺寸
     */
    private Camera.Size findPictureSize(List<Camera.Size> preSlist, float targetRatio) {
        // The sort is descending by width and has no width floor or expected-size check, so the
        // widest near-16:9 size wins; when none matches, index 0 gives the widest size overall.
        Collections.sort(preSlist, new CameraSizeDescendComparator());
        int index = 0;
        for (Camera.Size pair : preSlist) {
            if (isAspectRatioMatch(pair, targetRatio)) {
                break;
            } else {
                index++;
            }
        }
        if (index == preSlist.size()) {
            index = 0;
        }
        return preSlist.get(index);
    }

    /**
     * 针对录制照片的相机配置
     */
    public void setPictureCameraParams() {
        if (camera != null) {
            Camera.Parameters params = VideoUtils.getCameraParameters(camera);

            if (params == null) {
                CodeLogProxy.getInstance().debug(DPVideoRecordView.class, "setPictureCameraParams fail ,params is null");
                return;
            }
            List<Camera.Size> preSlist = params.getSupportedPreviewSizes();
            List<Camera.Size> pictSlist = params.getSupportedPictureSizes();

            // The preview size follows the video-mode search, while the picture size takes the
            // largest near-16:9 entry.
            Camera.Size previewSize = findPreviewSize(preSlist, 1.7777777f, 1280);
            Camera.Size pictureSize = findPictureSize(pictSlist, 1.7777777f);
            int pictureWidth = pictureSize.width;
            int pictureHeight = pictureSize.height;

            params.setPreviewSize(previewSize.width, previewSize.height);
            params.setPictureSize(pictureWidth, pictureHeight);
            Log.d("DPVideoRecordView", String.format("picture previewSize Width %d Height %d", pictureWidth, pictureHeight));

            // Continuous-picture focus is preferred, then auto; each check first tests that the
            // supported list is non-null.
            if (params.getSupportedFocusModes() != null && params.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (params.getSupportedFocusModes() != null && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }


            // The stored flashMode is applied only if the camera lists it; otherwise the camera
            // keeps its current flash setting.
            if (params.getSupportedFlashModes() != null && params.getSupportedFlashModes().contains(flashMode)) {
                params.setFlashMode(flashMode);
            }

            VideoUtils.setCameraParameters(camera, params);
        }
    }

    /**
     * 视频拍摄模式 0为摄像模式。1为拍照
     * @param mode
     */
    public void setShootingMode(int mode) {
        // The mode is read only by openCamera, so it takes effect on the next camera start.
        shootingMode = mode;
    }

    /**
     * 设置闪光等模式
     * @param flashMode
     */
    public void setFlashMode(String flashMode) {
        // The mode is stored before the guard, so a later photo-mode open applies it even when it
        // is set while the camera is closed.
        this.flashMode = flashMode;
        if (camera == null || !cameraOpened) {
            return;
        }
        getCameraManager().setFlashMode(flashMode);
    }

    /**
     * Receives each NV21 preview frame on the camera callback; the array is the shared preview
     * buffer and is handed back to the camera after onFrame returns.
     */
    public interface IPreviewCallback {
        void onFrame(byte[] data);
    }

    /**
     * 将相机尺寸由大到小排序
     */
    private class CameraSizeDescendComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            Camera.Size size1 = (Camera.Size) lhs;
            Camera.Size size2 = (Camera.Size) rhs;
            return compareSize(size1, size2);
        }

        public int compareSize(Camera.Size lhs, Camera.Size rhs) {
            // Only width is compared, so sizes of equal width compare as 0 and keep their relative
            // order under the stable Collections.sort.
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    /**
     * 将相机尺寸由小到大排序
     */
    private class CameraSizeComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            Camera.Size size1 = (Camera.Size) lhs;
            Camera.Size size2 = (Camera.Size) rhs;
            return compareSize(size1, size2);
        }

        public int compareSize(Camera.Size lhs, Camera.Size rhs) {
            // Same width-only rule with the signs reversed, giving ascending order for
            // findPreviewSize.
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return 1;
            } else {
                return -1;
            }
        }
    }

}
