/*
 * Forwards the end of offline-message handling to a JS host under the event name
 * dxsdk.handleOfflineSuccess, with the caller's uuid passed on as the publisher type. register and
 * unregister attach and detach this object as a sync-message listener on the IMClient singleton,
 * so the two should be paired, and flush emits the event with a null payload.
 */
package com.sankuai.xm.integration.knb.publish;

import com.dianping.titans.js.JsHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;

/**
 * 离线消息处理完毕的处理类(似ReceivePublisher)
 */
public class OfflineMsgHandledPublisher extends BasePublisher implements IMClient.SyncMessageListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public OfflineMsgHandledPublisher(JsHost JsHost, short uuid, String apiName) {
        super(JsHost, "dxsdk.handleOfflineSuccess", uuid, apiName);
        // If a patch is registered for this constructor, PatchProxy dispatches to it; there is
        // nothing to skip here because the super call has already run.
        if (PatchProxy.isSupport(new Object[]{JsHost, new Short(uuid), apiName}, this, changeQuickRedirect, 13591084)) {
            PatchProxy.accessDispatch(new Object[]{JsHost, new Short(uuid), apiName}, this, changeQuickRedirect, 13591084);
        }
    }

    @Override
    public void register() {
        // Each method first offers the call to PatchProxy, and when a patch handles it the method
        // returns without running its own body.
        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, 1829999)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,1829999);
            return;
        }
        IMClient.getInstance().addSyncMessageListener(this);
    }

    @Override
    public void unregister() {
        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, 9779667)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,9779667);
            return;
        }
        IMClient.getInstance().removeSyncMessageListener(this);
    }

    @Override
    public void flush() {
        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, 5301676)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,5301676);
            return;
        }
        publish(null);
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {

    }
}
