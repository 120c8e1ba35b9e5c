package com.meituan.epassport.base.utils;

/** Where LogUtils writes. */
public interface ILogPrinter {
    void print(String message);
}
