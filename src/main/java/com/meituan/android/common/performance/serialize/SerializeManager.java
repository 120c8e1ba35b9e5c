/*
 * Single entry point for storage: routine report maps go to NetSerializeManager and crash or ANR
 * records go to CrashSerializeManager, each created once in the constructor. flush reaches only
 * the network side; crash and ANR saving has no flush step here.
 */
package com.meituan.android.common.performance.serialize;

import com.meituan.android.common.performance.report.PerfData;

import java.util.ArrayList;
import java.util.Map;

/**
 * 数据存储统一管理者
 *
 */
public class SerializeManager {
    private NetSerializeManager netSerializeManager;
    private CrashSerializeManager crashSerializeManager;

    public SerializeManager() {
        netSerializeManager = new NetSerializeManager();
        crashSerializeManager = new CrashSerializeManager();
    }

    public void serializeReports(Map<String, ArrayList<PerfData>> data) {
        netSerializeManager.serialize(data);
    }

    public void serializeCrashAndAnr(final PerfData crash, final PerfData anr, boolean synchronously) {
        crashSerializeManager.serializeCrashAndAnr(crash, anr, synchronously);
    }

    public void flush() {
        netSerializeManager.flush();
    }
}
