package com.meituan.passport.mtui;

import android.os.Bundle;

/** The arguments of a login page: the account (a mobile) under "mobile" and its "countryCode". */
public class Arguments {

    public static class Builder {
        private final Bundle bundle = new Bundle();

        public Builder account(String account) {
            bundle.putString("mobile", account);
            return this;
        }

        public Builder password(String password) {
            bundle.putString("password", password);
            return this;
        }

        public Builder countryCode(String countryCode) {
            bundle.putString("countryCode", countryCode);
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
