/*
 * Binds the JS data to a SearchBarInput of mode, text and hint and returns it as the command
 * result, leaving delivery to SetSearchBarResponseHnadler. The result code records the outcome: 10
 * after a parse that returns, and 11 when Gson throws, with the exception message as the data.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
* 设置搜索框
* */
public class SetSearchBarCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect patchRedirect;

    public static class SearchBarInput {
        int mode;
        String text;
        String hint;

        public int getMode() {
            return mode;
        }

        public String getText() {
            return text;
        }

        public String getHint() {
            return hint;
        }
    }

    @Override
    protected Object buildResult(JsNativeCommandResult result) {
        // A supported redirected implementation replaces this method's result.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{result}, SetSearchBarCommand.this, patchRedirect, false, 3999)) {
            return PatchProxy.accessDispatch(new Object[]{result}, SetSearchBarCommand.this, patchRedirect, false, 3999);
        }

        // Set first as a default; both paths below overwrite it.
        result.setCode(12);
        Object data;

        try {
            data = new Gson().fromJson(message.getData(), SearchBarInput.class);
            // Null data still reaches this line, with a null object and code 10.
            result.setCode(10);
        } catch (Throwable e) {
            result.setCode(11);
            data = e.getMessage();
        }

        return data;

    }

    /**
     * Receiver an activity implements or the bridge supplies to get the parsed input.
     */
    public interface SetSearchBarListener {
        void onSearchBarInput(SearchBarInput searchBarInput);
    }

}
