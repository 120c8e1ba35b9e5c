/*
 * Serializable response envelope pairing an integer status and message with a MAFResult payload
 * and a source string.
 */
package com.meituan.banma.paotui.modules.address.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class MAFResponse implements Serializable {
    public int status;
    public String msg;
    public MAFResult result;
    public String source;
}
