package com.meituan.android.paycommon.lib.abtest;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

/**
 * One experiment as the pay server sends it: its name and the strategy this user is in.
 */
@JsonBean
public class ABTest implements Serializable {
    public static final long serialVersionUID = 1L;
    public String name;
    public String strategy;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }
}
