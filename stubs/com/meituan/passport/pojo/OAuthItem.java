/* Stand-in for the passport SDK's third-party login item (package not in the sources, not served). */
package com.meituan.passport.pojo;

/** One way to log in with another account: its type (sent to the server), name and icon. */
public class OAuthItem {
    public static final OAuthItem WEIXIN = new OAuthItem("weixin", "微信", 0);
    public static final OAuthItem QQ = new OAuthItem("tencent", "QQ", 0);

    public String type;
    public String name;
    public int imageRes;

    public OAuthItem(String type, String name, int imageRes) {
        this.type = type;
        this.name = name;
        this.imageRes = imageRes;
    }

    /** The known item of this type, else null. */
    public static OAuthItem from(String type) {
        if (WEIXIN.type.equals(type)) {
            return WEIXIN;
        }
        return QQ.type.equals(type) ? QQ : null;
    }
}
