/*
 * Holds one cached log row as filled by LogCacher.getLogsByType.
 */
package com.meituan.android.common.babel.cache;

public class LogEntity {
    public int id;
    public String content;
    public long time;
    public String uploaded;
    public String type;
    public int level;
}
