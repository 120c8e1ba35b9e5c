/*
 * Writes one log line to Logan as a timestamp, level label, tag and message separated by spaces
 * and ending in a newline, passing the fixed value 20 with it. Exceptions from formatting or from
 * Logan are printed instead of thrown.
 */
package com.meituan.ssologin.utils.log;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;

public class SsoLoganWriter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Not used by write.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * kk gives hours 1 to 24. This single instance is shared by every call to write.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy:MM:dd kk:mm:ss:SSS");

    public void write(String levelName, String tag, String message) {
        Object[] params = {levelName, tag, message};
        ChangeQuickRedirect changeQuickRedirect = SsoLoganWriter.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 2075074)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 2075074);
            return;
        }
        try {
            // The line has the form "<time> LEVEL_I main/5 MyTag hello" followed by a newline,
            // where the tag part already carries the thread prefix that SsoLogImpl added.
            Logan.w(new StringBuffer(timeFormat.format(Long.valueOf(System.currentTimeMillis()))).append(' ').append(levelName).append(' ').append(tag).append(' ').append(message).append('\n').toString(), 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
