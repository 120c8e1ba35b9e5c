/*
 * Decides whether a media-store image change is a screenshot and, if so, calls the subclass's
 * onScreenshot with a URI parsed from the file path. For the changed URI it queries only the
 * newest row by DATE_ADDED. It accepts the row when its album is named "screenshots" in any case,
 * and otherwise when its lowercased path contains one of the keywords. Subclasses supply
 * getContentResolver and onScreenshot. When registered with MediaObserverHandler, these checks run
 * on that class's background thread.
 */
package com.sankuai.meituan.android.knb.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

public abstract class ScreenShotListener implements MediaObserverHandler.IMediaContentObserver {

    /**
     * Indexes are looked up by column name below, so the order of this array does not matter.
     */
    public static String[] PROJECTION = new String[]{
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
    };

    //截屏关键字
    public static final String SCREENSHOT_KEYWORDS[] = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap",
            "截屏"
    };

    @Override
    public void onMediaChanged(Uri uri) {
        // A null result means no resolver, no row, or no screenshot match, so onScreenshot is
        // skipped.
        uri = findScreenshotUri(uri);
        if (uri != null) {
            onScreenshot(uri);
        }
    }

    //查找截屏的文件名
    private Uri findScreenshotUri(Uri uri) {
        ContentResolver contentResolver = getContentResolver();
        if( contentResolver == null)
            return null;
        // The sort-order string ends in "limit 1", so at most the single newest row by DATE_ADDED
        // comes back.
        Cursor cursor = contentResolver.query(
                uri,
                PROJECTION,
                null,
                null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1"
        );
        if (cursor == null) {
            return null;
        }
        // An empty cursor is closed before returning so it is not leaked.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        int filePathIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        int dateIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
        int albumIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
        String path = cursor.getString(filePathIndex);
        String album = cursor.getString(albumIndex);
        cursor.getLong(dateIndex);
        cursor.close();
        //优先文件夹，文件夹不是截屏的，再根据文件名
        boolean isScreenshotPath = isScreenshotsAlbum(album);
        if (isScreenshotPath) {
            // The URI is parsed from the DATA file path, not built from the content URI of the
            // row.
            return Uri.parse(path);
        }
        //延时重复判断文件名关键字，直到判断出结果，或者总时间达到500毫秒退出
        int time = 0;
        boolean isScreenshotName = isScreenshotName(path);
        // The loop sleeps at most five times, 100 ms each, with time going from 0 to 500. An
        // interrupt is printed and the loop carries on.
        while (!isScreenshotName && (time < 500)) {
            try {
                time += 100;
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            isScreenshotName = isScreenshotName(path);
        }
        if (isScreenshotName) {
            //判定为截屏图片
            return Uri.parse(path);
        }
        return null;
    }

    private static boolean isScreenshotsAlbum(String album) {
        // The match is exact after lowercasing, so "Screenshots" passes while "Screenshots 2" does
        // not.
        if (!TextUtils.isEmpty(album) && TextUtils.equals("screenshots", album.toLowerCase())) {
            return true;
        }
        return false;
    }

    private static boolean isScreenshotName(String path) {
        if (TextUtils.isEmpty(path))
            return false;
        path = path.toLowerCase();
        for (String k : SCREENSHOT_KEYWORDS) {
            if (path.contains(k)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 截屏回调，截屏对应的uri
     */
    abstract public void onScreenshot(Uri uri);


}
