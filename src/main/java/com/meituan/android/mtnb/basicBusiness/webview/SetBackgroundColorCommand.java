/*
 * Applies a background color requested by the page. buildResult accepts exactly six hex digits,
 * parses them with a leading "#" into an ARGB int, and notifies one listener: the activity if it
 * implements OnWebviewChangedListener, otherwise the bridge's listener. It always reports result
 * code 10 and response code 0, so only the message distinguishes "success" from "invalid color
 * value.".
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetBackgroundColorCommand extends JsAbstractWebviewCodeCommand {
    /**
     * The pattern takes six hex digits with no "#" and no alpha. "ff0000" matches, while "#ff0000"
     * and "fff" do not.
     */
    public final String colorPattern = "^[0-9a-fA-F]{6}$";

    @Override
    protected Object buildResult(JsNativeCommandResult result) {
        CommonResponse response = new CommonResponse();
        BackgroundColor color = new Gson().fromJson(message.getData(), BackgroundColor.class);
        // A payload without a color field, or with an empty one, is rejected here before any
        // pattern check.
        if (color == null || TextUtils.isEmpty(color.color)) {
            response.message = "invalid color value.";
        } else {
            if (isValidColor(color.color)) {
                response.message = "success";
                int ncolor = -1;
                // white also parses to -1, so success is tracked separately
                boolean parsed = false;
                try {
                    // For example, "ff0000" becomes "#ff0000", which parses to 0xFFFF0000 with
                    // full alpha.
                    ncolor = Color.parseColor("#" + color.color);
                    parsed = true;
                } catch (Exception e) {
                    ncolor = -1;
                }
                JsBridge bridge = getBridge();
                if (parsed && bridge != null) {
                    Activity activity = bridge.getActivity();
                    // The activity takes priority, and the bridge's listener is consulted only
                    // when the activity does not implement the interface, so at most one listener
                    // is notified.
                    if (activity != null && activity instanceof OnWebviewChangedListener) {
                        ((OnWebviewChangedListener) activity).onBackgroundColorChange(ncolor);
                    } else {
                        OnWebviewChangedListener listener = bridge.getWebviewChangedListener();
                        if (listener != null) {
                            listener.onBackgroundColorChange(ncolor);
                        }
                    }
                }
            } else {
                response.message = "invalid color value.";
            }
        }
        // These codes are set on every path, so SetBackgroundColorResponseHandler forwards even
        // the invalid-color message.
        result.setCode(10);
        response.code = 0;
        return response;
    }

    class BackgroundColor {
        String color;
    }

    /**
     * Returns true only for a non-empty string that fully matches colorPattern. The pattern is
     * compiled again on each call.
     */
    private final boolean isValidColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            Pattern pattern = Pattern.compile(colorPattern);
            if (pattern != null) {
                Matcher matcher = pattern.matcher(color);
                if (matcher.matches()) {
                    return true;
                }
            }
        }
        return false;
    }

}
