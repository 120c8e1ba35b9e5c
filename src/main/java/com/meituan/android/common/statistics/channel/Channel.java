/*
 * A facade that reports statistics events through one IChannelInterface delegate, which the
 * three-argument constructor chooses. It uses a RemoteChannelProxy when IpcUtils says IPC should
 * be used, except that it falls back to a LocalChannel when the process-alive check is enabled and
 * the main process is not running. It uses a LocalChannel in all other cases. Every public method
 * first offers its boxed arguments to PatchProxy through the shared static hook, and the
 * dispatched result replaces the method body when that check passes. Otherwise the method forwards
 * to the delegate. Some methods add a guard for empty or null input, and some pass through a
 * lighter overload that fills a flag with false.
 */
package com.meituan.android.common.statistics.channel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.ad.MidasInfo;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventLevel;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.common.statistics.exposure.ExposureInfo;
import com.meituan.android.common.statistics.ipc.IpcManager;
import com.meituan.android.common.statistics.utils.IpcUtils;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

public class Channel {

    /**
     * Shared by all Channel instances. Each method passes it to PatchProxy.isSupport together with
     * its arguments and its own constant id, and when that check passes the method returns the
     * accessDispatch result instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned by the three-argument constructor and public, so other code can also set it. Every
     * forwarding method dereferences it, so it must be set before any send or query call.
     */
    public IChannelInterface delegate;

    /**
     * Apart from the patch hook, this constructor neither reads name nor assigns delegate, so
     * callers that use it must set delegate before calling the forwarding methods.
     */
    public Channel(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3654802)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3654802);
        }
    }

    /**
     * The delegate choice is made once, here, and never changes afterwards. Example: IPC is
     * needed, the alive check is enabled and the main process is dead, so this Channel uses a
     * LocalChannel in the current process.
     */
    public Channel(String channelId, ChannelParams params, Context context) {
        Object[] objArr = {channelId, params, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10282438)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10282438);
        } else if (IpcUtils.shouldUseIpc(context)) {
            // Outside the main process events go over IPC, unless the main process is gone.
            IpcManager.instance.prepare();
            // IpcManager has already been prepared at this point, so it is prepared even when this
            // branch then falls back to a LocalChannel. When the check is disabled, the proxy is
            // chosen without probing the main process.
            if (Statistics.isProcessAliveCheckEnabled()) {
                if (ProcessUtils.isMainProcessAlive(context)) {
                    LogUtil.log("selectChannel IPC, isMainProcessAlive=true");
                    this.delegate = new RemoteChannelProxy(channelId, params, context);
                } else {
                    LogUtil.log("selectChannel LOCAL, isMainProcessAlive=false");
                    this.delegate = new LocalChannel(channelId, params, context);
                }
            } else {
                LogUtil.log("selectChannel IPC");
                this.delegate = new RemoteChannelProxy(channelId, params, context);
            }
        } else {
            // When IPC is not needed, the channel works in this process and IpcManager.prepare is
            // never called.
            this.delegate = new LocalChannel(channelId, params, context);
        }
    }

    /**
     * The id comes from the delegate, so a remote proxy and a local channel each report their own
     * value.
     */
    public String getChannelId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11955631)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11955631);
        }
        return this.delegate.getChannelId();
    }

    @Deprecated
    public boolean isSupported(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1712618)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1712618)).booleanValue();
        } else if (TextUtils.isEmpty(key)) {
            return false;
        } else {
            return this.delegate.isSupported(key);
        }
    }

    @Deprecated
    public Map<String, String> getConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6673306)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6673306);
        }
        return this.delegate.getConfig();
    }

    /**
     * The boolean is the delegate's own result for this key and argument map.
     */
    public boolean sendEvent(String key, Map<String, Object> args) {
        Object[] objArr = {key, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6524080)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6524080)).booleanValue();
        }
        return this.delegate.sendEvent(key, args);
    }

    /**
     * A null array or an empty varargs call such as removeKeys() returns without touching the
     * delegate. Null elements inside a non-empty array are passed through unchecked.
     */
    public void removeKeys(String... keys) {
        Object[] objArr = {keys};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6962543)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6962543);
        } else if (keys != null && keys.length != 0) {
            this.delegate.removeKeys(keys);
        }
    }

    /**
     * A null or empty path returns null, so callers must handle a null map before reading from it.
     * Any other path is looked up by the delegate.
     */
    public Map<String, Object> getMapFor(String path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14679944)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14679944);
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return this.delegate.getMapFor(path);
    }

    /**
     * A shortcut to this class's own sendWithLevel with EventLevel.URGENT. Going through that
     * method means its patch hook is also consulted.
     */
    public void sendUrgent(@NonNull String oid, Map<String, Object> value) {
        Object[] objArr = {oid, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12215248)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12215248);
        } else {
            sendWithLevel(oid, value, EventLevel.URGENT);
        }
    }

    /**
     * Takes an EventLevel value and routes it to the delegate's sendWithEventLevel, which is
     * separate from the int-based sendWithLevel used by sendCode.
     */
    public void sendWithLevel(@NonNull String oid, Map<String, Object> value, EventLevel level) {
        Object[] objArr = {oid, value, level};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5472713)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5472713);
        } else {
            this.delegate.sendWithEventLevel(oid, value, level);
        }
    }

    /**
     * Forwards unchanged to the delegate's lazy send.
     */
    public void sendLazy(@NonNull String oid, Map<String, Object> value) {
        Object[] objArr = {oid, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1526331)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1526331);
        } else {
            this.delegate.sendLazy(oid, value);
        }
    }

    /**
     * Forwards oid, desc and value in the same order.
     */
    public void sendPage(@NonNull String oid, @NonNull String desc, Map<String, Object> value) {
        Object[] objArr = {oid, desc, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12409292)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12409292);
        } else {
            this.delegate.sendPage(oid, desc, value);
        }
    }

    @Deprecated
    public void sendPageLater(@NonNull String appId, String oid, Map<String, Object> value) {
        Object[] objArr = {appId, oid, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2435006)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2435006);
        } else {
            this.delegate.sendPageLater(appId, oid, value);
        }
    }

    /**
     * The int is boxed as an Integer for the patch hook. The arguments then map by position onto
     * sendWithLevel(eventName, eventId, args, opCode, level): oid to eventName, forcedStatus to
     * eventId, value to args, limitBatch to opCode, and dbTime to level.
     */
    public void sendCode(String oid, String forcedStatus, Map<String, Object> value, String limitBatch, int dbTime) {
        Object[] objArr = {oid, forcedStatus, value, limitBatch, new Integer(dbTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12301901)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12301901);
            // Returning here stops the method from also forwarding once the patch has handled the
            // call. The else branches in the other methods do the same job.
            return;
        }
        IChannelInterface iChannelInterface = this.delegate;
        iChannelInterface.sendWithLevel(oid, forcedStatus, value, limitBatch, dbTime);
    }

    /**
     * Equivalent to calling sendTagged with couldSync set to false. limitBatch fills the batchTime
     * slot.
     */
    public void sendWithTag(@NonNull String oid, String forcedStatus, Map<String, Object> value, String limitBatch) {
        Object[] objArr = {oid, forcedStatus, value, limitBatch};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4389336)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4389336);
        } else {
            sendTagged(oid, forcedStatus, value, limitBatch, false);
        }
    }

    /**
     * Booleans are boxed as a Byte for the hook, so true becomes Byte 1 and false becomes Byte 0.
     * The same encoding is used by every boolean method in this class.
     */
    public void sendTagged(@NonNull String oid, String forcedStatus, Map<String, Object> value, String batchTime, boolean couldSync) {
        Object[] objArr = {oid, forcedStatus, value, batchTime, new Byte(couldSync ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7079408)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7079408);
        } else {
            this.delegate.sendTagged(oid, forcedStatus, value, batchTime, couldSync);
        }
    }

    @Deprecated
    public void sendTaggedAsync(@NonNull String oid, String forcedStatus, Map<String, Object> value, String batchTime) {
        Object[] objArr = {oid, forcedStatus, value, batchTime};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12033720)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12033720);
        } else {
            this.delegate.sendTaggedAsync(oid, forcedStatus, value, batchTime);
        }
    }

    /**
     * Returns the delegate's ExposureInfo unchanged, so whether it can be null depends on the
     * delegate.
     */
    public ExposureInfo sendExposure(String oid, String forcedStatus, Map<String, Object> value, String limitBatch, String copyValue) {
        Object[] objArr = {oid, forcedStatus, value, limitBatch, copyValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1473140)) {
            return (ExposureInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1473140);
        }
        return this.delegate.sendExposure(oid, forcedStatus, value, limitBatch, copyValue);
    }

    /**
     * Goes through sendTaggedAsyncFlag with couldSync set to false. tagName lands in the batchTime
     * position.
     */
    public void sendTaggedLazy(@NonNull String oid, String forcedStatus, Map<String, Object> value, String tagName) {
        Object[] objArr = {oid, forcedStatus, value, tagName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15487485)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15487485);
        } else {
            sendTaggedAsyncFlag(oid, forcedStatus, value, tagName, false);
        }
    }

    /**
     * Routed to the delegate's sendSync, not to an async method. couldSync becomes its forced
     * flag, and batchTime becomes its opCode.
     */
    public void sendTaggedAsyncFlag(@NonNull String oid, String forcedStatus, Map<String, Object> value, String batchTime, boolean couldSync) {
        Object[] objArr = {oid, forcedStatus, value, batchTime, new Byte(couldSync ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9279636)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9279636);
        } else {
            this.delegate.sendSync(oid, forcedStatus, value, batchTime, couldSync);
        }
    }

    /**
     * The int forced is boxed as an Integer for the hook and passed as the level argument of the
     * delegate's sendAsyncWithLevel.
     */
    public void sendTaggedAsyncLevel(@NonNull String oid, String forcedStatus, Map<String, Object> value, String batchTime, int forced) {
        Object[] objArr = {oid, forcedStatus, value, batchTime, new Integer(forced)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16461853)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16461853);
        } else {
            this.delegate.sendAsyncWithLevel(oid, forcedStatus, value, batchTime, forced);
        }
    }

    /**
     * Call chain: sendSilent, then sendSilentFlag with more set to false, then sendWithBothFlags,
     * then delegate.sendWithFlags. A plain sendSilent therefore reaches the delegate with both
     * flags false. Each step in the chain runs its own patch check.
     */
    public void sendSilent(@NonNull String tag, String text, Map<String, Object> value, String desc) {
        Object[] objArr = {tag, text, value, desc};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3050423)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3050423);
        } else {
            sendSilentFlag(tag, text, value, desc, false);
        }
    }

    /**
     * Passes more through as the first flag and fixes the second flag to false.
     */
    public void sendSilentFlag(@NonNull String tag, String text, Map<String, Object> value, String desc, boolean more) {
        Object[] objArr = {tag, text, value, desc, new Byte(more ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1016059)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1016059);
        } else {
            sendWithBothFlags(tag, text, value, desc, more, false);
        }
    }

    /**
     * Maps by position onto sendWithFlags(eventName, eventId, args, opCode, honours, forced): who
     * becomes honours and dbTime becomes forced. Example: true and false are boxed as Byte 1 and
     * Byte 0 for the hook, then forwarded unchanged.
     */
    public void sendWithBothFlags(@NonNull String oid, String forcedStatus, Map<String, Object> value, String limitBatch, boolean who, boolean dbTime) {
        Object[] objArr = {oid, forcedStatus, value, limitBatch, new Byte(who ? (byte) 1 : 0), new Byte(dbTime ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2574455)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2574455);
        } else {
            this.delegate.sendWithFlags(oid, forcedStatus, value, limitBatch, who, dbTime);
        }
    }

    /**
     * Forwards to sendMergedFlag with dbTime set to false, so the delegate's sendBatch receives
     * forced set to false.
     */
    public void sendMerged(@NonNull String oid, String forcedStatus, Map<String, Object> value, String processorType) {
        Object[] objArr = {oid, forcedStatus, value, processorType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2956524)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2956524);
        } else {
            sendMergedFlag(oid, forcedStatus, value, processorType, false);
        }
    }

    /**
     * Ends at the delegate's sendBatch. dbTime becomes its forced flag, and limitBatch becomes its
     * opCode.
     */
    public void sendMergedFlag(@NonNull String oid, String forcedStatus, Map<String, Object> value, String limitBatch, boolean dbTime) {
        Object[] objArr = {oid, forcedStatus, value, limitBatch, new Byte(dbTime ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15567526)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15567526);
        } else {
            this.delegate.sendBatch(oid, forcedStatus, value, limitBatch, dbTime);
        }
    }

    /**
     * Forwards to sendDeferredFlag with the flag set to false, which in turn calls the delegate's
     * sendDelayed.
     */
    public void sendDeferred(@NonNull String oid, String idList, Map<String, Object> queries, String urls) {
        Object[] objArr = {oid, idList, queries, urls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14911341)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14911341);
        } else {
            sendDeferredFlag(oid, idList, queries, urls, false);
        }
    }

    /**
     * Ends at the delegate's sendDelayed. idList takes the eventId position, queries the args
     * position, urls the opCode position, and dbTime the flag position.
     */
    public void sendDeferredFlag(@NonNull String oid, String idList, Map<String, Object> queries, String urls, boolean dbTime) {
        Object[] objArr = {oid, idList, queries, urls, new Byte(dbTime ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2796467)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2796467);
        } else {
            this.delegate.sendDelayed(oid, idList, queries, urls, dbTime);
        }
    }

    /**
     * Fills the fourth argument of sendPageWithTag with an empty string. Callers that need a
     * specific value there should call sendPageWithTag directly.
     */
    public void sendPageDefault(String eventName, String locationCity, Map<String, Object> args) {
        Object[] objArr = {eventName, locationCity, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10219584)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10219584);
        } else {
            sendPageWithTag(eventName, locationCity, args, "");
        }
    }

    /**
     * Forwards all four arguments unchanged to the delegate's sendPageWithTag.
     */
    public void sendPageWithTag(String eventName, String locationCity, Map<String, Object> args, String locationPara) {
        Object[] objArr = {eventName, locationCity, args, locationPara};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16497565)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16497565);
        } else {
            this.delegate.sendPageWithTag(eventName, locationCity, args, locationPara);
        }
    }

    @Deprecated
    public void sendMidasEvent(@NonNull String eventName, String eventId, Map<String, Object> args, String opCode, EventName eventCategory, MidasInfo midasExtras, boolean isReport) {
        Object[] objArr = {eventName, eventId, args, opCode, eventCategory, midasExtras, new Byte(isReport ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6693224)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6693224);
        } else {
            this.delegate.sendMidasEvent(eventName, eventId, args, opCode, eventCategory, midasExtras, isReport);
        }
    }

    @Deprecated
    public void logEvent(@NonNull String channel, EventInfo eventInfo) {
        Object[] objArr = {channel, eventInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16210240)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16210240);
        } else if (eventInfo == null) {
        } else {
            this.delegate.reportEvent(channel, eventInfo);
        }
    }

    @Deprecated
    public void logEventDirect(String channel, EventInfo eventInfo) {
        Object[] objArr = {channel, eventInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7588893)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7588893);
            return;
        }
        this.delegate.logEvent(channel, eventInfo);
    }

    /**
     * Forwards both objects to the delegate's mergeJson. Changes to destObj are whatever that
     * implementation makes.
     */
    public void mergeJson(JSONObject destObj, JSONObject srcObj) {
        Object[] objArr = {destObj, srcObj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3324563)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3324563);
        } else {
            this.delegate.mergeJson(destObj, srcObj);
        }
    }

    /**
     * Forwards to the delegate's appendJson with the argument order unchanged.
     */
    public void appendJson(JSONObject destObj, JSONObject srcObj) {
        Object[] objArr = {destObj, srcObj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11625852)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11625852);
        } else {
            this.delegate.appendJson(destObj, srcObj);
        }
    }

    @Deprecated
    public long getLastActiveTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7784149)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7784149)).longValue();
        }
        return this.delegate.getLastActiveTime();
    }

    @Deprecated
    public void flushQueue(Queue<ChannelDispatcher.Message> msgQueue, JSONObject workerJsonObject, boolean hasPermissions) {
        Object[] objArr = {msgQueue, workerJsonObject, new Byte(hasPermissions ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11185290)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11185290);
        } else {
            this.delegate.flushQueue(msgQueue, workerJsonObject, hasPermissions);
        }
    }

    @Deprecated
    public String getStringValue(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13672101)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13672101);
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return this.delegate.getStringValue(key);
    }

    @Deprecated
    public String getUserId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16455824)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16455824);
        }
        return this.delegate.getUserId();
    }

    @Deprecated
    public void logInfo(EventInfo eventInfo) {
        Object[] objArr = {eventInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6791966)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6791966);
        } else {
            logEvent(null, eventInfo);
        }
    }
}
