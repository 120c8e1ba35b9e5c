/*
 * Base for a single JS-callable command. execute stores the message, asks the subclass for a
 * payload through buildResult, runs fillResult, and returns the result serialized by Gson.
 * fillResult attaches the payload and calls notifyListeners, which fills in a missing message name
 * and passes the result and message to every listener still reachable. Listeners are held weakly,
 * so a listener nobody else references can be collected and is then skipped. The naming helpers
 * read the message field, so they depend on execute having set it first.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsMessage;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 模块中command抽象类
 */
public abstract class JsAbstractNativeCommand implements JsNativeCommand {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Last message passed to execute; each call overwrites it, so one instance carries only the
     * most recent message.
     */
    protected JsMessage message;

    /**
     * Nothing here removes entries; cleared references stay in the list and are skipped during
     * notification.
     */
    protected List<WeakReference<Listener>> listeners = new ArrayList<>();

    @Override
    public void setBridge(JsNativeBridge bridge) {
        //default do nothing
    }

    /**
     * Subclass hook that produces the payload; it receives the result object, so it can also set
     * the code or message directly before fillResult runs.
     */
    protected abstract Object buildResult(JsNativeCommandResult mtResult);

    private String getMessageName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4028)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4028);
        }

        // Uses the message's callback id as the name, or an empty string when no message has been
        // set.
        return message == null ? "" : message.getCallbackId();
    }

    /**
     * Gson target used only to read a name out of the message data.
     */
    private class CommandData {
        // 字段名即JSON中的键名
        String a;
        public String getName() {
            return a;
        }
    }

    private String parseMessageName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4029)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4029);
        }

        CommandData cmdData = null;
        try {
            // Any failure, including malformed data, leaves cmdData null and the name empty;
            // parsed data without the field gives a null name, which callers treat as empty
            // through TextUtils.isEmpty.
            cmdData = new Gson().fromJson(message.getData(), CommandData.class);
        } catch (Exception e) {
            //do nothing
        }
        return cmdData != null ? cmdData.getName() : "";
    }

    @Override
    public String execute(JsMessage message) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 4024)) {
            return (String) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 4024);
        }

        // A null message returns an empty string without notifying listeners and without replacing
        // the stored message.
        if (message == null) {
            return "";
        }

        this.message = message;
        JsNativeCommandResult result = new JsNativeCommandResult();
        // buildResult runs before fillResult, so values it sets on result are kept, and the
        // payload it returns becomes the data unless that payload is null.
        fillResult(result, buildResult(result));

        String jsonCallback = "";
        try {
            // Serialization failures are swallowed and give an empty string, the same output as a
            // null message.
            jsonCallback = new Gson().toJson(result);
        } catch (Exception e) {
            //do nothing
        }
        return jsonCallback;
    }

    @Override
    public void destroy() {
        //default do nothing
    }

    @Override
    public void addListener(Listener listener) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 4025)) {
            PatchProxy.accessDispatchVoid(new Object[]{listener}, this, changeQuickRedirect, false, 4025);
            return;
        }

        // Null listeners are ignored, and a listener added twice is notified twice.
        if (listener != null) {
            WeakReference<Listener> listenerRef = new WeakReference<>(listener);
            listeners.add(listenerRef);
        }
    }

    protected void fillResult(JsNativeCommandResult mtResult, Object data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mtResult, data}, this, changeQuickRedirect, false, 4026)) {
            PatchProxy.accessDispatchVoid(new Object[]{mtResult, data}, this, changeQuickRedirect, false, 4026);
            return;
        }

        if (mtResult == null) {
            return;
        }

        // A null payload leaves any data that buildResult already set in place rather than
        // clearing it.
        if (data != null) {
            mtResult.setData(data);
        }

        // Listeners are notified even when the payload is null, as long as mtResult exists.
        notifyListeners(mtResult);
    }


    private void notifyListeners(JsNativeCommandResult result) {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 4027)) {
            PatchProxy.accessDispatchVoid(new Object[]{result}, this, changeQuickRedirect, false, 4027);
            return;
        }

        // The name is chosen in this order: a message already set is kept, then the callback id,
        // then the name parsed from the data. For example, with an empty callback id and data
        // {"a":"x"}, the message becomes x.
        if (result != null && TextUtils.isEmpty(result.getMessage())) {
            String msgName = getMessageName();
            if (TextUtils.isEmpty(msgName)) {
                msgName = parseMessageName();
            }
            if (!TextUtils.isEmpty(msgName)) {
                result.setMessage(msgName);
            }
        }



        // The size is read once, so listeners added during notification are not called in this
        // pass.
        int len = listeners.size();
        for (int i = 0; i < len; i++) {
            WeakReference<Listener> ref = listeners.get(i);
            Listener listener = ref.get();
            if (listener != null) {
                // Every listener gets the same result object, so a listener that mutates it
                // affects later listeners and the JSON that execute serializes afterwards.
                listener.onResult(result, message);
            }
        }
    }


}
