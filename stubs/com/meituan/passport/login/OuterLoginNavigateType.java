/*
 * Stand-in for the passport SDK's outer login pages as destinations of its navigation graph (the
 * package is not in the sources, and neither is the graph).
 */
package com.meituan.passport.login;

public enum OuterLoginNavigateType {
    OuterDynamicAccount("outer_dynamic"),
    OuterAccountPassword("outer_account");

    private final String type;

    OuterLoginNavigateType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public int getDestination() {
        return 200 + ordinal();
    }

    /** The destination of a type, the code login for an unknown one. */
    public static OuterLoginNavigateType fromType(String type) {
        for (OuterLoginNavigateType value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return OuterDynamicAccount;
    }
}
