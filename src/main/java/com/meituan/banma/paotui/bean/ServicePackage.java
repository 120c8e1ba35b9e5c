/*
 * Service package with only its name, read from the JSON key "name"; null if absent.
 */
package com.meituan.banma.paotui.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class ServicePackage extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("name")
    public String name;
}
