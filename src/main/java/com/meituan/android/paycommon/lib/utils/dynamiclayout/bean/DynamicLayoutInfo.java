/*
 * Serializable JSON holder describing a whole dynamic page: a Config, single module slots for the
 * navigation bar, sidebar and floating page, two lists of modules, and a user id. Every slot and
 * list element is a ModuleInfo holding a name, a path and untyped data. The class only stores
 * values and does no validation, so any slot may be null and the list contents are whatever was
 * set or deserialized.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonBean
public class DynamicLayoutInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = 8220993940665180713L;

    public Config config;
    public ModuleInfo navigationBar;
    public ModuleInfo sidebar;
    /**
     * Read from and written to the JSON key "floatingPage", while the Java field and its accessors
     * use the name floatingDialog.
     */
    @SerializedName("floatingPage")
    public ModuleInfo floatingDialog;
    public List<ModuleInfo> viewModuleArray;
    public List<ModuleInfo> logicModuleArray;
    public String userId;

    public DynamicLayoutInfo() {
        // If PatchProxy supports this constructor, the call is dispatched there and both lists
        // stay null instead of empty.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "84b547e723f1053ef18c87013543d6f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "84b547e723f1053ef18c87013543d6f9");
            return;
        }
        // Both lists start empty so iteration needs no null check; setViewModuleArray or
        // setLogicModuleArray can still put null back.
        this.viewModuleArray = new ArrayList<>();
        this.logicModuleArray = new ArrayList<>();
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }


    public ModuleInfo getNavigationBar() {
        return navigationBar;
    }

    public void setNavigationBar(ModuleInfo navigationBar) {
        this.navigationBar = navigationBar;
    }

    public List<ModuleInfo> getViewModuleArray() {
        return viewModuleArray;
    }

    public ModuleInfo getSidebar() {
        return sidebar;
    }

    public void setSidebar(ModuleInfo sidebar) {
        this.sidebar = sidebar;
    }

    public ModuleInfo getFloatingDialog() {
        return floatingDialog;
    }

    public void setFloatingDialog(ModuleInfo floatingDialog) {
        this.floatingDialog = floatingDialog;
    }

    public void setViewModuleArray(List<ModuleInfo> viewModuleArray) {
        this.viewModuleArray = viewModuleArray;
    }

    public List<ModuleInfo> getLogicModuleArray() {
        return logicModuleArray;
    }

    public void setLogicModuleArray(List<ModuleInfo> logicModuleArray) {
        this.logicModuleArray = logicModuleArray;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
