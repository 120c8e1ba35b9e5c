/*
 * Asks Logan to upload the local logs for the last three days, tagged with the current user's id,
 * and tells the user the upload has started. upload builds the date list from the SNTP-corrected
 * clock and hands it to Logan. It then shows the toast without waiting for the upload's result.
 */
package com.meituan.banma.paotui.log;

import com.dianping.networklog.Logan;
import com.meituan.android.time.SntpClock;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class UploadLogModel {

    public static final String TAG = "UploadLogModel";
    public static UploadLogModel instance = new UploadLogModel();

    public static UploadLogModel getInstance() {
        return instance;
    }

    public void upload() {
        uploadRecentLogs();
        ToastUtil.show("已开始上传", true);
    }

    private static void uploadRecentLogs() {
        // 初始化上传日志的日期范围
        long now = SntpClock.currentTimeMillis();
        final int recentDaysCount = 3;
        List<String> dateStr = new ArrayList<>();
        for (int i = 0; i < recentDaysCount; i++) {
            // Dates run newest first: today, yesterday, then the day before, each formatted as
            // yyyy-MM-dd.
            dateStr.add(CommonUtil.formatTimeWithPattern(now, "yyyy-MM-dd"));
            // Steps back 86,400,000 ms, one day, on each iteration.
            now = now - 24 * 60 * 60 * 1000;
        }
        String[] datearray = new String[dateStr.size()];
        dateStr.toArray(datearray);
        final String userid = String.valueOf(AppPrefs.getUserId());
        Logan.s(datearray, userid);
    }
}
