/*
 * Registers the crash reporter for the whole Application once DataBoard has started. A
 * CrashReporterConfig supplies the app name, token, version, channel, uuid, process name and user
 * id. It also supplies a JSON extras blob with account, phone and push details, a Snare
 * configuration and the report strategy. Each value is produced when the reporter calls the
 * matching method, so user data reflects the state at that moment. A CrashInfoProvider then logs
 * each crash and records it through ErrAssistService.
 */
package com.meituan.banma.paotui.metrics;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.ErrAssistService;
import com.meituan.crashreporter.CrashInfoProvider;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.crashreporter.CrashReporterConfig;
import com.meituan.crashreporter.crash.CrashReportStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.SnareConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporterInit {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(final Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, 11965804)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, 11965804);
            return;
        }
        DataBoard.a(application, true);
        CrashReporter.c().a(application, new CrashReporterConfig() {
            @Override
            public String a() {
                return "APP_TOKEN_PLACEHOLDER";
            }

            @Override
            public String b() {
                return "banma_paotui";
            }

            @Override
            public String c() {
                return AppInfo.appVersionName;
            }

            @Override
            public String d() {
                // Reads the channel stored in the APK under the key "mthash" through Walle.
                return WalleChannelReader.b(application, "mthash");
            }

            @Override
            public String e() {
                return AppInfo.getUuid();
            }

            @Override
            public String f() {
                // If a put throws JSONException, the fields added so far are still returned after
                // the error is logged.
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("process", CommonUtil.getProcessTagOfPid(android.os.Process.myPid()));
                    jSONObject.put("accountId", AppPrefs.getUserId());
                    jSONObject.put("accountToken", AppPrefs.getToken());
                    jSONObject.put("phone", AppPrefs.getPaotuiPhone());
                    jSONObject.put("pushToken", AppPrefs.getPushToken());
                } catch (JSONException e) {
                    LogUtils.errorMessage("CrashReporterInit", "getCrashOption exception: " + e.getMessage());
                }
                return jSONObject.toString();
            }

            @Override
            public SnareConfig g() {
                // Feeds this config's own version from c() and process name from k() into the
                // Snare settings.
                return new SnareConfig().a().b().c().b(c()).a(k()).c(true).a(true).d(false).b(false);
            }

            @Override
            public CrashReportStrategy h() {
                // Each call builds a new ErrandCrashReportStrategy, which keeps no instance state.
                return new ErrandCrashReportStrategy();
            }

            @Override
            public String i() {
                return AppInfo.buildVersion;
            }

            @Override
            public String j() {
                // A null or empty version name returns "" before split could run on it.
                if (TextUtils.isEmpty(AppInfo.appVersionName)) {
                    return "";
                }
                // version name followed by its own last segment
                String[] split = AppInfo.appVersionName.split("\\.");
                StringBuilder sb = new StringBuilder();
                sb.append(AppInfo.appVersionName);
                sb.append(".");
                sb.append(split[split.length - 1]);
                return sb.toString();
            }

            @Override
            public String k() {
                // Takes the name of the process running at call time, so each process reports its
                // own name.
                return CommonUtil.getProcessName();
            }

            @Override
            public String l() {
                return String.valueOf(AppPrefs.getUserId());
            }
        });
        CrashReporter.c().a(new CrashInfoProvider() {
            @Override
            public Map<String, Object> getCrashInfo(String crash, boolean javaCrash) {
                LogUtils.errorMessage("CrashReporterInit", "getCrashInfo:" + crash);
                // Adds the crash to ErrAssistService's records; the provider supplies no map of
                // extra fields.
                ErrAssistService.recordCrash();
                return null;
            }
        });
    }
}
