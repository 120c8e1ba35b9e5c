/*
 * Exposes the chat kit to the host app as one lazily created singleton that is passed through
 * ensureInit on every lookup and forwards most calls to the IMClient, IMUIManager, IMCore and
 * ThemeManager singletons. The host first calls init, which fills the shared EnvContext and hands
 * it to the inherited initialize, and getModules names IMUIManager as the only child module. Each
 * method starts with a PatchProxy check: when it reports support for the method's ID, the call
 * goes to PatchProxy.accessDispatch and the body below is skipped. The lifecycle hooks add no work
 * of their own.
 */
package com.sankuai.xm.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.IMCore;
import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.base.callback.CallbackHelper;
import com.sankuai.xm.base.init.BaseInit;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.ModuleConfig;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.vcard.InfoQueryParams;
import com.sankuai.xm.im.vcard.entity.VCardInfo;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.session.SessionProvider;
import com.sankuai.xm.imui.session.entity.SessionParams;
import com.sankuai.xm.imui.theme.Theme;
import com.sankuai.xm.imui.theme.ThemeManager;
import com.sankuai.xm.login.AndroidBaseInit;
import com.sankuai.xm.network.setting.EnvType;
import com.sankuai.xm.ui.chatbridge.UIMessageHandler;
import com.sankuai.xm.ui.entity.UIInfo;

import java.util.List;
import java.util.Map;

public class IMKit extends AndroidBaseInit {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Declared volatile so that, under the double-checked locking in getInstance, a thread that
     * reads a non-null value also sees a fully constructed object.
     */
    public static volatile IMKit instance;

    public IMKit() {
        super(6);
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The dispatch here can only run extra code after construction, because the super(6) call
        // has already completed by this point.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10814176)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10814176);
        }
    }

    public static IMKit getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5203192)) {
            return (IMKit) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5203192);
        } else if (instance == null) {
            synchronized (IMKit.class) {
                if (instance == null) {
                    instance = new IMKit();
                }
            }
            // ensureInit is called on both the creation path and the fast path, so every instance
            // handed out has gone through it.
            instance.ensureInit();
            return instance;
        } else {
            instance.ensureInit();
            return instance;
        }
    }

    /**
     * appId, channel and appVersion go to EnvContext. All fields are set on the
     * shared EnvContext before initialize receives it, so initialization sees the complete
     * environment.
     */
    public void init(Context context, short appId, short channel, String appVersion, EnvType envType) {
        Object[] objArr = {context, new Short(appId), new Short(channel), appVersion, envType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13062663)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13062663);
            return;
        }
        EnvContext.getInstance().setContext(context).setAppId(appId).setChannel(channel).setAppVersion(appVersion).setEnvType(envType);
        // initialize receives the EnvContext singleton itself rather than a separate object, so
        // anything holding it sees later changes to these fields.
        initialize(EnvContext.getInstance());
    }

    @Override
    public List<BaseInit> getModules() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8192511)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8192511);
        }
        // The kit's only child module is the IMUIManager singleton, wrapped in a one-element list.
        return CollectionUtils.asList(new BaseInit[]{IMUIManager.getInstance()});
    }

    @Deprecated
    public boolean isLoggedIn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6143076)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6143076)).booleanValue();
        }
        // Despite its name, this reports only whether the kit has been initialized; it does not
        // check whether a user login has taken place.
        return isInitialized();
    }

    public void setModuleConfig(Map<ModuleConfig.Module, ModuleConfig.Config> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15780529)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15780529);
            return;
        }
        // The module config map goes directly to IMClient; this class keeps no reference to it.
        IMClient.getInstance().setModuleConfig(map);
    }

    public void setSessionInfo(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3072084)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3072084);
        } else {
            // Both strings go unchanged to IMUIManager; nothing here checks them for null or empty
            // values.
            IMUIManager.getInstance().setSessionInfo(str, str2);
        }
    }

    public void resetUi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6084318)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6084318);
        } else {
            IMUIManager.getInstance().resetUi();
        }
    }

    public boolean isConnected() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6831930)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6831930)).booleanValue();
        }
        // The null test on the connection manager makes this return false, rather than throw,
        // while no connection manager exists.
        return IMClient.getInstance().getConnectionManager() != null && IMClient.getInstance().getConnectionManager().isConnected();
    }

    public boolean login(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8606901)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8606901)).booleanValue();
        }
        // A null or empty token is rejected without contacting IMClient; a true result only means
        // the login request was handed to IMClient, not that it succeeded.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        IMClient.getInstance().login(str);
        return true;
    }

    public int openSession(Context context, @NonNull SessionId sessionId, SessionProvider sessionProvider, SessionParams sessionParams) {
        Object[] objArr = {context, sessionId, sessionProvider, sessionParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3725847)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3725847)).intValue();
        }
        // The int result from IMUIManager is returned unchanged.
        return IMUIManager.getInstance().openSession(context, sessionId, sessionProvider, sessionParams);
    }

    /**
     * Nothing happens until the kit is initialized.
     */
    public void setClientInfo(String pushToken, String pushType) {
        Object[] objArr = {pushToken, pushType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8019248)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8019248);
        } else if (isLoggedIn()) {
            // Once the kit is started, the token goes straight to IMCore; between initialization
            // and start it is only stored on EnvContext.
            if (isStarted()) {
                IMCore.getInstance().setPushToken(pushToken, pushType);
            } else {
                EnvContext.getInstance().setPushToken(pushToken).setPushType(pushType);
            }
        }
    }

    @Deprecated
    public void queryVCard(short businessType, long uid, int chatType, Callback<UIInfo> callback) {
        Object[] objArr = {new Short(businessType), new Long(uid), new Integer(chatType), callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14322351)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14322351);
        } else {
            // The argument order differs from this method's own order: createSimple takes uid, chatType, businessType,
            // while queryVCard takes businessType, uid, chatType.
            queryUIInfo(InfoQueryParams.createSimple(uid, chatType, businessType), callback);
        }
    }

    @Deprecated
    public void queryUIInfo(@NonNull InfoQueryParams infoQueryParams, final Callback<UIInfo> callback) {
        Object[] objArr = {infoQueryParams, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4866880)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4866880);
            return;
        }
        // The wrapper callback adapts the result: a loaded VCardInfo is converted by
        // UIMessageHandler.toUIInfo before the caller's callback is notified, and failures pass
        // through with their code and message unchanged.
        fetchVCard(infoQueryParams, new Callback<VCardInfo>() {
            @Override
            public void onSuccess(VCardInfo vCardInfo) {
                onVCardLoaded(vCardInfo);
            }

            public void onVCardLoaded(VCardInfo vCardInfo) {
                CallbackHelper.notifySuccess(callback, UIMessageHandler.toUIInfo(vCardInfo));
            }

            @Override
            public void onFailure(int code, String message) {
                CallbackHelper.notifyFailure(callback, code, message);
            }
        });
    }

    public void fetchVCard(@NonNull InfoQueryParams infoQueryParams, Callback<VCardInfo> callback) {
        Object[] objArr = {infoQueryParams, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11434372)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11434372);
        } else {
            // Unlike queryUIInfo, the caller receives the raw VCardInfo with no conversion.
            IMUIManager.getInstance().queryVCardInfo(infoQueryParams, callback);
        }
    }

    public void setTheme(short s, Theme theme) {
        Object[] objArr = {new Short(s), theme};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3220277)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3220277);
        } else {
            // The theme is stored in ThemeManager under the given short key.
            ThemeManager.getInstance().setTheme(s, theme);
        }
    }

    /**
     * This and the other lifecycle hooks below are empty, so the kit itself does nothing in the
     * prepare, configure, start and stop phases.
     */
    @Override
    public void onPrepare(EnvContext envContext) {
    }

    @Override
    public void onConfigure(EnvContext envContext) {
    }

    @Override
    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The name is the fixed string "IMKit" unless the call is dispatched.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10721125) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10721125) : "IMKit";
    }

    @Override
    public void onStart(EnvContext envContext) {
    }

    @Override
    public void onStop(EnvContext envContext) {
    }
}
