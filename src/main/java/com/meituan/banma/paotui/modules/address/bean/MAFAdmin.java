/*
 * Serializable holder for an administrative entry's code, level and name, kept from shrinking by
 * @Keep.
 */
package com.meituan.banma.paotui.modules.address.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class MAFAdmin implements Serializable{
    public String admin_code;
    public String admin_level;
    public String name;
}
