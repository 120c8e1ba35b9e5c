package com.meituan.banma.errand.common.utility.hook;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.support.v4.content.PermissionChecker;

import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.common.utility.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HookLogUtil {
    public static FileWriter logWriter;

    /**
     * 日志开关
     */
    public static boolean debugEnabled;
	public static volatile boolean fileInitialized;
    public static final String TAG = "HookLogUtil";
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        debugEnabled = ApplicationContext.isDebug();
    }

    public static String getProcessName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a040b3e01e855b190b0387ffdefea4e9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a040b3e01e855b190b0387ffdefea4e9");
        }
        String pid = Process.myPid() + "";
        String procName = null;
        String cmdlineFile = "/proc/" + pid + "/cmdline";
        if (FileUtils.fileExists(cmdlineFile)) {
            String cmdline = FileUtils.readFileToString(cmdlineFile);
            if (cmdline != null)
                procName = cmdline.split("\u0000")[0];
        }
        return procName;
    }

    public static void openLogFile() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a56efc270625a5bf4229f43af343c5cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a56efc270625a5bf4229f43af343c5cf");
            return;
        }

        // 如果正式版本，直接退出
        if (!debugEnabled) {
            return;
        }

        // 如果没有外部存储权限，直接退出
        if (PermissionChecker.checkSelfPermission(ApplicationContext.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            CLogUtils.log(TAG, "No external permission,return");
            return;
        }
        String logdirectory = Environment.getExternalStorageDirectory() + File.separator + "hook";
        String logfileName = getProcessName() + ".log";

        File logfile = new File(logdirectory, logfileName);
		if(!logfile.exists()) {
			logfile.getParentFile().mkdirs();
			try {
				logfile.createNewFile();
			} catch (IOException e) {
				CLogUtils.log(TAG, e);
			}
		}

        //关掉之前的日志流
        if (logWriter != null) {
            try {
                logWriter.close();
            } catch (IOException e) {
                CLogUtils.log(TAG, e);
            }
        }

        try {
            logWriter = new FileWriter(logfile, true);
        } catch (IOException e) {
            CLogUtils.log(TAG, e);
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static void writeLog(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, "76a0096001e3b82093d040682490be3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, "76a0096001e3b82093d040682490be3b");
            return;
        }

        // 如果正式版本，直接退出
        if (!debugEnabled) {
            return;
        }

        synchronized (HookLogUtil.class) {
        /*
		 * 如果日志文件未打开过，要先打开日志文件
		 */
        if (fileInitialized == false || logWriter == null) {
            fileInitialized = true;
            openLogFile();
        }

        try {
            // 如果没有外部存储权限，直接退出
            if (PermissionChecker.checkSelfPermission(ApplicationContext.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                CLogUtils.log(TAG, "No external permission,return");
                return;
            }

            /**
             * 格式化当前时间
             */
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String inputTime = formatter.format(curDate);

            if (logWriter == null) {
                return;
            }

            /**
             * 写入日志
             */
            logWriter.write((inputTime) + "\n");
            logWriter.write(message + "\n");
            logWriter.flush();
        } catch (IOException e) {
            System.out.println(e.getMessage());
            // 发生异常时，重新打开一下
            closeLogWriter();
            openLogFile();
        }
        }
    }

    public static void closeLogWriter() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "37b202e3edc4dcf93e20a7d1aa8c8a97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "37b202e3edc4dcf93e20a7d1aa8c8a97");
            return;
        }

        try {
            if (logWriter != null) {
                logWriter.flush();
                logWriter.close();
            }
        } catch (Exception ex) {
            CLogUtils.log(TAG, ex);
        }
    }

}
