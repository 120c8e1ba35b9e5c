/*
 * Describes one target package by pid, md5, name and size, with category and IncrementInfo lists
 * that start as empty LinkedLists instead of null.
 */
package com.meituan.android.offline.config;

import android.support.annotation.Keep;

import com.meituan.android.offline.net.IncrementInfo;

import java.util.LinkedList;
import java.util.List;

@Keep
public class LocalTargetUnitConfig {

    public String pid;

    public String md5;

    public String name;

    public int size;

    public List<String> categories;

    public List<IncrementInfo> increments;

    public LocalTargetUnitConfig() {
        categories = new LinkedList<>();
        increments = new LinkedList<>();
    }

}
