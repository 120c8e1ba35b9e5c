/*
 * Gives subclasses a toString that renders the object as JSON. fastjson is tried first, Gson if
 * that throws, and Object.toString if Gson throws as well.
 */
package com.meituan.banma.paotui.bean;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 基础bean，toString输出其JSON形式
 */
public class BaseBean implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10656214)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10656214);
        }
        return buildString();
    }

    private String buildString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5608512)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5608512);
        }
        // A fastjson exception is discarded and control falls through to Gson.
        try {
            return com.alibaba.fastjson.JSON.toJSONString(this);
        } catch (Exception localException) {
        }

        try {
            Gson localGson = new com.google.gson.Gson();
            return localGson.toJson(this);
        } catch (Exception localException1) {
            // Last fallback: the class name and hash form from Object.
            return super.toString();
        }
    }

}
