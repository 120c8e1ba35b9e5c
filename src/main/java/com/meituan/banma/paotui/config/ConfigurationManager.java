/*
 * Holds the fixed set of backend environments (dev, test, stage, prod), tracks which one is
 * selected, and saves that selection as JSON in app preferences. The shared instance builds the
 * four Configuration objects once and puts them in a list whose order is the index that
 * setDefaultConfig(int) accepts. Each setter replaces defaultConfig and then writes it out.
 * getDefaultConfig reads the stored JSON lazily, the first time it runs, replacing the prod
 * fallback. The is*Config checks go through getDefaultConfig and match the selected url by a host
 * substring, so a configuration rebuilt from JSON still matches even though it is a different
 * object.
 */
package com.meituan.banma.paotui.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads; getInstance returns this object.
     */
    public static final ConfigurationManager instance = new ConfigurationManager();
    public Configuration qaConfig;
    public Configuration spareConfig;
    public Configuration testConfiguration;
    /**
     * Starts as onlineConfig. After a load it can be a deserialized Configuration that is not one
     * of the four list entries.
     */
    public Configuration defaultConfig;
    public Configuration onlineConfig;
    public List<Configuration> configurations;

    public ConfigurationManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ConfigurationManager.changeQuickRedirect;
        // If PatchProxy reports a handler for this method, the call is forwarded to it and the
        // rest of the body is skipped; every other method here follows the same pattern.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14669501)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14669501);
            return;
        }
        this.testConfiguration = new Configuration("dev", "http://api.dev.example/api/", "http://api.dev.example/api/", "http://page.dev.example", "http://web.dev.example", "http://web.dev.example/ps/", "http://api.dev.example");
        this.onlineConfig = new Configuration("prod", "https://api.prod.example/api/", "https://api.prod.example/api/", "https://page.prod.example", "https://web.prod.example", "https://web.prod.example/ps/", "https://api.prod.example");
        this.qaConfig = new Configuration("test", "http://api.test.example/api/", "http://api.test.example/api/", "http://page.test.example", "http://web.test.example", "http://web.test.example/ps/", "http://api.test.example");
        this.spareConfig = new Configuration("stage", "http://api.stage.example/api/", "http://api.stage.example/api/", "http://page.stage.example", "http://web.stage.example", "http://web.stage.example/ps/", "http://api.stage.example");
        // Changing the order of these adds changes which environment each index passed to
        // setDefaultConfig(int) selects.
        this.configurations = new ArrayList<>();
        this.configurations.add(this.testConfiguration);
        this.configurations.add(this.qaConfig);
        this.configurations.add(this.spareConfig);
        this.configurations.add(this.onlineConfig);
        // Prod is the fallback until getDefaultConfig reads a stored selection.
        this.defaultConfig = this.onlineConfig;
    }

    public static ConfigurationManager getInstance() {
        return instance;
    }

    public List<Configuration> getConfigurations() {
        return this.configurations;
    }

    /**
     * Marks whether the stored selection has been read. It is set before loading, so a failed or
     * empty load is not retried and the fallback stays.
     */
    public boolean savedConfigLoaded;

    public Configuration getDefaultConfig() {
        // The selection that setDefaultConfig saved is read back on the first call.
        if (!this.savedConfigLoaded) {
            this.savedConfigLoaded = true;
            loadDefaultConfig();
        }
        return this.defaultConfig;
    }

    /**
     * index selects the configuration: 0 dev, 1 test, 2 stage, 3 prod. Any other value throws
     * IndexOutOfBoundsException before anything is saved.
     */
    public void setDefaultConfig(int index) {
        Object[] objArr = new Object[]{Integer.valueOf(index)};
        ChangeQuickRedirect changeQuickRedirect = ConfigurationManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 434432)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 434432);
            return;
        }
        // Example: index 2 picks spareConfig (stage), which is then written as JSON, so on the
        // next cold start getDefaultConfig restores stage.
        this.defaultConfig = this.configurations.get(index);
        saveDefaultConfig(this.defaultConfig);
    }

    public void setQaConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ConfigurationManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7947530)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7947530);
            return;
        }
        // Same result as setDefaultConfig(1), since qaConfig is the second list entry.
        this.defaultConfig = this.qaConfig;
        saveDefaultConfig(this.defaultConfig);
    }

    public void setDefaultConfig(@NonNull Configuration configuration) {
        Object[] objArr = new Object[]{configuration};
        ChangeQuickRedirect changeQuickRedirect = ConfigurationManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1901080)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1901080);
            return;
        }
        // Any Configuration is accepted, not only list members; the is*Config checks then judge it
        // by its url alone.
        this.defaultConfig = configuration;
        saveDefaultConfig(this.defaultConfig);
    }

    private void saveDefaultConfig(Configuration config) {
        Object[] objArr = new Object[]{config};
        ChangeQuickRedirect changeQuickRedirect = ConfigurationManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6051412)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6051412);
            return;
        }
        // Exceptions from serializing or storing are dropped, so defaultConfig keeps the new value
        // in memory even when nothing is saved.
        try {
            AppPrefs.setKeyEnvConfig(JsonUtils.toJson(config));
        } catch (Exception e) {
        }
    }

    private void loadDefaultConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ConfigurationManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10577709)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10577709);
            return;
        }
        try {
            String config = AppPrefs.getKeyEnvConfig();
            // A null or empty stored string leaves the current defaultConfig in place (prod unless
            // a setter ran). A parse exception is dropped and has the same effect.
            if (!TextUtils.isEmpty(config)) {
                this.defaultConfig = JsonUtils.fromJson(config, Configuration.class);
            }
        } catch (Exception e) {
        }
    }

    public boolean isProdConfig() {
        boolean result = false;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ConfigurationManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13419347)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13419347)).booleanValue();
        }
        // getDefaultConfig must run first so that the stored selection is loaded before
        // this.defaultConfig is read directly. A null config or an empty url yields false.
        if (getDefaultConfig() != null && !TextUtils.isEmpty(this.defaultConfig.url) && this.defaultConfig.url.contains("api.prod.example")) {
            result = true;
        }
        return result;
    }

    public boolean isStageConfig() {
        boolean result = false;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ConfigurationManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11844728)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11844728)).booleanValue();
        }
        // Example: a selected configuration whose url contains "api.stage.example" returns true
        // here. It returns false from the other three checks, because each of them looks for a
        // different host.
        if (getDefaultConfig() != null && !TextUtils.isEmpty(this.defaultConfig.url) && this.defaultConfig.url.contains("api.stage.example")) {
            result = true;
        }
        return result;
    }

    public boolean isTestConfig() {
        boolean result = false;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ConfigurationManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4298691)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4298691)).booleanValue();
        }
        if (getDefaultConfig() != null && !TextUtils.isEmpty(this.defaultConfig.url) && this.defaultConfig.url.contains("api.test.example")) {
            result = true;
        }
        return result;
    }

    public boolean isDevConfig() {
        boolean result = false;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ConfigurationManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10379932)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10379932)).booleanValue();
        }
        // Same substring test with the dev host. A custom Configuration whose url matches none of
        // the four hosts makes all four checks false.
        if (getDefaultConfig() != null && !TextUtils.isEmpty(this.defaultConfig.url) && this.defaultConfig.url.contains("api.dev.example")) {
            result = true;
        }
        return result;
    }
}
