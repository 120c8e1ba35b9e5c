/*
 * Drives a page preload through an ordered list of config levels in one web container. It runs
 * each level's script, then waits for a message reporting the outcome before moving on. run()
 * picks the level after nowLevel, creates or reuses the container, and registers the task as a
 * message listener. Each reply reaches handleLoadResult through onMessageReceive: replies for any
 * other level or name are ignored, code 0 steps to the next level, and success at maxLevel fires
 * onSuccess with the filled itemExt. Any nonzero code ends the chain with onError.
 */
package com.sankuai.meituan.android.knb.preload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.meituan.android.knb.listener.OnMessageReceiveListener;
import com.sankuai.meituan.android.knb.util.EnvUtil;

import java.util.List;

import org.json.JSONObject;

public class PreloadPageTask implements OnMessageReceiveListener, Runnable {
    public PreloadWebViewManager.PreloadConfigCallback callback;
    public PreloadItemExt itemExt;

    public List<PreloadEntity.PreloadConfigItem> preloadConfigs;

    public KNBWebCompat mKNBWebCompat;

    public List<String> urlList;

    public String pageKey;

    public int maxLevel;

    /**
     * Index into preloadConfigs of the level currently in flight; replies are matched against it,
     * and it is only ever set to its own value plus one.
     */
    public int nowLevel;

    public Context mContext;

    public PreloadPageTask(PreloadWebViewManager.PreloadConfigCallback callback, Context context, int nowLevel, int maxLevel,PreloadItemExt itemExt) {
        this.callback = callback;
        this.mContext = context;
        this.maxLevel = maxLevel;
        this.nowLevel = nowLevel;
        this.itemExt = itemExt;
        this.mKNBWebCompat = itemExt != null ? itemExt.webCompat : null;
        this.urlList = itemExt.urls;
        this.preloadConfigs = itemExt.configItems;
        this.pageKey = PreloadWebViewManager.getInstance().getPageKey(urlList);
    }



    @Override
    public void run() {
        // For example, a task built with nowLevel -1 starts level 0 here, while one built with
        // nowLevel at the last index does nothing.
        int nextLevel = nowLevel + 1;
        if (nextLevel < preloadConfigs.size()) {
            final PreloadEntity.PreloadConfigItem item = preloadConfigs.get(nextLevel); //nextlevel

            nowLevel = nextLevel;

            if (mKNBWebCompat == null) {
                mKNBWebCompat = PreloadWebViewManager.getInstance().createWebCompat(mContext, item.name,itemExt != null ? itemExt.extra :null,
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                onScriptResult(value);
                            }

                            public void onScriptResult(String value) {
                                if (EnvUtil.getInstance().isDebug()) {
                                    Log.e("Preload", String.format("executePreloadJS console curLevel:%d,name:%s", nowLevel,item.name));
                                }
                                // The creation callback injects the script only when this is level
                                // 0, reading nowLevel at callback time; for a later level, a newly
                                // created container gets no script here.
                                if (nowLevel == 0) {
                                    evaluatePreloadJs(nowLevel,item.name,item.content);
                                }
                            }
                        });
                // Creation can yield null; the task then reports the failure and never registers a
                // listener.
                if (mKNBWebCompat == null) {
                    if (callback != null) {
                        callback.onError("page init failed ");
                    }
                    return;
                }
            } else {
                if (EnvUtil.getInstance().isDebug()) {
                    Log.e("Preload",String.format("upgrade level:%d,nextLevel:%d,name:%s,content:%s",maxLevel,nextLevel,item.name,item.content.toString()));
                }
                // A reused container already has its page, so the next level's script is injected
                // right away.
                evaluatePreloadJs(nextLevel, item.name, item.content);
            }
            // Registered after the script is started; the container's replies come back through
            // onMessageReceive.
            mKNBWebCompat.addMessageListener(this);
        }
    }


    private void evaluatePreloadJs(int level,String name,JSONObject content) {
        // The name goes inside single quotes and content is inlined as a JSON literal, e.g. level
        // 1, name "a" and content {"x":1} give invokePreload(1, 'a', {"x":1}).
        String script = String.format("javascript:window.TitansLoader.invokePreload(%d, '%s', %s);",level,name,content.toString());
        mKNBWebCompat.getWebView().loadUrl(script);
    }


    public void handleLoadResult(int jsonLevel, String jsonName, int code) {
        // 检查一下 任务是否过期
        if (jsonLevel != nowLevel || !TextUtils.equals(jsonName, preloadConfigs.get(nowLevel).name)) {
            return; // 任务过期
        }

        if (EnvUtil.getInstance().isDebug()) {
            Log.e("Preload",String.format("console level:%d,code:%d,name:%s", jsonLevel,code,jsonName));
        }
        if (code == 0) {
            // 继续下发到下一级任务
            if (nowLevel == maxLevel) {
                // Stores the warmed container and final level in itemExt for the success callback,
                // then removes the listener so later messages no longer drive this task.
                itemExt.webCompat = mKNBWebCompat;
                itemExt.level = maxLevel;
                // 这里代表js加载成功
                if (callback != null) {
                    callback.onSuccess(itemExt);
                }
                mKNBWebCompat.removeMessageListener(this);
            } else if (nowLevel < maxLevel) {
                // Injects the next level's script and only then advances nowLevel, so the next
                // accepted reply must carry that level.
                int nextLevel = nowLevel + 1;
                PreloadEntity.PreloadConfigItem item = preloadConfigs.get(nextLevel);
                if (EnvUtil.getInstance().isDebug()) {
                    Log.e("Preload",String.format("will load js console nextLevel:%d,content:%s,name:%s", nextLevel,item.content.toString(),item.name));
                }
                evaluatePreloadJs(nextLevel, item.name, item.content);
                nowLevel = nextLevel;
            }
        } else {
            //异常
            mKNBWebCompat.removeMessageListener(this);
            // In debug builds the failed container is kept rather than handed back to the manager.
            if (!EnvUtil.getInstance().isDebug()) {
                PreloadWebViewManager.getInstance().recycleWebCompat(mKNBWebCompat);
            }
            if (callback != null) {
                callback.onError("js error code=" + code);
            }
        }
    }

    @Override
    public void onMessageReceive(JSONObject msg) {
        // optInt and optString yield 0 and an empty string for missing keys, so a message without
        // code counts as success and one without level reads as level 0.
        handleLoadResult(msg.optInt("level"),msg.optString("name"),msg.optInt("code"));
    }

    @Override
    public String getName() {
        return "preload";
    }
}
