/*
 * Routes a statistics channel's calls either to the real channel or to a delegate, depending on
 * whether Statistics has finished initializing. Each public method first asks PatchProxy whether
 * it should take over the call, and if so returns its result. Otherwise the method checks
 * Statistics.isInitialized() on every call and looks up the live channel by getChannelId(). Before
 * initialization, only the page, tagged, async-flag, async-level, both-flags, merged-flag,
 * deferred-flag and page-with-tag calls reach the delegate. Every other call is dropped or returns
 * false, null or 0. Convenience overloads fill in default arguments and call their full-argument
 * sibling, so they share its branching.
 */
package com.meituan.android.common.statistics.channel.beforeinit;

import android.support.annotation.NonNull;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.ad.MidasInfo;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.channel.IChannelInterface;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventLevel;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.common.statistics.exposure.ExposureInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONObject;

/**
 * Forwards to the real channel once statistics are initialized; before that, some calls go to the delegate.
 */
@Deprecated
public class BeforeInitChannel extends Channel {
    /**
     * Static, so it is shared by every instance. Each method passes it, together with its own
     * argument array and a per-method constant, to PatchProxy.isSupport; when that returns true,
     * the body is skipped entirely.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and non-final, so outside code can replace it or set it to null. Each use checks for
     * null, and a null delegate makes the id "unknown" and turns every pre-initialization send
     * into a no-op.
     */
    public IChannelInterface delegate;

    /**
     * The super call must come first in Java, so the parent is built before the PatchProxy check.
     * If PatchProxy takes over here, the method returns before the delegate is assigned, leaving
     * it null for this instance.
     */
    public BeforeInitChannel(String str) {
        super(str);
        Object[] objArr = new Object[]{str};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15135952)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15135952);
            return;
        }
        // The delegate is built from the same name given to the parent, so getChannelId below
        // reports whatever id this delegate derives from that name.
        this.delegate = new BeforeInitChannelDelegate(str);
    }

    @Override
    public String getChannelId() {
        ChangeQuickRedirect obj = changeQuickRedirect;
        // A fresh empty argument array is built for each check; the method has no parameters to
        // pass.
        if (PatchProxy.isSupport(new Object[0], this, obj, 6919384)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, obj, 6919384);
        }
        IChannelInterface iChannelInterface = this.delegate;
        return iChannelInterface == null ? "unknown" : iChannelInterface.getChannelId();
    }

    @Override
    public boolean isSupported(String str) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, this, obj, 13603615)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, obj, 13603615)).booleanValue();
        }
        // Initialization is re-checked on every call rather than cached, so the first call made
        // after Statistics finishes initializing is already forwarded to the live channel. The
        // check and the getChannel lookup are two separate calls.
        if (Statistics.isInitialized()) {
            return Statistics.getChannel(getChannelId()).isSupported(str);
        }
        return false;
    }

    @Override
    public Map<String, String> getConfig() {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, obj, 15826311)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, obj, 15826311);
        }
        if (Statistics.isInitialized()) {
            return Statistics.getChannel(getChannelId()).getConfig();
        }
        return null;
    }

    @Override
    public boolean sendEvent(String str, Map<String, Object> map) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, map}, this, obj, 15823624)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, map}, this, obj, 15823624)).booleanValue();
        }
        if (Statistics.isInitialized()) {
            return Statistics.getChannel(getChannelId()).sendEvent(str, map);
        }
        return false;
    }

    @Override
    public void removeKeys(String... strArr) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{strArr}, this, obj, 16250979)) {
            PatchProxy.accessDispatch(new Object[]{strArr}, this, obj, 16250979);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel(getChannelId()).removeKeys(strArr);
        }
    }

    @Override
    public Map<String, Object> getMapFor(String str) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, this, obj, 3181902)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{str}, this, obj, 3181902);
        }
        if (Statistics.isInitialized()) {
            return Statistics.getChannel(getChannelId()).getMapFor(str);
        }
        return null;
    }

    @Override
    public void sendUrgent(@NonNull String str, Map<String, Object> map) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, map}, this, obj, 9764753)) {
            PatchProxy.accessDispatch(new Object[]{str, map}, this, obj, 9764753);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel(getChannelId()).sendUrgent(str, map);
        }
    }

    @Override
    public void sendWithLevel(@NonNull String str, Map<String, Object> map, EventLevel eventLevel) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, map, eventLevel}, this, obj, 8276282)) {
            PatchProxy.accessDispatch(new Object[]{str, map, eventLevel}, this, obj, 8276282);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel(getChannelId()).sendWithLevel(str, map, eventLevel);
        }
    }

    @Override
    public void sendLazy(@NonNull String str, Map<String, Object> map) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, map}, this, obj, 6182398)) {
            PatchProxy.accessDispatch(new Object[]{str, map}, this, obj, 6182398);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel(getChannelId()).sendLazy(str, map);
        }
    }

    @Override
    public void sendPage(@NonNull String str, @NonNull String str2, Map<String, Object> map) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, map}, this, obj, 3275493)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, map}, this, obj, 3275493);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel(getChannelId()).sendPage(str, str2, map);
        } else {
            IChannelInterface iChannelInterface = this.delegate;
            if (iChannelInterface != null) {
                iChannelInterface.sendPage(str, str2, map);
            }
        }
    }

    @Override
    public void sendPageLater(@NonNull String str, String str2, Map<String, Object> map) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, map}, this, obj, 16665604)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, map}, this, obj, 16665604);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel(getChannelId()).sendPageLater(str, str2, map);
        } else {
            IChannelInterface iChannelInterface = this.delegate;
            if (iChannelInterface != null) {
                iChannelInterface.sendPageLater(str, str2, map);
            }
        }
    }

    @Override
    public void sendCode(String str, String str2, Map<String, Object> map, String str3, int i) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, map, str3, new Integer(i)}, this, obj, 1585070)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, map, str3, new Integer(i)}, this, obj, 1585070);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel(getChannelId()).sendCode(str, str2, map, str3, i);
        } else {
            IChannelInterface iChannelInterface = this.delegate;
            if (iChannelInterface != null) {
                iChannelInterface.sendCode(str, str2, map, str3, i);
            }
        }
    }

    @Override
    public void sendWithTag(@NonNull String str, String str2, Map<String, Object> map, String str3) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, map, str3}, this, obj, 9557897)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, map, str3}, this, obj, 9557897);
        } else {
            sendTagged(str, str2, map, str3, false);
        }
    }

    @Override
    public void sendTagged(@NonNull String str, String str2, Map<String, Object> map, String str3, boolean z) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        // Booleans are packed as a Byte holding 1 for true or 0 for false in the argument array
        // given to PatchProxy.
        if (PatchProxy.isSupport(new Object[]{str, str2, map, str3, new Byte(z?(byte) 1:(byte) 0)}, this, obj, 5801900)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, map, str3, new Byte(z?(byte) 1:(byte) 0)}, this, obj, 5801900);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel(getChannelId()).sendTagged(str, str2, map, str3, z);
        } else {
            IChannelInterface iChannelInterface = this.delegate;
            if (iChannelInterface != null) {
                iChannelInterface.sendTagged(str, str2, map, str3, z);
            }
        }
    }

    @Override
    @Deprecated
    public void sendTaggedAsync(@NonNull String str, String str2, Map<String, Object> map, String str3) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, map, str3}, this, obj, 12033663)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, map, str3}, this, obj, 12033663);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel(getChannelId()).sendTaggedAsync(str, str2, map, str3);
        }
    }

    @Override
    public ExposureInfo recordExposure(String str, String str2, Map<String, Object> map, String str3, String str4) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, map, str3, str4}, this, obj, 10352302)) {
            return (ExposureInfo) PatchProxy.accessDispatch(new Object[]{str, str2, map, str3, str4}, this, obj, 10352302);
        } else if (Statistics.isInitialized()) {
            return Statistics.getChannel(getChannelId()).recordExposure(str, str2, map, str3, str4);
        } else {
            return null;
        }
    }

    @Override
    public void sendTaggedLazy(@NonNull String str, String str2, Map<String, Object> map, String str3) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, map, str3}, this, obj, 9785634)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, map, str3}, this, obj, 9785634);
        } else {
            sendTaggedAsyncFlag(str, str2, map, str3, false);
        }
    }

    @Override
    public void sendTaggedAsyncFlag(@NonNull String str, String str2, Map<String, Object> map, String str3, boolean z) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, map, str3, new Byte(z?(byte) 1:(byte) 0)}, this, obj, 2838014)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, map, str3, new Byte(z?(byte) 1:(byte) 0)}, this, obj, 2838014);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel(getChannelId()).sendTaggedAsyncFlag(str, str2, map, str3, z);
        } else {
            IChannelInterface iChannelInterface = this.delegate;
            if (iChannelInterface != null) {
                iChannelInterface.sendTaggedAsyncFlag(str, str2, map, str3, z);
            }
        }
    }

    @Override
    public void sendTaggedAsyncLevel(@NonNull String str, String str2, Map<String, Object> map, String str3, int i) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, map, str3, new Integer(i)}, this, obj, 13199335)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, map, str3, new Integer(i)}, this, obj, 13199335);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel(getChannelId()).sendTaggedAsyncLevel(str, str2, map, str3, i);
        } else {
            IChannelInterface iChannelInterface = this.delegate;
            if (iChannelInterface != null) {
                iChannelInterface.sendTaggedAsyncLevel(str, str2, map, str3, i);
            }
        }
    }

    @Override
    public void sendSilent(@NonNull String str, String str2, Map<String, Object> map, String str3) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, map, str3}, this, obj, 6845747)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, map, str3}, this, obj, 6845747);
        } else {
            sendWithBothFlags(str, str2, map, str3, false, false);
        }
    }

    @Override
    public void sendSilentFlag(@NonNull String str, String str2, Map<String, Object> map, String str3, boolean z) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, map, str3, new Byte(z?(byte) 1:(byte) 0)}, this, obj, 15265606)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, map, str3, new Byte(z?(byte) 1:(byte) 0)}, this, obj, 15265606);
        } else {
            sendWithBothFlags(str, str2, map, str3, z, false);
        }
    }

    @Override
    public void sendWithBothFlags(@NonNull String str, String str2, Map<String, Object> map, String str3, boolean z, boolean z2) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, map, str3, new Byte(z?(byte) 1:(byte) 0), new Byte(z2?(byte) 1:(byte) 0)}, this, obj, 8360619)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, map, str3, new Byte(z?(byte) 1:(byte) 0), new Byte(z2?(byte) 1:(byte) 0)}, this, obj, 8360619);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel(getChannelId()).sendWithBothFlags(str, str2, map, str3, z, z2);
        } else {
            IChannelInterface iChannelInterface = this.delegate;
            if (iChannelInterface != null) {
                iChannelInterface.sendWithBothFlags(str, str2, map, str3, z, z2);
            }
        }
    }

    @Override
    public void sendMerged(@NonNull String str, String str2, Map<String, Object> map, String str3) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, map, str3}, this, obj, 14898676)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, map, str3}, this, obj, 14898676);
        } else {
            sendMergedFlag(str, str2, map, str3, false);
        }
    }

    @Override
    public void sendMergedFlag(@NonNull String str, String str2, Map<String, Object> map, String str3, boolean z) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, map, str3, new Byte(z?(byte) 1:(byte) 0)}, this, obj, 11537186)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, map, str3, new Byte(z?(byte) 1:(byte) 0)}, this, obj, 11537186);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel(getChannelId()).sendMergedFlag(str, str2, map, str3, z);
        } else {
            IChannelInterface iChannelInterface = this.delegate;
            if (iChannelInterface != null) {
                iChannelInterface.sendMergedFlag(str, str2, map, str3, z);
            }
        }
    }

    @Override
    public void sendDeferred(@NonNull String str, String str2, Map<String, Object> map, String str3) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, map, str3}, this, obj, 13490265)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, map, str3}, this, obj, 13490265);
        } else {
            sendDeferredFlag(str, str2, map, str3, false);
        }
    }

    @Override
    public void sendDeferredFlag(@NonNull String str, String str2, Map<String, Object> map, String str3, boolean z) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, map, str3, new Byte(z?(byte) 1:(byte) 0)}, this, obj, 2009075)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, map, str3, new Byte(z?(byte) 1:(byte) 0)}, this, obj, 2009075);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel(getChannelId()).sendDeferredFlag(str, str2, map, str3, z);
        } else {
            IChannelInterface iChannelInterface = this.delegate;
            if (iChannelInterface != null) {
                iChannelInterface.sendDeferredFlag(str, str2, map, str3, z);
            }
        }
    }

    @Override
    public void sendPageDefault(String str, String str2, Map<String, Object> map) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, map}, this, obj, 7537261)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, map}, this, obj, 7537261);
        } else {
            sendPageWithTag(str, str2, map, "");
        }
    }

    @Override
    public void sendPageWithTag(String str, String str2, Map<String, Object> map, String str3) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, map, str3}, this, obj, 844178)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, map, str3}, this, obj, 844178);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel(getChannelId()).sendPageWithTag(str, str2, map, str3);
        } else {
            IChannelInterface iChannelInterface = this.delegate;
            if (iChannelInterface != null) {
                iChannelInterface.sendPageWithTag(str, str2, map, str3);
            }
        }
    }

    @Override
    public void sendMidasEvent(@NonNull String str, String str2, Map<String, Object> map, String str3, EventName eventName, MidasInfo midasInfo, boolean z) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, map, str3, eventName, midasInfo, new Byte(z?(byte) 1:(byte) 0)}, this, obj, 16113364)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, map, str3, eventName, midasInfo, new Byte(z?(byte) 1:(byte) 0)}, this, obj, 16113364);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel(getChannelId()).sendMidasEvent(str, str2, map, str3, eventName, midasInfo, z);
        }
    }

    @Override
    public void logEvent(@NonNull String str, EventInfo eventInfo) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, eventInfo}, this, obj, 10837904)) {
            PatchProxy.accessDispatch(new Object[]{str, eventInfo}, this, obj, 10837904);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel(getChannelId()).logEvent(str, eventInfo);
        }
    }

    @Override
    @Deprecated
    public void logEventDirect(String str, EventInfo eventInfo) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, eventInfo}, this, obj, 2048172)) {
            PatchProxy.accessDispatch(new Object[]{str, eventInfo}, this, obj, 2048172);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel(getChannelId()).logEventDirect(str, eventInfo);
        }
    }

    @Override
    @Deprecated
    public void mergeJson(JSONObject jSONObject, JSONObject jSONObject2) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{jSONObject, jSONObject2}, this, obj, 4790773)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject, jSONObject2}, this, obj, 4790773);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel(getChannelId()).mergeJson(jSONObject, jSONObject2);
        }
    }

    @Override
    @Deprecated
    public long getLastActiveTime() {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, obj, 13895001)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, obj, 13895001)).longValue();
        }
        if (Statistics.isInitialized()) {
            return Statistics.getChannel(getChannelId()).getLastActiveTime();
        }
        return 0;
    }

    @Override
    @Deprecated
    public void appendJson(JSONObject jSONObject, JSONObject jSONObject2) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{jSONObject, jSONObject2}, this, obj, 2406331)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject, jSONObject2}, this, obj, 2406331);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel(getChannelId()).appendJson(jSONObject, jSONObject2);
        }
    }
}
