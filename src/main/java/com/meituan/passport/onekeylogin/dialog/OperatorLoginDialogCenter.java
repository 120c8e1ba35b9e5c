package com.meituan.passport.onekeylogin.dialog;

/**
 * What the page that asked for the carrier login dialog handed on: the number that its pre-login
 * got, and for China Unicom whether that number came from the unicom source.
 */
public enum OperatorLoginDialogCenter {
    INSTANCE;

    private String phoneNumber;
    private boolean unicomSource;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUnicomSource(boolean unicomSource) {
        this.unicomSource = unicomSource;
    }
}
