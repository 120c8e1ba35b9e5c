/*
 * Declares a single sink, write, that takes one finished log string.
 */
package com.sankuai.meituan.mtnetwork.log;

public interface ILog {

    void write(String contents);

}
