/*
 * Adapts the Horn callback interface to HornConfigManager: each onChanged call is forwarded, with
 * its flag and payload unchanged, to the manager given at construction.
 */
package com.meituan.banma.paotui.horn;

import com.meituan.android.common.horn.HornCallback;

public class HornConfigManager$$Lambda$0 implements HornCallback {
    public final HornConfigManager manager;

    public HornConfigManager$$Lambda$0(HornConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onChanged(boolean enable, String result) {
        HornConfigManager.dispatchConfigResult(this.manager, enable, result);
    }
}
