/*
 * Defines the contract that concrete loggers implement for one tag, plus a shared helper that
 * flattens variadic log arguments, throwables included, into a single string. Subclasses receive
 * the tag through the constructor and keep it in the protected tag field.
 */
package com.meituan.peisong.paotui.capture.log;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public abstract class Logger {
    /**
     * Checked by PatchProxy.isSupport at the start of each method; when it reports a redirect,
     * PatchProxy.accessDispatch handles the call instead.
     */
    public static ChangeQuickRedirect patchRedirect;
    protected String tag;

    public Logger(String tag) {
        if(PatchProxy.isSupport(new Object[]{tag},this,patchRedirect,false,"8cb5f541962606e35204d2c16a8131c3",4611686018427387904L,new Class[]{String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{tag},this,patchRedirect,false,"8cb5f541962606e35204d2c16a8131c3",new Class[]{String.class},void.class);
            return;
        }
        this.tag = tag;
    }

    public abstract void logMessages(Object... message);

    public abstract void log(Object... message);
    public abstract void log(String message);

    public abstract void log(Throwable throwable, Object... message);

    public abstract void log(Throwable throwable);

    /**
     * Joins the messages with spaces; throwables are replaced by their stack traces.
     */
    public static String joinMessage(Object... message) {
        if(PatchProxy.isSupport(new Object[]{message},null,patchRedirect,true,"846f9e2feb5f596c17f760a359892aac",4611686018427387904L,new Class[]{Object[].class},String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{message},null,patchRedirect,true,"846f9e2feb5f596c17f760a359892aac",new Class[]{Object[].class},String.class);
        }
        String content;
        // Null or zero-length input yields an empty string.
        if (message == null || message.length == 0) {
            content = "";
        } else {
            // Works on a copy so the caller's array keeps its Throwable elements. For example,
            // ("upload failed", 3, exception) joins to "upload failed 3 " followed by the
            // exception's stack trace text.
            Object[] copy = Arrays.copyOf(message, message.length);
            for (int i = 0; i < message.length; i++) {
                Object o = message[i];
                if (o instanceof Throwable) {
                    copy[i] = Log.getStackTraceString((Throwable) o);
                } else {
                    copy[i] = o;
                }
            }
            content = TextUtils.join(" ", copy);
        }
        return content;
    }
}
