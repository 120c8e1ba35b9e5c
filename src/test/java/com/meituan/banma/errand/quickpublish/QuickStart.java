/*
 * Builds the environment that quick-publish tests share. It starts a local API server, points
 * every address of the default configuration at it, and saves a signed-in account. It then runs
 * only the launch tasks for the application context, the network and quick publish, and afterwards
 * nulls static services, platform keys and the capture platform. Call stop() at the end to restore
 * the earlier configuration and shut the server down.
 */
package com.meituan.banma.errand.quickpublish;

import android.app.Application;

import com.meituan.banma.errand.common.net.ApiMonitorService;
import com.meituan.banma.errand.quickpublish.model.MessageCenterModel;
import com.meituan.banma.errand.quickpublish.model.QuickPublishModel;
import com.meituan.banma.paotui.config.Configuration;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.init.LaunchInitProviderImpl;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.init.task.NetworkInitTask;
import com.meituan.banma.paotui.init.task.QuickPublishInitTask;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.peisong.paotui.capture.CaptureFactory;

import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/** Quick publish as the app's start sets it up (its launch list's tasks), for a signed-in account, on a local server. */
public final class QuickStart {
    public final ApiServer server;
    /**
     * Read when the object is built, before the local configuration replaces it, so stop() can put
     * it back.
     */
    private final Configuration previous = ConfigurationManager.getInstance().getDefaultConfig();

    public QuickStart() throws Exception {
        // Port 0, so the actual address is read back from baseUrl() on the next line.
        server = ApiServer.start(0);
        String base = server.baseUrl();
        // The same local URL is used for all six addresses, so every API host in the configuration
        // reaches this server.
        ConfigurationManager.getInstance().setDefaultConfig(new Configuration("local", base, base, base, base, base, base));
        // User 7 with token "t1", the token that the message center test's server accepts.
        signIn(7, "t1", 1);
        Application app = RuntimeEnvironment.getApplication();
        // Only three of the main launch tasks run; the rest of the launch list is skipped.
        for (AbsInitTask task : new LaunchInitProviderImpl().getMainTasks()) {
            if (task instanceof ApplicationContextInitTask || task instanceof NetworkInitTask || task instanceof QuickPublishInitTask) {
                task.init(app);
            }
        }
        QuickPublishModel.apiService = null;
        java.util.Arrays.fill(QuickPublishModel.platformKeys, null);
        MessageCenterModel.apiService = null;
        CaptureFactory.platform = null;
    }

    /** The account as the login stores it (user id, merchant-account token, user type). */
    public static void signIn(long userId, String token, int userType) {
        // The account type is fixed at 1 for every sign-in; only user id, token and user type
        // vary.
        AppPrefs.saveUserId(userId);
        AppPrefs.saveAccountType(1);
        EPassportPersistUtil.setAccessToken(token);
        AppPrefs.saveUserType(userType);
    }

    public void stop() {
        ConfigurationManager.getInstance().setDefaultConfig(previous);
        // Nulls the static monitor service instance before the server is stopped.
        ApiMonitorService.instance = null;
        server.stop();
    }
}
