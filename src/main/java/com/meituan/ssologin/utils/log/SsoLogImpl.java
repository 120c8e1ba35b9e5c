/*
 * Formats log messages and hands them to a background thread pool, which writes them through
 * SsoLoganWriter. log calls logInternal, which builds the message, resolves the tag and calls
 * write at the fixed level 3. write filters against the static level, adds the caller's thread
 * name and priority, and queues the work with writeAsync. The worker checks the level again under
 * a class-wide lock, maps the level to a label and calls loganWriter.write. Each stage catches its
 * own failures and prints them to stdout, so a log call does not throw back to its caller.
 */
package com.meituan.ssologin.utils.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

public class SsoLogImpl {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Threshold: a message passes when level is less than or equal to its level. The default of 1
     * lets levels 1 to 5 through.
     */
    public static int level = 1;
    /**
     * Static, but assigned by the instance constructor, so it is null until the singleton exists.
     */
    public static SsoLoganWriter loganWriter;
    public ExecutorService executor;

    /**
     * The instance is created when getInstance first touches this holder, and class initialization
     * ensures that happens only once.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static SsoLogImpl instance = new SsoLogImpl();

        public static SsoLogImpl getInstance() {
            return instance;
        }
    }

    /**
     * Static bridge that lets the worker Runnable call the private levelName.
     */
    public static String levelNameOf(SsoLogImpl impl, int logLevel) {
        return impl.levelName(logLevel);
    }

    public static int getLevel() {
        return level;
    }

    public static SsoLoganWriter getLoganWriter() {
        return loganWriter;
    }

    private SsoLogImpl() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SsoLogImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 1869134)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 1869134);
            return;
        }
        loganWriter = new SsoLoganWriter();
        // Cached pool of threads named "sso-log"; each queued write runs on one of these threads,
        // not on the caller's thread.
        this.executor = Jarvis.newCachedThreadPool("sso-log");
    }

    public static SsoLogImpl getInstance() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SsoLogImpl.changeQuickRedirect;
        return PatchProxy.isSupport(params, null, changeQuickRedirect, 6668342) ? (SsoLogImpl) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 6668342) : InstanceHolder.getInstance();
    }

    public void log(Object tag, String format, Object... args) {
        Object[] params = {tag, format, args};
        ChangeQuickRedirect changeQuickRedirect = SsoLogImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 11011383)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 11011383);
            return;
        }
        // Second safety net: anything escaping logInternal is printed, not thrown.
        try {
            logInternal(tag, format, args);
        } catch (Throwable t) {
            System.out.println(t.toString());
        }
    }

    private void logInternal(Object tag, String format, Object... args) {
        String message;
        Object[] params = {tag, format, args};
        ChangeQuickRedirect changeQuickRedirect = SsoLogImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 11357772)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 11357772);
            return;
        }
        try {
            // With no args, format is used verbatim, so a text such as "100%" is logged as-is.
            // With args, String.format runs, and a bad format specifier throws into the catch
            // below, which drops the message.
            if (args == null || args.length <= 0) {
                message = format;
            } else {
                message = String.format(format, args);
            }
            // Every message goes out at level 3, which levelName labels "LEVEL_I".
            write(3, getTag(tag), message);
        } catch (Throwable t) {
            System.out.println(t.toString());
        }
    }

    private String getTag(Object tag) {
        Object[] params = {tag};
        ChangeQuickRedirect changeQuickRedirect = SsoLogImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 508396)) {
            return (String) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 508396);
        } else if (tag instanceof String) {
            return (String) tag;
        } else {
            return tag.getClass().getSimpleName();
        }
    }

    private void write(int logLevel, String tag, String message) {
        Object[] params = {new Integer(logLevel), tag, message};
        ChangeQuickRedirect changeQuickRedirect = SsoLogImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 7150952)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 7150952);
            return;
        }
        int currentLevel = level;
        // For example, with level 1 and logLevel 3, 1 <= 3 passes; raising level to 4 drops these
        // messages.
        if (currentLevel <= logLevel) {
            // Thread name and priority are taken here on the caller's thread, because the worker
            // runs on a pool thread; for example "main/5 MyTag".
            String threadTag = Thread.currentThread().getName() + "/" + Thread.currentThread().getPriority() + " " + tag;
            // If the writer is null, nothing is queued.
            if (loganWriter != null) {
                writeAsync(logLevel, message, threadTag);
            }
        }
    }

    private void writeAsync(final int logLevel, final String message, final String tag) {
        Object[] params = {new Integer(logLevel), message, tag};
        ChangeQuickRedirect changeQuickRedirect = SsoLogImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 8164421)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 8164421);
        } else {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The level is checked again on the worker thread
                        synchronized (SsoLogImpl.class) {
                            // Holding the class lock means workers call loganWriter.write one at a
                            // time.
                            if (SsoLogImpl.getLevel() <= logLevel) {
                                String levelLabel = SsoLogImpl.levelNameOf(SsoLogImpl.this, logLevel);
                                if (SsoLogImpl.getLoganWriter() != null) {
                                    SsoLogImpl.getLoganWriter().write(levelLabel, tag, message);
                                }
                            }
                        }
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                }
            });
        }
    }

    private String levelName(int logLevel) {
        Object[] params = {new Integer(logLevel)};
        ChangeQuickRedirect changeQuickRedirect = SsoLogImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 12555283)) {
            return (String) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 12555283);
        }
        // Maps levels 1 to 5 to labels; any other value gives an empty label.
        switch (logLevel) {
            case 1:
                return "LEVEL_V";
            case 2:
                return "LEVEL_D";
            case 3:
                return "LEVEL_I";
            case 4:
                return "LEVEL_W";
            case 5:
                return "LEVEL_E";
            default:
                return "";
        }
    }
}
