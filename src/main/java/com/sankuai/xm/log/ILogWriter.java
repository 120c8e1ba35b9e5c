/*
 * Log sink contract: init with a path and context, check isReady, then write lines.
 */
package com.sankuai.xm.log;

import android.content.Context;

public interface ILogWriter {

    void init(String path, Context context);

    boolean isReady();

    void write(String tag, String level, String line);
}
