/*
 * Lets the user pick pictures from the phone's camera and pictures folders and hands their paths
 * back to the screen that started it. startActivityForResult passes the count and type as extras,
 * and onCreate reads them, builds a four-column grid around the adapter and loads the pictures
 * once read permission is held, either at once or from onRequestPermissionsResult.
 * updateUploadBtnState enables upload only when exactly maxCount are picked. Upload returns the
 * picked paths with the album upload type.
 */
package com.meituan.android.paybase.idcard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.idcard.adapter.PhotoSelectAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * The album picker of the ID-card flow: the phone's pictures (camera and pictures folders), newest
 * first, of which the user picks maxCount (2 for the card's sides, front first; 1 for the
 * hand-held photo). Upload hands the picked paths back with RESULT_SELECTED, as an album upload.
 */
public class PhotoSelectorActivity extends PayBaseActivity {
    public static final int RESULT_SELECTED = 20;
    public static final String MAX_COUNT = "max_count";
    public static final String TYPE = "type";
    public static final int REQ_STORAGE_PERMISSION = 102;

    private PhotoSelectAdapter adapter;
    private TextView upload;
    private int maxCount;

    /** type: 1 the card's two sides, 2 the hand-held photo. */
    public static void startActivityForResult(Activity activity, int requestCode, int maxCount, int type) {
        Intent intent = new Intent(activity, PhotoSelectorActivity.class);
        intent.putExtra(MAX_COUNT, maxCount);
        intent.putExtra(TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paybase__ocr_activity_photo_selector);
        // Defaults to 1 when the extra is missing. The same count limits the adapter and decides
        // when upload is enabled.
        maxCount = getIntent().getIntExtra(MAX_COUNT, 1);
        if (getSupportActionBar() != null) {
            // Any type other than 2, a missing one included since it defaults to 1, gets the
            // card's two-sides title.
            getSupportActionBar().setTitle(getIntent().getIntExtra(TYPE, 1) == 2 ? "选择手持身份证照片" : "选择身份证正反面照片");
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.photo_list);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new PhotoSelectAdapter(this, new ArrayList<>(), maxCount);
        list.setAdapter(adapter);
        upload = (TextView) findViewById(R.id.upload);
        upload.setOnClickListener(v -> {
            Intent data = new Intent();
            // The paths go out as a String array, in the order the adapter gives them.
            data.putExtra(OcrVerifyActivity.CARD_PATHS, adapter.getSelectedPaths().toArray(new String[0]));
            data.putExtra(OcrVerifyActivity.UPLOAD_TYPE, OcrVerifyActivity.UPLOAD_TYPE_ALBUM);
            setResult(RESULT_SELECTED, data);
            finish();
        });
        // The button starts disabled, showing 0 of maxCount, before anything is picked or even
        // loaded.
        updateUploadBtnState(0);
        // askFor is true only if permission is already held. Otherwise loading waits for the
        // answer in onRequestPermissionsResult.
        if (OcrCaptureActivity.askFor(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQ_STORAGE_PERMISSION)) {
            loadPictures();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On refusal, granted shows the toast and closes the picker, so nothing is loaded.
        if (requestCode == REQ_STORAGE_PERMISSION && OcrCaptureActivity.granted(this, grantResults, "请允许读取相册")) {
            loadPictures();
        }
    }

    private void loadPictures() {
        ArrayList<String> photos = new ArrayList<>();
        // Both folders feed one list, DCIM first, each walked through all its subfolders.
        addPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), photos);
        addPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photos);
        adapter.setPhotoPaths(photos);
    }

    private static void addPictures(File dir, ArrayList<String> photos) {
        // listFiles gives null for a folder that is missing or unreadable, which simply adds
        // nothing.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-cased so that names such as "IMG.JPG" still match the extensions.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                addPictures(file, photos);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                photos.add(file.getPath());
            }
        }
    }

    /** Upload is possible once all the pictures that the flow needs are picked. */
    public void updateUploadBtnState(int selectedCount) {
        // For example, with maxCount 2 and one picked, the button stays disabled.
        upload.setEnabled(selectedCount == maxCount);
        upload.setText("上传(" + selectedCount + "/" + maxCount + ")");
    }
}
