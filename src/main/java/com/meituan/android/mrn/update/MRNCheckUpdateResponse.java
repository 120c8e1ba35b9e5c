package com.meituan.android.mrn.update;

import java.util.List;

/** The bundle server's answer to check-update: code 0 on success, and the bundles in its body. */
public class MRNCheckUpdateResponse {
    public int code;
    public Body body;

    public static class Body {
        public List<Bundle> bundles;
    }
}
