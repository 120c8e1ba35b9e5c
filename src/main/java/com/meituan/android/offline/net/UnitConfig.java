package com.meituan.android.offline.net;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * One offline package in the config: its id (pid), name, the md5 of its current tar.gz and its
 * size, the categories that want it, and the patches from earlier versions.
 */
@Keep
public class UnitConfig {
    public String pid;
    public String unitName;
    public String md5;
    public int size;
    public List<String> category = new ArrayList<>();
    public List<IncrementInfo> increments = new ArrayList<>();
}
