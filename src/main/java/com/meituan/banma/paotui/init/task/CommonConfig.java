/*
 * Host context given to CommonAgent. Each getter answers either from a fixed value or from the
 * global application context. The channel is resolved once and then cached in a public field.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.meituan.banma.base.common.IHostContext;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonConfig implements IHostContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached channel; null or empty means not yet resolved. Because the field is public, a
     * non-empty value written from outside is returned as is, without consulting the reader.
     */
    public String channel;

    public CommonConfig() {
    }

    @Override
    public Application getApplication() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2899916)) {
            return (Application) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2899916);
        }
        // The cast requires ApplicationContext to hold the Application object itself; any other
        // Context type makes this throw ClassCastException.
        return (Application) ApplicationContext.getContext();
    }

    @Override
    public int getPlatformId() {
        return 12;
    }

    @Override
    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7477189)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7477189);
        }
        // Two-step fallback: first the value from WalleChannelReader.a for this application, then
        // "1". For example, if the reader yields null, channel becomes "1", and later calls return
        // "1" without asking the reader again.
        if (TextUtils.isEmpty(this.channel)) {
            this.channel = WalleChannelReader.a(this.getApplication());
        }

        if (TextUtils.isEmpty(this.channel)) {
            this.channel = String.valueOf(1);
        }

        return this.channel;
    }

    @Override
    public String getAppName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12168544)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12168544);
        }
        return "示例快递";
    }
}
