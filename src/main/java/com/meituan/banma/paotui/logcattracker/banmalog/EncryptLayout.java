/*
 * Turns each log event into one encrypted text line. format2 renders "tag - level - message";
 * format encrypts those bytes with FileDES's shared cipher, Base64-encodes them and ends the line
 * with "\r\n", the separator FileDES.decryptFile splits on. Both methods draw their StringBuilder
 * from a per-thread holder, so threads never share a builder.
 */
package com.meituan.banma.paotui.logcattracker.banmalog;

import android.util.Base64;

import com.meituan.banma.paotui.logcattracker.StringBuilderHolder;
import com.meituan.banma.paotui.logcattracker.banmalog.util.FileDES;
import com.meituan.banma.paotui.logcattracker.baselog.LogEvent;
import com.meituan.banma.paotui.logcattracker.baselog.layout.Layout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EncryptLayout implements Layout{

    /**
     * One holder per thread, made lazily on the first get() with a starting capacity of 256 chars.
     */
    private final ThreadLocal<StringBuilderHolder> holders = new ThreadLocal<StringBuilderHolder>() {
        @Override
        protected StringBuilderHolder initialValue() {
            return createHolder();
        }
        protected StringBuilderHolder createHolder() {
            if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5362)) {
                return (StringBuilderHolder) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5362);
            }
            return new StringBuilderHolder(256);
        }
        public ChangeQuickRedirect patchRedirect;
    };

    @Override
    public String format(LogEvent logEvent) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{logEvent}, this, patchRedirect, false, 5360)) {
            return (String) PatchProxy.accessDispatch(new Object[]{logEvent}, this, patchRedirect, false, 5360);
        }
        // format2 turns its builder into a String before format asks the holder for a builder
        // again, so the plaintext is captured before that builder is used here.
        String orgString = format2(logEvent);
        StringBuilder sb = holders.get().getBuilder();
        try {
            // getBytes uses the platform default charset. If getInstance returned null or
            // encryption fails, the exception lands in the catch below.
            String encryStr = Base64.encodeToString(FileDES.getInstance().getEncryptCipher().doFinal(orgString.getBytes()),Base64.DEFAULT);
            sb.append(encryStr);
            sb.append("\r\n");
        }catch (Exception e){
            e.printStackTrace();
            // On failure the event still produces a line, an empty "\r\n", so the file keeps one
            // line per event.
            sb.append("\r\n");
        }
        return sb.toString();
    }

    public String format2(LogEvent logEvent) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{logEvent}, this, patchRedirect, false, 5361)) {
            return (String) PatchProxy.accessDispatch(new Object[]{logEvent}, this, patchRedirect, false, 5361);
        }
        StringBuilder sb = holders.get().getBuilder();
        // Example: tag "Net", level INFO and message "ok" give "Net - INFO - ok".
        sb.append(logEvent.getTag()).append(" - ").append(logEvent.getLevel().toString()).append(" - ").append(logEvent.getMessage());
        return sb.toString();
    }

    @Override
    public String getContentType() {
        // Returns null; this layout declares no content type.
        return null;
    }

    public static ChangeQuickRedirect patchRedirect;
}
