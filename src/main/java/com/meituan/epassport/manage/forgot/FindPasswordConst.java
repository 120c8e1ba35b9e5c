/*
 * Maps an account type and a customer type to a fixed scene id and a matching scene key string.
 * Both methods use the same branching, so one pair of inputs picks the same position in each
 * table. Account types 1 and 2 each offer three values: customer type 0, customer type 1, and any
 * other customer type.
 */
package com.meituan.epassport.manage.forgot;

public class FindPasswordConst {

    /**
     * For example, getSceneId(2, 7) takes the accountType == 2 branch and then the final else,
     * because 7 is neither 0 nor 1.
     */
    public static String getSceneId(int accountType, int customerType) {
        if (accountType == 1) {
            if (customerType == 0) {
                return "40629561";
            } else if (customerType == 1) {
                return "40629565";
            } else {
                return "40629573";
            }
        } else if (accountType == 2) {
            if (customerType == 0) {
                return "40629587";
            } else if (customerType == 1) {
                return "40629592";
            } else {
                return "40629595";
            }
        }
        // Any account type other than 1 or 2, such as 0 or 3, gets an empty string whatever the
        // customer type.
        return "";
    }

    /**
     * Keep these branches aligned with getSceneId so that the id and the key for one input pair
     * correspond.
     */
    public static String getSceneKey(int accountType, int customerType) {
        if (accountType == 1) {
            if (customerType == 0) {
                return "c_urq7mieh";
            } else if (customerType == 1) {
                return "c_fas57u0t";
            } else {
                return "c_r9unl5q4";
            }
        } else if (accountType == 2) {
            if (customerType == 0) {
                return "c_zcfttpbk";
            } else if (customerType == 1) {
                return "c_f67equv8";
            } else {
                return "c_pgewb66i";
            }
        }
        return "";
    }
}
