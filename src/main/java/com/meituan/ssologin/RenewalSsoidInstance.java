/*
 * Holds the shared state of an ssoid renewal in the static instance: the tgc, the ssoid, the
 * renewal address, a flag for a renewal in progress, and the listeners waiting for its outcome.
 */
package com.meituan.ssologin;

import java.util.ArrayList;
import java.util.List;

public class RenewalSsoidInstance {
    /**
     * 单例
     */
    public static RenewalSsoidInstance instance = new RenewalSsoidInstance();
    /**
     * tgc
     */
    public String tgc;
    /**
     * renewal ssoid
     */
    public String ssoid;
    /**
     * 续号地址
     */
    public String renewalUrl;
    /**
     * 是否正在续号
     */
    public boolean renewing = false;

    /**
     * 续号侦听器
     */
    public List<OnRenewalSsoidListener> listeners = new ArrayList<>();


    public RenewalSsoidInstance(){}

    /**
     * 清空回调
     */
    public void clearListeners(){
        listeners.clear();
    }

    /**
     * @return 获取侦听器
     */
    public List<OnRenewalSsoidListener> getListeners() {
        // The live list is returned, so callers add or remove listeners on it directly, and
        // clearListeners empties that same list.
        return listeners;
    }

    /**
     * @return 获取renewing
     */
    public Boolean getRenewing() {
        return renewing;
    }

    /**
     * 设置renewing
     * @param renewing true 续号中
     */
    public void setRenewing(Boolean renewing) {
        // A null argument throws NullPointerException when it is unboxed into the boolean field.
        this.renewing = renewing;
    }

}
