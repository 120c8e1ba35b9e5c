package com.meituan.android.common.locate.navipos;

/**
 * The motion state that the filter chain judges for a fix; UNKNOW until judged.
 */
public enum NaviMotionEnum {
    UNKNOW, STATIC, SLOW_STATIC, LAUNCH, LOW_SPEED, SLOW_UP, NORMAL
}
