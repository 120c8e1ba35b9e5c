/*
 * Checks for newer offline resource bundles, installs them, and registers their URL rules. run
 * chooses where the update entries come from: in push mode collectPushUpdates builds them locally
 * from the pushed config, and otherwise fetchRemoteUpdates posts each auto-updating scope's local
 * hash to the bundle server and keeps the results that pass validation. handleUpdates then reports
 * each entry, uninstalls it, or starts a diff or full install through BundleServiceManager. The
 * install success callback hands the unpacked directory to parseOfflineBundle. That method moves
 * the files into the scope's directory, registers one rule per resource and stores a new
 * OfflineConfig under the scope, while failures clean or uninstall the scope through
 * OfflineCenter.
 */
package com.dianping.titans.offline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.titans.offline.entity.OfflineConfig;
import com.dianping.titans.offline.entity.OfflineConfigCIPSerializer;
import com.dianping.titans.offline.entity.OfflineHornConfig;
import com.dianping.titans.offline.entity.OfflineRuleItem;
import com.dianping.titans.offline.entity.OfflineServerEntity;
import com.dianping.titans.service.FileUtil;
import com.dianping.titans.service.Util;
import com.dianping.titans.utils.Constants;
import com.dianping.titans.utils.TitansReporter;
import com.google.gson.Gson;
import com.sankuai.common.utils.NetWorkUtils;
import com.sankuai.meituan.android.knb.util.EnvUtil;
import com.sankuai.meituan.bundle.service.BundleInfo;
import com.sankuai.meituan.bundle.service.BundleServiceManager;
import com.sankuai.meituan.bundle.service.InstallOptions;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.titans.EventReporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线包下载任务
 * 1.从本地提取所有配置，然后向服务端发起"检查更新"请求；推送模式下直接使用推送配置，不询问服务端。
 * 2.离线包下载完成后，放到指定目录，并注册相关的离线配置。
 */
public class OfflineUpdateTask implements Runnable {

    //当前状态，最新
    public static int latestStatus = 0;
    //当前状态，需要卸载
    public static int uninstallStatus = -1;

    /**
     * Log tag used for bundle-parsing errors in parseOfflineBundle; the other logs use
     * OfflineCenter.TAG.
     */
    public static String logTag = "knb_offline_update";
    /**
     * Application context, used by fetchRemoteUpdates to check connectivity after a failed
     * request.
     */
    public Context context;

    //请求API
    public OfflineRequestAPI requestApi;
    //配置
    public List<OfflineHornConfig> hornConfigs;
    //配置的Map
    public Map<String, OfflineHornConfig> hornConfigMap = new ConcurrentHashMap<>();
    //本地离线配置
    public Map<String, OfflineConfig> localConfigs;
    //为true时请求测试环境服务
    public boolean forceRemote;
    //推送配置
    public OfflineConfig.PushOfflineConfig pushConfig;
    //是否推送模式
    public boolean pushMode;

    /**
     * Indexes the horn configs by scope so that handleUpdates can look up each server entry by its
     * scope; if two configs share a scope, the later one wins. pushMode and pushConfig are plain
     * public fields, so push mode must be set on them before run is called.
     */
    public OfflineUpdateTask(Context context, List<OfflineHornConfig> hornConfigs, boolean forceRemote) {
        // Keeps the application context rather than the caller's, so a task held by a background
        // thread does not keep a shorter-lived context alive.
        this.context = context.getApplicationContext();
        this.hornConfigs = hornConfigs;
        for (OfflineHornConfig hornConfig : hornConfigs) {
            hornConfigMap.put(hornConfig.getScope(), hornConfig);
        }
        this.forceRemote = forceRemote;
        OfflineCenter.getInstance();
        // The request interface is created once here and reused for the metadata request in
        // fetchRemoteUpdates.
        this.requestApi = OfflineCenter.getRetrofit().create(OfflineRequestAPI.class);
    }

    @Override
    public void run() {
        try {
            // 数据收集
            // 向服务器发起请求，询问是否有更新的包
            List<OfflineServerEntity.ServerResponse> serverResponses = new ArrayList<>();
            // Both collectors fill serverResponses and return false to stop the run before any
            // bundle is handled, for example when there is no push config, no auto-updating scope,
            // or the request failed.
            if (pushMode) {  //采用push模式,直接本地更新,不询问服务器
                if (!collectPushUpdates(serverResponses)) {
                    return;
                }
            } else {
                if (!fetchRemoteUpdates(serverResponses)) {
                    return;
                }
            }
            // 更新数据
            handleUpdates(serverResponses);
        } catch (Exception e) {
            // An exception thrown outside the per-entry handling ends the whole update; it is
            // reported, logged and passed on to OfflineCenter through onUpdateError.
            OfflineCenter.reportFailure("unknown_update_bundle_error", e.getMessage());
            Log.e("Offline Update Error", String.valueOf(e.getMessage()));
            OfflineCenter.getInstance().onUpdateError();
        }
    }


    /**
     * Builds update entries from pushConfig without any network call. A pushed bundle produces an
     * entry only if its scope already has a local config and the pushed hash differs from the
     * stored one, so pushed scopes that are not installed are skipped. Returns false only when no
     * push config was set.
     */
    public boolean collectPushUpdates(List<OfflineServerEntity.ServerResponse> serverResponses) {
        if (pushConfig == null) {
            return false;
        }
        //先删除需要删除的更新包
        for (String monitorBundle : pushConfig.getRemovedScopes()) {
            // Removed scopes are uninstalled before the local configs are read below.
            OfflineCenter.getInstance().uninstallBundle(monitorBundle);
        }

        Map<String, OfflineConfig> localConfigs = OfflineCenter.getInstance().getLocalConfigs();
        for (OfflineConfig.PushOfflineConfig.BundleInfo bundleInfo : pushConfig.getBundles()) {
            OfflineConfig bundleConfig = localConfigs.get(bundleInfo.getScope());
            if (bundleConfig != null && !bundleInfo.getHash().equals(bundleConfig.getHash())) {
                // The scope's current resources are cleaned before its install entry is queued.
                OfflineCenter.getInstance().cleanBundle(bundleConfig.getScope());

                OfflineServerEntity.ServerResponse response = new OfflineServerEntity.ServerResponse();
                // Status 1 is neither latestStatus (0) nor uninstallStatus (-1), so handleUpdates
                // treats the entry as an install.
                response.setStatus(1);
                response.setScope(bundleInfo.getScope());
                response.setUrl(bundleInfo.getUrl());
                response.setHash(bundleInfo.getHash());
                response.setDiff((OfflineServerEntity.DiffResult) null);
                if (bundleInfo.getDiffs() != null && bundleInfo.getDiffs().size() != 0) {
                    for (OfflineConfig.PushOfflineConfig.Diff diff : bundleInfo.getDiffs()) {
                        // Only a diff whose hash equals the target hash can be used, and the first
                        // match wins. Example: local hash A, pushed hash B, diffs with hashes C
                        // then B; the second diff is copied into the entry. With no match the diff
                        // stays null and a full install follows.
                        if (bundleInfo.getHash().equals(diff.getHash())) {
                            OfflineServerEntity.DiffResult diffResult = new OfflineServerEntity.DiffResult();
                            diffResult.setId(diff.getId());
                            diffResult.setUrl(diff.getUrl());
                            diffResult.setChecksum(diff.getChecksum());
                            response.setDiff(diffResult);
                            break;
                        }
                    }
                }
                serverResponses.add(response);
            }
        }
        return true;
    }

    /**
     * Dispatches each entry by status: 0 is only reported, -1 uninstalls the scope, and any other
     * value installs. Each entry has its own try, so an exception in one entry is reported and
     * logged while the remaining entries still run.
     */
    public void handleUpdates(List<OfflineServerEntity.ServerResponse> serverResponses) {
        int count = serverResponses.size();

        for (int index = 0; index < count; index++) {
            try {
                OfflineServerEntity.ServerResponse response = serverResponses.get(index);
                // Null when the server returns a scope that has no horn config; such an entry
                // cannot take the diff path.
                OfflineHornConfig hornConfig = hornConfigMap.get(response.getScope());
                if (response.getStatus() == latestStatus) {
                    // 如果包已经是最新的了，啥都不做
                    TitansReporter.report("latest bundle", response.getScope());

                    EventReporter.getInstance().report(4, response.getScope(), 40);

                    if (EnvUtil.getInstance().isDebug()) {
                        Log.e(OfflineCenter.TAG, response.getScope() + "已经是最新包");
                    }
                } else if (response.getStatus() == uninstallStatus) {
                    // 需要卸载本地包
                    EventReporter.getInstance().report(4, response.getScope(), 42);
                    TitansReporter.report("remote server demand uninstall bundle", response.getScope());
                    if (EnvUtil.getInstance().isDebug()) {
                        Log.e(OfflineCenter.TAG, response.getScope() + "没有包，卸载所有资源");
                    }
                    OfflineCenter.getInstance().uninstallBundle(response.getScope());
                } else {
                    EventReporter.getInstance().report(5, response.getScope(), 0);

                    // A diff install needs all four conditions: a diff, a non-empty diff URL, a
                    // horn config for the scope, and diffs enabled in that config. If any one is
                    // missing, the full bundle is installed instead.
                    if (response.getDiff() != null
                            && !TextUtils.isEmpty(response.getDiff().getUrl())
                            && hornConfig != null
                            && hornConfig.isDiffEnabled()) {
                        // 采用增量更新
                        TitansReporter.report("diff bundle update", response.getScope());

                        installDiffBundle(response, hornConfig);

                        continue;
                    } else {
                        TitansReporter.report("full bundle update", response.getScope());

                        installFullBundle(response, hornConfig);
                    }
                }
            } catch (Exception e) {
                TitansReporter.reportError("Offline update bundle", e);
                Log.e(OfflineCenter.TAG, serverResponses.get(index).getScope() + "离线失败", e);
            }
        }
    }

    /**
     * Asks the bundle server which scopes need work and appends the accepted entries to
     * serverResponses. Returns true only when the response passes every check. The local configs
     * read here are also stored in the localConfigs field.
     */
    public boolean fetchRemoteUpdates(List<OfflineServerEntity.ServerResponse> serverResponses) {
        JSONArray updateList = new JSONArray();
        localConfigs = OfflineCenter.getInstance().getLocalConfigs();
        OfflineConfig localConfig;

        try {
            for (OfflineHornConfig hornConfig : hornConfigs) {
                //排除不自动更新的配置
                if (!hornConfig.isAutoUpdate()) {
                    continue;
                }

                localConfig = localConfigs.get(hornConfig.getScope());

                JSONObject item = new JSONObject();
                item.put("scope", hornConfig.getScope());
                item.put("group", hornConfig.getGroup());

                EventReporter.getInstance().report(3, hornConfig.getScope(), 0);

                // A scope with no local bundle yet sends an empty hash.
                item.put("hash", localConfig != null ? localConfig.getHash() : "");
                TitansReporter.report("Offline request remote server", item.toString());
                updateList.put(item);
            }

            // With no auto-updating scope, no request is sent and false ends the run.
            if (updateList.length() == 0) {
                return false;
            }

            JSONObject body = new JSONObject();
            body.put("data", updateList);

            // The test environment or forceRemote switches to the alternative bundle server;
            // otherwise the URL from Constants is used.
            String host = (OfflineCenter.getInstance().isTestEnv() || forceRemote) ? "http://bundle-server.example/bundles/v2" : Constants.BUNDLE_SERVER_URL;

            // execute sends the request synchronously and blocks the calling thread until the
            // server answers.
            Response<OfflineServerEntity.ServerResponseList> response = requestApi.getOfflineBundles(host, body).execute();
            // The checks below run in order and keep the first failure: no response, a non-2xx
            // HTTP code, an empty body, a body status other than 1, or a null result list. Any of
            // these is reported as a meta error and returns false without calling onUpdateError.
            Exception exception = null;
            OfflineServerEntity.ServerResponseList responseList = null;
            if (response == null) {
                exception = new OfflineException(2000, "no response");
            } else if (!response.isSuccessful()) {
                exception = new OfflineException(2000, "server failed: " + response.code());
            } else {
                responseList = response.body();
                if (responseList == null) {
                    exception = new OfflineException(2000, "no bundle");
                } else if (responseList.getStatus() != 1) {
                    exception = new OfflineException(2000, "status error: " + responseList.getStatus());
                } else if (responseList.getResults() == null) {
                    exception = new OfflineException(2000, "no result");
                }
            }

            if(exception != null){
                OfflineCenter.reportFailure("meta error", exception.getMessage());
                return false;
            }

            TitansReporter.report("Offline request remote server response body", responseList.toString());
            for (OfflineServerEntity.ServerResponse serverResponse : responseList.getResults()) {
                OfflineConfig config = localConfigs.get(serverResponse.getScope());
                // Entries with status 0 or below are always passed on, even for pinned scopes, and
                // nothing is cleaned for them. An install entry is dropped when its local config
                // is pinned, so a pinned bundle is never replaced here.
                if ((config != null && config.isPinned()) || serverResponse.getStatus() <= 0) {
                    if (serverResponse.getStatus() <= 0) {
                        serverResponses.add(serverResponse);
                    }
                    continue;
                }
                // 需要更新的包，先清理本地资源
                OfflineCenter.getInstance().cleanBundle(serverResponse.getScope());
                serverResponses.add(serverResponse);
            }
            // Latest and uninstall entries are passed on too, so that handleUpdates can report
            // and uninstall them as well as install.
            return true;
        } catch (Exception e) {
            // Failures while offline are reported under their own key and end quietly; any other
            // failure also reaches OfflineCenter.onUpdateError.
            if (!NetWorkUtils.isNetworkConnected(context)) {
                OfflineCenter.reportFailure("meta_noNetwork", e.getMessage());
                return false;
            }

            OfflineCenter.reportFailure("meta", e.getMessage());
            Log.e(OfflineCenter.TAG, "发起离线更新请求到远端失败", e);
            OfflineCenter.getInstance().onUpdateError();
            return false;
        }
    }

    //处理增量包
    public void installDiffBundle(final OfflineServerEntity.ServerResponse response, final OfflineHornConfig config) {
        // The patch is described by three BundleInfos: the diff to download, the old bundle
        // identified by the local hash, and the new bundle identified by the response's target id.
        // The local config is used without a null check, so if none is stored the exception is
        // caught by the per-entry catch in handleUpdates, because this method runs inside it.
        final BundleInfo diffBundleInfo = new BundleInfo();
        diffBundleInfo.id = response.getDiff().getId();
        diffBundleInfo.url = response.getDiff().getUrl();
        diffBundleInfo.checksum = response.getDiff().getChecksum();

        Map<String, OfflineConfig> localConfigs = OfflineCenter.getInstance().getLocalConfigs();
        OfflineConfig localConfig = localConfigs.get(response.getScope());
        BundleInfo oldBundleInfo = new BundleInfo();
        oldBundleInfo.id = localConfig.getHash();

        BundleInfo newBundleInfo = new BundleInfo();
        newBundleInfo.id = response.getTargetId();

        InstallOptions options = new InstallOptions();
        options.unzip = true;

        // The patched bundle is unzipped because of options.unzip, and on success the unpacked
        // directory goes to parseOfflineBundle.
        BundleServiceManager.installPatch(100, diffBundleInfo, newBundleInfo, oldBundleInfo, options, new BundleServiceManager.BundleCallback() {
            @Override
            public void onSuccess(File zipFile) {
                if (EnvUtil.getInstance().isDebug()) {
                    Log.e(OfflineCenter.TAG, response.getHash() + "增量包下载成功");
                }

                TitansReporter.report("diff bundle patch success", response.getScope() + " bundle: " + response.getUrl());

                parseOfflineBundle(response, zipFile, config);
            }

            @Override
            public void onFailure(int errorCode) {
                // A failed patch uninstalls the whole scope, whereas a failed full install only
                // cleans it; the listener receives the error code as the message of an Error.
                OfflineCenter.reportFailure("diff", response.getScope() + ": errorCode" + errorCode + " bundle: " + response.getUrl());

                if (EnvUtil.getInstance().isDebug()) {
                    Log.e(OfflineCenter.TAG, response.getHash() + "增量包安装失败");
                }

                if (config.getListener() != null) {
                    config.getListener().onFinish(config, new Error(errorCode + ""));
                }
                EventReporter.getInstance().report(6, response.getScope(), 60);
                OfflineCenter.getInstance().uninstallBundle(response.getScope());
            }
        });
    }

    //处理全量包
    public void installFullBundle(final OfflineServerEntity.ServerResponse response, final OfflineHornConfig config) {
        BundleInfo bundleInfo = new BundleInfo();
        // Unlike the diff path, the local hash is not needed; the bundle is fetched by its own id
        // and url and recorded under the target id.
        bundleInfo.id = response.getBundleId();
        bundleInfo.url = response.getUrl();

        BundleInfo newBundleInfo = new BundleInfo();
        newBundleInfo.id = response.getTargetId();

        InstallOptions options = new InstallOptions();
        options.unzip = true;

        BundleServiceManager.install(100, bundleInfo, newBundleInfo, options, new BundleServiceManager.BundleCallback() {
            @Override
            public void onSuccess(File zipFile) {
                TitansReporter.report("full bundle install success", response.getScope() + " bundle: " + response.getUrl());
                parseOfflineBundle(response, zipFile, config);
            }

            @Override
            public void onFailure(int errorCode) {
                // On failure the listener is notified and the scope's resources are cleaned, but
                // the scope is not uninstalled.
                OfflineCenter.reportFailure("full", response.getScope() + ": errorCode" + errorCode + " bundle: " + response.getUrl());
                EventReporter.getInstance().report(6, response.getScope(), 61);
                if (EnvUtil.getInstance().isDebug()) {
                    Log.e(OfflineCenter.TAG, response.getHash() + "全量包安装失败");
                }

                if (config.getListener() != null) {
                    config.getListener().onFinish(config, new Error(errorCode + ""));
                }
                OfflineCenter.getInstance().cleanBundle(response.getScope());
            }
        });
    }


    // 读取JSON文件和相关的资源文件
    public void parseOfflineBundle(OfflineServerEntity.ServerResponse response, File zipFile, OfflineHornConfig config) {
        // Turns an unpacked bundle directory into registered rules, using the directory's name as
        // the bundle version. bundle.json must be a JSON array in which item i describes the
        // resource stored in the file named i. For example, for the second item (i = 1), file 1 is
        // moved into the scope's own folder under the bundle directory, and a rule is registered
        // under the item's url.
        String bundleVersion = zipFile.getName();
        String bundleDirName = Util.toDirName(response.getScope());
        List<OfflineRuleItem> bundleItemList = null;

        try {
            File bundleDirFile = OfflineCenter.getInstance().getBundleDir();
            File appBundleFile = new File(bundleDirFile, bundleDirName);

            // 删除此应用下的bundle,如果存在
            if (appBundleFile.exists()) {
                FileUtil.deleteFile(appBundleFile);
            }

            // The scope folder is recreated empty so it holds only this bundle's files; if mkdirs
            // fails, the catch below aborts the bundle and uninstalls the scope.
            if (!appBundleFile.mkdirs()) {
                throw new IOException("mkdir fail");
            }

            // 读取json文件
            File jsonConfigFile = new File(zipFile, "bundle.json");
            String jsonStr;

            // bundle.json is required; without it nothing is registered and the scope is
            // uninstalled.
            if (!jsonConfigFile.exists()) {
                throw new IOException("Bundle JSON File required");
            }
            jsonStr = readFileToString(jsonConfigFile);

            JSONArray jsonConfigList = new JSONArray(jsonStr);

            String key;
            JSONObject jsonItem;
            String path;
            Map<String, String> headers;
            String fileName;
            File newFile;
            File oldFile;

            bundleItemList = new ArrayList<OfflineRuleItem>();
            for (int i = 0; i < jsonConfigList.length(); i++) {
                jsonItem = jsonConfigList.getJSONObject(i);

                TitansReporter.report("write bundle info" + response.getScope(), jsonItem.toString());

                key = jsonItem.optString("url");
                boolean noQuery = jsonItem.optBoolean("noQuery");
                Gson gson = new Gson();

                // Headers arrive as a JSON string inside the item and must include Content-Type;
                // if that header is missing, the lookup below throws and the whole bundle fails.
                headers = gson.fromJson(jsonItem.optString("headers"), HashMap.class);

                // Util.getRuleKey derives the rule path from the url and from whether the
                // Content-Type contains html.
                path = Util.getRuleKey(key, headers.get("Content-Type").contains("html"));

                oldFile = new File(zipFile, i + "");
                newFile = new File(appBundleFile, i + "");
                oldFile.renameTo(newFile);

                OfflineRuleItem ruleItem = new OfflineRuleItem();
                ruleItem.setPath(path);
                ruleItem.setNoQuery(noQuery);
                ruleItem.setUrl(key);
                ruleItem.setHeaders(headers);
                ruleItem.setContentType(headers.get("Content-Type"));
                // The rule serves content from the moved file in the scope folder, not from the
                // unpacked directory.
                ruleItem.setLocalPath(newFile.getAbsolutePath());
                ruleItem.setScope(response.getScope());
                bundleItemList.add(ruleItem);
                // Rules are registered as each item is read, so when a later item fails, the
                // earlier rules are already registered before the catch uninstalls the scope.
                OfflineCenter.getInstance().registerRule(key, ruleItem);
            }

            //写文件配置参数
            OfflineConfig offlineConfig = new OfflineConfig();
            offlineConfig.setHash(response.getHash());
            offlineConfig.setScope(response.getScope());
            offlineConfig.setVersion(bundleVersion);
            offlineConfig.setRules(bundleItemList);

            // The config is stored under the scope key only after every item succeeded; the
            // listener then receives a null error to signal success.
            OfflineCenter.getInstance().getStorage().putObject(response.getScope(), offlineConfig, new OfflineConfigCIPSerializer());

            if (config.getListener() != null) {
                config.getListener().onFinish(config, null);
            }

            if (EnvUtil.getInstance().isDebug()) {
                Log.e(OfflineCenter.TAG, response.getScope() + "资源解析成功");
            }

            TitansReporter.report("write bundle info finish", offlineConfig.toString());
            EventReporter.getInstance().report(6, response.getScope(), 0);

        } catch (Exception ex) {
            // Any parsing failure is reported with the scope and url, passed to the listener
            // wrapped in an Exception, and followed by uninstalling the scope.
            OfflineCenter.reportFailure("register", response.getScope() + " bundle:" + response.getUrl() + " ex: " + ex.getMessage());

            Log.e(logTag, "解析离线包异常", ex);
            if (config.getListener() != null) {
                config.getListener().onFinish(config, new Exception(ex));
            }
            EventReporter.getInstance().report(6, response.getScope(), 70);
            OfflineCenter.getInstance().uninstallBundle(response.getScope());
        }
    }

    //将File文件中的内容读到string中
    private String readFileToString(File file) throws IOException {
        // Lines are joined with no separator; this still parses as JSON because line breaks in
        // JSON can only be whitespace between tokens.
        String line;
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new FileReader(file));
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        br.close();
        return sb.toString();
    }
}
