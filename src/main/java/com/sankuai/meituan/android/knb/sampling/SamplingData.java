/*
 * Gson root of the sampling reply, e.g.
 * {"report":{"users":[1,2]},"deploy":{"ServiceWorkers":{"Android":true}}}.
 */
package com.sankuai.meituan.android.knb.sampling;

import com.google.gson.annotations.SerializedName;

public final class SamplingData {
    @SerializedName("report")
    SamplingUsers report;
    @SerializedName("deploy")
    SamplingServiceWorker deploy;

    SamplingData() {}
}
