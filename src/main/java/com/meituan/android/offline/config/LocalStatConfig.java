/*
 * Holds an interceptList of strings, created empty so that a new instance never has a null list.
 */
package com.meituan.android.offline.config;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class LocalStatConfig {

    public List<String> interceptList;

    public LocalStatConfig() {
        interceptList = new ArrayList<>();
    }

}
