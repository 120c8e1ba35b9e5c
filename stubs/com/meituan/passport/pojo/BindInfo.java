/* Stand-in for the passport SDK's third-party bindings of a user (package not in the sources, not served). */
package com.meituan.passport.pojo;

import java.io.Serializable;

/** The user's bindings to WeChat and QQ. */
public class BindInfo implements Serializable {
    public BindStatus weixin;
    public BindStatus tencent;
}
