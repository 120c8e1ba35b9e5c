/*
 * Bridges a page's start-recording request to KNBAudioManager and reports the session back to
 * JavaScript. exec checks the microphone permission, then starts a recording into a file named
 * after the current time in milliseconds with a .pcm suffix, with this handler as the callback.
 * onStart and onFail answer the original call, while onCompleted sends a KNB:recorderStop event
 * carrying the file URL, interrupt code and duration. Page pause and destroy both stop the
 * recording and mark it paused, which makes the reported interrupt code 1.
 */
package com.dianping.titans.js.jshandler.record;

import android.Manifest;
import android.net.Uri;
import android.support.v4.content.PermissionChecker;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.utils.JavaScriptComposer;
import com.meituan.android.mtnb.util.LocalIdUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.util.EnvUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class StartRecordJsHandler extends BaseJsHandler implements KNBAudioManager.IRecordCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reset to false by each exec; set by onPause so that onCompleted reports 1 in place of the
     * manager's code.
     */
    public boolean pause;

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef4f444f7242a544b158a58c87071124", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef4f444f7242a544b158a58c87071124");
            return;
        }
        pause = false;
        // Without the permission the request fails with 543 and the manager is never called.
        if (PermissionChecker.checkSelfPermission(jsHost().g(), Manifest.permission.RECORD_AUDIO)
                != PermissionChecker.PERMISSION_GRANTED) {
            jsCallbackError(543, "no microphone permission");
        } else {
            // For example, a time of 12345 ms gives 12345.pcm inside the directory returned by
            // EnvUtil.a().b().
            String fileName = System.currentTimeMillis() + ".pcm";
            File file = new File(EnvUtil.a().b(), fileName);
            KNBAudioManager.getInstance().startRecord(this, file);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1476f54f8f96c97594fc162232ec149e", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1476f54f8f96c97594fc162232ec149e");
            return;
        }
        // 开始录音成功回调
        jsCallback();
    }

    @Override
    public void onCompleted(File outputFile, int interruptCode, int elapsedTime) {
        if (PatchProxy.isSupport(new Object[]{outputFile, interruptCode, elapsedTime}, this, changeQuickRedirect, false, "735dab9ba2cb71afe6512c7a18b4e13a", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{outputFile, interruptCode, elapsedTime}, this, changeQuickRedirect, false, "735dab9ba2cb71afe6512c7a18b4e13a");
            return;
        }
        // fileName is the URL built by LocalIdUtils.Builder from the file, not its path; if a put
        // throws JSONException, the keys after it are left out and the partial object is still
        // sent.
        final JSONObject object = new JSONObject();
        try {
            object.put("fileName",
                    new LocalIdUtils.Builder(outputFile).buildUrl());
            // 1 when the page was paused, otherwise the manager's code: 0 if stopped by a stop
            // request, 2 if the time limit ended the recording.
            object.put("interruptCode", pause ? 1 : interruptCode);
            object.put("duration", elapsedTime);
        } catch (JSONException e) {
            // nothing to do
        }

        String params = object.toString();
        KNBAudioManager.log("onCompleted call js:%s", params);

        // The reply to exec was already given through onStart, so completion goes out as a
        // KNB:recorderStop script handed to jsHost().d.
        String jsStr = JavaScriptComposer.a("KNB:recorderStop", params);

        jsHost().d(jsStr);

    }

    @Override
    public void onFail(String errMsg, int actionCode) {
        if (PatchProxy.isSupport(new Object[]{errMsg, actionCode}, this, changeQuickRedirect, false, "131c33b9a1495bc16e406a2b892d99ba", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{errMsg, actionCode}, this, changeQuickRedirect, false, "131c33b9a1495bc16e406a2b892d99ba");
            return;
        }
        // Only startRecord receives this handler, so the codes arriving here are 3250, 3251 or
        // 3252, passed through unchanged.
        jsCallbackError(actionCode, errMsg);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8068d11edbf3615205f0010575ab1b3", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8068d11edbf3615205f0010575ab1b3");
            return;
        }
        pause = true;
        KNBAudioManager.getInstance().stopRecord(null);
        KNBAudioManager.log("onPause", null);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9c6c03d093169352c03b8fdd63c30f6", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9c6c03d093169352c03b8fdd63c30f6");
            return;
        }
        KNBAudioManager.log("onDestroy", null);
        // Destroy takes the same path as a pause, so a recording still running ends with interrupt
        // code 1.
        onPause();
    }
}
