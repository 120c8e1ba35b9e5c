package com.meituan.epassport.base.network.model;

/** The account behind a token, for login without a password. */
public class NoSecretDataModel extends DataBaseModel {
    /**
     * Null when the answer has no bizAccount key, and the getter gives no fallback.
     */
    private NoSecretAccountInfo bizAccount;

    public NoSecretAccountInfo getBizAccount() {
        return bizAccount;
    }

    public static class NoSecretAccountInfo implements java.io.Serializable {
        private int id;
        private String login;
        private String name;
        private String contact;
        /**
         * Unlike AccountInfo's maskMobile, this field is loginPhone. id is 0 when absent.
         */
        private String loginPhone;

        public int getId() {
            return id;
        }

        public String getLogin() {
            return login;
        }

        public String getName() {
            return name;
        }

        public String getContact() {
            return contact;
        }

        public String getLoginPhone() {
            return loginPhone;
        }
    }
}
