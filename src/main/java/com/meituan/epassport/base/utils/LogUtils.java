/*
 * Builds plain-text log entries for login, SMS and error events and hands them to one shared
 * printer, chosen once when the class loads: the debug printer when the SDK reports debug mode,
 * otherwise the Logan printer. Every method formats a string and calls printer.print. Failure
 * entries add the throwable's class and message and, for ServerException, its error message.
 */
package com.meituan.epassport.base.utils;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.network.errorhandling.ServerException;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtils {

    /**
     * Public and non-final, so it can be replaced after class init; every log method reads it at
     * call time.
     */
    public static ILogPrinter printer;

    static {
        if (EPassportSdkManager.isDebug()) {
            printer = new LogPrinter();
        } else {
            printer = new LoganPrinter();
        }
    }

    public static void logLoginStart(int type){
        // Type 1 maps to account; any other value, including unknown ones, is logged as mobile.
        printer.print("epassport start login, type:" + (type == 1 ? "account" : "mobile"));
    }

    public static void logLoginSuccess(int type){
        printer.print("epassport login success, type:" + (type == 1 ? "account" : "mobile"));
    }

    public static void logLoginFailure(int type, Throwable throwable){
        StringBuilder sb = new StringBuilder();
        sb.append("epassport login failed, type:").append(type == 1 ? "account" : "mobile").append("\n");

        if (throwable != null) {
            sb.append("class:").append(throwable.getClass().getName()).append("\n");
            sb.append("message:").append(throwable.getMessage()).append("\n");
            if (throwable instanceof ServerException) {
                sb.append("errorMsg:").append(((ServerException) throwable).getErrorMsg()).append("\n");
            }
        }
        printer.print(sb.toString());
    }

    public static void logSmsSuccess() {
        printer.print("epassport send sms success");
    }

    public static void logSmsFailure(Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        sb.append("epassport send sms failed\n");

        if (throwable != null) {
            sb.append("class:").append(throwable.getClass().getName()).append("\n");
            // Unlike the login failure entry, no newline follows the message, so an errorMsg part
            // runs on directly after it on the same line.
            sb.append("message:").append(throwable.getMessage());
            if (throwable instanceof ServerException) {
                sb.append("errorMsg:").append(((ServerException) throwable).getErrorMsg());
            }
        }

        printer.print(sb.toString());
    }

    public static void logKeyValue(String key, String value) {
        printer.print(key + ":" + value);
    }

    public static void logError(String tag, Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        sb.append(tag).append(":\n");

        // A null throwable leaves only the tag line.
        if (throwable != null) {
            sb.append("class:").append(throwable.getClass().getName()).append("\n");
            sb.append("message:").append(throwable.getMessage());
            if (throwable instanceof ServerException) {
                sb.append("errorMsg:").append(((ServerException) throwable).getErrorMsg());
            } else {
                StringWriter sw = new StringWriter();
                throwable.printStackTrace(new PrintWriter(sw));
                sb.append(sw.toString());
            }
        }

        printer.print(sb.toString());
    }

    public static void log(String tag, String message) {
        printer.print(tag + ":" + message);
    }

    /**
     * This wrapper and logException only delegate to logError.
     */
    public static void logThrowable(String tag, Throwable throwable) {
        logError(tag, throwable);
    }

    public static void logException(String tag, Exception exception) {
        logError(tag, exception);
    }
}
