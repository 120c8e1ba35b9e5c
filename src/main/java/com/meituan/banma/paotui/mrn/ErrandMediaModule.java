/*
 * Exposes three image operations to React Native under the name "ErrandMedia": picking an image
 * from the gallery, cropping a file and compressing a file. Each operation either resolves a JS
 * Promise with a map built by createFileInfo or rejects it with a string code and a message.
 * Picking works through activity results: chooseImage registers a ChooseImageActivityResultHandler
 * with ResultProxyManager under a fresh request code, and that handler later settles the promise
 * and reports a success or error metric. Cropping and compressing check their inputs on the
 * calling thread, then do the file work on AsyncTask.THREAD_POOL_EXECUTOR and settle the promise
 * from there.
 */
package com.meituan.banma.paotui.mrn;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.common.utility.BanmaImageUtils;
import com.meituan.banma.errand.common.utility.FileUtils;
import com.meituan.banma.errand.common.utility.MonitorUtil;
import com.meituan.banma.paotui.mrn.proxy.ActivityResultHandler;
import com.meituan.banma.paotui.mrn.proxy.ResultProxyManager;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class ErrandMediaModule extends BmBaseReactModule {
    /**
     * Reject codes are strings and repeat across groups, so "2" is both a compress error and a
     * user cancel. A code only has meaning together with the method that produced it, and the
     * methods below pass literal strings equal to these values.
     */
    public static final String CODE_COMPRESS_IMAGE_ERROR = "2";
    public static final String CODE_COMPRESS_IMAGE_NOT_EXIST = "1";
    public static final String CODE_COMPRESS_IMAGE_PARAM_NULL = "4";
    public static final String CODE_COMPRESS_IMAGE_SAVE_FAILED = "3";
    public static final String CODE_CROP_IMAGE_FAILED = "2";
    public static final String CODE_CROP_IMAGE_NOT_EXIST = "1";
    public static final String CODE_CROP_IMAGE_PARAM_NULL = "4";
    public static final String CODE_CROP_IMAGE_SAVE_FAILED = "3";
    /**
     * CODE_NO_PERMISSION through CODE_ERROR are also the "code" values in the choose-image error
     * metric: 1 means neither picker could start, 3 no usable activity, 4 no path, 5 a bad file, 6
     * an exception while reading it.
     */
    public static final String CODE_ERROR = "6";
    /**
     * Reject code for most choose-image failures, and also the metric code for an unexpected
     * activity result code.
     */
    public static final String CODE_ERROR_OTHER = "20";
    public static final String CODE_NO_ACTIVITY = "3";
    public static final String CODE_NO_FILE = "5";
    public static final String CODE_NO_PATH = "4";
    public static final String CODE_NO_PERMISSION = "1";
    public static final String CODE_USER_CANCEL = "2";
    public static final String NAME = "ErrandMedia";
    public static final String TAG = "ErrandMediaModule";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Keep
    private static class CropParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        public float height;
        public float imageHeight;
        public float imageWidth;
        public float width;
        public float x;
        public float y;

        public CropParam() {
        }
    }

    /**
     * Settles one chooseImage promise when the picker returns. It is registered with
     * ResultProxyManager under the request code created in chooseImage and holds the promise until
     * onActivityResult runs.
     */
    private static class ChooseImageActivityResultHandler implements ActivityResultHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Promise promise;

        public ChooseImageActivityResultHandler(Promise promise) {
            Object[] objArr = {promise};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15757241)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15757241);
                return;
            }
            this.promise = promise;
        }

        @Override // com.meituan.banma.paotui.mrn.proxy.ActivityResultHandler
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            Object[] objArr = {new Integer(requestCode), new Integer(resultCode), intent};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13974683)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13974683);
            } else if (this.promise != null) {
                Map<String, Object> hashMap = new HashMap<>();
                String errorCode = "";
                // Cancel rejects with CODE_USER_CANCEL; the other failures use CODE_ERROR_OTHER.
                if (resultCode == Activity.RESULT_CANCELED) {
                    // The cancel reject uses the literal "2", which is the value of
                    // CODE_USER_CANCEL.
                    this.promise.reject("2", "选择图片时取消了");
                } else if (resultCode == Activity.RESULT_OK) {
                    // The picked content Uri is resolved to a file path by FileUtils, and a null
                    // path is handled as a failure below.
                    String pathFromUri = FileUtils.getPathFromUri(ApplicationContext.getContext(), intent.getData(), "YOUR_PRIVACY_TOKEN");
                    if (pathFromUri == null) {
                        this.promise.reject(ErrandMediaModule.CODE_ERROR_OTHER, "图片文件路径为空");
                        errorCode = "4";
                    } else {
                        File file = new File(pathFromUri);
                        try {
                            // The file must exist, be a regular file and have data. A zero-byte
                            // result goes to the "5" branch.
                            if (file.exists() && file.isFile() && file.length() > 0) {
                                this.promise.resolve(ErrandMediaModule.createFileInfo(pathFromUri));
                            } else {
                                this.promise.reject(ErrandMediaModule.CODE_ERROR_OTHER, "图片文件异常");
                                errorCode = "5";
                            }
                        } catch (Exception e) {
                            // Exceptions from the checks above or from createFileInfo end up here
                            // and are reported with metric code "6".
                            CLogUtils.d(ErrandMediaModule.TAG, "解析返回图片信息异常", e);
                            this.promise.reject(ErrandMediaModule.CODE_ERROR_OTHER, "解析返回图片信息异常");
                            errorCode = "6";
                        }
                    }
                } else {
                    this.promise.reject(ErrandMediaModule.CODE_ERROR_OTHER, "未知错误");
                    errorCode = ErrandMediaModule.CODE_ERROR_OTHER;
                }
                // A non-empty errorCode marks a failure and selects the error metric.
                if (!TextUtils.isEmpty(errorCode)) {
                    hashMap.put("code", errorCode);
                    MonitorUtil.reportMonitorDataNow("errandRnChooseImageError", hashMap);
                    return;
                }
                MonitorUtil.reportMonitorDataNow("errandRnChooseImageSuccess", null);
            }
        }
    }

    /**
     * Java requires the super call first, so the patch check comes after it, and nothing else runs
     * after the check either way.
     */
    public ErrandMediaModule(@Nonnull ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        Object[] objArr = {reactApplicationContext};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3178715)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3178715);
        }
    }

    /**
     * Returns {bitmapRect, cropRect}: where the image sits inside the imageWidth x imageHeight
     * view, and the requested crop, both shifted so the image's top-left corner is the origin,
     * with the crop clipped to the image. Example: in a 1000x1000 view a 2000x1000 image is drawn
     * at (0,250,1000,750). A crop at x=100, y=200, w=300, h=400 starts as (100,200,400,600). The
     * 250 shift gives bitmap (0,0,1000,500) and crop (100,-50,400,350), and clamping the top gives
     * (100,0,400,350).
     */
    private Rect[] createCropRect(String imagePath, CropParam cropParam) {
        Object[] objArr = {imagePath, cropParam};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7019566)) {
            return (Rect[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7019566);
        }
        Rect rect = new Rect();
        // The int casts truncate, so x=10.9 becomes 10, and with width 5 the right edge 15.9
        // becomes 15.
        rect.left = (int) cropParam.x;
        rect.right = (int) (cropParam.x + cropParam.width);
        rect.top = (int) cropParam.y;
        rect.bottom = (int) (cropParam.y + cropParam.height);
        Rect bitmapRect = getBitmapRect(imagePath, (int) cropParam.imageWidth, (int) cropParam.imageHeight);
        // getBitmapRect's own body always sets either left or top to 0, so at most one of these
        // two shift blocks does any work.
        if (bitmapRect.left > 0) {
            bitmapRect.right -= bitmapRect.left;
            rect.left -= bitmapRect.left;
            rect.right -= bitmapRect.left;
            bitmapRect.left = 0;
        }
        if (bitmapRect.top > 0) {
            bitmapRect.bottom -= bitmapRect.top;
            rect.top -= bitmapRect.top;
            rect.bottom -= bitmapRect.top;
            bitmapRect.top = 0;
        }
        // Clamping happens after the shift, so the crop is clipped to the image area and not to
        // the view. Any part of the crop that lay in the empty bands around the fitted image is
        // dropped.
        if (rect.left < 0) {
            rect.left = 0;
        }
        if (rect.top < 0) {
            rect.top = 0;
        }
        if (rect.right > bitmapRect.right) {
            rect.right = bitmapRect.right;
        }
        if (rect.bottom > bitmapRect.bottom) {
            rect.bottom = bitmapRect.bottom;
        }
        return new Rect[]{bitmapRect, rect};
    }

    /**
     * Opens the system image picker over the current activity. The promise is settled later by
     * ChooseImageActivityResultHandler, or here if there is no usable activity or no picker can be
     * started.
     */
    @ReactMethod
    public void chooseImage(Promise promise) {
        Object[] objArr = {promise};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13366028)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13366028);
            return;
        }
        Map<String, Object> hashMap = new HashMap<>();
        Activity currentActivity = getCurrentActivity();
        // A missing or finishing activity rejects at once with metric code "3", and no handler is
        // registered.
        if (currentActivity == null || currentActivity.isFinishing()) {
            CLogUtils.log(TAG, "当前activity为空或者finishing");
            promise.reject(CODE_ERROR_OTHER, "activity为null或者finishing");
            hashMap.put("code", "3");
            MonitorUtil.reportMonitorDataNow("errandRnChooseImageError", hashMap);
            return;
        }
        ChooseImageActivityResultHandler handler = new ChooseImageActivityResultHandler(promise);
        int generateRequestCode = ResultProxyManager.getInstance().generateRequestCode();
        // The request code is recorded in the inherited pendingResultHandler before anything is
        // launched.
        this.pendingResultHandler.add(Integer.valueOf(generateRequestCode));
        // Only ActivityNotFoundException triggers the fallback below; any other exception from the
        // first launch propagates out of chooseImage.
        try {
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The handler is registered before the launch so that a result arriving for this
            // request code can find it.
            ResultProxyManager.getInstance().registerHandler(generateRequestCode, handler);
            HijackActivityApi.startActivityForResult(currentActivity, intent, generateRequestCode);
        } catch (ActivityNotFoundException unused) {
            // No gallery app: fall back to the document picker
            Intent documentIntent = new Intent();
            documentIntent.addCategory("android.intent.category.OPENABLE");
            documentIntent.setType("image/*");
            documentIntent.setAction("android.intent.action.OPEN_DOCUMENT");
            try {
                ResultProxyManager.getInstance().registerHandler(generateRequestCode, handler);
                HijackActivityApi.startActivityForResult(currentActivity, documentIntent, generateRequestCode);
            } catch (Exception e) {
                CLogUtils.d(TAG, "相册未找到或权限被禁止，请查看设置", e);
                // If the document picker cannot start either, the promise rejects with "1"
                // (CODE_NO_PERMISSION) and the same code is reported to the metric.
                promise.reject("1", "相机、相册权限异常");
                hashMap.put("code", "1");
                MonitorUtil.reportMonitorDataNow("errandRnChooseImageError", hashMap);
            }
        }
    }

    private static WritableMap createFileInfo(String filePath) {
        Object[] objArr = {filePath};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4759207)) {
            return (WritableMap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4759207);
        }
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("url", "file://" + filePath);
        hashMap.put("size", Long.valueOf(file.length() / 1024));
        hashMap.put("base64_md5", FileUtils.encodeFileToBase64(filePath));
        return Arguments.makeNativeMap(hashMap);
    }

    /**
     * Computes where the file's image is drawn when fitted and centered inside a viewWidth x viewHeight view.
     */
    private Rect getBitmapRect(String imagePath, int viewWidth, int viewHeight) {
        Object[] objArr = {imagePath, new Integer(viewWidth), new Integer(viewHeight)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2264338)) {
            return (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2264338);
        }
        // The default is the whole view. It is returned when the view has a zero dimension or when
        // the file's bounds decode to zero.
        Rect rect = new Rect(0, 0, viewWidth, viewHeight);
        if (viewHeight == 0 || viewWidth == 0) {
            return rect;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated, and outWidth and outHeight
        // carry the result.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(imagePath, options);
        if (options.outHeight == 0 || options.outWidth == 0) {
            return rect;
        }
        BanmaImageUtils.ExifInfo readExifInfo = BanmaImageUtils.readExifInfo(imagePath);
        float imageHeight = (float) options.outHeight;
        float imageWidth = (float) options.outWidth;
        // Rotated images swap width and height
        if (readExifInfo.rotation == 90 || readExifInfo.rotation == 270) {
            float rotatedHeight = imageWidth;
            imageWidth = (float) options.outHeight;
            imageHeight = rotatedHeight;
        }
        float viewWidthF = (float) viewWidth;
        float viewHeightF = (float) viewHeight;
        // Fit the image into the view and center it
        if (imageWidth / imageHeight > viewWidthF / viewHeightF) {
            // The image is wider than the view, so it fills the full width and is centered
            // vertically. Example: a 1000x1000 view and a 2000x1000 image give scaledHeight 500,
            // top 250 and bottom 750.
            int scaledHeight = (int) ((viewWidthF / imageWidth) * imageHeight);
            rect.left = 0;
            rect.top = (viewHeight - scaledHeight) / 2;
            rect.right = viewWidth;
            rect.bottom = rect.top + scaledHeight;
        } else {
            // The image is taller than the view or has the same ratio, so it fills the full height
            // and is centered horizontally. Example: a 1000x1000 view and a 500x1000 image give
            // scaledWidth 500, left 250 and right 750.
            int scaledWidth = (int) ((viewHeightF / imageHeight) * imageWidth);
            rect.left = (viewWidth - scaledWidth) / 2;
            rect.top = 0;
            rect.right = scaledWidth + rect.left;
            rect.bottom = viewHeight;
        }
        return rect;
    }

    @Override // com.facebook.react.bridge.NativeModule
    @Nonnull
    public String getName() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11931615)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11931615);
        }
        // JS looks the module up by this name.
        return NAME;
    }

    @ReactMethod
    public void cropImage(ReadableMap readableMap, String imagePath, final Promise promise) {
        Object[] objArr = {readableMap, imagePath, promise};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10990579)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10990579);
            return;
        }
        // With a null promise nothing is done and no error is reported anywhere.
        if (promise != null) {
            if (TextUtils.isEmpty(imagePath)) {
                promise.reject("1", "图片地址为空");
                return;
            }
            if (imagePath.startsWith("file://")) {
                imagePath = imagePath.substring(7);
            }
            if (!new File(imagePath).exists()) {
                promise.reject("1", "图片不存在");
            } else if (readableMap == null) {
                promise.reject("4", "图片剪切参数错误");
            } else {
                CropParam cropParam = null;
                try {
                    // A parse failure is logged and leaves cropParam null, and the next check then
                    // rejects the request.
                    cropParam = new Gson().fromJson(ConversionUtil.a((Object) ConversionUtil.a(readableMap)), CropParam.class);
                } catch (Exception e) {
                    CLogUtils.d(TAG, "analysis crop param failed ", e);
                }
                // Rejects zero sizes and a start point at or past the view size. Negative x or y
                // pass this check, and createCropRect clamps a negative left or top to 0.
                if (cropParam == null || cropParam.width == 0.0f || cropParam.height == 0.0f || cropParam.imageWidth == 0.0f || cropParam.imageHeight == 0.0f || cropParam.x >= cropParam.imageWidth || cropParam.y >= cropParam.imageHeight) {
                    promise.reject("4", "图片剪切参数错误");
                    return;
                }
                final Rect[] createCropRect = createCropRect(imagePath, cropParam);
                if (createCropRect == null || createCropRect.length != 2) {
                    promise.reject("4", "图片剪切参数错误");
                } else {
                    // The copy is needed because imagePath is reassigned above, and the Runnable can
                    // only capture effectively final locals.
                    final String pathToCrop = imagePath;
                    // The crop runs off the calling thread, and the promise is settled from the
                    // executor thread.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        public void run() {
                            String cropToCache = BanmaImageUtils.cropToCache(pathToCrop, createCropRect[0], createCropRect[1]);
                            // Success needs a non-empty returned path that exists on disk;
                            // otherwise the promise rejects with "2".
                            if (TextUtils.isEmpty(cropToCache) || !new File(cropToCache).exists()) {
                                promise.reject("2", "图片剪切失败");
                            } else {
                                promise.resolve(ErrandMediaModule.createFileInfo(cropToCache));
                            }
                        }
                    });
                }
            }
        }
    }

    @ReactMethod
    public void compressImage(String imagePath, final float quality, final int width, final Promise promise) {
        Object[] objArr = {imagePath, new Float(quality), new Integer(width), promise};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9663908)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9663908);
            return;
        }
        if (promise != null) {
            if (TextUtils.isEmpty(imagePath)) {
                promise.reject("1", "图片地址为空");
                return;
            }
            // The stripped path goes into a new local and imagePath is left unchanged.
            String filePath = imagePath;
            if (imagePath.startsWith("file://")) {
                filePath = imagePath.substring(7);
            }
            if (!new File(filePath).exists()) {
                promise.reject("1", "图片不存在");
            } else if (quality < 0.0f && width <= 0) {
                promise.reject("4", "图片压缩参数错误");
            } else {
                final String pathToCompress = filePath;
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    public void run() {
                        String compressed;
                        // A positive width compresses by size, otherwise by quality
                        if (width > 0) {
                            compressed = BanmaImageUtils.compressToCache(pathToCompress, width, false);
                        } else {
                            try {
                                // The quality is taken as a percent, so 0.8 gives 80. The int cast
                                // truncates.
                                compressed = BanmaImageUtils.compressToCacheFile(pathToCompress, (int) (quality * 100.0f));
                            } catch (Exception e) {
                                // A failure in the quality path becomes a null result and
                                // therefore a "2" reject below.
                                CLogUtils.d(ErrandMediaModule.TAG, "compress image by quality failed", e);
                                compressed = null;
                            }
                        }
                        if (TextUtils.isEmpty(compressed) || !new File(compressed).exists()) {
                            promise.reject("2", "图片压缩错误");
                        } else {
                            promise.resolve(ErrandMediaModule.createFileInfo(compressed));
                        }
                    }
                });
            }
        }
    }
}
