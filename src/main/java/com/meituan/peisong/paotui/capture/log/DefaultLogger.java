/*
 * Sends every log call to CLogUtils under the tag held by Logger. Calls with a Throwable go
 * through error and the rest through log. Multi-part messages are first flattened by joinMessage.
 */
package com.meituan.peisong.paotui.capture.log;

import com.meituan.banma.errand.common.log.CLogUtils;

/** The logger used when no factory is set: writes each message, joined, to the errand log. */
public class DefaultLogger extends Logger {
    public DefaultLogger(String tag) {
        super(tag);
    }

    @Override
    public void logMessages(Object... message) {
        CLogUtils.log(tag, joinMessage(message));
    }

    @Override
    public void log(Object... message) {
        CLogUtils.log(tag, joinMessage(message));
    }

    @Override
    public void log(String message) {
        CLogUtils.log(tag, message);
    }

    @Override
    public void log(Throwable throwable, Object... message) {
        // The newline is passed as its own argument, between the joined text and the throwable.
        CLogUtils.error(tag, joinMessage(message), "\n", throwable);
    }

    @Override
    public void log(Throwable throwable) {
        CLogUtils.error(tag, throwable);
    }
}
