package com.meituan.passport.plugins;

import com.meituan.passport.utils.StatisticsUtils;

import java.util.Map;

/** Where the passport SDK's own events (reading texted codes) go: the app's statistics channel. */
public class AnalysisHook {

    public void logView(Object page, String bid, String cid, Map<String, Object> valLab) {
        StatisticsUtils.reportView(page, bid, cid, valLab);
    }

    public void logClick(Object page, String bid, String cid, Map<String, Object> valLab) {
        StatisticsUtils.reportClick(page, bid, cid, valLab);
    }
}
