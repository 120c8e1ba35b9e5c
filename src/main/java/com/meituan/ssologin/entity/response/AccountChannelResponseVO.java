package com.meituan.ssologin.entity.response;

/** The login channel of an account: "sso", or another channel and the page that signs in there. */
public class AccountChannelResponseVO extends SsoResponse<AccountChannelResponseVO.Data> {
    public static class Data {
        public String loginChannel;
        public String url;
        public String forgetPasswordChannel;
        public String passport;

        public String getLoginChannel() {
            return loginChannel;
        }

        public String getUrl() {
            return url;
        }

        public String getForgetPasswordChannel() {
            return forgetPasswordChannel;
        }

        public String getPassport() {
            return passport;
        }
    }
}
