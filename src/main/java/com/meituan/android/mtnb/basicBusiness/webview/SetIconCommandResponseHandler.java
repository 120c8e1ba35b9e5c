/*
 * Delivers the IconList built by SetIconCommand to the first available receiver. It tries the
 * bridge's activity if that implements SetIconListener, then the listener registered on the
 * bridge, and otherwise the bridge's view listener. For the view listener, each icon becomes an
 * IconResponseData holding its title and a JSON message. That message is built from the icon's
 * callback string and the text "click" followed by the title.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.IconResponseData;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SetIconCommandResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect patchRedirect;

    public SetIconCommandResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result) {
        // A supported redirected implementation replaces this handler entirely.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{result}, SetIconCommandResponseHandler.this, patchRedirect, false, 3975)) {
            PatchProxy.accessDispatchVoid(new Object[]{result}, SetIconCommandResponseHandler.this, patchRedirect, false, 3975);
            return;
        }

        // Only code 10 results carry an IconList; any other code ends here with no receiver
        // notified.
        if (result.getCode() != 10) {
            return;
        }

        SetIconCommand.IconList iconList = castIfAssignable(result.getData(), SetIconCommand.IconList.class);
        // A null list ends the call before any receiver is chosen.
        if (iconList == null)
            return;
        if (bridge.getActivity() instanceof SetIconCommand.SetIconListener) {
            ((SetIconCommand.SetIconListener) bridge.getActivity()).onIconsReceived(iconList);
        } else {
            SetIconCommand.SetIconListener setIconListener = bridge.getSetIconListener();
            if (setIconListener != null) {
                setIconListener.onIconsReceived(iconList);
            } else {
                List<IconResponseData> responseDataList = new ArrayList<>();
                // The size is read once before the loop. Example: items titled "A" and "B" give
                // two entries whose callback data are "click A" and "click B", each using that
                // item's callback string as the message.
                for (int i = 0, count = iconList.getItems().size(); i < count; i++) {
                    SetIconCommand.IconItem item = iconList.getItems().get(i);
                    IconResponseData data = new IconResponseData();
                    JsNativeCommandResult listener = new JsNativeCommandResult();
                    listener.setMessage(item.getCallback());
                    listener.setData("click " + item.getTitle());
                    // The JSON is stored in the entry rather than sent to JavaScript here.
                    data.setCallback(buildResponseJson(listener));
                    data.setTitle(item.getTitle());
                    responseDataList.add(data);
                }
                bridge.getViewListener().onSetIcon(responseDataList);
            }
        }

    }
}
