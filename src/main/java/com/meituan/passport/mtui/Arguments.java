package com.meituan.passport.mtui;

import android.os.Bundle;

/** The arguments of a login page: the account (a mobile) under "mobile" and its "countryCode". */
public class Arguments {

    /** Reads the arguments that a page was opened with. */
    public static class Parser {
        private final Bundle bundle;

        public Parser(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        /** Whether the agreement box was ticked on the page before. */
        public boolean isCheckboxChecked() {
            return bundle.getBoolean("checkboxChecked");
        }

        /** Whether the page opens on its privacy tips. */
        public boolean shouldScrollToTips() {
            return bundle.getBoolean("scrollToTips");
        }
    }

    public static class Builder {
        private final Bundle bundle = new Bundle();

        public Builder account(String account) {
            bundle.putString("mobile", account);
            return this;
        }

        public Builder phoneNumber(String phoneNumber) {
            bundle.putString("phoneNumber", phoneNumber);
            return this;
        }

        public Builder checkboxChecked(boolean checked) {
            bundle.putBoolean("checkboxChecked", checked);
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
