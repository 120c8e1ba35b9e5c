/*
 * Defines the logout outcome carried as a result extra; the logout response handler reads its
 * success flag and message.
 */
package com.meituan.android.mtnb.account;

import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;

public abstract class AbstractLogoutCommand extends JsAbstractWebviewCodeCommand {
    public static class LogoutResult extends InnerData {
        boolean success;
        String message;

        public boolean getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }
}
