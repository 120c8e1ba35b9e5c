/* Stand-in for the QQ wallet open SDK's answer: the result code (c; 0 paid, -1 cancelled) and its
 * message (d), under the names that the app reads. */
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int c;
    public String d;
}
