/*
 * Shows the photo just taken for face-pay enrolment and lets the user retake it or send it for
 * checking. On a successful check it crops a square around the returned region and hands the saved
 * file's path back to FacepayOpenDetectActivity. onCreateView decodes the photo named by the
 * bundle_photo_path argument and trims off the bottom band covered by the capture controls. The
 * use button shrinks the photo, JPEG-compresses it, Base64-encodes it and posts it through
 * FacePayOpenService. The callbacks, keyed by verifyRequestCode, drive the progress indicator and
 * parse the result. photoBitmap is shared by every step and recycled on view teardown or when the
 * error dialog is acknowledged.
 */
package com.sankuai.facepay.open.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.sankuai.facepay.retrofit.FacePayRetrofit;
import com.sankuai.facepay.open.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Acts as its own IRequestCallback, so the verify request reports start, success, exception and
 * final back here.
 */
public class FacepayOpenHandlePhotoFragment extends FacepayBaseFragment implements View.OnClickListener, IRequestCallback {

    /**
     * Tags the image verify request; each callback ignores any other code.
     */
    public static int verifyRequestCode = 1;

    public String photoPath;
    /**
     * Reassigned when trimmed and when scaled down; each use checks it for null first.
     */
    public Bitmap photoBitmap;

    public TextView retakeButton;
    public TextView useButton;
    public ImageView photoView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.facepayopen__fragment_open_handle_photo, container, false);
        // Must run before loadPhoto, which writes into photoView.
        bindViews(view);
        loadPhoto(getArguments());
        return view;
    }

    private void bindViews(View view) {
        retakeButton = view.findViewById(R.id.facepay_handle_photo_retake);
        useButton = view.findViewById(R.id.facepay_handle_photo_use);
        photoView = view.findViewById(R.id.facepay_handle_photo);
        retakeButton.setOnClickListener(this);
        useButton.setOnClickListener(this);
    }

    private void loadPhoto(final Bundle arguments) {
        // With no arguments the image stays empty and photoPath stays null.
        if (arguments != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();

            //会自动根据ImageView设置的android:scaleType类型来决定图片缩放的方式,此处限制缩放最大值
            photoView.setMaxWidth(display.getWidth());
            photoView.setMaxHeight(display.getHeight());

            photoPath = arguments.getString("bundle_photo_path");
            photoBitmap = BitmapUtils.decodeSampledFile(photoPath, display.getWidth(), display.getWidth());
            if (photoBitmap != null) {
                //去掉底部的拍照区域
                int tmpHeight = getResources().getDimensionPixelSize(R.dimen.facepay_handle_photo_container_height);
                // Converts the capture-area height from screen rows to bitmap rows, e.g. a
                // 2000px-tall bitmap, 1920px display and 480px container give 2000*480/1920 = 500
                // rows cut from the bottom.
                int deletHeight = (int) ((float) photoBitmap.getHeight() * tmpHeight / display.getHeight());
                photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight() - deletHeight);
                photoView.setImageBitmap(photoBitmap);
            } else {
                // On decode failure the user is sent straight back to the camera fragment.
                ToastUtils.showToast(getActivity(), R.string.facepay_photo_failed);
                ((FacepayOpenDetectActivity) getActivity()).openTakePhotoFragment();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Recycle is skipped when decoding failed and the field is null.
        if (photoBitmap != null) {
            photoBitmap.recycle();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.facepay_handle_photo_retake) {
            AnalyseUtils.logEvent("b_pspbm1sg", "点击重拍按钮"
                    , new AnalyseUtils.MapBuilder().add("time", "" + System.currentTimeMillis()).build(), AnalyseUtils.EventType.CLICK, -1);
            ((FacepayOpenDetectActivity) getActivity()).openTakePhotoFragment();
        } else if (id == R.id.facepay_handle_photo_use) {
            AnalyseUtils.logEvent("b_42c5mu2i", "点击使用照片按钮"
                    , new AnalyseUtils.MapBuilder().add("time", "" + System.currentTimeMillis()).build(), AnalyseUtils.EventType.CLICK, -1);
            // Progress appears before the compression loop runs and is hidden on success or in
            // onRequestFinal.
            showChryProgress();
            ((FacepayOpenDetectActivity)getActivity()).setImgPath(photoPath);

            String base64PhotoStr = null;
            if (photoBitmap != null) {
                // Halves both sides while both exceed 1500px: 4000x3000 becomes 2000x1500 and
                // stops there, since 1500 is not above 1500.
                while (photoBitmap.getWidth() > 1500 && photoBitmap.getHeight() > 1500) {
                    photoBitmap = Bitmap.createScaledBitmap(photoBitmap, photoBitmap.getWidth() / 2, photoBitmap.getHeight() / 2, true);
                }

                ByteArrayOutputStream outputStream = null;
                try {
                    outputStream = new ByteArrayOutputStream();
                    // The first pass uses full quality; the loop re-encodes only while this is
                    // over 500 KB.
                    photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    int options = 90;
                    // Quality steps 90, 80 and so on down to 0, at most ten passes; the size is
                    // counted in whole KB by integer division, so up to 513023 bytes passes. After
                    // quality 0, options becomes -10 and the loop stops even if the output is
                    // still larger.
                    while (outputStream.toByteArray().length/1024 > 500 && options >= 0) {  //循环压缩至500K以内
                        outputStream.reset();
                        photoBitmap.compress(Bitmap.CompressFormat.JPEG, options, outputStream);  //每次压缩10个质量
                        options -= 10;
                    }
                    base64PhotoStr = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                }

            }
            // Runs whether or not encoding succeeded, so the service receives null when there was
            // no bitmap or compression threw.
            FacePayRetrofit.getInstance().create(FacePayOpenService.class, this, verifyRequestCode).verifyImage(base64PhotoStr);
        }
    }

    private void showPhotoErrorDialog(String errorMsg) {
        // Uses the server message when present, otherwise a default text; the button recycles the
        // photo and returns to the camera fragment.
        PayDialog payDialog = new PayDialog.Builder(getActivity())
                .setMessage(TextUtils.isEmpty(errorMsg) ? getString(R.string.facepay_photo_not_valid) : errorMsg)
                .setButton(getString(R.string.conch_know), new BasePayDialog.OnClickDialogButton() {
                    @Override
                    public void onClickButton(Dialog dialog) {
                        if (photoBitmap != null) {
                            photoBitmap.recycle();
                        }
                        ((FacepayOpenDetectActivity) getActivity()).openTakePhotoFragment();
                    }
                })
                .build();
        payDialog.show();
    }

    @Override
    public void onRequestSucc(int requestCode, Object result) {
        // Type 0 with a non-empty position and a live bitmap leads to crop and return; a non-zero
        // type shows the error dialog; type 0 with an empty position or no bitmap leaves the page
        // as it is.
        if (requestCode == verifyRequestCode) {
            FacePayImageVerifyResult facePayImageVerifyResult = (FacePayImageVerifyResult) result;
            if (facePayImageVerifyResult != null) {
                if (facePayImageVerifyResult.getResultType() == 0) {
                    if (!TextUtils.isEmpty(facePayImageVerifyResult.getPositionJsonStr()) && photoBitmap != null) {

                        try {
                            // 获取[x, y, w, h]
                            String[] xywhStrs = facePayImageVerifyResult.getPositionJsonStr().split(",");

                            // Missing entries stay 0 and entries past the fourth are ignored; a
                            // non-integer entry, padded ones included, throws
                            // NumberFormatException, which the catch turns into the error dialog.
                            int[] xywhInts = {0, 0, 0, 0};
                            for (int i = 0; i < xywhStrs.length; i++) {
                                if (i < xywhInts.length) {
                                    xywhInts[i] = Integer.parseInt(xywhStrs[i]);
                                }
                            }

                            //faceX,faceY,faceW,faceH //方图
                            Bitmap squareBitmap = cropCenterSquare(photoBitmap,
                                    xywhInts[0], xywhInts[1], xywhInts[2], xywhInts[3]);

                            // Saves the cropped square and points the activity's image path at
                            // this file instead of the original photo.
                            String squarePath = com.sankuai.facepay.open.utils.BitmapUtils.saveBitmap(getActivity(), squareBitmap);
                            ((FacepayOpenDetectActivity) getActivity()).setImgPath(squarePath);
                            hideProgress();
                            ((FacepayOpenDetectActivity) getActivity()).backWithData();
                        } catch (Exception e) {
                            showPhotoErrorDialog(facePayImageVerifyResult.getReturnMsg());
                        }
                    }
                } else {
                    showPhotoErrorDialog(facePayImageVerifyResult.getReturnMsg());
                }
            }
        }
    }

    @Override
    public void onRequestException(int requestCode, Exception e) {
        if (requestCode == verifyRequestCode) {
            // Only a toast here; progress is hidden in onRequestFinal.
            ToastUtils.showToast(getActivity(), R.string.facepay_open_network_error_hint);
        }
    }

    @Override
    public void onRequestFinal(int requestCode) {
        if (requestCode == verifyRequestCode) {
            hideProgress();
        }
    }


    @Override
    public void onRequestStart(int requestCode) {
        if (requestCode == verifyRequestCode) {
            showChryProgress();
        }
    }

    /**
     * Cuts a square centred on ((x+width)/2, (y+height)/2), with half side taken from the smaller
     * centre distance; a square reaching outside the source makes Bitmap.createBitmap throw, which
     * onRequestSucc catches.
     */
    private Bitmap cropCenterSquare(Bitmap src, int x, int y, int width, int height) {
        int src_w = src.getWidth();
        int src_h = src.getHeight();

        // square crop centred on the detected region
        int new_x = (x + width) > src_w ? (src_w - (x + width) / 2) : (x + width) / 2;
        int new_y = (y + height) > src_h ? (src_h - (y + height) / 2) : (y + height) / 2;
        // When a region end stays inside the bitmap, the distance is the centre coordinate itself;
        // otherwise it is measured from the far edge.
        int new_length = new_x <= new_y ? new_x : new_y;

        // For a 1000x800 source and region 300,200,200,200: centre (250,200), new_x 250, new_y
        // 200, half side 200, so the crop starts at (50,0) and is 400x400.
        return Bitmap.createBitmap(src, (x + width) / 2 - new_length, (y + height) / 2 - new_length, new_length * 2, new_length * 2);
    }

    @Override
    public String getPageId() {
        return "c_xs3o30k1";
    }
}
