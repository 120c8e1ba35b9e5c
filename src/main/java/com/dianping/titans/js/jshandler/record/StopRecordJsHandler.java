/*
 * Handles a page's stop-recording request by asking the shared KNBAudioManager to end the current
 * session. An anonymous callback answers the request: onStart replies with success, and onFail
 * replies with the manager's code and message. onCompleted is left empty because stopRecord calls
 * only onStart or onFail. The recording's result reaches the page through the KNB:recorderStop
 * event sent by the handler that started the session.
 */
package com.dianping.titans.js.jshandler.record;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class StopRecordJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ace6899c958a4380d5a0127236ef99c", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ace6899c958a4380d5a0127236ef99c");
            return;
        }
        KNBAudioManager.log("StopRecordJsHandler", null);
        KNBAudioManager.getInstance().stopRecord(
                new KNBAudioManager.IRecordCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onStart() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb9602629e64520ad4b270380329bd37", 4611686018427387904L)){
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb9602629e64520ad4b270380329bd37");
                            return;
                        }
                        // Here onStart means the stop request was accepted, not that recording
                        // began; the file itself is reported later by the start handler.
                        jsCallback();
                    }

                    @Override
                    public void onCompleted(File outputFile, int interruptCode, int elapsedTime) {

                    }

                    @Override
                    public void onFail(String errMsg, int actionCode) {
                        if (PatchProxy.isSupport(new Object[]{errMsg, actionCode}, this, changeQuickRedirect, false, "cb2e35bf8e4649f67885065f3a9b024a", 4611686018427387904L)){
                            PatchProxy.accessDispatch(new Object[]{errMsg, actionCode}, this, changeQuickRedirect, false, "cb2e35bf8e4649f67885065f3a9b024a");
                            return;
                        }
                        // Codes arriving here come from stopRecord: 3257, 3258 or 3259.
                        jsCallbackError(actionCode, errMsg);
                    }
                });
    }
}
