/*
 * Builds a success callback that turns the "maintitle" and "subtitle" entries of its map into
 * "heading" and "subheading" in a Bundle, then passes LoginNavigateType.FaceCollect's navigation
 * id and that bundle to Navigation.a(view).a. It returns null, after logging, when the view is
 * null or PassportConfig.n() is false, so callers must handle a null callback.
 */
package com.meituan.passport.utils;

import android.os.Bundle;
import android.view.View;

import com.meituan.passport.PassportConfig;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.login.LoginNavigateType;
import com.sankuai.meituan.navigation.Navigation;

import java.util.Map;

public class FaceUtil {
    public static SuccessCallBacks<Map<String, String>> getFaceCollectCallback(View view) {
        if (view == null || !PassportConfig.n()) {
            // The logged "view is:" value is view == null, so true means the view was missing.
            LoganManager.log("FaceUtil.getFaceCollectCallback", "no face collect: ", "view is: " + (view == null) + "faceEnable: " + PassportConfig.n());
            return null;
        }
        return new SuccessCallBacks<Map<String, String>>() {
            @Override
            public void a(Map<String, String> data) {
                Bundle bundle = new Bundle();
                // A null map still leads to the navigation call, just with an empty bundle.
                if (data != null) {
                    bundle.putString("heading", data.get("maintitle"));
                    bundle.putString("subheading", data.get("subtitle"));
                }
                Navigation.a(view).a(LoginNavigateType.FaceCollect.navigationId(), bundle);
            }
        };
    }
}
