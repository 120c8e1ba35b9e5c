/* Stand-in for the MSI API portal's call context (not served): the portal hands one to each API
   call, and the API answers the calling page through it, once. */
package com.meituan.msi.bean;

public interface MsiContext {
    void onSuccess(Object result);

    void onError(int code, String message);
}
