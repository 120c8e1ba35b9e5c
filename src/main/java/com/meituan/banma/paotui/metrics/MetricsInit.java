/*
 * Starts the app's metrics tools for a non-null context; a null context does nothing. It sets the
 * MetricX app environment, starts Metrics with a JSON extras provider and configures Babel. It
 * schedules Koom memory monitoring to start 101 seconds later and registers an ANR callback that
 * logs a combined stack trace. Config values come from getters that are read when each library
 * asks, so the user id reflects the current login. The app id, token, name and channel key match
 * those in CrashReporterInit.
 */
package com.meituan.banma.paotui.metrics;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.babel.BabelConfig;
import com.meituan.android.common.metricx.MetricX;
import com.meituan.android.common.metricx.koom.Koom;
import com.meituan.android.common.metricx.koom.KoomConfig;
import com.meituan.android.walle.WalleChannelReader;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.laggy.ThreadStackEntity;
import com.meituan.metrics.laggy.anr.AnrCallback;
import com.meituan.metrics.laggy.anr.MetricsAnrManager;
import com.meituan.metrics.util.ThreadStackUtils;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MetricsInit {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 10721937)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 10721937);
        } else if (context != null) {
            MetricX.getInstance().setAppEnvironment(new MetricX.AppEnvironment() {
                @Override
                public String getAppVersion() {
                    return AppInfo.appVersionName;
                }

                @Override
                public long getAppId() {
                    // The same app id is given to Babel as text in e().
                    return 300540003L;
                }

                @Override
                public String getToken() {
                    return "APP_TOKEN_PLACEHOLDER";
                }

                @Override
                public String getChannel() {
                    return WalleChannelReader.b(context, "mthash");
                }

                @Override
                public String getVersionTag() {
                    return AppInfo.versionTag;
                }

                @Override
                public String getAppName() {
                    return "banma_paotui";
                }

                @Override
                public String getUserId() {
                    // Read each time it is asked for, so it changes after login without a new
                    // init.
                    return String.valueOf(AppPrefs.getUserId());
                }

                @Override
                public String getUuid() {
                    return AppInfo.getUuid();
                }
            });
            Metrics.a().a(context, new MetricsConfig() {
                @Override
                public String a() {
                    // Same extras as the crash config except pushToken; a JSONException leaves the
                    // fields added so far.
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("process", CommonUtil.getProcessTagOfPid(android.os.Process.myPid()));
                        jSONObject.put("accountId", AppPrefs.getUserId());
                        jSONObject.put("accountToken", AppPrefs.getToken());
                        jSONObject.put("phone", AppPrefs.getPaotuiPhone());
                    } catch (JSONException e) {
                        LogUtils.errorMessage("MetricsInit", "getCrashOption exception: " + e.getMessage());
                    }
                    return jSONObject.toString();
                }
            });
            Babel.a(context, new BabelConfig() {
                @Override
                public String a() {
                    return AppInfo.appVersionName;
                }

                @Override
                public String b() {
                    return "APP_TOKEN_PLACEHOLDER";
                }

                @Override
                public String c() {
                    return WalleChannelReader.b(context, "mthash");
                }

                @Override
                public String d() {
                    return AppInfo.getUuid();
                }

                @Override
                public String e() {
                    return String.valueOf(300540003);
                }

                @Override
                public long f() {
                    // Keeps BabelConfig's default value.
                    return super.f();
                }

                @Override
                public String g() {
                    return "banma_paotui";
                }

                @Override
                public String h() {
                    return AppInfo.buildVersion;
                }
            });
            // Runs on its own single-thread executor named "crash-delay-task"; 101000 ms is 101
            // seconds after init.
            Jarvis.newSingleThreadScheduledExecutor("crash-delay-task").schedule(new Runnable() {
                @Override
                public void run() {
                    Koom.getInstance().start(new KoomConfig() {
                        @Override
                        public boolean a() {
                            // A stored value, once the key exists, overrides KoomConfig's default,
                            // so an absent key keeps the default while a stored false disables it.
                            return SPUtil.contains("koom_enable") ? SPUtil.getBoolean("koom_enable", false) : super.a();
                        }

                        @Override
                        public boolean b() {
                            return SPUtil.contains("koom_memory_threshold_dump_enable") ? SPUtil.getBoolean("koom_memory_threshold_dump_enable", false) : super.b();
                        }

                        @Override
                        public int c() {
                            // The stored int is used only when the key exists; otherwise the
                            // library default applies.
                            return SPUtil.contains("koom_unrestricted_upload_size_limit") ? SPUtil.getInt("koom_unrestricted_upload_size_limit", 20) : super.c();
                        }
                    });
                }
            }, 101000, TimeUnit.MILLISECONDS);
            MetricsAnrManager.a().a(new AnrCallback() {
                @Override
                public void onAnrEvent(long anrTime, String reason, List<ThreadStackEntity> list, AnrCallback.ANR_DETECT_TYPE anr_detect_type, JSONObject jSONObject) {
                    // Stays empty if building the trace fails, and the ANR is still logged.
                    String trace = "";
                    try {
                        long currentTimeMillisSNTP = TimeUtil.currentTimeMillisSNTP();
                        StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
                        // A null list is replaced so the current main thread snapshot can still be
                        // added.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // Appends the main thread's stack as of now, timed with the SNTP clock, so
                        // the trace always ends with the current main stack.
                        list.add(new ThreadStackEntity(currentTimeMillisSNTP, stackTrace));
                        ArrayList arrayList = new ArrayList();
                        for (ThreadStackEntity threadStackEntity : list) {
                            arrayList.add(threadStackEntity.b);
                        }
                        trace = ThreadStackUtils.a(arrayList);
                    } catch (Throwable throwable) {
                        // Any Throwable while building is logged with its stack and not rethrown,
                        // so the ANR line below is still written.
                        LogUtils.errorMessage("MetricsInit", "error:" + Log.getStackTraceString(throwable));
                    }
                    LogUtils.errorMessage("MetricsInit", "onAnrEvent anrTime:" + anrTime + ", trace:" + trace);
                }
            });
        }
    }
}
