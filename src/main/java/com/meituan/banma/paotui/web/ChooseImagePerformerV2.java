/*
 * Lets a web page's JS bridge obtain one image, either picked from the gallery or taken with the
 * camera, and answers through an IJSHandlerDelegate. chooseImage picks the source from the request
 * options. The gallery path starts a pick activity with request code 101 straight away. The camera
 * path first asks for the CAMERA permission, then starts capture with code 100 into a timestamped
 * file. Each successful launch registers a ResultImpl carrying the shared TTChooseImage result,
 * the options and the camera's target file, and when the activity returns it hands the file to
 * KNBTitansChooseImageTask or reports cancellation on that same result.
 */
package com.meituan.banma.paotui.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.TTChooseImage;
import com.dianping.titansmodel.TTImageInfo;
import com.dianping.titansmodel.apimodel.ChooseImageTitans;
import com.meituan.banma.base.common.utils.CameraCaptureUtil;
import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.FileUtils;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.banma.permission.PermissionInspector;
import com.meituan.banma.permission.PermissionResultListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ChooseImagePerformerV2 {
    /**
     * Patch hook checked by every PatchProxy.isSupport call below; when a patch claims the call,
     * accessDispatch runs it and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds the gallery intent used for request code 101.
     */
    private static Intent createPickIntent() {
        Intent intent;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1ebea830049a06bd7503be01f7ecdde5", 4611686018427387904L, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1ebea830049a06bd7503be01f7ecdde5", new Class[0], Intent.class);
        }
        try {
            // Asks a gallery app to pick an item from external image content.
            intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } catch (ActivityNotFoundException e) {
            // The alternative intent asks the document picker for any openable image type.
            intent = new Intent();
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            intent.setAction("android.intent.action.OPEN_DOCUMENT");
        }
        return intent;
    }

    /**
     * Starts image selection without returning a result; outcomes reach the page later through
     * delegate's callbacks, or only as a toast when camera permission is refused.
     */
    public static void chooseImage(Context context, ChooseImageTitans chooseImageTitans, IJSHandlerDelegate<TTChooseImage> delegate) {
        if (PatchProxy.isSupport(new Object[]{context, chooseImageTitans, delegate}, null, changeQuickRedirect, true, "47c39b72616530f0934cdf9fdaf7fbe7", 4611686018427387904L, new Class[]{Context.class, ChooseImageTitans.class, IJSHandlerDelegate.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, chooseImageTitans, delegate}, null, changeQuickRedirect, true, "47c39b72616530f0934cdf9fdaf7fbe7", new Class[]{Context.class, ChooseImageTitans.class, IJSHandlerDelegate.class}, Void.TYPE);
            return;
        }
        // One result object is made per call and shared by the listener and the task, so errors
        // and images land on the same instance.
        final TTChooseImage result = new TTChooseImage();
        result.b = new TTImageInfo[0];
        if (chooseImageTitans != null) {
            // Any value of d other than "camera" ignoring case, including empty, takes the gallery
            // path; "CAMERA" opens the camera but "cam" opens the gallery.
            if (TextUtils.isEmpty(chooseImageTitans.d) || !"camera".equalsIgnoreCase(chooseImageTitans.d)) {
                try {
                    ((Activity) delegate.getContext()).startActivityForResult(createPickIntent(), 101);
                    // Registered only after the launch succeeds, with no target file, since the
                    // picked image comes back as a Uri in the result intent.
                    delegate.setOnActivityResultListener(new ResultImpl(result, chooseImageTitans, null, delegate));
                    return;
                } catch (Exception e) {
                    // A ClassCastException from a delegate context that is not an Activity also
                    // lands here, so the page gets the exception message through failCallback.
                    result.errorMsg = e.getMessage();
                    delegate.failCallback(result);
                    return;
                }
            }
            // The camera launch waits for the CAMERA permission and happens later in onSucceed,
            // after this method has already returned.
            PermissionInspector.with(context).permission(new String[]{"android.permission.CAMERA"}).callback(new PermissionResultListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSucceed(int i, List<String> list) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(i), list}, this, changeQuickRedirect, false, "23bcb71144b4aeb4b00383bc0d922775", 4611686018427387904L, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(i), list}, this, changeQuickRedirect, false, "23bcb71144b4aeb4b00383bc0d922775", new Class[]{Integer.TYPE, List.class}, Void.TYPE);
                        return;
                    }
                    // Photos go to a "meituan" folder under the public Pictures directory; it must
                    // exist or be created before a target file is named, otherwise the method ends
                    // without launching anything.
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "meituan");
                    if (file.exists() || file.mkdirs()) {
                        // The name has second resolution, so two captures started within the same
                        // second share one file path.
                        String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        File photoFile = new File(file.getPath() + File.separator + format + ".jpg");
                        // The capture intent is built with the outer context, while the launch
                        // below uses the delegate's context.
                        Intent captureIntent = CameraCaptureUtil.getCaptureIntent(context, photoFile);
                        // A failure to start the camera is logged and reported through failCallback.
                        try {
                            ((Activity) delegate.getContext()).startActivityForResult(captureIntent, 100);
                            // photoFile is kept because ResultImpl reads the photo from this path;
                            // the returned intent is not consulted for camera captures.
                            delegate.setOnActivityResultListener(new ResultImpl(result, chooseImageTitans, photoFile, delegate));
                        } catch (Exception e2) {
                            LogUtils.log("ChooseImagePerformerV2", "打开相机失败" + e2.toString());
                            result.errorMsg = e2.getMessage();
                            delegate.failCallback(result);
                        }
                    }
                }

                @Override
                public void onFailed(int i, List<String> list) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(i), list}, this, changeQuickRedirect, false, "b41de061003d722d938afdaaa5964edf", 4611686018427387904L, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(i), list}, this, changeQuickRedirect, false, "b41de061003d722d938afdaaa5964edf", new Class[]{Integer.TYPE, List.class}, Void.TYPE);
                    } else {
                        // A denied permission only shows a toast; the delegate gets no callback on
                        // this path.
                        ToastUtil.show(R.string.errand_camera_permission_deny, true);
                    }
                }

                @Override
                public void cancel() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce92223283938fcd0c6d02f0073b786d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce92223283938fcd0c6d02f0073b786d", new Class[0], Void.TYPE);
                    } else {
                        // Cancelling the permission request is handled the same way as a denial.
                        ToastUtil.show(R.string.errand_camera_permission_deny, true);
                    }
                }
            }).start();
            return;
        }
        // Missing options are reported as a failure with a fixed message.
        result.errorMsg = "choose data is null";
        delegate.failCallback(result);
    }

    /**
     * Turns a returned activity result into work or a callback; file is null on the gallery path
     * and holds the capture target on the camera path.
     */
    private static class ResultImpl implements IJSHandlerDelegate.OnActivityResultListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public IJSHandlerDelegate<TTChooseImage> delegate;
        public File file;
        public ChooseImageTitans options;
        public TTChooseImage result;

        public ResultImpl(TTChooseImage result, ChooseImageTitans options, File file, IJSHandlerDelegate<TTChooseImage> delegate) {
            if (PatchProxy.isSupport(new Object[]{result, options, file, delegate}, this, changeQuickRedirect, false, "a36914fac40c4df03c6cc4532efebf3e", 4611686018427387904L, new Class[]{TTChooseImage.class, ChooseImageTitans.class, File.class, IJSHandlerDelegate.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result, options, file, delegate}, this, changeQuickRedirect, false, "a36914fac40c4df03c6cc4532efebf3e", new Class[]{TTChooseImage.class, ChooseImageTitans.class, File.class, IJSHandlerDelegate.class}, Void.TYPE);
                return;
            }
            this.delegate = delegate;
            this.result = result;
            this.options = options;
            this.file = file;
        }

        /**
         * Request code 100 comes from the camera, 101 from the gallery picker.
         */
        @Override
        public void a(int requestCode, int resultCode, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "8826809d4bfe723d8feb4f501a7732c2", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "8826809d4bfe723d8feb4f501a7732c2", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
                return;
            }
            switch (requestCode) {
                case 100:
                    // -1 is Activity.RESULT_OK; without a target file even an OK capture falls
                    // through to the cancel reply.
                    if (resultCode == -1 && this.file != null) {
                        KNBTitansChooseImageTask.Params params = new KNBTitansChooseImageTask.Params();
                        params.files = Arrays.asList(this.file);
                        params.options = this.options;
                        // This listener issues no further callback here; the task receives the
                        // same delegate and result to answer the page.
                        new KNBTitansChooseImageTask(this.delegate, this.result).execute(new KNBTitansChooseImageTask.Params[]{params});
                        return;
                    }
                    // Cancellation goes through successCallback, not failCallback, with errorMsg
                    // set to explain it.
                    this.result.errorMsg = "choose camera cancelled.";
                    this.delegate.successCallback(this.result);
                    return;
                case 101:
                    if (resultCode == -1) {
                        String path = null;
                        if (intent != null && intent.getData() != null) {
                            // FileUtils turns the content Uri into a filesystem path; a null
                            // intent or Uri leaves path null.
                            path = FileUtils.getPath(this.delegate.getContext(), intent.getData());
                        }
                        // A selection that cannot be resolved to a path is answered like a cancel,
                        // through successCallback with an explanatory errorMsg.
                        if (TextUtils.isEmpty(path)) {
                            this.result.errorMsg = "selected images empty.";
                            this.delegate.successCallback(this.result);
                            return;
                        }
                        KNBTitansChooseImageTask.Params params2 = new KNBTitansChooseImageTask.Params();
                        // Only one file is passed, since the pick intent returns a single Uri.
                        params2.files = Collections.singletonList(new File(path));
                        params2.options = this.options;
                        new KNBTitansChooseImageTask(this.delegate, this.result).execute(new KNBTitansChooseImageTask.Params[]{params2});
                        return;
                    }
                    // Any result code other than OK, such as the user backing out of the picker,
                    // is reported here.
                    this.result.errorMsg = "choose gallery cancelled.";
                    this.delegate.successCallback(this.result);
                    return;
                // Request codes other than 100 and 101 are ignored and produce no callback.
                default:
                    return;
            }
        }
    }
}
