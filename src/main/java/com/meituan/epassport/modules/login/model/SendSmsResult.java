package com.meituan.epassport.modules.login.model;

import java.io.Serializable;

/** The server's answer to a code request: result 1 means the code was sent. */
public class SendSmsResult implements Serializable {
    public int result;

    public int getResult() {
        return result;
    }
}
