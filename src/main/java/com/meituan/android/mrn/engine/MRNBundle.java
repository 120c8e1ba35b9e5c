package com.meituan.android.mrn.engine;

/**
 * The JS bundle that an instance runs: its business (biz) and entry page.
 */
public class MRNBundle {
    public String biz;
    public String entry;
}
