/*
 * Holds one reusable StringBuilder; getBuilder clears it before each use, so callers always start
 * from empty text.
 */
package com.meituan.banma.paotui.logcattracker;

public class StringBuilderHolder {
    public StringBuilder builder;

    public StringBuilderHolder(int capacity) {
        builder = new StringBuilder(capacity);
    }

    public StringBuilder getBuilder() {
        builder.setLength(0);
        return builder;
    }
}
