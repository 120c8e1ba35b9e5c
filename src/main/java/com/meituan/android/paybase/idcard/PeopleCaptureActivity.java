package com.meituan.android.paybase.idcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.meituan.android.paybase.R;

/**
 * The camera screen of the photo of the user holding the ID card: the whole picture is kept, and
 * previewed before it goes up (type 2). The album offers one picture instead, which goes back to
 * the hand-held demo screen to be uploaded.
 */
public class PeopleCaptureActivity extends OcrCaptureActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancel.setImageResource(R.drawable.paybase__ocr_icon_white_back);
        imgMask.setVisibility(View.GONE);
        clipview.setVisibility(View.GONE);
        photoAlbum.setVisibility(View.VISIBLE);
    }

    @Override
    public Bitmap create(byte[] data) {
        return createBitmap(data, 0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE, curCameraId == 1,
                (getCameraDisplayOrientation(curCameraId) + mScreenExifOrientation) % 360);
    }

    @Override
    public void onIDCardCaptured(String path) {
        OcrCapturePreviewActivity.startActivity(this, path, 2, path);
    }

    @Override
    public void onAutoFocus(boolean success) {
    }

    @Override
    public int getPageStatus() {
        return 13;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ALBUM && resultCode == PhotoSelectorActivity.RESULT_SELECTED && data != null) {
            Intent intent = new Intent(this, PeopleOcrDemoActivity.class);
            intent.putExtras(data);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
