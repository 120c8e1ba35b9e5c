package com.meituan.passport.exception.monitor;

import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.Map;

/** Reports a failed step of a passport business flow to the business monitor. */
public class ExceptionReporter {
    @SuppressWarnings("unchecked")
    public static void reportException(String biz, String module, String event, String reason, Map map) {
        SkyeyeCenter.reportFailed(biz, module, event, reason, map);
    }
}
