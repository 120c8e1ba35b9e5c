package com.meituan.android.paybase.idcard.utils;

/**
 * What the ID-card flow was opened with, shared by its screens: the business id, the customer
 * id, whether a hand-held photo is needed too ("0" no) and the real name of the user. The demo
 * screen sets them from its link; the lettered and other named members read the same values.
 */
public final class IdCardOcrUtils {
    private static String bizId;
    private static String needHandIdPhoto;
    private static String customerId;
    private static String userName;

    private IdCardOcrUtils() {
    }

    public static String getBizId() {
        return bizId;
    }

    public static void setBizId(String value) {
        bizId = value;
    }

    public static String getNeedHandIdPhoto() {
        return needHandIdPhoto;
    }

    public static void setNeedHandIdPhoto(String value) {
        needHandIdPhoto = value;
    }

    public static String getCustomerId() {
        return customerId;
    }

    public static void setCustomerId(String value) {
        customerId = value;
    }

    public static void setUserName(String value) {
        userName = value;
    }

    public static String a() {
        return bizId;
    }

    public static String getItem() {
        return bizId;
    }

    public static String b() {
        return needHandIdPhoto;
    }

    public static String getNeedHold() {
        return needHandIdPhoto;
    }

    public static String getExtra() {
        return needHandIdPhoto;
    }

    public static String d() {
        return customerId;
    }

    public static String getExtraParams() {
        return customerId;
    }

    public static String getRealName() {
        return userName;
    }
}
