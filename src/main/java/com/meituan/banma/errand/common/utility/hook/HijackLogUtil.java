package com.meituan.banma.errand.common.utility.hook;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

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

public class HijackLogUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "HijackLogUtil";
    public static boolean enabled = ApplicationContext.isDebugMode();
    public static volatile boolean initialized;
    public static FileWriter logWriter;

    // Reads the current process name from /proc/<pid>/cmdline
    public static String getProcessName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HijackLogUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3697469)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3697469);
        }
        String filePath = "/proc/" + android.os.Process.myPid() + "/cmdline";
        if (FileUtils.fileExists(filePath)) {
            String processName = FileUtils.readFileToString(filePath);
            if (processName != null) {
                return processName.split("\u0000")[0];
            }
        }
        return null;
    }

    public static synchronized void openLogFile() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HijackLogUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6370429)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6370429);
        } else if (enabled) {
            if (ContextCompat.checkSelfPermission(ApplicationContext.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                CLogUtils.log(TAG, "No external permission,return");
                return;
            }
            String dirPath = ApplicationContext.getContext().getExternalFilesDir(null) + File.separator + "hook";
            String name = getProcessName() + ".log";
            File logFile = new File(dirPath, name);
            if (!logFile.exists()) {
                logFile.getParentFile().mkdirs();
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    CLogUtils.logException(TAG, e);
                }
            }
            if (logWriter != null) {
                try {
                    logWriter.close();
                } catch (IOException e) {
                    CLogUtils.logException(TAG, e);
                }
            }
            try {
                logWriter = new FileWriter(logFile, true);
            } catch (IOException e) {
                CLogUtils.logException(TAG, e);
            }
        }
    }

    @SuppressLint({"SimpleDateFormat"})
    public static synchronized void writeLog(String log) {
        Object[] objArr = new Object[]{log};
        ChangeQuickRedirect changeQuickRedirect = HijackLogUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2205289)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2205289);
        } else if (enabled) {
            if (!initialized) {
                initialized = true;
                openLogFile();
            }
            try {
                if (ContextCompat.checkSelfPermission(ApplicationContext.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    CLogUtils.log(TAG, "No external permission,return");
                    return;
                }
                if (logWriter == null) {
                    // The file could not be opened earlier, e.g. before the permission was granted
                    openLogFile();
                    if (logWriter == null) {
                        return;
                    }
                }
                logWriter.write(new SimpleDateFormat("yyyy_MM_dd_HH:mm:ss").format(new Date()) + "\n" + log + "\n");
                logWriter.flush();
            } catch (IOException e) {
                System.out.println(e.getMessage());
                closeLogFile();
                openLogFile();
            }
        }
    }

    public static synchronized void closeLogFile() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HijackLogUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4471064)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4471064);
            return;
        }
        try {
            if (logWriter != null) {
                logWriter.flush();
                logWriter.close();
            }
        } catch (Exception e) {
            CLogUtils.logException(TAG, e);
        }
        logWriter = null;
    }
}
