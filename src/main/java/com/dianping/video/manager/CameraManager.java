/*
 * Wraps a legacy android.hardware.Camera to expose zoom and exposure as 0..1 fractions and to set
 * the flash mode. It also turns a captured JPEG into saved photo files. A picture delivered to
 * savePictureCallback starts a SavePhotoTask, which works off the main thread: it decodes the
 * bytes, rotates or mirrors them upright, crops them, and may apply a lookup filter before writing
 * JPEG files as described by takePhotoAction. Callers must set camera, cameraId and
 * takePhotoAction before a picture arrives, because the task reads them then. isSaving is the
 * shared flag that keeps the callback, cancelSave and the task's lifecycle in step.
 */
package com.dianping.video.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.util.FileUtils;
import com.dianping.util.exception.ExceptionUtil;
import com.dianping.util.image.BitmapUtils;
import com.dianping.video.log.CodeLogProxy;
import com.dianping.video.util.FileUtil;
import com.dianping.video.util.FilterManager;
import com.dianping.video.util.VideoCIUtils;
import com.dianping.video.util.VideoUtils;
import com.dianping.video.videofilter.gpuimage.GPUImage;
import com.dianping.video.videofilter.gpuimage.GPUImageLookupFilter;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Android拍照类
 */
public class CameraManager {
    public Context context;
    public int cameraId;
    public Camera camera;
    /**
     * True from the task's onPreExecute until onPostExecute or onCancelled. While it is set,
     * savePictureCallback drops further pictures and cancelSave is allowed to act.
     */
    public boolean isSaving;
    public int viewWidth;
    public int viewHeight;
    public CapturePictureLister capturePictureLister;
    public SavePhotoTask savePhotoTask;
    /**
     * Width divided by height of the wanted photo. Any value above 0 takes precedence over the
     * crop rectangle from setCropParams; 0 or less disables this crop.
     */
    public float aspectRatio;
    /**
     * Set by setCropParams and never cleared in this class, so the crop rectangle applies to every
     * later save unless aspectRatio is positive.
     */
    public boolean hasCrop;
    public int cropX;
    public int cropY;
    public int cropWidth;
    public int cropHeight;
    public int surfaceWidth;
    public int surfaceHeight;
    public int flashState = -1;
    /**
     * Only read in the crop-rectangle path; 90, 180 and 270 rotate the clipped region, and any
     * other value leaves it unrotated.
     */
    public int rotation;
    /**
     * Holds the camera's maximum zoom step once setZoom has fetched it; 0 until then, which
     * triggers the fetch.
     */
    public int previewWidth;

    /**
     * Read when a picture arrives and again in onPostExecute, so it must be non-null by the time a
     * picture is taken.
     */
    public TakePhotoAction takePhotoAction;
    /**
     * Together with maxExposure, a 0/0 pair means the compensation range has not been read yet;
     * both exposure methods then load it from the parameters.
     */
    public int minExposure;
    public int maxExposure;


    public CameraManager(Context context) {
        this.context = context;
    }


    /**
     * Picture callback that ignores the JPEG data, for captures that need no saving.
     */
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {

        }
    };

    /**
     * Picture callback that starts the save pipeline. Because AsyncTask.execute runs onPreExecute
     * before returning, isSaving is already true for any picture that arrives later, so that
     * picture is dropped.
     */
    public Camera.PictureCallback savePictureCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {
            if (isSaving) {
                return;
            }

            savePhotoTask = new SavePhotoTask(data, takePhotoAction);
            savePhotoTask.execute();
        }
    };

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * Maps a fraction to a zoom step by multiplying it by the cached maximum and truncating: with
     * a maximum of 99, 0.5 gives step 49.
     */
    public void setZoom(float zoom) {
        Camera.Parameters parameters = VideoUtils.getCameraParameters(camera);
        if (parameters != null) {
            if (previewWidth <= 0) {
                previewWidth = parameters.getMaxZoom();
            }
            parameters.setZoom((int) (zoom * previewWidth));
            VideoUtils.setCameraParameters(camera, parameters);
        }
    }

    /**
     * Inverse of setZoom, computed from the current parameters: step 49 of 99 reads back as about
     * 0.495. Returns 0 when no parameters are available.
     */
    public float getZoom() {
        Camera.Parameters parameters = VideoUtils.getCameraParameters(camera);
        if (parameters != null) {
            return (float) parameters.getZoom() * 1.0F / (float) parameters.getMaxZoom();
        }
        return 0;
    }

    /**
     * When the torch workaround applies and the camera supports torch, a request for ON becomes
     * TORCH. Any mode not in the supported list leaves the current flash mode unchanged.
     */
    public void setFlashMode(String modeStr) {
        Camera.Parameters parameters = VideoUtils.getCameraParameters(camera);
        if (parameters != null) {
            if (VideoCIUtils.isTorchFlashNeeded()) {
                if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH) && Camera.Parameters.FLASH_MODE_ON.equals(modeStr)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(modeStr)) {
                    parameters.setFlashMode(modeStr);
                }
            } else {
                if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(modeStr)) {
                    parameters.setFlashMode(modeStr);
                }
            }

        }
        VideoUtils.setCameraParameters(camera, parameters);
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setAspectRatio(float ratio) {
        this.aspectRatio = ratio;
    }

    /**
     * Interpolates linearly across the compensation range and truncates toward zero: with a range
     * of -12..12 and a ratio of 0.25, -12 + (int)(24 * 0.25) gives -6.
     */
    public void setExposure(float exposureRatio) {
        Camera.Parameters parameters = VideoUtils.getCameraParameters(this.camera);
        if (parameters == null) {
            return;
        }
        if (this.minExposure == 0 && this.maxExposure == 0) {
            this.minExposure = parameters.getMinExposureCompensation();
            this.maxExposure = parameters.getMaxExposureCompensation();
        }
        parameters.setExposureCompensation(this.minExposure + (int) ((float) (this.maxExposure - this.minExposure) * exposureRatio));
        VideoUtils.setCameraParameters(this.camera, parameters);
    }

    public float getExposure() {
        Camera.Parameters parameters = VideoUtils.getCameraParameters(this.camera);
        if (parameters != null) {
            if (this.minExposure == 0 && this.maxExposure == 0) {
                this.minExposure = parameters.getMinExposureCompensation();
                this.maxExposure = parameters.getMaxExposureCompensation();
            }

            // The inverse of setExposure: compensation 0 in the range -12..12 returns 0.5. Without
            // parameters, or with an empty range, it also returns 0.5, the midpoint.
            if (this.maxExposure == this.minExposure) {
                return 0.5F;
            }
            return (float) (parameters.getExposureCompensation() - this.minExposure) / (float) (this.maxExposure - this.minExposure);
        } else {
            return 0.5F;
        }
    }

    /**
     * All six values are in surface pixels. doInBackground later scales the rectangle onto the
     * photo using surfaceWidth and surfaceHeight.
     */
    public void setCropParams(int cropX, int cropY, int cropWidth, int cropHeight, int surfaceWidth, int surfaceHeight) {
        this.hasCrop = true;
        this.cropX = cropX;
        this.cropY = cropY;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.surfaceHeight = surfaceHeight;
        this.surfaceWidth = surfaceWidth;

    }


    /**
     * cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so the preview
     * stopped in onPreExecute is not restarted by the task.
     */
    public void cancelSave() {
        if (savePhotoTask != null && isSaving) {
            savePhotoTask.cancel(true);
        }
    }

    /**
     * Runs one capture-to-file job. onPreExecute and the result callbacks run around
     * doInBackground, which does the decoding, cropping, filtering and writing, and returns
     * whether the last file write succeeded.
     */
    private class SavePhotoTask extends AsyncTask<Void, Void, Boolean> {
        private byte[] data;
        private TakePhotoAction action;


        SavePhotoTask(byte[] data, TakePhotoAction action) {
            this.data = data;
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // Freezing the preview keeps the camera idle while the photo is processed;
                // onPostExecute restarts it.
                camera.stopPreview();

            } catch (Exception e) {
                Log.d("CapturePictureManager", "onPreExecute camera stop preview fail ,info is " + e.getMessage());
            }
            isSaving = true;
            if (capturePictureLister != null) {
                capturePictureLister.onCaptureStart();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            isSaving = false;
            if (capturePictureLister != null) {
                capturePictureLister.onCaptureCancelled();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            long startTime = System.currentTimeMillis();
            boolean result;
            if (data == null) {
                CodeLogProxy.getInstance().debug(CameraManager.class, "bitmap data is null");
                return false;
            }

            // The first decode is at full size. On OutOfMemoryError the sample size doubles to 2,
            // which halves each dimension, and one more decode is tried; a second failure leaves
            // bitmap null.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } catch (OutOfMemoryError e) {
                CodeLogProxy.getInstance().debug(CameraManager.class, "happen oom error,change bitmap inSampleSize");
                options.inSampleSize *= 2;
            }
            if (options.inSampleSize != 1) {
                try {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                } catch (OutOfMemoryError e) {
                    CodeLogProxy.getInstance().debug(CameraManager.class, "happen OOM error!!!");
                }
            }

            if (bitmap == null) {
                CodeLogProxy.getInstance().debug(CameraManager.class, "decode bitmap fail!!!");
                return false;
            }

            // If getCameraInfo fails, cameraInfo keeps its default facing value and the
            // back-camera branch is taken.
            Matrix matrix = new Matrix();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            try {
                Camera.getCameraInfo(cameraId, cameraInfo);
            } catch (RuntimeException e) {
                e.printStackTrace();
                CodeLogProxy.getInstance().logDebugWithTag(CameraManager.class, "CapturePictureManager", ExceptionUtil.getStackTrace(e));
            }
            // Front-camera images are rotated 270 degrees, or 90 on devices reported as reversed,
            // then flipped horizontally by the postScale of -1 on x.
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (VideoCIUtils.isFrontCameraReversed()) {
                    matrix.setRotate(90, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
                } else {
                    matrix.setRotate(270, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
                }
                matrix.postScale(-1, 1);
            } else {
                // For the back camera, the angle comes from the activity's display orientation
                // when possible; otherwise a fixed 90, or 270 on that one model, is used.
                if (context != null && context instanceof Activity) {
                    matrix.setRotate(VideoUtils.getCameraDisplayOrientation((Activity) context, cameraInfo.facing), bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
                } else {
                    if ("Nexus 5X".equals(Build.MODEL)) {
                        matrix.setRotate(270, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
                    } else {
                        matrix.setRotate(90, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
                    }
                }

            }

            try {
                Bitmap resizeBitmap = Bitmap
                        .createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (resizeBitmap == null) {
                    return false;
                }
                // createBitmap may return the same instance; recycling only a new result avoids
                // freeing the bitmap still in use.
                if (bitmap != resizeBitmap) {
                    bitmap.recycle();
                    bitmap = resizeBitmap;
                }
            } catch (OutOfMemoryError e) {
                CodeLogProxy.getInstance().debug(CameraManager.class, "happen OOM error!!!");
                return false;
            }

            // Cuts the longer side to match the ratio. A 3000x4000 photo with aspectRatio 1 has
            // photoRatio 0.75, so the height becomes 3000/1 and the target is 3000x3000.
            if (aspectRatio > 0) {
                float photoRatio = 1.0f * bitmap.getWidth() / bitmap.getHeight();
                int photoTargetWidth = bitmap.getWidth();
                int photoTargetHeight = bitmap.getHeight();
                //取较小的值
                if (photoRatio > aspectRatio) {
                    photoTargetWidth = (int) (photoTargetHeight * aspectRatio);
                } else {
                    photoTargetHeight = (int) (photoTargetWidth / aspectRatio);
                }
                bitmap = BitmapUtils.cropBitmap(bitmap, photoTargetWidth, photoTargetHeight);
                if (bitmap == null) {
                    return false;
                }
            } else if (hasCrop) {
                float picWidth = bitmap.getWidth();
                float picHeight = bitmap.getHeight();
                float x = 0;
                float y = 0;
                float pictureRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                float convertRatio = (float) surfaceWidth / (float) surfaceHeight;
                if (pictureRatio > convertRatio) {
                    picHeight = bitmap.getHeight();
                    picWidth = convertRatio * picHeight;
                    x = (bitmap.getWidth() - picWidth) * 1.0F / 2.0F;
                } else if (pictureRatio < convertRatio) {
                    picWidth = bitmap.getWidth();
                    picHeight = picWidth * 1.0F / convertRatio;
                    y = (bitmap.getHeight() - picHeight) * 1.0F / 2.0F;
                }
                float clipWidth = picWidth * ((float) cropWidth * 1.0F) / (float) surfaceWidth;
                float clipHeight = picHeight * ((float) cropHeight * 1.0F) / (float) surfaceHeight;
                float clipX = picWidth * ((float) cropX * 1.0F) / (float) surfaceWidth + x;
                float clipY = picHeight * ((float) cropY * 1.0F) / (float) surfaceHeight + y;
                try {
                    Bitmap clipBitmap;
                    // The clip is turned by the complement of rotation, so 90 uses 270 and 270
                    // uses 90. A rectangle that falls outside the bitmap raises
                    // IllegalArgumentException, which is caught below.
                    if (rotation == 90) {
                        Matrix rotateMatrix = new Matrix();
                        rotateMatrix.setRotate(270.0F);
                        clipBitmap = Bitmap.createBitmap(bitmap, Math.round(clipX), Math.round(clipY), Math.round(clipWidth), Math.round(clipHeight), rotateMatrix, true);
                    } else if (rotation == 180) {
                        Matrix rotateMatrix = new Matrix();
                        rotateMatrix.setRotate(180.0F);
                        clipBitmap = Bitmap.createBitmap(bitmap, Math.round(clipX), Math.round(clipY), Math.round(clipWidth), Math.round(clipHeight), rotateMatrix, true);
                    } else if (rotation == 270) {
                        Matrix rotateMatrix = new Matrix();
                        rotateMatrix.setRotate(90.0F);
                        clipBitmap = Bitmap.createBitmap(bitmap, Math.round(clipX), Math.round(clipY), Math.round(clipWidth), Math.round(clipHeight), rotateMatrix, true);
                    } else {
                        clipBitmap = Bitmap.createBitmap(bitmap, Math.round(clipX), Math.round(clipY), Math.round(clipWidth), Math.round(clipHeight));
                    }
                    if (clipBitmap == null) {
                        return false;
                    }
                    if (bitmap != clipBitmap) {
                        bitmap.recycle();
                        bitmap = clipBitmap;
                    }
                } catch (IllegalArgumentException e) {
                    CodeLogProxy.getInstance().debug(CameraManager.class, "IllegalArgumentException ex is " + e.getMessage());
                    return false;
                } catch (OutOfMemoryError e) {
                    CodeLogProxy.getInstance().debug(CameraManager.class, "happen OOM error!!!");
                    return false;
                }
            }

            // save modes 0 and 2 keep the unfiltered photo
            if (action.saveMode == 2
                    || action.saveMode == 0) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                byte[] photoData = os.toByteArray();
                // In mode 0 this write alone decides the result; in mode 2 a later write to
                // filteredPhotoPath replaces it.
                result = FileUtils.writeFile(new File(action.photoPath), photoData);
            } else {
                result = false;
            }
            // Produces filteredPhotoPath for every mode except 0. When filterName is empty,
            // nothing more is written, and any mode other than 2 returns false.
            if (action.saveMode != 0 && !TextUtils.isEmpty(action.filterName)) {
                if (action.filterIntensity != 0 && !action.filterName.equals("OR")) {
                    FilterManager.FilterModel model = FilterManager.getInstance().getFilterModel(action.filterName);

                    if (model != null) {
                        GPUImageLookupFilter filter = new GPUImageLookupFilter();
                        // An intensity of -1 selects the filter model's default intensity; any
                        // other nonzero value is used as given.
                        if (action.filterIntensity == -1) {
                            filter.setIntensity(model.defaultIntensity);
                        } else {
                            filter.setIntensity(action.filterIntensity);
                        }

                        filter.setBitmap(model.getLookupBitmap(context));
                        GPUImage gpuImage = new GPUImage(context);
                        gpuImage.setImage(bitmap);
                        gpuImage.setFilter(filter);
                        try {
                            Bitmap adjustBitmap = gpuImage.getBitmapWithFilterApplied();
                            if (adjustBitmap != bitmap) {
                                bitmap.recycle();
                                bitmap = adjustBitmap;
                            }
                        } catch (OutOfMemoryError e) {
                            CodeLogProxy.getInstance().debug(CameraManager.class, "happen OOM error!!!");
                            return false;
                        }
                    }
                    // Reached even when no filter model is found for the name, in which case the
                    // cropped but unfiltered image is written to the filtered path.
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    byte[] photoData = os.toByteArray();
                    result = FileUtils.writeFile(new File(action.filteredPhotoPath), photoData);
                } else {
                    // Covers an intensity of 0 or the name "OR". Mode 1 encodes the current bitmap
                    // directly; other modes copy the file at photoPath to filteredPhotoPath.
                    if (action.saveMode == 1) {
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        byte[] photoData = os.toByteArray();
                        result = FileUtils.writeFile(new File(action.filteredPhotoPath), photoData);
                    } else {
                        result = FileUtil.copyFile(action.photoPath, action.filteredPhotoPath);
                    }
                }

            }
            long endTime = System.currentTimeMillis();
            CodeLogProxy.getInstance().logDebug(CameraManager.class, "clip and save photo cost time is " + (endTime - startTime));

            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            isSaving = false;
            if (capturePictureLister != null) {
                capturePictureLister.onSaveResult(aBoolean);
            }
            // The preview is restarted after any failure. After a success, it is restarted only
            // when the action asks for it, so the frozen frame can stay on screen.
            if (!aBoolean || takePhotoAction.restartPreview) {
                try {
                    camera.startPreview();
                } catch (Exception e) {
                    Log.d("CapturePictureManager", "onPostExecute mCamera startPreview fail,info is " + e.getMessage());
                }
            }
        }
    }

    /**
     * Describes one save. saveMode 0 writes only photoPath, 1 writes only filteredPhotoPath, and 2
     * writes both. filterIntensity 0 or filterName "OR" means no filtering.
     */
    public static class TakePhotoAction {
        public String photoPath;
        public String filteredPhotoPath;
        public String filterName;
        public float filterIntensity;
        public int saveMode;
        public boolean restartPreview;
    }

    /**
     * onCaptureCancelled and onSaveResult come from AsyncTask's main-thread callbacks.
     * onCaptureStart is called from onPreExecute, on the thread that ran the picture callback.
     */
    public interface CapturePictureLister {
        public void onCaptureStart();

        public void onCaptureCancelled();

        public void onSaveResult(boolean success);
    }
}
