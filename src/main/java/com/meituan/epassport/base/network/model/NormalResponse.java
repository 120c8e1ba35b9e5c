package com.meituan.epassport.base.network.model;

import java.io.Serializable;

/** A plain answer, such as after a code was sent; exist tells whether the phone has an account. */
public class NormalResponse implements Serializable {
    private boolean exist;

    public boolean isExist() {
        return exist;
    }
}
