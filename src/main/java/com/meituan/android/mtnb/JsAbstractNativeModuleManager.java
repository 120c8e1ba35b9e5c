/*
 * Base module manager that collects modules at construction and tracks whether a login check has
 * passed. The constructor creates the list, registers modules from five overridable factory
 * methods and then a fixed set of basic modules, and finally creates a Listener bound to this
 * manager. The Listener sets authenticated to true when a result carries a successful
 * CheckAuthenticationResponse, so the flag can change through any result passed to it as well as
 * through setAuthenticated. findCommand is left to subclasses.
 */
package com.meituan.android.mtnb;

import com.meituan.android.interfaces.JsMessage;
import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.interfaces.JsNativeModule;
import com.meituan.android.interfaces.JsNativeModuleManager;
import com.meituan.android.mtnb.basicBusiness.core.CheckAuthenticationCommand;
import com.meituan.android.mtnb.basicBusiness.proxy.BasicProxyModule;
import com.meituan.android.mtnb.basicBusiness.webview.BasicWebviewModule;
import com.meituan.android.mtnb.fingerprint.BasicFingerprintModule;
import com.meituan.android.mtnb.media.BasicMediaModule;
import com.meituan.android.mtnb.message.BasicMessageModule;
import com.meituan.android.mtnb.network.BasicNetworkModule;
import com.meituan.android.mtnb.storage.BasicStorageModule;
import com.meituan.android.mtnb.system.BasicSystemModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块中管理类抽象类
 */
public abstract class JsAbstractNativeModuleManager implements JsNativeModuleManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Modules are kept in registration order, and duplicates are not filtered.
     */
    List<JsNativeModule> modules;
    /**
     * Created after initModules, so it is still null while the factory methods and module
     * constructors run.
     */
    Listener listener;

    //是否通过了登录校验
    protected boolean authenticated = false;

    /**
     * The overridable create methods are called from here, before any subclass field initializer
     * or constructor body runs, so overrides must not rely on subclass fields.
     */
    public JsAbstractNativeModuleManager() {
        modules = new ArrayList<>();
        initModules();
        listener = new Listener(this);
    }

    /**
     * Direct setter, and the only path shown that can set the flag back to false.
     */
    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public void registerModule(JsNativeModule module) {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{module}, this, changeQuickRedirect, false, 4151)) {
            PatchProxy.accessDispatchVoid(new Object[]{module}, this, changeQuickRedirect, false, 4151);
            return;
        }

        // Null modules, which the default factory methods return, are skipped.
        if (module != null) {
            modules.add(module);
        }
    }

    /**
     * Static nested class that holds an explicit manager reference, because it writes that
     * manager's authenticated field.
     */
    static class Listener implements JsNativeCommand.Listener {

        public static ChangeQuickRedirect changeQuickRedirect;

        JsAbstractNativeModuleManager manager;

        Listener(JsAbstractNativeModuleManager manager) {
            this.manager = manager;
        }

        @Override
        public void onResult(JsNativeCommandResult result, JsMessage message) {

            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result, message}, this, changeQuickRedirect, false, 4035)) {
                PatchProxy.accessDispatchVoid(new Object[]{result, message}, this, changeQuickRedirect, false, 4035);
                return;
            }

            if (result == null) {
                return;
            }

            // Results with code 12 are ignored before their data is inspected.
            if (result.getCode() == 12) {
                return;
            }

            CheckAuthenticationCommand.CheckAuthenticationResponse response = null;
            // instanceof is false for null data, so response stays null and nothing changes.
            if (result.getData() instanceof CheckAuthenticationCommand.CheckAuthenticationResponse) {
                response = (CheckAuthenticationCommand.CheckAuthenticationResponse) result.getData();
            }
            if (response != null) {
                // Only a response code of 0 marks the manager authenticated; any other code leaves
                // the flag as it is, including an earlier true.
                if (response.getCode() == 0) {
                    manager.authenticated = true;

                }
            }
        }
    }

    private void initModules() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4154)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4154);
            return;
        }

        // Factory modules are registered before the basic ones, so they come first in the modules
        // list.
        registerModule(createBusinessModule());
        registerModule(createAccountModule());
        registerModule(createPaymentModule());
        registerModule(createNetworkModule());
        registerModule(createSystemModule());

        // All basic modules share one try. If one constructor throws, the modules after it are not
        // registered while the earlier ones stay; for example, a failure in BasicMediaModule
        // leaves only the factory modules, BasicWebviewModule and BasicProxyModule.
        try {
            registerModule(new BasicWebviewModule());
            registerModule(new BasicProxyModule());
            registerModule(new BasicMediaModule());
            registerModule(new BasicStorageModule());
            registerModule(new BasicNetworkModule());
            registerModule(new BasicSystemModule());
            registerModule(new BasicFingerprintModule());
            registerModule(new BasicMessageModule());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The default returns null, which registerModule skips; the other four factory methods behave
     * the same way.
     */
    @Deprecated
    protected JsNativeModule createBusinessModule() {
        return null;
    }

    @Deprecated
    protected JsNativeModule createAccountModule() {
        return null;
    }

    @Deprecated
    protected JsNativeModule createPaymentModule() {
        return null;
    }

    @Deprecated
    protected JsNativeModule createSystemModule() {
        return null;
    }

    @Deprecated
    protected JsNativeModule createNetworkModule() {
        return null;
    }

}
