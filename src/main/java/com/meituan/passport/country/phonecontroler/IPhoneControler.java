package com.meituan.passport.country.phonecontroler;

/** How the mobile numbers of one country code are shown. */
public interface IPhoneControler {
    /** The number as shown to the user (China: 3-4-4 digits, space-separated). */
    String format(String mobile);
}
