package com.meituan.epassport.manage.forgot.model;

import com.meituan.epassport.base.network.model.AccountExData;

import java.io.Serializable;
import java.util.List;

/** The accounts that a verified phone holds, each with the ticket that resets its password. */
public class AccInfo implements Serializable {
    public List<Account> list;

    public List<Account> getList() {
        return list;
    }

    public static class Account implements Serializable {
        public String login;
        public String name;
        public String lastLoginTime;
        public String ticket;
        /** The tenant key of the account, sent back when one is picked. */
        public String part_key;
        public List<AccountExData> exData;
    }
}
