package com.meituan.passport.pojo;

import java.io.Serializable;

/**
 * The signed-in account as the passport server answers it and UserCenter keeps it. Levels and
 * flags are the server's numbers: hasPassword 1 once a password is set, newreg 1 for an account
 * made by this login, needVerifyUnion 1 or 2 when the account may merge with another.
 */
public class User implements Serializable {
    public long id;
    public String username;
    public String token;
    public String mobile;
    public String avatarurl;
    public int hasPassword;
    public int passwordLevel;
    public int safetyLevel;
    public int newreg;
    public int needVerifyUnion;
    public String unionJumpUrl;
    public String loginType;
}
