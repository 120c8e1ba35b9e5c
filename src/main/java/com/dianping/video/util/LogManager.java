/*
 * Collects a process-wide text trail of numbered steps and exception stack traces, plus free-form
 * key/value properties, through a lazily created singleton. addStep is the only path into the log,
 * and addException turns a throwable into text before recording it as a step.
 */
package com.dianping.video.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class LogManager {
    /**
     * Static and never reset, so numbering continues across buffer resets.
     */
    public static int stepIndex = 1;
    public static volatile LogManager instance;
    public StringBuffer log;
    public Map<String, String> properties;

    public LogManager() {
        log = new StringBuffer();
        properties = new HashMap<>();
    }

    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }

        return instance;
    }

    public void addStep(String step) {
        // Once the buffer passes 4000 characters it is dropped before the new step is appended, so
        // only recent steps survive; for example, step 57 may open a fresh buffer while still
        // being labelled 57.
        if (log == null || log.length() > 4000) {
            log = new StringBuffer();
        }
        log.append("\n");
        log.append( "step index " + stepIndex + " : " + step);
        stepIndex++;
    }

    public void addException(Throwable t) {
        String stack = stackTraceToString(t).toString();
        addStep(stack);
    }

    private String stackTraceToString(Throwable t) {
        StringWriter pStringWriter = new StringWriter();
        PrintWriter pPrintWriter = new PrintWriter(pStringWriter);
        t.printStackTrace(pPrintWriter);
        // Taken before closing; closing a StringWriter does not clear its buffer.
        StringBuffer res = pStringWriter.getBuffer();
        try {
            pPrintWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pStringWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res.toString();
    }

    public void setProperty(String key, String value) {
        // A repeated key replaces the earlier value.
        properties.put(key, value);
    }
}
