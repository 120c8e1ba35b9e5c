/*
 * Gson model for the per-platform switch under "ServiceWorkers".
 */
package com.sankuai.meituan.android.knb.sampling;

import com.google.gson.annotations.SerializedName;

public final class SamplingServiceWorker {
    @SerializedName("ServiceWorkers")
    SamplingAndroid serviceWorkers;
}
