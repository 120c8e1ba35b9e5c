/*
 * Prepares dynamic loading in every process. SoLoader.a receives the application first, and then
 * initLoaders configures DDLoaderManager and DynLoaderInit. Both get callback objects that read
 * the uuid, user id and channel from AppPrefs and AppInfo each time they are asked, rather than
 * once at start. A later change in those stored values is therefore returned on the next call.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;
import android.content.Context;

import com.meituan.android.loader.impl.DynLoaderInit;
import com.meituan.android.loader.impl.DynParamsProvider;
import com.meituan.android.soloader.SoLoader;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.met.mercury.load.core.DDLoaderManager;
import com.meituan.met.mercury.load.core.LoaderEnvironment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynLoaderTask extends AbsInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DynLoaderTask() {
    }

    @Override
    public String[] getProcessNames() {
        return sAllProcessNames;
    }

    @Override
    public void init(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, 5584769)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, 5584769);
        } else {
            // SoLoader.a is called before initLoaders, so it has already finished by the time
            // either loader is configured.
            SoLoader.a(app);
            this.initLoaders(app);
        }
    }

    private void initLoaders(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, 648405)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, 648405);
        } else {
            // The sequence as written is: DynLoaderInit.a(false), then the DDLoaderManager
            // environment, then the DynLoaderInit provider, and DynLoaderInit.b() last, after both
            // callback objects are registered.
            DynLoaderInit.a(false);
            DDLoaderManager.a(app, new LoaderEnvironment() {
                @Override
                protected String getUuid() {
                    return AppPrefs.getUuid();
                }

                @Override
                protected String getUserId() {
                    // The numeric user id is turned into text with String.valueOf; for example,
                    // 1234 becomes "1234".
                    return String.valueOf(AppPrefs.getUserId());
                }

                @Override
                protected String getChannel() {
                    // The channel comes from AppInfo.channel here, not from the value cached in
                    // CommonConfig.
                    return AppInfo.channel;
                }

                @Override
                protected int getMobileAppId() {
                    // A fixed mobile app id, returned unchanged on every call.
                    return 72;
                }
            });
            // Exposes the same three values as the environment above: a returns the user id as a
            // long, b returns the channel, and c returns the uuid, each read fresh on every call.
            DynLoaderInit.a(app, new DynParamsProvider() {
                @Override
                public long a(Context context) {
                    return AppPrefs.getUserId();
                }

                @Override
                public String b(Context context) {
                    return AppInfo.channel;
                }

                @Override
                public String c(Context context) {
                    return AppPrefs.getUuid();
                }
            });
            DynLoaderInit.b();
        }
    }

    @Override
    public String getTaskName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7325604)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7325604);
        }
        return "DynLoaderTask";
    }
}
