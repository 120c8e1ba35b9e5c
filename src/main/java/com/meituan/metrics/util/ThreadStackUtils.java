package com.meituan.metrics.util;

import java.util.List;

/**
 * Text of sampled thread stacks: each stack's frames one a line, stacks apart by a blank line.
 */
public class ThreadStackUtils {
    public static String a(List<StackTraceElement[]> stacks) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement[] stack : stacks) {
            if (stack == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('\n');
            }
            for (StackTraceElement frame : stack) {
                sb.append("at ").append(frame).append('\n');
            }
        }
        return sb.toString();
    }
}
