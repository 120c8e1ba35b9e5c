/*
 * Keeps one instance per scene configuration class, created on first register or observe, and lets
 * callers subscribe to its BehaviorSubject. notifySceneConfig2 finds every config bearing a scene
 * name, makes each re-read its data and pushes it to subscribers. Configs that ask for
 * multi-process notification also get a MultiProcessNotifyAction per scene name, subscribed to a
 * DataBoard key derived from that name. Compound operations lock the sceneConfigs map itself, the
 * same monitor the synchronized wrapper uses.
 */
package com.meituan.banma.sceneconfig;

import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.banma.base.common.ThreadManager;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ReflectUtil;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;
import com.meituan.banma.sceneconfig.scene.MultiProcessNotifyAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class SceneConfigCenter {
    /**
     * Keyed by the config class's fully qualified name; holds at most one instance per class.
     */
    public Map<String, BaseSceneConfig> sceneConfigs;

    /**
     * Keyed by scene name, so several config classes sharing a scene share one action.
     */
    public Map<String, MultiProcessNotifyAction> multiProcessNotifyActions;

    public ExecutorService executor;

    private static class SingletonHolder {
        public static final SceneConfigCenter INSTANCE = new SceneConfigCenter();
    }

    private SceneConfigCenter() {
        sceneConfigs = Collections.synchronizedMap(new HashMap<String, BaseSceneConfig>());
        multiProcessNotifyActions = Collections.synchronizedMap(new HashMap<String, MultiProcessNotifyAction>());
        executor = Executors.newSingleThreadExecutor();
    }

    public static SceneConfigCenter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Get-or-create under the map's lock: a class already present is not built again, only logged
     * with its existing instance's hash code. A new instance is initialised before it is stored,
     * and its multi-process hookup happens while the lock is still held.
     */
    public void register(@NonNull Class<? extends BaseSceneConfig> sceneConfigClass) {
        synchronized (sceneConfigs) {
            BaseSceneConfig sceneConfig = sceneConfigs.get(sceneConfigClass.getName());
            if (sceneConfig == null) {
                sceneConfig = ReflectUtil.newInstance(sceneConfigClass);
                sceneConfig.init();
                sceneConfigs.put(sceneConfigClass.getName(), sceneConfig);
                registerMultiProcessNotifyAction(sceneConfig);
            }
            LogUtils.info("SceneConfigCenter", sceneConfigClass.getName() + " registered @" + sceneConfig.hashCode());
        }
    }

    public BehaviorSubject<? extends BaseSceneConfig> observeScene(
                                                          @NonNull Class<? extends BaseSceneConfig> sceneConfigClass) {
        synchronized (sceneConfigs) {
            BaseSceneConfig sceneConfig = sceneConfigs.get(sceneConfigClass.getName());
            // Registers lazily on first observation; calling register here is allowed because Java
            // monitors are reentrant and this thread already holds the lock.
            if (sceneConfig == null) {
                register(sceneConfigClass);
                sceneConfig = sceneConfigs.get(sceneConfigClass.getName());
            }
            return sceneConfig.getSceneConfigBehavior();
        }
    }

    @NonNull
    public List<BaseSceneConfig> getSceneConfigs(@NonNull String sceneName) {
        List<BaseSceneConfig> list = new ArrayList<>();
        // Iterating a synchronized map's values needs the explicit lock; the result is a fresh
        // list, empty when no config matches, so callers can use it without holding the lock.
        synchronized (sceneConfigs) {
            if (!sceneConfigs.isEmpty()) {
                for (BaseSceneConfig sceneConfig : sceneConfigs.values()) {
                    if (sceneName.equals(sceneConfig.getSceneName())) {
                        list.add(sceneConfig);
                    }
                }
            }
            return list;
        }
    }

    public void notifySceneConfig2(@NonNull String sceneName) {
        LogUtils.info("SceneConfigCenter", "notifySceneConfig() called with: sceneName = [" + sceneName + "]");
        final List<BaseSceneConfig> configs = SceneConfigCenter.getInstance().getSceneConfigs(sceneName);
        // With no matching configs nothing is posted.
        if (!configs.isEmpty()) {
            ThreadManager.post(new Runnable() {
                @Override
                public void run() {
                    long time = System.currentTimeMillis();
                    for (BaseSceneConfig sceneConfig : configs) {
                        LogUtils.info("SceneConfigCenter", "notifySceneConfig : sceneConfig = [" + sceneConfig.getClass().getCanonicalName() + "]");
                        // read comes before onNext, so subscribers receive the config after it has
                        // reloaded rather than its previous values.
                        sceneConfig.read();
                        //noinspection unchecked
                        sceneConfig.getSceneConfigBehavior().onNext(sceneConfig);
                    }
                    LogUtils.info("SceneConfigCenter", "notifySceneConfig cost: " + (System.currentTimeMillis() - time) + "ms");
                }
            });
        }
    }

    public String getMultiProcessNotifyKey(@NonNull String sceneName) {
        // For example, scene name order gives
        // scene_config_multi_process_notify_action_version_order.
        return "scene_config_multi_process_notify_action_version_" + sceneName;
    }

    private void registerMultiProcessNotifyAction(BaseSceneConfig sceneConfig) {
        if (!sceneConfig.needMultiProcessNotify()) {
            LogUtils.info("SceneConfigCenter", "registerMultiProcessNotifyAction: "
                    + sceneConfig.getClass().getCanonicalName() + " do not need multi process notify");
            return;
        }
        LogUtils.info("SceneConfigCenter", "registerMultiProcessNotifyAction: "+ sceneConfig.getClass().getCanonicalName());

        final String sceneName = sceneConfig.getSceneName();
        // Only the first config registered for a scene name creates the action; later ones with
        // the same name reuse it and skip the DataBoard setup.
        MultiProcessNotifyAction action = multiProcessNotifyActions.get(sceneName);
        if (action == null) {
            action = new MultiProcessNotifyAction(sceneName);
            String key = getMultiProcessNotifyKey(sceneName);
            // The key is seeded with a Long zero before the subscription is made; errors from the
            // observation are only logged, not rethrown.
            DataBoard.getInstance().put(key, (long) 0);
            DataBoard.getInstance().observe(key).subscribe(action, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    LogUtils.error("SceneConfigCenter", sceneName + " multi process notify error： " + Log.getStackTraceString(throwable));
                }
            });
            multiProcessNotifyActions.put(sceneName, action);
            LogUtils.info("SceneConfigCenter", "registerMultiProcessNotifyAction: " + sceneName);
        }
    }
}
