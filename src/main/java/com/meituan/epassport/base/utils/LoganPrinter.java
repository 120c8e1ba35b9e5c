/*
 * Sends each message to Logan.w, tag and newline first, with type 2.
 */
package com.meituan.epassport.base.utils;

import com.dianping.networklog.Logan;

public class LoganPrinter implements ILogPrinter{
    @Override
    public void print(String message) {
        Logan.w("===epassport===" + '\n' + message, 2);
    }
}
