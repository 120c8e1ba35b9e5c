/*
 * Turns a LogEvent into text and reports that text's content type.
 */
package com.meituan.banma.paotui.logcattracker.baselog.layout;

import com.meituan.banma.paotui.logcattracker.baselog.LogEvent;

public interface Layout {
    String getContentType();

    String format(LogEvent log);
}
