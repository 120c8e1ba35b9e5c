/*
 * Appends each statistics record as one UTF-8 line to a file in the app's private files directory,
 * opening and closing the file for each record.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;

import com.dianping.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the push statistics records, one line each, in the app's files until they are sent.
 */
public final class StatisticsHelper {
    public static final String FILE_NAME = "push_statistics.log";
    private final Context context;

    private StatisticsHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StatisticsHelper getInstance(Context context) {
        return new StatisticsHelper(context);
    }

    /**
     * The lock is this instance, and getInstance makes a new one on each call. On IOException the
     * record is only logged and then dropped.
     */
    public synchronized void report(String record) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME), true)) {
            out.write((record + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("StatisticsHelper", e.toString());
        }
    }
}
