// Stand-in for China Unicom's cloud one-key sign-in SDK: its answer (a access code, b carrier
// code, c extra info, d masked number).
package com.ztuni;

public class LoginResult {
    public String a;
    public String b;
    public String c;
    public String d;
}
