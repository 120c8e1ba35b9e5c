/* Stand-in for the passport SDK's record of where a login was started from (package not in the sources, not served). */
package com.meituan.passport.login;

public class LoginSourceManager {
    private static final LoginSourceManager INSTANCE = new LoginSourceManager();
    private volatile String source;

    public static LoginSourceManager getInstance() {
        return INSTANCE;
    }

    /** The page or step that the next login page is opened from. */
    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
