package com.meituan.passport.exception.skyeyemonitor.module;

/** A passport business flow that reports to the business monitor, under its biz and module. */
public interface IPassportMonitor {
    default String getBizName() {
        return "biz_passport";
    }

    default String getModuleName() {
        return "";
    }
}
