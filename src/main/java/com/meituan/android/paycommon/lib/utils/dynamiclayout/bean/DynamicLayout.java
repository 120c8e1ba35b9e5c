/*
 * Serializable JSON holder naming a script by jsName and jsPath and carrying its data in jsData.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class DynamicLayout implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = 1;

    public String jsName;

    /**
     * Typed as Object, so its runtime shape depends on how it was deserialized or set; callers
     * must check the type before casting.
     */
    public Object jsData;

    public String jsPath;

    public String getJsName() {
        return jsName;
    }

    public void setJsName(String jsName) {
        this.jsName = jsName;
    }

    public Object getJsData() {
        return jsData;
    }

    public void setJsData(Object jsData) {
        this.jsData = jsData;
    }

    public String getJsPath() {
        return jsPath;
    }

    public void setJsPath(String jsPath) {
        this.jsPath = jsPath;
    }
}
