package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SetSearchBarResponseHnadler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect patchRedirect;

    public SetSearchBarResponseHnadler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{result}, SetSearchBarResponseHnadler.this, patchRedirect, false, 3979)) {
            PatchProxy.accessDispatchVoid(new Object[]{result}, SetSearchBarResponseHnadler.this, patchRedirect, false, 3979);
            return;
        }

        if (result == null || result.getCode() != 10)
            return;

        SetSearchBarCommand.SearchBarInput searchBarInput = castIfAssignable(result.getData(), SetSearchBarCommand.SearchBarInput.class);

        JsNativeCommandResult data = new JsNativeCommandResult();
        // The activity path needs a non-null input and replies code 10 with "OK". The
        // bridge-listener path passes the input on even when it is null. The bridge-listener path
        // sets no code on the reply. With no listener at all the reply carries code 11 and an error text.
        if (searchBarInput != null && bridge.getActivity() instanceof SetSearchBarCommand.SetSearchBarListener) {
            ((SetSearchBarCommand.SetSearchBarListener) bridge.getActivity()).onSearchBarInput(searchBarInput);
            data.setCode(10);
            data.setData("OK");
        } else {
            SetSearchBarCommand.SetSearchBarListener listener = bridge.getSearchBarListener();
            if (listener != null) {
                listener.onSearchBarInput(searchBarInput);
            } else {
                data.setCode(11);
                data.setData("SetSearchBar method is not implemented.");
            }
        }
        data.setMessage(result.getMessage());
        bridge.sendMessageToJs(buildResponseJson(data));

    }
}
