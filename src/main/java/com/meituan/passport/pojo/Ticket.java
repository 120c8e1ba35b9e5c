package com.meituan.passport.pojo;

/** The risk check's pass for changing the bound mobile, and the request code of a further check (empty: none). */
public class Ticket {
    public String ticket;
    public String requestCode;
}
