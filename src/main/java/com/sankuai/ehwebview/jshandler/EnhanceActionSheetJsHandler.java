/*
 * Shows a native action sheet set up from the script's request and reports which entry the user
 * picked. It reads the title, cancel label and button labels from the request data, builds the
 * dialog, attaches two listeners, then shows it. Each listener sends one callback carrying a
 * btnIndex and then dismisses the dialog. Nothing happens when JsDispatcher.createEHModule returns
 * null.
 */
package com.sankuai.ehwebview.jshandler;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.ehwebview.JsDispatcher;
import com.sankuai.ehwebview.R;
import com.sankuai.ehwebview.view.dialog.EnhanceActionSheetDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnhanceActionSheetJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        if (JsDispatcher.createEHModule(this) == null) {
            return;
        }

        String title = jsBean().d.optString("title");
        String cancelButtonLabel = jsBean().d.optString("cancelButtonLabel");
        JSONArray buttonLabels = jsBean().d.optJSONArray("buttonLabels");//["按钮1","按钮1","按钮1"]
        // A missing or non-array buttonLabels value becomes an empty array, so the sheet shows no
        // items instead of failing.
        if (buttonLabels == null) {
            buttonLabels = new JSONArray();
        }

        final EnhanceActionSheetDialog actionSheet = new EnhanceActionSheetDialog(jsHost().h(),
                R.style.eh_action_sheet_panel);

        if (!TextUtils.isEmpty(title)) {
            actionSheet.setTitle(title);
        }

        String[] items = new String[buttonLabels.length()];
        for (int i = 0; i < buttonLabels.length(); i++) {
            // optString turns non-string entries into text, so a number 1 becomes the label "1".
            items[i] = buttonLabels.optString(i);
        }

        // An empty or absent cancelButtonLabel falls back to the localized eh_cancel string.
        actionSheet.setCancelText(
                TextUtils.isEmpty(cancelButtonLabel) ? jsHost().g().getString(R.string.eh_cancel)
                        : cancelButtonLabel);

        actionSheet.setItems(items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject result = new JSONObject();
                try {
                    // position is the zero-based row in items, so tapping the third label reports
                    // btnIndex 2.
                    result.put("btnIndex", position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsCallback(result);
                actionSheet.cancel();
            }
        });

        actionSheet.findViewById(R.id.action_sheet_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        JSONObject result = new JSONObject();
                        try {
                            // -1 is outside every item index, which lets the script tell a cancel
                            // apart from a pick.
                            result.put("btnIndex", -1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsCallback(result);
                        actionSheet.cancel();
                    }
                });

        try {
            // A failure to show is only logged, and in that case no callback is sent.
            actionSheet.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
