/*
 * Writes timestamped, tagged debug lines into a per-process log file and lists the log files
 * collected so far. A lazily created singleton runs init once, and init asks BanmaLoggerFactory
 * for a logger aimed at FileHelper's local folder joined with the current process name; that
 * logger is kept in a static field. log builds a time-and-tag prefix using per-thread builders and
 * date formats, then hands the prefix and the message to the logger. getLogFiles reads
 * FileHelper's local folder back into a map. Methods defer to a Robust patch when one is installed
 * and supports them.
 */
package com.meituan.banma.paotui.logcattracker;

import android.text.TextUtils;

import com.meituan.banma.paotui.logcattracker.banmalog.BanmaLogger;
import com.meituan.banma.paotui.logcattracker.banmalog.BanmaLoggerFactory;
import com.meituan.banma.paotui.utility.ProcessUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class LogcatTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = LogcatTracker.class.getSimpleName();
    private static LogcatTracker instance;
    private static BanmaLogger logger;
    /**
     * Each thread gets its own holder with capacity 256, so concurrent log calls never share a
     * StringBuilder.
     */
    private final ThreadLocal<StringBuilderHolder> builderHolder = new ThreadLocal<StringBuilderHolder>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        protected StringBuilderHolder createStringBuilderHolder() {
            return (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5350)) ? new StringBuilderHolder(256) : (StringBuilderHolder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5350);
        }

        @Override
        protected StringBuilderHolder initialValue() {
            return createStringBuilderHolder();
        }
    };
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance with the pattern
     * "yyyy-MM-dd HH:mm:ss".
     */
    private ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<SimpleDateFormat>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        protected SimpleDateFormat initialValue() {
            return createDateFormat();
        }

        protected SimpleDateFormat createDateFormat() {
            return (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5351)) ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") : (SimpleDateFormat) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5351);
        }
    };

    private LogcatTracker() {
        init();
    }

    /**
     * synchronized stops concurrent first calls from constructing two instances and running init
     * twice.
     */
    public static synchronized LogcatTracker getInstance() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5344)) {
            return (LogcatTracker) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5344);
        } else if (instance == null) {
            instance = new LogcatTracker();
            return instance;
        } else {
            return instance;
        }
    }

    public void init() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5345)) {
            try {
                String processName = ProcessUtil.getCurrentProcessName();
                // When the process name is null or empty, logger stays null and every later log
                // call writes nothing.
                if (!TextUtils.isEmpty(processName)) {
                    // With cache dir "/c" and process "p", the target is "/c/log/local/p". Any
                    // failure here is caught and leaves logger null.
                    logger = (BanmaLogger) new BanmaLoggerFactory().createLogger("paotui", FileHelper.getLocalFilePath(processName));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5345);
        }
    }

    private boolean isDisabled() {
        return false;
    }

    public void log(String tag, String message) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{tag, message}, this, changeQuickRedirect, false, 5346)) {
            StringBuilder builder = this.builderHolder.get().getBuilder();
            builder.append(formatTime(System.currentTimeMillis()));
            builder.append("_");
            builder.append(tag);
            // isDisabled returns false, so only a missing logger stops output. For tag "net" the
            // prefix is the formatted time followed by "_net", and the message is passed
            // separately.
            if (logger != null && !isDisabled()) {
                logger.debug(builder.toString(), message);
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{tag, message}, this, changeQuickRedirect, false, 5346);
    }

    private String formatTime(long timeMillis) {
        // DateFormat.format(Object) accepts a Number as epoch milliseconds, which is why the boxed
        // Long works.
        return (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Long(timeMillis)}, this, changeQuickRedirect, false, 5348)) ? this.dateFormatHolder.get().format(Long.valueOf(timeMillis)) : (String) PatchProxy.accessDispatch(new Object[]{new Long(timeMillis)}, this, changeQuickRedirect, false, 5348);
    }

    public HashMap<String, File[]> getLogFiles() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5349)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5349);
        }
        HashMap<String, File[]> hashMap = new HashMap<>();
        File[] localFiles = FileHelper.getLocalFiles();
        // A null listing (missing or unreadable folder) or an empty one yields an empty map.
        if (localFiles != null && localFiles.length != 0) {
            for (File file : localFiles) {
                // Keys are entry names, so they are unique within the folder. Subfolders map to
                // their direct children, while plain files map to null because listFiles returns
                // null for them.
                hashMap.put(file.getName(), file.listFiles());
            }
        }
        return hashMap;
    }
}
