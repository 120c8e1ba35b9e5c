/*
 * Forwards logging calls to the ILogger that the IExtendProvider registered in EnvContext
 * supplies. The logger is looked up lazily and cached in a static field. Each of the five level
 * methods passes a one-letter level code to a single dispatcher, which calls the matching method
 * on that logger; the two throwable overloads call the logger directly. While no logger is
 * available, messages are printed to standard output instead. Any exception raised while
 * forwarding is handed to BaseLog.logThrowable and never reaches the caller.
 */
package com.sankuai.xm.extendwrapper;

import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.base.util.JavaUtil;
import com.sankuai.xm.extend.IExtendProvider;
import com.sankuai.xm.extend.ILogger;
import com.sankuai.xm.log.BaseLog;

public class BaseLogWrapper implements ILogger {
    /**
     * Delegate shared by every call, volatile so that a logger found on one thread is visible to
     * the others. It stays null, and is looked up again on each call, until a provider returns a
     * non-null logger.
     */
    public volatile static ILogger logger = null;// 缓存实例对象
    public static BaseLogWrapper instance = null; // 缓存实例对象

    /**
     * Double-checked creation under the class lock, so concurrent first calls still produce only
     * one instance.
     */
    public static BaseLogWrapper getInstance() {
        if (instance == null) {
            synchronized (BaseLogWrapper.class) {
                if (instance == null) {
                    instance = new BaseLogWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * While logger is null, every call asks EnvContext again, so a provider registered after the
     * first log call is still picked up. Once the field is set, EnvContext is not consulted again.
     */
    private ILogger getLogger() {
        if (logger == null) {
            IExtendProvider provider = EnvContext.getInstance().getService(IExtendProvider.class);
            if (provider != null)
                logger = provider.getLogger();
        }
        return logger;
    }

    @Override
    public void verbose(Object tag, String format, Object... args) {
        log("v", tag, format, args);
    }

    @Override
    public void debug(Object tag, String format, Object... args) {
        log("d", tag, format, args);
    }

    @Override
    public void info(Object tag, String format, Object... args) {
        log("i", tag, format, args);
    }

    @Override
    public void warn(Object tag, String format, Object... args) {
        log("w", tag, format, args);
    }

    @Override
    public void error(Object tag, String format, Object... args) {
        log("e", tag, format, args);
    }

    /**
     * The public methods pass only "v", "d", "i", "w" or "e"; any other code falls through to
     * debug.
     */
    private void log(String level, Object tag, String format, Object... args) {
        try {
            ILogger target = getLogger();
            if (target != null) {
                switch (level) {
                    case "v":
                        target.verbose(tag, format, args);
                        break;
                    case "d":
                        target.debug(tag, format, args);
                        break;
                    case "i":
                        target.info(tag, format, args);
                        break;
                    case "w":
                        target.warn(tag, format, args);
                        break;
                    case "e":
                        target.error(tag, format, args);
                        break;
                    default:
                        target.debug(tag, format, args);
                }
            } else {
                // With no logger, the message is formatted here with String.format. A format
                // string that does not match args throws at this point and is caught below.
                System.out.println("BaseLogWrapper::" + level + " sTarget null: " + String.format(format, args));
            }
        } catch (Exception e) {
            // Failures from the target logger or from formatting are reported through BaseLog and
            // swallowed.
            BaseLog.logThrowable(e, "BaseLogWrapper");
        }
    }

    @Override
    public void error(Object tag, Throwable tr) {
        try {
            ILogger target = getLogger();
            if (target != null) {
                target.error(tag, tr);
            } else {
                // There is no format string here, so the throwable is turned into text with
                // JavaUtil.throwableToString.
                System.out.println("BaseLogWrapper::e sTarget null: " + tag + ":" + JavaUtil.throwableToString(tr));
            }
        } catch (Exception e) {
            BaseLog.logThrowable(e, "BaseLogWrapper");
        }
    }

    @Override
    public void error(Object tag, Throwable tr, String format, Object... args) {
        try {
            ILogger target = getLogger();
            if (target != null) {
                target.error(tag, tr, format, args);
            } else {
                // This fallback prints only the formatted message; the tag and the throwable are
                // not printed.
                System.out.println("BaseLogWrapper::e sTarget null: " + String.format(format, args));
            }
        } catch (Exception e) {
            BaseLog.logThrowable(e, "BaseLogWrapper");
        }
    }
}
