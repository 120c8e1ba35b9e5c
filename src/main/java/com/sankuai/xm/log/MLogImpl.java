/*
 * Formats IM log messages, drops those below the set priority, and prints the rest to the Android
 * log under the tag's name; once init has set a folder, each kept line is also appended with a
 * timestamp to its file. Every public log call goes through log(), which filters, prints, then
 * passes the line to writeLog(), so lines logged before init reach only the Android log.
 */
package com.sankuai.xm.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The IM log: lines at or above the level (android.util.Log levels, VERBOSE by default) go to the
 * Android log and, once init has given a folder, are appended to its "xm.log".
 */
public class MLogImpl {
    private static final MLogImpl INSTANCE = new MLogImpl();

    private String logPath;
    private File logFile;
    /**
     * Lowest android.util.Log priority kept: after setLevel(Log.INFO), a logDebug (3 < 4) is
     * dropped while a logError (6) passes.
     */
    private int level = Log.VERBOSE;

    public static MLogImpl getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String path, Context context) {
        File folder = new File(path);
        // A path that names an existing plain file fails both checks, so logPath and logFile keep
        // whatever an earlier init set.
        if (folder.isDirectory() || folder.mkdirs()) {
            logPath = path;
            logFile = new File(folder, "xm.log");
        }
    }

    public String getLogPath() {
        return logPath;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isEnabled() {
        // True for any level up to Log.ASSERT (7); a level above that drops every call, since no
        // priority reaches it.
        return level <= Log.ASSERT;
    }

    public boolean isWriterReady() {
        return logFile != null;
    }

    public boolean isCompressed() {
        return false;
    }

    public void logThrowable(Object tag, Throwable e) {
        log(Log.ERROR, tag, Log.getStackTraceString(e));
    }

    public void logThrowable(Object tag, Throwable e, String fmt, Object... args) {
        log(Log.ERROR, tag, format(fmt, args) + "\n" + Log.getStackTraceString(e));
    }

    public void logDebug(Object tag, String log, Object... args) {
        log(Log.DEBUG, tag, format(log, args));
    }

    public void logError(Object tag, String log, Object... args) {
        log(Log.ERROR, tag, format(log, args));
    }

    public void logInfo(Object tag, String log, Object... args) {
        log(Log.INFO, tag, format(log, args));
    }

    public void logVerbose(Object tag, String log, Object... args) {
        log(Log.VERBOSE, tag, format(log, args));
    }

    public synchronized void writeLog(String message, Date date) {
        if (logFile == null) {
            return;
        }
        // A null date stamps the line with the current time.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(date == null ? new Date() : date);
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + message + "\n");
        } catch (IOException e) {
            Log.w("MLog", "cannot write " + logFile, e);
        }
    }

    private void log(int priority, Object tag, String message) {
        if (priority < level) {
            return;
        }
        // A Class tag logs under its simple name, and a null tag becomes the text "null".
        String name = tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag);
        Log.println(priority, name, message);
        writeLog(name + " " + message, null);
    }

    private static String format(String fmt, Object... args) {
        // Without arguments the text is used as it is, so a literal % in an argument-free message
        // is never read as a format code.
        return args == null || args.length == 0 ? fmt : String.format(Locale.US, fmt, args);
    }
}
