/*
 * Five fixed log levels on Priority, ordered by value from DEBUG (10000) to FATAL (50000) in steps
 * of 10000.
 */
package com.meituan.banma.paotui.logcattracker.baselog;

/**
 * Log level
 * */
public class Level extends Priority {

    public static final Level DEBUG = new Level(10000, "DEBUG");

    public static final Level INFO = new Level(20000, "INFO");

    public static final Level WARN = new Level(30000, "WARN");

    public static final Level ERROR = new Level(40000, "ERROR");

    public static final Level FATAL = new Level(50000, "FATAL");

    /**
     * Private, so no other Level instances can be made.
     */
    private Level(int level, String levelName) {
        super(level, levelName);
    }

}
