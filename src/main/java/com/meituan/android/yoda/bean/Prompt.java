package com.meituan.android.yoda.bean;

/**
 * The hint of a completion page: the message to show and the masked value (a name or a mobile
 * number with "*" for the hidden characters); the addresses to choose from; the payment whose
 * merchant order number completes it (pay type, date, masked number, groups left).
 */
public class Prompt {
    public String message;
    public String name;
    public String mobile;
    public Geolocation geolocation;
    public String paytype;
    public String paydate;
    public String payno;
    public int remaincount;
}
