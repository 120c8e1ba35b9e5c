package com.meituan.android.mrn.downgrade;

import java.util.Map;

/**
 * One downgrade rule of the "mrn_dg" config: the page (src) that is sent to another page
 * (target), and how page parameters are renamed on the way.
 */
public class ConfigData {
    public Activity activity;
    public Map<String, String> params;

    public static class Activity {
        public String src;
        public String target;
    }
}
