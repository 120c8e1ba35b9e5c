/*
 * Reads the JS message data as a JSON array of icon entries and binds it to IconList. It wraps the
 * array under an "items" key so Gson can fill the list field. The parsed IconList becomes the
 * command result, which SetIconCommandResponseHandler later hands to a SetIconListener or to the
 * bridge's view listener.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractNativeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SetIconCommand extends JsAbstractNativeCommand {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Gson-bound icon entry; any field the JSON omits stays null.
     */
    public static class IconItem {

        String key;
        String title;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getCallback() {
            return callback;
        }

        public String getIcon() {
            return icon;
        }

        String imageUrl;
        String callback;
        String icon;

    }

    public static class IconList {
        List<IconItem> items;

        public List<IconItem> getItems() {
            return items;
        }

    }

    @Override
    protected Object buildResult(JsNativeCommandResult result) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{result}, SetIconCommand.this, patchRedirect, false, 3987)) {
            return PatchProxy.accessDispatch(new Object[]{result}, SetIconCommand.this, patchRedirect, false, 3987);
        }

        IconList iconList = null;
        try {
            // Any parse failure, including data that is not an array, is swallowed below and
            // leaves iconList null.
            JsonArray jsonArray = new JsonParser().parse(message.getData()).getAsJsonArray();
            JsonObject jsonObject = new JsonObject();
            jsonObject.add("items", jsonArray);
            iconList = new Gson().fromJson(jsonObject, IconList.class);
        } catch (Exception e) {

        }

        // Code 11 marks a null list and 10 a parsed one; the response handler acts only on 10.
        // Example: "[{\"title\":\"a\"}]" yields one item and code 10, while "{}" throws at
        // getAsJsonArray and yields 11.
        result.setCode(iconList == null ? 11 : 10);

        return iconList;
    }

    /**
     * Receiver an activity or the bridge can supply to get the parsed icons directly.
     */
    public interface SetIconListener {
        void onIconsReceived(IconList iconList);
    }

}
