package com.meituan.peisong.paotui.capture;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meituan.peisong.paotui.capture.platform.AbstractPlatform;
import com.meituan.peisong.paotui.meituan.MeituanPlatfom;
import com.meituan.peisong.paotui.thirdparty.b.BPlatform;
import com.meituan.peisong.paotui.thirdparty.e.EPlatform;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds static state for the whole process: one platform instance and one environment provider.
 */
@SuppressLint("StaticFieldLeak")
public class CaptureFactory {
    public static AbstractPlatform platform;

    public static String channel;

    public static EnvironmentProvider environmentProvider;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取抓单模块的平台实例
     */
    public static AbstractPlatform getPlatform(Context context, int platformType) {
        if (PatchProxy.isSupport(new Object[]{context, platformType}, null, changeQuickRedirect, true, "879d35f023209c44eb0a7d0876208936", 4611686018427387904L)) {
            return (AbstractPlatform) PatchProxy.accessDispatch(new Object[]{context, platformType}, null, changeQuickRedirect, true, "879d35f023209c44eb0a7d0876208936");
        }
        // setEnvironment must be called before any platform is requested, or this throws.
        if (environmentProvider == null) {
            throw new IllegalStateException("需要先调用setUtmParamsProvier()注册UTM参数");
        }
        // Alarm reporting is re-initialised on every call, so it follows the latest provider even
        // when the platform is cached.
        ReportAlarmService.getInstance().init(context, environmentProvider);
        switch (platformType) {
            case 3: // 美团平台
                // The instance is kept until setEnvironment gives a new provider, so later contexts
                // never reach it. The bridges below keep their state in preferences; any other type returns null.
                if (platform == null) {
                    platform = new MeituanPlatfom(context, environmentProvider);
                }
                return platform;
            case 1: // the e platform's bridge (its own sign-in)
                return new EPlatform(context);
            case 2: // the b platform's bridge (its own sign-in)
                return new BPlatform(context);
            default:
                return null;
        }
    }

    /**
     * 设置基本环境信息
     * @param channel  渠道销售名
     * @param environmentProvider 环境信息提供者
     */
    public static void setEnvironment(String channel, EnvironmentProvider environmentProvider) {
        CaptureFactory.channel = channel;
        if (CaptureFactory.environmentProvider != environmentProvider) {
            platform = null;
        }
        CaptureFactory.environmentProvider = environmentProvider;
    }

    /**
     * 获取渠道销售名
     * @return 渠道销售名
     */
    public static String getChannel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a0291ace704d1f6de4d38aa5d43c7f32", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a0291ace704d1f6de4d38aa5d43c7f32");
        }
        // Reads the channel from the provider, not from the channel field, and needs
        // setEnvironment to have run first.
        return environmentProvider.getChannel();
    }

    /**
     * The key of the signed-in user that the environment names (its getChannel): models and
     * preferences are kept apart per key. Null before setEnvironment.
     */
    public static String getCurrentKey() {
        return environmentProvider == null ? null : environmentProvider.getChannel();
    }

    public static String getPreferenceSuffix() {
        return getCurrentKey();
    }
}
