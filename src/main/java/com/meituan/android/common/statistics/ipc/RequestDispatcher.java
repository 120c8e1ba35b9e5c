/*
 * Receives a statistics request sent from another process, decodes its op info and JSON parameter,
 * and performs the matching action in this process, answering with a DataResponse. The op type
 * picks the branch: below 30000 acts on a Channel chosen by the op info's category (tags, events,
 * exposure tracking, lookups); 40000 and above covers gestures, sync data, page links and the tag
 * store; 30000 to 39999 drives page, session and environment state through Statistics and
 * StatisticsDelegate. Response codes are 0 with data, 2 for invalid input, 3 for unknown op types
 * and for actions that finish with nothing to return, 4 for a JSON parse failure and 1 for any
 * other exception. One shared Gson parses the typed parameters.
 */
package com.meituan.android.common.statistics.ipc;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.StatisticsDelegate;
import com.meituan.android.common.statistics.ad.MidasInfo;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventLevel;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.common.statistics.exposure.AbstractExposureInfo;
import com.meituan.android.common.statistics.exposure.ExposureInfo;
import com.meituan.android.common.statistics.exposure.ExposureManager;
import com.meituan.android.common.statistics.gesture.data.GestureDataManager;
import com.meituan.android.common.statistics.gesture.data.GestureEntity;
import com.meituan.android.common.statistics.ipc.sync.SyncDataManager;
import com.meituan.android.common.statistics.session.SessionBean;
import com.meituan.android.common.statistics.tag.PageTagManager;
import com.meituan.android.common.statistics.tag.TagManager;
import com.meituan.android.common.statistics.utils.JsonUtil;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from its Gson, so one dispatcher can serve requests from any number of
 * processes; callers normally reach it through SingletonHolder.getInstance().
 */
public final class RequestDispatcher {
    /**
     * Shared patch redirect read by the constructor and dispatchRequest; when PatchProxy reports
     * support, the patched handler runs and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Routing data decoded from the request's op info JSON: category selects the Channel,
     * pageInfoKey names the page the action applies to, withPageInfo is passed to the tagged event
     * sends, and opType picks the branch in dispatchRequest.
     */
    private static final class OpInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String category;
        public String pageInfoKey;
        public Boolean withPageInfo;
        public int opType;

        public OpInfo(String category, String pageInfoKey, Boolean withPageInfo, int opType) {
            Object[] args = {category, pageInfoKey, withPageInfo, new Integer(opType)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // Robust hot-patch hook
            if (PatchProxy.isSupport(args, this, redirect, 16100480)) {
                PatchProxy.accessDispatch(args, this, redirect, 16100480);
                return;
            }
            this.category = category;
            this.pageInfoKey = pageInfoKey;
            this.withPageInfo = withPageInfo;
            this.opType = opType;
        }

        /**
         * Returns null for empty text or text that is not a JSON object, which dispatchRequest
         * turns into code 2; missing keys fall back to an empty string, false, or op type 10008,
         * so {"category":"a"} becomes category "a", pageInfoKey "", withPageInfo false and opType
         * 10008.
         */
        public static OpInfo parse(String info) {
            Object[] args = {info};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 3105661)) {
                return (OpInfo) PatchProxy.accessDispatch(args, null, redirect, 3105661);
            }
            if (TextUtils.isEmpty(info)) {
                return null;
            }
            OpInfo opInfo = null;
            try {
                JSONObject json = new JSONObject(info);
                String category = json.optString("category");
                String pageInfoKey = json.optString("pageInfoKey");
                // optBoolean yields a primitive that is boxed here, so withPageInfo is never null
                // when built by parse.
                Boolean withPageInfo = json.optBoolean("withPageInfo");
                // The key read is "OpType", unlike the lowercase keys above; a JSON without it is
                // treated as a plain event report.
                int opType = json.optInt("OpType", 10008);
                opInfo = new OpInfo(category, pageInfoKey, withPageInfo, opType);
            } catch (Throwable e) {
                // ignored
            }
            // Null whenever construction threw, because the catch above leaves opInfo unset.
            return opInfo;
        }
    }

    /**
     * Holds the shared dispatcher; the instance is created when this holder class is first
     * initialized, which happens on the first getInstance call.
     */
    static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final RequestDispatcher instance = new RequestDispatcher();

        public static RequestDispatcher getInstance() {
            return instance;
        }
    }

    public RequestDispatcher() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hot-patch hook
        if (PatchProxy.isSupport(args, this, redirect, 7412059)) {
            PatchProxy.accessDispatch(args, this, redirect, 7412059);
            return;
        }
        // Gson is built once here and reused for MidasInfo and AbstractExposureInfo parsing in
        // every request.
        gson = new Gson();
    }

    public Gson gson;

    /**
     * Runs one request to completion on the calling thread; every path, including thrown
     * exceptions, ends in a DataResponse rather than propagating an error.
     */
    public DataResponse dispatchRequest(Context context, DataRequest request) {
        Object[] args = {context, request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hot-patch hook
        if (PatchProxy.isSupport(args, this, redirect, 13797474)) {
            return (DataResponse) PatchProxy.accessDispatch(args, this, redirect, 13797474);
        }
        if (request != null) {
            // Logging comes before validation so rejected requests still leave a trace of their
            // method, type, process and parameter.
            LogUtil.log("RequestDispatcher dispatchRequest: method:" + request.getMethod()
                    + " op type:" + request.getOpType() + " process:" + request.getProcess() + " getParameter:" + request.getParameter());
        }
        // A null request or missing op info can't be routed, so it is answered with code 2 before
        // any parsing.
        if (request == null || request.getOpInfo() == null) {
            return new DataResponse.Builder<Object>().setMessage("invalid param").setCode(2).setData(null).build();
        }
        try {
            JSONObject paramJson = null;
            // The parameter is treated as JSON text; an empty one leaves paramJson null, so most
            // cases below quietly do nothing, while malformed text throws JSONException and yields
            // code 4.
            if (!TextUtils.isEmpty((String) request.getParameter())) {
                paramJson = new JSONObject((String) request.getParameter());
            }
            OpInfo opInfo = OpInfo.parse((String) request.getOpInfo());
            if (opInfo != null) {
                LogUtil.log("RequestDispatcher dispatchRequest: op type:" + opInfo.opType);
            } else {
                return new DataResponse.Builder<Object>().setMessage("invalid param").setCode(2).setData(null).build();
            }
            // Three ranges: below 30000 uses a Channel, 40000 and above goes to the first inner
            // switch, and 30000 to 39999 to the page-level switch.
            if (opInfo.opType < 30000) {
                // Fetched once for every op in this range, including ones that never use it, so a
                // failure here is reported as code 1 for all of them.
                Channel channel = Statistics.getChannel(opInfo.category);
                switch (opInfo.opType) {
                    // Each entry under "tag" holds its own JSON object, read as text and turned
                    // into a map stored under the container id; for example
                    // {"tagContainerId":"c","tag":{"a":{"k":1}}} stores {k=1} as tag "a" of
                    // container "c".
                    case 10000:
                        if (paramJson != null) {
                            String containerId = paramJson.optString("tagContainerId");
                            JSONObject tagJson = paramJson.optJSONObject("tag");
                            if (tagJson != null) {
                                Iterator<String> keys = tagJson.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    try {
                                        Map<String, Object> tagMap = JsonUtil.toMap(new JSONObject(tagJson.optString(key)));
                                        PageTagManager.getInstance().putTag(containerId, key, tagMap);
                                    } catch (Throwable e) {
                                        // a tag that cannot be parsed is skipped
                                    }
                                }
                            }
                        }
                        break;
                    // Both op types carry a raw event under "evs"; 10009 merges it into the
                    // channel and 10016 appends it, after marking it with the sending process.
                    case 10009:
                    case 10016: {
                        JSONObject evs = null;
                        if (paramJson != null) {
                            evs = paramJson.optJSONObject("evs");
                        }
                        if (evs != null) {
                            JSONObject valLab = null;
                            // A missing val_lab is created and attached to evs so the process
                            // markers travel with the event; a val_lab that exists but is not an
                            // object gives null here, and then no markers are added.
                            if (evs.has("val_lab")) {
                                valLab = evs.optJSONObject("val_lab");
                            } else {
                                valLab = new JSONObject();
                                evs.put("val_lab", valLab);
                            }
                            // mark the event as forwarded from a child process
                            if (valLab != null) {
                                valLab.put("process", request.getProcess());
                                valLab.put("from_child_proc", 1);
                            }
                            // paramJson is non-null here because evs could only be set from it.
                            if (opInfo.opType == 10009) {
                                channel.mergeJson(evs, paramJson.optJSONObject("options"));
                            } else {
                                channel.appendJson(evs, paramJson.optJSONObject("options"));
                            }
                        }
                        break;
                    }
                    // Default branch for op info without an OpType; the event is decoded from the
                    // whole parameter and tagged with the sending process before its name picks
                    // the channel call.
                    case 10008: {
                        EventInfo eventInfo = EventInfo.fromJson(paramJson);
                        if (eventInfo != null) {
                            eventInfo.valLab = JsonUtil.putValue(eventInfo.valLab, "process", request.getProcess());
                            eventInfo.valLab = JsonUtil.putValue(eventInfo.valLab, "from_child_proc", 1);
                            // Page events split on level: level 6 page views go out via
                            // sendWithLevel with URGENT and level 6 disappear events via sendLazy,
                            // while other levels use sendPage or sendPageLater with the event's
                            // cid.
                            if (EventName.PAGE_VIEW == eventInfo.eventName || EventName.PAGE_DISAPPEAR == eventInfo.eventName) {
                                if (eventInfo.eventName == EventName.PAGE_VIEW) {
                                    if (eventInfo.level == 6) {
                                        channel.sendWithLevel(opInfo.pageInfoKey, eventInfo.valLab, EventLevel.URGENT);
                                    } else {
                                        channel.sendPage(opInfo.pageInfoKey, eventInfo.cid, eventInfo.valLab);
                                    }
                                } else {
                                    if (eventInfo.level == 6) {
                                        channel.sendLazy(opInfo.pageInfoKey, eventInfo.valLab);
                                    } else {
                                        channel.sendPageLater(opInfo.pageInfoKey, eventInfo.cid, eventInfo.valLab);
                                    }
                                }
                            } else if (eventInfo.eventName == EventName.MODEL_VIEW) {
                                channel.sendTagged(opInfo.pageInfoKey, eventInfo.bid, eventInfo.valLab, eventInfo.cid, opInfo.withPageInfo);
                            } else if (eventInfo.eventName == EventName.CLICK) {
                                channel.sendSilentFlag(opInfo.pageInfoKey, eventInfo.bid, eventInfo.valLab, eventInfo.cid, opInfo.withPageInfo);
                            } else if (eventInfo.eventName == EventName.EDIT) {
                                channel.sendTaggedAsyncFlag(opInfo.pageInfoKey, eventInfo.bid, eventInfo.valLab, eventInfo.cid, opInfo.withPageInfo);
                            } else if (eventInfo.eventName == EventName.ORDER) {
                                channel.sendMergedFlag(opInfo.pageInfoKey, eventInfo.bid, eventInfo.valLab, eventInfo.cid, opInfo.withPageInfo);
                            } else if (eventInfo.eventName == EventName.PAY) {
                                channel.sendDeferredFlag(opInfo.pageInfoKey, eventInfo.bid, eventInfo.valLab, eventInfo.cid, opInfo.withPageInfo);
                            } else if (eventInfo.eventName == EventName.SC) {
                                channel.sendPageWithTag(opInfo.pageInfoKey, eventInfo.bid, eventInfo.valLab, eventInfo.cid);
                            } else {
                                channel.logEvent(opInfo.pageInfoKey, eventInfo);
                            }
                        }
                        break;
                    }
                    // Returns the tags for "key" as a JSON string with code 0 only when the map is
                    // non-empty; no parameter, no map or an empty map falls through to the final
                    // code 3.
                    case 10002:
                        Map<String, Object> tags = null;
                        if (paramJson != null) {
                            tags = channel.getMapFor(paramJson.optString("key"));
                        }
                        if (tags != null && tags.size() > 0) {
                            return new DataResponse.Builder<String>()
                                    .setData(JsonUtil.toJsonString(tags))
                                    .setCode(0).build();
                        }
                        break;
                    // The container id comes from the top level of the parameter, but the key to
                    // remove is read from inside the "tag" object.
                    case 10003:
                        if (paramJson != null) {
                            JSONObject tagJson = paramJson.optJSONObject("tag");
                            if (tagJson != null) {
                                PageTagManager.getInstance().removeTag(paramJson.optString("tagContainerId"), tagJson.optString("key"));
                            }
                        }
                        break;
                    // The event arrives as JSON text under "evs"; with no parameter an empty
                    // string is passed, and the case does nothing if that yields no event.
                    case 10010:
                        EventInfo midasInfo = EventInfo.fromJsonString(paramJson != null ? paramJson.optString("evs") : "");
                        if (midasInfo != null) {
                            MidasInfo info = null;
                            try {
                                String jsonText = null;
                                if (paramJson != null) {
                                    jsonText = paramJson.optString("midasInfo");
                                }
                                // info stays null when "midasInfo" is absent or fails to parse,
                                // and the event is still sent with a null MidasInfo.
                                info = TextUtils.isEmpty(jsonText) ? info : gson.fromJson(jsonText, MidasInfo.class);
                            } catch (Throwable e) {
                                // ignored.
                            }
                            midasInfo.valLab = JsonUtil.putValue(midasInfo.valLab, "process", request.getProcess());
                            midasInfo.valLab = JsonUtil.putValue(midasInfo.valLab, "from_child_proc", 1);
                            // adOnly defaults to false when there is no parameter or the flag is
                            // absent.
                            channel.sendMidasEvent(opInfo.pageInfoKey, midasInfo.bid, midasInfo.valLab, midasInfo.cid, midasInfo.eventName, info, paramJson != null && paramJson.optBoolean("adOnly"));
                        }
                        break;
                    case 10001:
                        if (paramJson != null) {
                            channel.removeKeys(JsonUtil.toList(paramJson.optJSONArray("tags")));
                        }
                        break;
                    case 10004:
                        if (paramJson != null) {
                            channel.isSupported(paramJson.toString());
                        }
                        break;
                    // Always answers code 0: an empty or absent "property" returns the user id,
                    // otherwise the channel's string value for that property.
                    case 10005:
                        String property = "";
                        if (paramJson != null) {
                            property = paramJson.optString("property");
                        }
                        String ret = TextUtils.isEmpty(property) ? channel.getUserId() : channel.getStringValue(property);
                        return new DataResponse.Builder<String>()
                                .setData(ret)
                                .setCode(0).build();
                    case 10006:
                        // An absent or empty config is sent as an empty string rather than "{}".
                        Map<String, String> config = channel.getConfig();
                        return new DataResponse.Builder<String>()
                                .setData((config != null && config.size() > 0) ? JsonUtil.toJsonString(config) : "")
                                .setCode(0).build();
                    case 10007:
                        Long lastActive = channel.getLastActiveTime();
                        return new DataResponse.Builder<Long>()
                                .setData(lastActive)
                                .setCode(0).build();
                    // Refreshes an exposure already registered under mreq_id, normally by op
                    // 10011; an unknown id is ignored.
                    case 10015:
                        if (paramJson != null) {
                            ExposureInfo exposureInfo = ExposureManager.getInstance().getExposureInfo(paramJson.optString("mreq_id"));
                            if (exposureInfo != null) {
                                exposureInfo.updateExposure();
                            }
                        }
                        break;
                    // Cases 10012 to 10014 deserialize the raw parameter string rather than
                    // paramJson, and act only when an exposure is registered under the parsed mreq
                    // id.
                    case 10012:
                        if (request.getParameter() != null) {
                            AbstractExposureInfo info = gson.fromJson((String) request.getParameter(), AbstractExposureInfo.class);
                            if (info != null) {
                                ExposureInfo exposureInfo = ExposureManager.getInstance().getExposureInfo(info.getMreqId());
                                if (exposureInfo != null) {
                                    exposureInfo.startExposure();
                                }
                            }
                        }
                        break;
                    case 10013:
                        if (request.getParameter() != null) {
                            AbstractExposureInfo info = gson.fromJson((String) request.getParameter(), AbstractExposureInfo.class);
                            if (info != null) {
                                ExposureInfo exposureInfo = ExposureManager.getInstance().getExposureInfo(info.getMreqId());
                                if (exposureInfo != null) {
                                    // bid, cid and val_lab are overwritten from the stored
                                    // exposure, so values sent by the caller for these fields are
                                    // discarded before the enter time is recorded.
                                    info.setBid(exposureInfo.getBid());
                                    info.setCid(exposureInfo.getCid());
                                    info.setValLab(exposureInfo.getValLab());
                                    exposureInfo.updateEnterTime(info);
                                }
                            }
                        }
                        break;
                    case 10014:
                        if (request.getParameter() != null) {
                            AbstractExposureInfo info = gson.fromJson((String) request.getParameter(), AbstractExposureInfo.class);
                            if (info != null) {
                                ExposureInfo exposureInfo = ExposureManager.getInstance().getExposureInfo(info.getMreqId());
                                if (exposureInfo != null) {
                                    // Same overwrite as in 10013, here ahead of recording the out
                                    // time.
                                    info.setBid(exposureInfo.getBid());
                                    info.setCid(exposureInfo.getCid());
                                    info.setValLab(exposureInfo.getValLab());
                                    exposureInfo.updateOutTime(info);
                                }
                            }
                        }
                        break;
                    // Registers a new model-view exposure under mreq_id, timestamped with
                    // elapsedRealtime and etype defaulting to 1, then reports the event; later
                    // 10012 to 10015 requests find it by that id.
                    case 10011:
                        if (paramJson != null) {
                            EventInfo eventInfo = EventInfo.fromJsonString(paramJson.optString("evs"));
                            if (eventInfo != null) {
                                eventInfo.valLab = JsonUtil.putValue(eventInfo.valLab, "process", request.getProcess());
                                eventInfo.valLab = JsonUtil.putValue(eventInfo.valLab, "from_child_proc", 1);
                                // mreq_id is copied into val_lab as well, so the sent event
                                // carries the id that links it to the stored exposure.
                                eventInfo.valLab = JsonUtil.putValue(eventInfo.valLab, "mreq_id", paramJson.optString("mreq_id"));
                                ExposureInfo browseInfo = new ExposureInfo(opInfo.pageInfoKey, "4.74.target30.0", eventInfo.category, "", "", "", eventInfo.bid, eventInfo.cid, eventInfo.valLab, paramJson.optInt("etype", 1), paramJson.optString("mreq_id"), SystemClock.elapsedRealtime(), EventName.MODEL_VIEW);
                                ExposureManager.getInstance().addExposureInfo(paramJson.optString("mreq_id"), browseInfo);
                                channel.sendWithTag(opInfo.pageInfoKey, eventInfo.bid, eventInfo.valLab, eventInfo.cid);
                            }
                        }
                        break;
                    // Unknown op types below 30000 get code 3 with the "not supported" message.
                    default:
                        return new DataResponse.Builder<Object>().setMessage("not supported").setCode(3).setData(null).build();
                }
            } else {
                if (opInfo.opType >= 40000) {
                    switch (opInfo.opType) {
                        case 50000:
                            if (paramJson != null) {
                                GestureEntity gestureEntity = GestureEntity.fromJson(paramJson.optString("gestureEntity"));
                                GestureDataManager.getInstance().addGesture(gestureEntity);
                            }
                            break;
                        // The data is saved before it is dispatched; empty or missing data skips
                        // both steps.
                        case 60000:
                            if (paramJson != null) {
                                String data = paramJson.optString("data");
                                if (!TextUtils.isEmpty(data)) {
                                    SyncDataManager.getInstance().saveData(data);
                                    SyncDataManager.getInstance().dispatchData(data);
                                }
                            }
                            break;
                        // Missing flags default to false, so a page is linked to its parent
                        // without attaching unless attachToParent is true.
                        case 40000:
                            if (paramJson != null) {
                                String parentPageName = paramJson.optString("parentPageName");
                                String pageName = paramJson.optString("pageName");
                                boolean attachToParent = paramJson.optBoolean("attachToParent");
                                PageTagManager.getInstance().addPage(pageName, parentPageName, attachToParent);
                            }
                            break;
                        case 40002:
                            if (paramJson != null) {
                                String key = paramJson.optString("key");
                                JSONObject tags = paramJson.optJSONObject("value");
                                TagManager.getInstance().putTags(key, tags);
                            }
                            break;
                        case 40003:
                            if (paramJson != null) {
                                String key = paramJson.optString("key");
                                TagManager.getInstance().removeTags(key);
                            }
                            break;
                        // Without a parameter this case falls through to the final code 3 instead
                        // of returning an empty result.
                        case 40004:
                            if (paramJson != null) {
                                String key = paramJson.optString("key");
                                Map<String, Object> ret = TagManager.getInstance().getTags(key);
                                return new DataResponse.Builder<Object>()
                                        .setData(JsonUtil.toJson(ret))
                                        .setCode(0).build();
                            }
                            break;
                        // Needs no parameter, so it answers code 0 even when paramJson is null.
                        case 40007:
                            return new DataResponse.Builder<Object>()
                                    .setData(TagManager.getInstance().getAllTags())
                                    .setCode(0).build();
                        // Takes nothing from the request, so it runs even without a parameter.
                        case 40005:
                            TagManager.getInstance().removeTagsByProcess();
                            break;
                        case 40006:
                            if (paramJson != null) {
                                String containerId = paramJson.optString("containerId");
                                TagManager.getInstance().removeTagsByContainerId(containerId);
                            }
                            break;
                        case 40008:
                            if (paramJson != null) {
                                String mmpId = paramJson.optString("mmpId");
                                TagManager.getInstance().removeTagsByMmpId(mmpId);
                            }
                            break;
                        case 40009:
                            if (paramJson != null) {
                                String mmpId = paramJson.optString("mmpId");
                                String pageId = paramJson.optString("pageId");
                                TagManager.getInstance().removeTagsByPage(mmpId, pageId);
                            }
                            break;
                        // Unknown op types of 40000 and above also get code 3.
                        default:
                            return new DataResponse.Builder<Object>().setMessage("not supported").setCode(3).setData(null).build();
                    }
                } else {
                    // Most page-level operations below act on the page named in the op info rather
                    // than on a key in the parameter.
                    String pageInfoKey = opInfo.pageInfoKey;
                    switch (opInfo.opType) {
                        // The JSON text under "data" becomes the page's val_lab map; malformed
                        // text is caught locally, so the request ends with the final code 3, not
                        // code 4.
                        case 30019:
                            if (paramJson != null) {
                                String data = paramJson.optString("data");
                                if (!TextUtils.isEmpty(data)) {
                                    try {
                                        Statistics.putPageValLab(pageInfoKey, JsonUtil.toMap(new JSONObject(data)));
                                    } catch (JSONException e) {
                                        // malformed data is ignored
                                    }
                                }
                            }
                            break;
                        // Every top-level key is copied into the environment as a string; for
                        // {"a":1,"b":{"c":2}} the map is a="1" and b="{\"c\":2}".
                        case 30000:
                            if (paramJson != null) {
                                Map<String, String> config = new HashMap<String, String>();
                                Iterator<String> keys = paramJson.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    String value = paramJson.optString(key);
                                    config.put(key, value);
                                }
                                Statistics.setEnvironment(config);
                            }
                            break;
                        case 30002:
                            return new DataResponse.Builder<Object>()
                                    .setData(Statistics.getEnvironment())
                                    .setCode(0).build();
                        // With globalFlags true the name becomes the default channel for every
                        // page; otherwise it is set only for pageInfoKey.
                        case 30003:
                            if (paramJson != null) {
                                String defaultName = paramJson.optString("defaultChannelName");
                                if (paramJson.optBoolean("globalFlags", false)) {
                                    Statistics.setDefaultChannelName(defaultName);
                                } else {
                                    Statistics.setPageDefaultChannelName(pageInfoKey, defaultName);
                                }
                            }
                            break;
                        // The page name and session are set together from one request; a missing
                        // sessionBean is passed to SessionBean.fromJson as an empty string.
                        case 30004:
                            if (paramJson != null) {
                                StatisticsDelegate.getInstance().setPageName(pageInfoKey, paramJson.optString("pageName"));
                                StatisticsDelegate.getInstance().setSession(SessionBean.fromJson(paramJson.optString("sessionBean")));
                            }
                            break;
                        // Any absent flag defaults to false, and the LaunchInfo always gets false
                        // as its first argument plus the sending process.
                        case 30005:
                            if (paramJson != null) {
                                String sessionBean = paramJson.optString("sessionBean");
                                boolean launchFromBg = paramJson.optBoolean("launchFromBg");
                                boolean isTop = paramJson.optBoolean("isTop");
                                boolean isMmpActivity = paramJson.optBoolean("isMmpActivity");
                                StatisticsDelegate.getInstance().enterActivity(context, pageInfoKey, SessionBean.fromJson(sessionBean), request.getProcess(), new StatisticsDelegate.LaunchInfo(false, request.getProcess(), isTop, launchFromBg), isMmpActivity);
                            }
                            break;
                        case 30006:
                            if (paramJson != null) {
                                // A missing duration is read as 0 and a missing launchFromFg as
                                // false.
                                StatisticsDelegate.getInstance().exitActivity(pageInfoKey, request.getProcess(), paramJson.optBoolean("launchFromFg"), paramJson.optLong("duration"));
                            }
                            break;
                        case 30008:
                            if (paramJson != null) {
                                StatisticsDelegate.getInstance().enterFragment(pageInfoKey, paramJson.optString("activityName"), request.getProcess());
                            }
                            break;
                        case 30009:
                            if (paramJson != null) {
                                StatisticsDelegate.getInstance().exitFragment(pageInfoKey, paramJson.optString("activityName"), request.getProcess());
                            }
                            break;
                        case 30007:
                            if (paramJson != null) {
                                String valLab = paramJson.optString("vallab");
                                try {
                                    // An empty vallab passes a null map; a vallab that fails to
                                    // parse is caught locally, so the fragment entry is skipped.
                                    StatisticsDelegate.getInstance().enterFragmentWithValLab(pageInfoKey, paramJson.optString("activityName"), TextUtils.isEmpty(valLab) ? null : JsonUtil.toMap(new JSONObject(valLab)), request.getProcess());
                                } catch (Throwable e) {
                                    // a failure here is ignored
                                }
                            }
                            break;
                        // These getters take only pageInfoKey, so they answer code 0 even when no
                        // parameter was sent.
                        case 30010:
                            return new DataResponse.Builder<String>()
                                    .setData(Statistics.getCid(pageInfoKey))
                                    .setCode(0).build();
                        case 30011:
                            return new DataResponse.Builder<String>()
                                    .setData(Statistics.getPageCid(pageInfoKey))
                                    .setCode(0).build();
                        case 30012:
                            return new DataResponse.Builder<String>()
                                    .setData(Statistics.getSid(pageInfoKey))
                                    .setCode(0).build();
                        case 30013:
                            return new DataResponse.Builder<String>()
                                    .setData(Statistics.getSearchId(pageInfoKey))
                                    .setCode(0).build();
                        case 30014:
                            return new DataResponse.Builder<String>()
                                    .setData(Statistics.getStayTime(pageInfoKey))
                                    .setCode(0).build();
                        case 30015:
                            if (paramJson != null) {
                                String tags = paramJson.optString("pageName");
                                Statistics.setFragmentPageName(pageInfoKey, tags);
                            }
                            break;
                        case 30016:
                            if (paramJson != null) {
                                String tags = paramJson.optString("pageName");
                                Statistics.setPerformancePageName(pageInfoKey, tags);
                            }
                            break;
                        // Returns the Boolean result with code 0; with no parameter the case falls
                        // through to the final code 3.
                        case 30017:
                            if (paramJson != null) {
                                return new DataResponse.Builder<Boolean>()
                                        .setData(Statistics.externalInit(paramJson.optString("message")))
                                        .setCode(0).build();
                            }
                            break;
                        case 30018:
                            if (paramJson != null) {
                                // A null result is sent as an empty string.
                                JSONObject ret = Statistics.getInitRequestParameters(paramJson.optJSONObject("parameters"));
                                return new DataResponse.Builder<String>()
                                        .setData(ret != null ? ret.toString() : "")
                                        .setCode(0).build();
                            }
                            break;
                        case 30020:
                            return new DataResponse.Builder<String>()
                                    .setData(Statistics.getOaid())
                                    .setCode(0).build();
                        case 30022:
                            return new DataResponse.Builder<Object>()
                                    .setData(Statistics.getSdkInfo())
                                    .setCode(0).build();
                        case 30023:
                            return new DataResponse.Builder<String>()
                                    .setData(Statistics.getToken(pageInfoKey))
                                    .setCode(0).build();
                        case 30024:
                            return new DataResponse.Builder<Object>()
                                    .setData(Statistics.getInitMode())
                                    .setCode(0).build();
                        // Unknown page-level op types get code 3 as well.
                        default:
                            return new DataResponse.Builder<Object>().setMessage("not supported").setCode(3).setData(null).build();

                    }
                }
            }
        } catch (JSONException e) {
            // Covers malformed parameter text and any JSON write failure in the event cases; it is
            // caught before Throwable, so these become code 4 rather than code 1.
            return new DataResponse.Builder<Object>().setMessage("JSON exception").setCode(4).setData(null).build();
        } catch (Throwable e) {
            // Every other failure, including a non-String parameter or op info, becomes code 1
            // with the exception's message, which may be null.
            return new DataResponse.Builder<Object>().setMessage(e.getMessage()).setCode(1).setData(null).build();
        }
        // Reached by every case that breaks instead of returning, so an action that completed but
        // has nothing to return is also answered with code 3.
        return new DataResponse.Builder<Object>().setMessage("not supported").setCode(3).setData(null).build();
    }
}
