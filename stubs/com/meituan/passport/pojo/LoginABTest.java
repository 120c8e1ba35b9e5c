/* Stand-in for the passport SDK's login A/B test answer (package not in the sources, not served). */
package com.meituan.passport.pojo;

/** Which login a mobile gets: type "A" with a request code goes through the page data of that code. */
public class LoginABTest {
    public String type;
    public String requestCode;
}
