/*
 * Serializable response envelope with an integer status, message text and a TXResult payload.
 */
package com.meituan.banma.paotui.modules.address.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class TXResponse implements Serializable {
    public int status;
    public String message;
    public TXResult result;
}
