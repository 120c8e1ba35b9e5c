/*
 * Contract Logger uses: threshold filters events, append receives them, propagation decides
 * whether later handlers get them.
 */
package com.meituan.banma.paotui.logcattracker.baselog.handler;

import com.meituan.banma.paotui.logcattracker.baselog.Level;
import com.meituan.banma.paotui.logcattracker.baselog.LogEvent;

public interface Handler {

    void append(LogEvent log);

    Level getThreshold();

    boolean isPropagating();

}
