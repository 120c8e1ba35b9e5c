package com.meituan.android.common.statistics.entity;

import java.util.Map;

/**
 * Business values of an event, sent beside its labels; custom holds the caller's own keys.
 */
public class BusinessInfo {
    public Map<String, Object> custom;
}
