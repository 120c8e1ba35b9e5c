package com.meituan.epassport.modules.password.model;

import java.io.Serializable;

/** The server's answer to a phone step (send or check a code, bind a phone): result 1 means done. */
public class PhoneResult implements Serializable {
    public int result;

    public int getResult() {
        return result;
    }
}
