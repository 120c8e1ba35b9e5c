/*
 * The biometric settings page's data: its BiometricItem rows, in the order of the JSON array
 * items, and the user id from user_id. items stays null, not empty, when the key is missing.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;
import java.util.List;

@JsonBean
public class BiometricPageData implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<BiometricItem> items;
    @SerializedName("user_id")
    private String userId;

    public List<BiometricItem> getItems() {
        return items;
    }

    public void setItems(List<BiometricItem> items) {
        this.items = items;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
