/*
 * Defines the login outcome that a login command places in its result extra, which the login
 * response handler reads for token, user name and success.
 */
package com.meituan.android.mtnb.account;

import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;

public abstract class AbstractLoginCommand extends JsAbstractWebviewCodeCommand {
    public static class LoginResult extends InnerData {
        String userName;
        String token;
        boolean success;

        public boolean getSuccess() {
            return success;
        }

        public String getToken() {
            return token;
        }

        public String getUserName() {
            return userName;
        }
    }
}
