/* Stand-in for the passport SDK's mobile number with country code (package not in the sources, not served). */
package com.meituan.passport.pojo;

/** A mobile number with its country code ("86"). */
public class Mobile {
    public String countryCode;
    public String number;
}
