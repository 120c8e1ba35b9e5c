/*
 * Log sink that also accepts whole log content stamped with a Date.
 */
package com.sankuai.xm.log;

import java.util.Date;

public interface ILoganWriter extends ILogWriter {

    void writeLog(String logContent, Date date);
}
