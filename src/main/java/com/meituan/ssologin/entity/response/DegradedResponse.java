package com.meituan.ssologin.entity.response;

import com.google.gson.annotations.SerializedName;

/** Whether the login falls back to the web page (switch 1) or the old native login (switch 2). */
public class DegradedResponse extends SsoResponse<DegradedResponse.Data> {
    public static class Data {
        @SerializedName("switch") public int switchValue;
        public String loginUrl;
        public String secondLoginUrl;

        public int getSwitch() {
            return switchValue;
        }

        public String getLoginUrl() {
            return loginUrl;
        }

        public String getSecondLoginUrl() {
            return secondLoginUrl;
        }
    }
}
