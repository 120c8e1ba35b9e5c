package com.meituan.epassport.base.horn;

/** One feature switch of the remote "epassport_common" configuration. */
public class EpassportDowngradeBean {
    private boolean androidOpen;

    public boolean isAndroidOpen() {
        return androidOpen;
    }
}
