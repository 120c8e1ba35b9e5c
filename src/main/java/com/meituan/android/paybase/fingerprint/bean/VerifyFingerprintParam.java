/*
 * Bundles the title, tips and scene for one fingerprint verification prompt into a JSON-mapped,
 * serializable bean. The constructor stores the four strings and fixes process at 1 unless a
 * registered patch takes over. Setters exist for title, tip and subTip, while scene and process
 * change only through their public fields. getSerialVersionUID returns the same constant as the
 * serialVersionUID field and can also be redirected by a patch.
 */
package com.meituan.android.paybase.fingerprint.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 校验指纹参数
 */
@JsonBean
public class VerifyFingerprintParam implements Serializable {

    public static final long serialVersionUID = -2223103507764901588L;

    public static ChangeQuickRedirect changeQuickRedirect;

    // 操作的阶段
    public int process;
    // 标题
    public String title;
    // 主提示
    public String tip;
    // 副提示
    public String subTip;
    // 场景
    public String scene;

    public VerifyFingerprintParam(String title, String tip, String subTip, String scene) {
        Object[] os = {title, tip, subTip, scene};
        ChangeQuickRedirect changeQuickRedirect = VerifyFingerprintParam.changeQuickRedirect;
        // 热修复补丁分发
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "2b241cc3c0874901f9c110c072d66996",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "2b241cc3c0874901f9c110c072d66996");
            // Returning here leaves every field at its default, process 0 and null strings, unless
            // the patch assigns them itself.
            return;
        }
        // A normally built instance always starts at stage 1; process has no setter, so only
        // direct writes to the public field can change it.
        process = 1;
        this.title = title;
        this.tip = tip;
        this.subTip = subTip;
        this.scene = scene;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getSubTip() {
        return subTip;
    }

    public void setSubTip(String subTip) {
        this.subTip = subTip;
    }

    public String getScene() {
        return scene;
    }

    /**
     * @return 操作的阶段
     */
    public int getProcess() {
        return process;
    }

    public static long getSerialVersionUID() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = VerifyFingerprintParam.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "7bf8b169cbc8969695a6ed971435b479",
                4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "7bf8b169cbc8969695a6ed971435b479");
        }
        // This literal duplicates serialVersionUID instead of reading it, so both must be changed
        // together.
        return -2223103507764901588L;
    }
}
