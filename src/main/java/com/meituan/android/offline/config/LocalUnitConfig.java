/*
 * Records one unit's pid, name, categories and current md5 value; the constructor leaves no field
 * null, with strings set to empty and the list to an empty LinkedList.
 */
package com.meituan.android.offline.config;

import android.support.annotation.Keep;

import java.util.LinkedList;
import java.util.List;

@Keep
public class LocalUnitConfig {

    public String pid;

    public List<String> categories;

    public String name;

    public String currentMd5;

    public LocalUnitConfig() {
        pid = "";
        categories = new LinkedList<>();
        name = "";
        currentMd5 = "";
    }

}
