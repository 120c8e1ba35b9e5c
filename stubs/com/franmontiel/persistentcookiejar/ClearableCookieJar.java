// Stand-in for the persistent-cookie-jar library (not served by Maven Central): a cookie jar that
// can drop its session cookies or all of them.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
    void clearSession();

    void clear();
}
