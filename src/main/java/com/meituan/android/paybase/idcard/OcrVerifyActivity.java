/*
 * Uploads ID-card photos for OCR and then asks the server to authenticate them. verify takes one
 * or two image paths and compresses each one. The result is Base64-encoded and uploaded, and one
 * shared callback collects the returned URLs. Front and back uploads run side by side and meet
 * through the two uploading flags and the results array; a handheld photo (type 2) takes a single
 * upload and uses neither. The request code given to each network call picks the callback branch
 * that handles its reply. Failures end in a dialog whose retry re-runs verify with the stored
 * paths, type and upload source.
 */
package com.meituan.android.paybase.idcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.dialog.progressdialog.MTProgressDialog;
import com.meituan.android.paybase.idcard.bean.AuthenticationResult;
import com.meituan.android.paybase.idcard.bean.UploadImgResult;
import com.meituan.android.paybase.idcard.compress.ICompressCallback;
import com.meituan.android.paybase.idcard.compress.ImageCompressManager;
import com.meituan.android.paybase.idcard.request.IdCardOcrRequestService;
import com.meituan.android.paybase.idcard.utils.CustomColorUtils;
import com.meituan.android.paybase.idcard.utils.IdCardOcrUtils;
import com.meituan.android.paybase.net.SimpleRetrofit;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.Base64;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: ocr个人信息识别页面
 */

public class OcrVerifyActivity extends PayBaseActivity {

    /**
     * CARD_PATHS and UPLOAD_TYPE are plain string keys; nothing in this class reads or writes an
     * extra with them.
     */
    public static final String CARD_PATHS = "paths";
    public static final String UPLOAD_TYPE = "upload_card";
    /**
     * Compared against uploadType: ALBUM picks the "album" label and the stay-on-page failure
     * dialog, and any other value is treated as shooting.
     */
    public static final int UPLOAD_TYPE_ALBUM = 10;
    public static final int UPLOAD_TYPE_SHOOT = 11;
    /**
     * Request codes passed to SimpleRetrofit.create together with the shared callback, so
     * onRequestSucc and onRequestException can tell which upload or check a reply belongs to.
     */
    public static final int REQ_FIRST_PIC = 56;
    public static final int REQ_SECOND_PIC = 57;
    public static final int REQ_CONFIRM_OCR = 59;
    public static final int REQ_HAND_PIC = 60;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so that the retry button in uploadFailDialog can call verify again with the same
     * inputs.
     */
    public String[] imgPaths;
    public int uploadType;
    public MTProgressDialog mtProgressDialog;
    public int type;
    /**
     * One slot per image path, filled with the URL returned for the front (slot 0) or back (slot
     * 1); an empty or null slot blocks the authentication call.
     */
    public String[] results;
    /**
     * True while the front (54) or back (55) ID-card image is still being compressed or uploaded;
     * the callback only moves on once both are false.
     */
    public boolean isFirstPicUploading = false;
    public boolean isSecondPicUploading = false;

    public OcrVerifyActivity() {
        // When PatchProxy.isSupport reports a redirect for this member, the call is handed to
        // PatchProxy.accessDispatch and the body below is skipped; every method here opens with
        // the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d78c822a0b49db75715d5ea5688d6c30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d78c822a0b49db75715d5ea5688d6c30");
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "92547acffc1d4a4e5df1323b397f0865", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "92547acffc1d4a4e5df1323b397f0865");
            return;
        }
        // Beyond the guard, creation only defers to the base activity; the work starts when verify
        // is called.
        super.onCreate(savedInstanceState);
    }

    /**
     * 验证身份信息接口
     *
     * @param imgPaths  ocr图片的地址
     * @param type      ocr类型：1-身份证；2-手持
     * @param uploadtype ocr图片上传的方式：相册或拍摄
     */
    public void verify(String[] imgPaths, int type, int uploadtype) {
        if (PatchProxy.isSupport(new Object[]{imgPaths, new Integer(type), new Integer(uploadtype)}, this, changeQuickRedirect, false, "ce7f723878239e7298ea510540d974cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imgPaths, new Integer(type), new Integer(uploadtype)}, this, changeQuickRedirect, false, "ce7f723878239e7298ea510540d974cf");
            return;
        }
        this.type = type;
        // 选照片来源：相册 or 拍摄
        this.uploadType = uploadtype;
        // A copy of the array, so later changes by the caller to its own array do not alter what a
        // retry uploads.
        this.imgPaths = imgPaths.clone();
        // Sized to the path count; idcardOcrConfirm later reads slots 0 and 1, so an ID-card check
        // needs at least two paths.
        results = new String[imgPaths.length];
        for (int i = 0; i < imgPaths.length; i++) {
            final String path = imgPaths[i];
            // Empty paths are skipped and leave their results slot null. For example,
            // {"front.jpg", ""} uploads only the front; when it succeeds both flags are false, the
            // null slot fails the check and no authentication is sent.
            if (!TextUtils.isEmpty(path)) {
                //判断读取到文件是否存在
                if (!new File(path).exists()) {
                    // A missing file ends verify here with a toast and a logged failure rate;
                    // paths at lower indices have already been passed to compress and carry on.
                    AnalyseUtils.logCustomEvent("b_fz3ub6e7", (Map) null);
                    ToastUtils.showToast(OcrVerifyActivity.this, "文件不存在，请重新拍摄");
                    hideMTProgress();
                    CatUtils.logRate("paybiz_upload_ocr", -9753);
                    return;
                }
                // Set before compressing so that a fast response for the front cannot find both
                // flags false while the back is still compressing.
                if (type != 2) {
                    // Index 0 marks the front; any other index marks the back.
                    if (i == 0) {
                        isFirstPicUploading = true;
                    } else {
                        isSecondPicUploading = true;
                    }
                }
                //压缩
                compress(path, i);
            }
        }
    }

    /**
     * Compresses one image and hands the resulting file to upload; index travels with it so the
     * reply is stored in the right slot.
     */
    private void compress(final String path, final int index) {
        if (PatchProxy.isSupport(new Object[]{path, new Integer(index)}, this, changeQuickRedirect, false, "e0764705ee43d7f54331128d8070ab9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path, new Integer(index)}, this, changeQuickRedirect, false, "e0764705ee43d7f54331128d8070ab9f");
            return;
        }
        // Called once per image, but showMTProgress returns early while a dialog is already
        // showing, so front and back share one progress dialog.
        showMTProgress(true, R.drawable.paybase__orc_upload_loading, "照片上传中");
        // The callbacks run after compress returns; they capture path and index, so each image
        // finishes on its own.
        ImageCompressManager.getInstance(this).compress(path, new ICompressCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart(String host) {

            }

            @Override
            public void onSuccess(String host, String outputPath) {
                if (PatchProxy.isSupport(new Object[]{host, outputPath}, this, changeQuickRedirect, false, "239b7f86f4bccbb2a5bb28e10b558683", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{host, outputPath}, this, changeQuickRedirect, false, "239b7f86f4bccbb2a5bb28e10b558683");
                    return;
                }
                // On success the compressed output file, not the original, is what gets encoded
                // and sent.
                AnalyseUtils.logPageEvent(getPageName(), "图片压缩成功", IdCardOcrUtils.getBizId(), IdCardOcrUtils.getNeedHold());
                // 压缩成功
                upload(outputPath, index);
            }

            @Override
            public void onError(String host, Exception exception) {
                if (PatchProxy.isSupport(new Object[]{host, exception}, this, changeQuickRedirect, false, "2f2ff86e0398b095fa3916e14a9fcb4a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{host, exception}, this, changeQuickRedirect, false, "2f2ff86e0398b095fa3916e14a9fcb4a");
                    return;
                } else {
                    // The failure is logged with the exception message, and the original
                    // uncompressed file is uploaded in its place so the flow continues.
                    AnalyseUtils.logCustomEvent("b_rciyhe42", new AnalyseUtils.MapBuilder()
                            .add("bizID", IdCardOcrUtils.getBizId())
                            .add("message", exception.getMessage())
                            .build());
                    // 压缩失败
                    upload(path, index);
                }
            }
        });
    }

    /**
     * Sends one image as Base64 text plus the bizId/customerId parameters, choosing the request by
     * type and index; the reply arrives at callback under the matching request code.
     */
    private void upload(String newPath, final int index) {
        if (PatchProxy.isSupport(new Object[]{newPath, new Integer(index)}, this, changeQuickRedirect, false, "7ba715f9aceb9180a1f4ad950a3dfe14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newPath, new Integer(index)}, this, changeQuickRedirect, false, "7ba715f9aceb9180a1f4ad950a3dfe14");
            return;
        }
        // 判断上传的图片时　‘手持照片’ 还是　‘正反面身份证照片’
        if (type == 2) {
            // 手持照片
            try {
                // Base64.encodeFile reads the whole file; an IOException there means no request is
                // sent, so the progress is hidden and a photo-upload failure dialog (kind 1) is
                // shown at once.
                SimpleRetrofit.getInstance().create(IdCardOcrRequestService.class, callback, REQ_HAND_PIC).uploadHandheldImg(Base64.encodeFile(newPath), getParamMap());
            } catch (IOException e) {
                AnalyseUtils.logException(e, "OcrVerifyActivity_upload", null);
                CatUtils.logRate("paybiz_upload_ocr", -9753);
                hideMTProgress();
                uploadFailDialog(1, null);
            }
        } else {
            // 正反面身份证照片
            if (index == 0) {
                // 上传第一张　正面照片
                isFirstPicUploading = true;
                try {
                    // The front image uses REQ_FIRST_PIC so the callback files its URL in
                    // results[0].
                    SimpleRetrofit.getInstance().create(IdCardOcrRequestService.class, callback, REQ_FIRST_PIC).uploadIDImg(Base64.encodeFile(newPath), getParamMap());
                } catch (IOException e) {
                    AnalyseUtils.logException(e, "OcrVerifyActivity_upload", null);
                    CatUtils.logRate("paybiz_upload_ocr", -9753);
                    hideMTProgress();
                    // Both flags are cleared, not just this side's, so a later failure of the
                    // other side finds them false in onRequestException and shows no second
                    // dialog. A later success of the other side leaves this slot empty, which
                    // blocks authentication.
                    isFirstPicUploading = false;
                    isSecondPicUploading = false;
                    uploadFailDialog(0, null);
                }
            } else {
                // Also set in verify before compressing, so that a fast response for the front
                // cannot find both flags false and start the check early.
                isSecondPicUploading = true;
                try {
                    // The back image, or any index above 0, uses REQ_SECOND_PIC, whose URL goes to
                    // results[1].
                    SimpleRetrofit.getInstance().create(IdCardOcrRequestService.class, callback, REQ_SECOND_PIC).uploadIDImg(Base64.encodeFile(newPath), getParamMap());
                } catch (IOException e) {
                    AnalyseUtils.logException(e, "OcrVerifyActivity_upload", null);
                    CatUtils.logRate("paybiz_upload_ocr", -9753);
                    hideMTProgress();
                    isFirstPicUploading = false;
                    isSecondPicUploading = false;
                    uploadFailDialog(0, null);
                }
            }
        }
    }

    /**
     * Shared by every request in this class; each method branches on the request code it was
     * created with.
     */
    public IRequestCallback callback = new IRequestCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onRequestStart(int requestCode) {

        }

        @Override
        public void onRequestSucc(int reqCode, Object result) {
            if (PatchProxy.isSupport(new Object[]{new Integer(reqCode), result}, this, changeQuickRedirect, false, "2e8a911646fa26d5c1f343a06d793c05", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(reqCode), result}, this, changeQuickRedirect, false, "2e8a911646fa26d5c1f343a06d793c05");
                return;
            }
            // Front and back replies: each clears its own flag and stores its URL, and only the
            // reply that leaves both flags false goes on to the check.
            if (reqCode == REQ_FIRST_PIC || reqCode == REQ_SECOND_PIC) {
                // A null result is ignored here, so that side's flag and slot are left as they
                // were.
                if (result == null) {
                    return;
                }
                UploadImgResult imgResult = (UploadImgResult) result;

                if (reqCode == REQ_FIRST_PIC) {
                    AnalyseUtils.logPageEvent(getPageName(), "身份证正面上传成功", IdCardOcrUtils.getBizId(), IdCardOcrUtils.getNeedHold());
                    isFirstPicUploading = false;
                    results[0] = imgResult.getUrl();
                } else if (reqCode == REQ_SECOND_PIC) {
                    AnalyseUtils.logPageEvent(getPageName(), "身份证背面上传成功", IdCardOcrUtils.getBizId(), IdCardOcrUtils.getNeedHold());
                    isSecondPicUploading = false;
                    results[1] = imgResult.getUrl();
                }
                // Example: the front arrives first and clears its flag, but the back flag set in
                // verify is still true, so nothing happens. When the back arrives both are false
                // and the check runs.
                if (!isSecondPicUploading && !isFirstPicUploading) {
                    AnalyseUtils.logEvent("b_ovpbqv5w", "身份验上传成功", new AnalyseUtils.MapBuilder().add("item", IdCardOcrUtils.getBizId()).add("method", getUploadType()).build(), AnalyseUtils.EventType.VIEW, -1);
                    //打点
                    CatUtils.logRate("paybiz_upload_ocr", 200);

                    // Every slot of results must hold a non-empty URL before authentication; a
                    // skipped path or a side that failed earlier stops the flow here with the
                    // progress hidden.
                    boolean isUpLoadNotNull = true;
                    for (String s : results) {
                        if (TextUtils.isEmpty(s)) {
                            isUpLoadNotNull = false;
                            break;
                        }
                    }
                    hideMTProgress();
                    // 全部上传成功后，去进行身份验证
                    if (isUpLoadNotNull) {
                        AnalyseUtils.logPageEvent(getPageName(), "身份认证开始", IdCardOcrUtils.getBizId(), IdCardOcrUtils.getNeedHold());
                        // Sends both URLs for authentication; the reply comes back under
                        // REQ_CONFIRM_OCR.
                        idcardOcrConfirm(results);
                    }
                }
            }
            // Handheld photo: a non-empty URL means success, and the user is returned to
            // IdCardOcrDemoActivity with result "success".
            if (reqCode == REQ_HAND_PIC) {
                // 手持照片
                hideMTProgress();
                UploadImgResult uploadImgResult = (UploadImgResult) result;
                if (!TextUtils.isEmpty(uploadImgResult.getUrl())) {
                    AnalyseUtils.logEvent("b_dlvsb96k", "手持上传成功", new AnalyseUtils.MapBuilder().add("item", IdCardOcrUtils.getBizId()).add("method", getUploadType()).build(), AnalyseUtils.EventType.VIEW, -1);
                    AnalyseUtils.logPageEvent(getPageName(), "手持照片上传成功", IdCardOcrUtils.getBizId(), IdCardOcrUtils.getNeedHold());
                    //打点
                    CatUtils.logRate("paybiz_upload_ocr", 200);
                    Intent intent = new Intent(OcrVerifyActivity.this, IdCardOcrDemoActivity.class);
                    intent.putExtra("result", "success");
                    // CLEAR_TOP with SINGLE_TOP returns to an existing IdCardOcrDemoActivity in
                    // the task, closing the activities above it, and gives it this intent instead
                    // of creating a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
            if (reqCode == REQ_CONFIRM_OCR) {
                hideMTProgress();
                AuthenticationResult authenticationResult = (AuthenticationResult) result;
                // Only an isAccessed value of 1 counts as passed; any other value shows the
                // recognition-failure dialog with its default text.
                if (authenticationResult.getIsAccessed() == 1) {
                    AnalyseUtils.logCustomEvent("b_hlsy0cjz", new AnalyseUtils.MapBuilder().add("type", type == 2 ? "手持" : (type == 1 ? "身份证" : "not found")).add("bizID", IdCardOcrUtils.getBizId()).add("needHold", IdCardOcrUtils.getNeedHold()).build());
                    AnalyseUtils.logEvent("b_fwy8rxct", "身份识别成功", new AnalyseUtils.MapBuilder().add("item", IdCardOcrUtils.getBizId()).add("method", getUploadType()).build(), AnalyseUtils.EventType.VIEW, -1);
                    AnalyseUtils.logEvent("b_owzg355y", "身份验证成功", new AnalyseUtils.MapBuilder().add("item", IdCardOcrUtils.getBizId()).add("method", getUploadType()).build(), AnalyseUtils.EventType.VIEW, -1);
                    // 打点
                    CatUtils.logRate("paybiz_verified_ocr", 200);
                    CatUtils.logRate("paybiz_verify_recognise_ocr", 200);

                    // A needHold value of "0" means no handheld photo is required, so success goes
                    // straight back; any other value, null included, sends the user on to take the
                    // handheld photo.
                    if ("0".equals(IdCardOcrUtils.getNeedHold())) {
                        // 返回结果并finish掉
                        Intent intent = new Intent(OcrVerifyActivity.this, IdCardOcrDemoActivity.class);
                        intent.putExtra("result", "success");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        // 拍摄手持照片
                        goHandsHoldActivity();
                    }

                } else {
                    AnalyseUtils.logCustomEvent("b_dlnalo4q", new AnalyseUtils.MapBuilder().add("bizID", IdCardOcrUtils.getBizId()).add("needHold", IdCardOcrUtils.getNeedHold()).build());
                    distinguishFailDialog(null);
                }
            }
        }

        @Override
        public void onRequestException(int reqCode, Exception e) {
            if (PatchProxy.isSupport(new Object[]{new Integer(reqCode), e}, this, changeQuickRedirect, false, "99f8009c529fc1c60e8244177f29f613", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(reqCode), e}, this, changeQuickRedirect, false, "99f8009c529fc1c60e8244177f29f613");
                return;
            }
            // The progress is hidden on any front or back failure, but the dialog and failure rate
            // only appear while a flag is still set. Both flags are cleared afterwards, so when
            // both sides fail the user sees a single dialog.
            if (reqCode == REQ_FIRST_PIC || reqCode == REQ_SECOND_PIC) {
                hideMTProgress();
                // 出现异常后进行打点
                if (isFirstPicUploading || isSecondPicUploading) {
                    AnalyseUtils.logPageEvent(getPageName(), "身份证上传失败", IdCardOcrUtils.getBizId(), IdCardOcrUtils.getNeedHold());
                    logRateMonitorError("paybiz_upload_ocr", e);
                    // A PayException's message is shown to the user; any other exception falls
                    // back to the default network text in uploadFailDialog.
                    uploadFailDialog(0, e instanceof PayException ? e.getMessage() : null);
                    isFirstPicUploading = false;
                    isSecondPicUploading = false;
                }
            }
            // Handheld upload failure: no flags are involved, so the photo-upload dialog (kind 1)
            // is always shown.
            if (reqCode == REQ_HAND_PIC) {
                AnalyseUtils.logPageEvent(getPageName(), "手持照片上传失败", IdCardOcrUtils.getBizId(), IdCardOcrUtils.getNeedHold());
                logRateMonitorError("paybiz_upload_ocr", e);
                hideMTProgress();
                uploadFailDialog(1, e instanceof PayException ? e.getMessage() : null);
            }
            if (reqCode == REQ_CONFIRM_OCR) {
                // A code is only read from a PayException; other exceptions use 0, which matches
                // neither special code below.
                int code = e instanceof PayException ? ((PayException) e).getCode() : 0;
                if (code == 160701) {
                    AnalyseUtils.logEvent("b_fwy8rxct", "身份识别成功", new AnalyseUtils.MapBuilder().add("item", IdCardOcrUtils.getBizId()).add("method", getUploadType()).build(), AnalyseUtils.EventType.VIEW, -1);
                }
                if (code == 160702) {
                    AnalyseUtils.logEvent("b_fwy8rxct", "身份识别成功", new AnalyseUtils.MapBuilder().add("item", IdCardOcrUtils.getBizId()).add("method", getUploadType()).build(), AnalyseUtils.EventType.VIEW, -1);
                }

                // The two listed codes are counted as a successful recognition for the recognise
                // metric; any other code is logged to it as an error. Both paths still fail the
                // check and show the dialog below.
                if (code == 160701 || code == 160702) {
                    // 出现异常后进行打点
                    CatUtils.logRate("paybiz_verify_recognise_ocr", 200);
                } else {
                    logRateMonitorError("paybiz_verify_recognise_ocr", e);
                }

                AnalyseUtils.logCustomEvent("b_dlnalo4q", new AnalyseUtils.MapBuilder().add("code", code).add("message", e.getMessage()).add("bizID", IdCardOcrUtils.getBizId()).add("needHold", IdCardOcrUtils.getNeedHold()).build());
                // The verified metric counts every authentication failure as an error, whatever
                // the code.
                logRateMonitorError("paybiz_verified_ocr", e);
                hideMTProgress();

                // 识别失败 弹框
                distinguishFailDialog(e.getMessage());

            }
        }

        @Override
        public void onRequestFinal(int tag) {

        }
    };

    /**
     * 验证身份信息是否正确
     */
    private void idcardOcrConfirm(String[] imgPath) {
        // Expects imgPath to hold at least two entries: slot 0 is sent as the front URL and slot 1
        // as the back.
        if (PatchProxy.isSupport(new Object[]{imgPath}, this, changeQuickRedirect, false, "b8f04b2fb7d810567998c2666ce922fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imgPath}, this, changeQuickRedirect, false, "b8f04b2fb7d810567998c2666ce922fc");
            return;
        }
        showMTProgress(true, R.drawable.paybase__ocr_authentication_loading, "身份证验证中");
        // The progress dialog shown above is hidden by the REQ_CONFIRM_OCR branch of either
        // callback method.
        SimpleRetrofit.getInstance().create(IdCardOcrRequestService.class, callback, REQ_CONFIRM_OCR).authenticate(imgPath[0], imgPath[1], getParamMap());
    }

    private void goHandsHoldActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abda03ba95ae8f69b5b47f7f0e48d520", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abda03ba95ae8f69b5b47f7f0e48d520");
            return;
        }
        // Opens the handheld-photo page and leaves this activity where it is.
        PeopleOcrDemoActivity.startActivity(this);
    }

    /**
     * uploadKind 0 is an ID-card upload and picks the ID-card default text; other values pick the
     * generic photo text.
     */
    private void uploadFailDialog(int uploadKind, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(uploadKind), errorMsg}, this, changeQuickRedirect, false, "e1017988e053cc4b12bd5775a9ec6524", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(uploadKind), errorMsg}, this, changeQuickRedirect, false, "e1017988e053cc4b12bd5775a9ec6524");
            return;
        }
        // An empty or null message is replaced by a default chosen by uploadKind, so the dialog
        // never shows blank text.
        if (TextUtils.isEmpty(errorMsg)) {
            if (uploadKind == 0) {
                errorMsg = "由于网络原因，您的身份证上传失败，请重试";
            } else {
                errorMsg = "由于网络原因，您的照片上传失败，请重试";
            }
        }
        PayDialog.Builder builder = new PayDialog.Builder(this);
        builder
                .setMessage(errorMsg)
                .setLeftButton("取消", (dialog) -> {
                    dialog.dismiss();
                })
                .setRightButton("重试", (dialog) -> {
                    // Retry restarts the whole flow with the stored paths, so for an ID card both
                    // images are compressed and uploaded again, even a side that had already
                    // succeeded.
                    verify(imgPaths, type, uploadType);
                })
                .setRightButtonColor(CustomColorUtils.getButtonColor())
                .build().show();

    }

    /**
     * 因为无法正确识别身份证信息，而弹出的Dialog
     */
    private void distinguishFailDialog(String errorMessage) {
        if (PatchProxy.isSupport(new Object[]{errorMessage}, this, changeQuickRedirect, false, "aca4e94218cf7b1b43d20c66c9a63d52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorMessage}, this, changeQuickRedirect, false, "aca4e94218cf7b1b43d20c66c9a63d52");
            return;
        }
        // A null or empty server message falls back to the generic cannot-recognise text.
        String content = TextUtils.isEmpty(errorMessage) ? "无法识别您的身份证，请重新上传" : errorMessage;
        // 拍摄还是相册上传的都弹框提示
        if (uploadType == UPLOAD_TYPE_ALBUM) {
            // Album uploads get a single button that only closes the dialog, leaving the user on
            // this page.
            new PayDialog.Builder(OcrVerifyActivity.this)
                    .setMessage(content)
                    .setLeftButton("重新上传", (dialog) -> {
                        dialog.dismiss();
                    })
                    .setLeftButtonColor(CustomColorUtils.getButtonColor())
                    .build().show();
        } else {
            new PayDialog.Builder(OcrVerifyActivity.this)
                    .setMessage(content)
                    .setLeftButton("重新拍摄", (dialog) -> {
                        // For shooting, the capture page is started again with the stored bizId,
                        // needHold and customerId, and this activity is finished so it is not left
                        // under the new one.
                        dialog.dismiss();
                        // 重新进入IdCardOrcDemo
                        IdCardOcrDemoActivity.startActivity(OcrVerifyActivity.this, IdCardOcrUtils.getBizId(), IdCardOcrUtils.getNeedHold(), IdCardOcrUtils.getCustomerId());
                        finish();
                    })
                    .setLeftButtonColor(CustomColorUtils.getButtonColor())
                    .build().show();
        }
    }

    // 获取请求参数 HashMap
    private HashMap<String, String> getParamMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c514b11bf48fc677c076a1a039daf6a0", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c514b11bf48fc677c076a1a039daf6a0");
        }
        // A new map is built for each request. bizId is always put, and customerId only when it is
        // non-empty, so the parameter is left out rather than sent blank.
        HashMap<String, String> param = new HashMap<>();
        param.put("bizId", IdCardOcrUtils.getBizId());
        if (!TextUtils.isEmpty(IdCardOcrUtils.getCustomerId())) {
            param.put("customerId", IdCardOcrUtils.getCustomerId());
        }
        return param;
    }

    /**
     * Label used in the logged events: UPLOAD_TYPE_ALBUM gives "album", and any other value,
     * including the 0 held before verify runs, gives "shoot".
     */
    private String getUploadType() {
        if (uploadType == UPLOAD_TYPE_ALBUM) {
            return "album";
        }
        return "shoot";
    }

    /**
     * OCR专属进度条
     */
    private void showMTProgress(boolean cancelable, int iconResId, String text) {
        if (PatchProxy.isSupport(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0), new Integer(iconResId), text}, this, changeQuickRedirect, false, "0b7c442971c1dc7bff6166da3c8e0f11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0), new Integer(iconResId), text}, this, changeQuickRedirect, false, "0b7c442971c1dc7bff6166da3c8e0f11");
            return;
        }
        // Skips when the activity is closing or already gone, or when a dialog is already showing;
        // the first caller's icon and text stay until it is hidden.
        if (isFinishing() || isDestroyed || (mtProgressDialog != null && mtProgressDialog.isShowing())) {
            return;
        }
        // An empty text falls back to the default progress string resource.
        mtProgressDialog = new MTProgressDialog(this, iconResId,
                TextUtils.isEmpty(text) ? getString(R.string.paybase__progress_dialog_text_1) : text);
        mtProgressDialog.setCanceledOnTouchOutside(false);
        // Touches outside never dismiss it, while cancelable decides whether the back key can;
        // both callers here pass true.
        mtProgressDialog.setCancelable(cancelable);
        mtProgressDialog.show();
    }

    public void hideMTProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c7a2adc71a5f8e96e5e296ee45e210c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c7a2adc71a5f8e96e5e296ee45e210c");
            return;
        }
        // A no-op when the activity is closing, nothing was shown, or the dialog is already gone,
        // so the many callers above may call it more than once.
        if (isFinishing() || isDestroyed || mtProgressDialog == null || !mtProgressDialog.isShowing()) {
            return;
        }
        mtProgressDialog.dismiss();
        // Clearing the field lets the next showMTProgress build a fresh dialog with its own icon
        // and text, such as the authentication one after the uploads.
        mtProgressDialog = null;
    }

    private void logRateMonitorError(String key, Exception e) {
        if (PatchProxy.isSupport(new Object[]{key, e}, this, changeQuickRedirect, false, "68bcf4b81321cbeed16d884ce5164437", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, e}, this, changeQuickRedirect, false, "68bcf4b81321cbeed16d884ce5164437");
            return;
        }
        // Logs the failure rate under key using the PayException's own code when there is one, and
        // the fixed fallback code otherwise.
        CatUtils.logRate(key, (e instanceof PayException ? ((PayException) e).getCode() : -9753));
    }
}
