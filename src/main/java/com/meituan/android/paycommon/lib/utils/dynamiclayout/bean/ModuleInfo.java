/*
 * Serializable JSON holder for one module: its name, its path and its data, read and written
 * through plain accessors.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class ModuleInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = 7133680059399251106L;

    public String moduleName;

    /**
     * Declared as Object, so any JSON value can land here; consumers must inspect the runtime type
     * before casting it.
     */
    public Object moduleData;

    public String modulePath;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public Object getModuleData() {
        return moduleData;
    }

    public void setModuleData(Object moduleData) {
        this.moduleData = moduleData;
    }

    public String getModulePath() {
        return modulePath;
    }

    public void setModulePath(String modulePath) {
        this.modulePath = modulePath;
    }
}
