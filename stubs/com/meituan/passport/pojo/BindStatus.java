/* Stand-in for the passport SDK's third-party binding state (package not in the sources, not served). */
package com.meituan.passport.pojo;

import java.io.Serializable;

/** Whether the user's account is bound to one third-party account (1 bound), and its nickname there. */
public class BindStatus implements Serializable {
    public int isBinded;
    public String nickName;

    public boolean isBinded() {
        return isBinded == 1;
    }
}
