package com.meituan.android.yoda.bean;

import java.util.List;

/**
 * The addresses of the history address check: the hint, how many to choose and the choices.
 */
public class Geolocation {
    public int selectcnt;
    public String hint;
    public List<Item> items;
}
