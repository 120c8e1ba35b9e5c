package com.meituan.banma.base.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The name of this process, read once from its command line, as the system sets it for each
 * process of the app.
 */
public class ProcessUtil {
    public static volatile String processName;

    public static String getProcessName() {
        if (processName == null) {
            processName = readProcessName(android.os.Process.myPid());
        }
        return processName;
    }

    public static String getCurrentProcessName() {
        return getProcessName();
    }

    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(context.getPackageName(), getProcessName());
    }

    static String readProcessName(int pid) {
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buf = new byte[512];
            int n = in.read(buf);
            String cmdline = n > 0 ? new String(buf, 0, n, StandardCharsets.UTF_8) : "";
            return cmdline.split("\u0000")[0].trim();
        } catch (IOException e) {
            return "";
        }
    }
}
