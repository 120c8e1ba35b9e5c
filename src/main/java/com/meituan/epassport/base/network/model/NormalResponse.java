package com.meituan.epassport.base.network.model;

/**
 * A plain answer, such as after a code was sent; exist tells whether the phone has an account. Like
 * every answer it may carry the server's verification request (needVerity).
 */
public class NormalResponse extends DataBaseModel {
    private boolean exist;

    public boolean isExist() {
        return exist;
    }
}
