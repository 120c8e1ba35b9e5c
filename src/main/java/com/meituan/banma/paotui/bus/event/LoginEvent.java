/*
 * Login-related event types, grouped as static nested classes. The four empty classes carry no
 * data, the two error events pass an existing NetError to the NetError constructor, and
 * NeedReLogin may carry a message.
 */
package com.meituan.banma.paotui.bus.event;

import com.meituan.banma.paotui.net.NetError;

public class LoginEvent {

    public static class LoginDismissLoading {
    }

    public static class LoginError extends NetError {
        public LoginError(NetError error) {
            super(error);
        }
    }

    public static class LoginLoading {
    }

    public static class LoginNoServicePkgError extends NetError {
        public LoginNoServicePkgError(NetError error) {
            super(error);
        }
    }

    public static class LoginOk {
    }

    public static class NeedIdentity {
    }

    public static class NeedReLogin {
        public String message;

        public NeedReLogin(String message) {
            this.message = message;
        }

        /**
         * With this constructor, message stays null.
         */
        public NeedReLogin() {
        }
    }
}
