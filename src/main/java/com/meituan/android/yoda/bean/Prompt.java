package com.meituan.android.yoda.bean;

/**
 * The hint of a completion page: the message to show and the masked value (a name or a mobile
 * number with "*" for the hidden characters).
 */
public class Prompt {
    public String message;
    public String name;
    public String mobile;
    public Geolocation geolocation;
}
