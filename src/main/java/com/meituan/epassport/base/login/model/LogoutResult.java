package com.meituan.epassport.base.login.model;

import java.io.Serializable;

/** The answer to a logout. */
public class LogoutResult implements Serializable {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
