package com.meituan.ssologin.entity.response;

/** The request code of a risk verification. */
public class YodaCodeResponse extends SsoResponse<YodaCodeResponse.Data> {
    public static class Data {
        public String requestCode;

        public String getRequestCode() {
            return requestCode;
        }
    }
}
