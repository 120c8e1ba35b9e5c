/*
 * Gson model for the "users" array of report user ids.
 */
package com.sankuai.meituan.android.knb.sampling;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SamplingUsers {
    @SerializedName("users")
    public List<Long> users;
}
