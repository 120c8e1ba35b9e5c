/* Stand-in for the passport SDK's risk-check ticket (package not in the sources, not served). */
package com.meituan.passport.pojo;

/** The risk check's pass for changing the bound mobile, and the request code of a further check (empty: none). */
public class Ticket {
    public String ticket;
    public String requestCode;
}
