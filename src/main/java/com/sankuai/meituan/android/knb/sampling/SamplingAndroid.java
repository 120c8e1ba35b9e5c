/*
 * Gson model for the boolean under the JSON key "Android".
 */
package com.sankuai.meituan.android.knb.sampling;

import com.google.gson.annotations.SerializedName;

public final class SamplingAndroid {
    @SerializedName("Android")
    boolean enabled;
}
