package com.meituan.peisong.paotui.capture;

import java.util.Map;

/**
 * 维护基本环境信息,提供给SDK使用
 */
public interface EnvironmentProvider {
    /**
     * 获取基本参数列表的Map
     */
    Map<String, Object> getCommonParams();

    /**
     * 获取它的接口服务器地址
     */
    String getBaseUrl();

    /**
     * 获取渠道销售名
     */
    String getChannel();
}
