/*
 * Holds a real-name authentication status, a description and a URL. The URL field maps from the
 * JSON key "realnameUrl", so renaming the field is harmless but changing the annotation breaks
 * parsing.
 */
package com.meituan.android.wallet.index.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class RealNameInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 3234415203498734185L;
    public String authDesc;
    public boolean isReal;
    @SerializedName("realnameUrl")
    public String realNameUrl;

    public String getAuthDesc() {
        return this.authDesc;
    }

    public void setAuthDesc(String authDesc) {
        this.authDesc = authDesc;
    }

    public String getRealNameUrl() {
        return this.realNameUrl;
    }

    public void setRealNameUrl(String realNameUrl) {
        this.realNameUrl = realNameUrl;
    }

    /**
     * Returns the primitive flag, which is false whenever the payload never set it.
     */
    public boolean isReal() {
        return this.isReal;
    }

    public void setReal(boolean isReal) {
        this.isReal = isReal;
    }
}
