/*
 * Handles the page's close request, always returning code 10 with the parsed CloseData, or null if
 * nothing parses. When the payload names no animation, the command's own animation field is
 * translated to its opposite and written into the payload.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractNativeCommand;

public class CloseCommand extends JsAbstractNativeCommand {
    /**
     * This field is read only by reverseAnimation; a null or empty value makes the close animation
     * "slideRight".
     */
    String animation;

    @Override
    protected Object buildResult(JsNativeCommandResult result) {
        CloseData data = null;
        try {
            data = new Gson().fromJson(message.getData(), CloseData.class);
        } catch (Exception e) {
        }
        // Only a parsed payload with an empty animation is filled in. An unparseable payload still
        // returns null data with code 10.
        if (data != null && TextUtils.isEmpty(data.getAnimation())) {
            data.setAnimation(reverseAnimation(animation));
        }
        result.setCode(10);
        return data;
    }

    /**
     * Maps each swipe or slide direction to the opposite slide and swaps the two fades, ignoring
     * case. For example, "swipeUp" gives "slideDown" and "FADEIN" gives "fadeOut". Empty or
     * unrecognized values, such as "zoom", fall back to "slideRight".
     */
    private String reverseAnimation(String animation) {
        String reverseAnimation = "slideRight";
        if (!TextUtils.isEmpty(animation)) {
            if (animation.equalsIgnoreCase("swipeLeft") || animation.equalsIgnoreCase("slideLeft")) {
                reverseAnimation = "slideRight";
            } else if (animation.equalsIgnoreCase("swipeRight") || animation.equalsIgnoreCase("slideRight")) {
                reverseAnimation = "slideLeft";
            } else if (animation.equalsIgnoreCase("swipeUp") || animation.equalsIgnoreCase("slideUp")) {
                reverseAnimation = "slideDown";
            } else if (animation.equalsIgnoreCase("swipeDown") || animation.equalsIgnoreCase("slideDown")) {
                reverseAnimation = "slideUp";
            } else if (animation.equalsIgnoreCase("fadeIn")) {
                reverseAnimation = "fadeOut";
            } else if (animation.equalsIgnoreCase("fadeOut")) {
                reverseAnimation = "fadeIn";
            }
        }

        return reverseAnimation;
    }

    /**
     * Gson fills this payload. A non-empty animation from the page is kept unchanged.
     */
    public static class CloseData {
        String animation;

        public void setAnimation(String animation) {
            this.animation = animation;
        }

        public String getAnimation() {
            return animation;
        }
    }
}
