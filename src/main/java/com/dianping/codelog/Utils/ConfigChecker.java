/*
 * Supplies fixed logging settings: status strings, size limits, an upload address and an enabled
 * flag, with instance values reached through a lazily created singleton.
 */
package com.dianping.codelog.Utils;

/**
 * 配置检查类
 */
public class ConfigChecker {

    //获取关键状态码
    public static String getNormalStatus() {
        return "normal";
    }

    //获取关键错误状态码
    public static String getErrorStatus() {
        return "error";
    }

    //文件大小最大default:(400*1024B)
    public long getMaxLogSize() {
        return 1024 * 400;
    }

    /**
     * 日志分片大小
     */
    public long getSegmentSize() {
        // With 409600 bytes over 2 splits, each segment is 204800 bytes.
        return getMaxLogSize() / getSplitCount();
    }

    //获取上传地址
    public static String getUploadUrl(boolean isInter) {
        if (isInter) {
            return "https://upload.example/broker-service/applog";
        }
        // Non-internal requests get an empty address.
        return "";
    }

    public static boolean isEnabled() {
        return true;
    }
    //读写分割数

    public int getSplitCount() {
        return 2;
    }

    private ConfigChecker() {
    }

    public static ConfigChecker getInstance() {
        return CheckerHolder.instance;
    }

    /**
     * The holder class defers creating the single instance until getInstance first runs.
     */
    private static final class CheckerHolder {
        public static final ConfigChecker instance = new ConfigChecker();
    }
}
