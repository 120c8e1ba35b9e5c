package com.meituan.android.mrn.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads the device log: the lines of one tag at one level or above, in the background.
 */
public class LogUtils {
    private static final LogUtils INSTANCE = new LogUtils();

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    /** Told of the log lines found, "" when there are none or the log cannot be read. */
    public interface OnLogCatListener {
        void onLogCat(String log);
    }

    /** Reads "logcat -d -s tag:level" on a background thread and hands its text to the listener. */
    public void readLogCat(final String tag, final String level, final OnLogCatListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder log = new StringBuilder();
                try {
                    Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-s", tag + ":" + level});
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            if (line.startsWith("---------")) {
                                continue;
                            }
                            log.append(line).append('\n');
                        }
                    }
                } catch (Exception e) {
                    log.setLength(0);
                }
                if (listener != null) {
                    listener.onLogCat(log.toString());
                }
            }
        }, "MRNLogCat").start();
    }
}
