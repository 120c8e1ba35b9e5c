package com.meituan.passport.pojo;

/** The passport server's answer to a request that changes something; data holds what it returns. */
public class Result<T> {
    public T data;
    /** The session token that a password reset returns. */
    public String token;

    public String getToken() {
        return token;
    }
}
