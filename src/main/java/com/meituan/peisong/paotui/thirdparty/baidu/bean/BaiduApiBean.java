/*
 * Generic reply envelope that Gson fills from JSON: errno and errmsg carry the status, and data
 * holds a payload of type T.
 */
package com.meituan.peisong.paotui.thirdparty.baidu.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @Description: 百度接口返回的基础数据格式
 */
public class BaiduApiBean<T> {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("data")
    public T data;

    /**
     * Gson uses this no-arg constructor, so a reply without an errno key keeps -1 instead of
     * reading as 0.
     */
    public BaiduApiBean() {
        errno = -1;
    }

    @Override
    public String toString() {
        return "BaiduApiBean{" +
            "errno=" + errno +
            ", errmsg='" + errmsg + '\'' +
            ", data=" + data +
            '}';
    }
}
