/*
 * Empty holder that Environment.getData returns, carried inside each ReportData.
 */
package com.meituan.snare;

/**
 * @description 附加数据
 */
public class EnvironmentData {
    public EnvironmentData() {
    }
}
