/*
 * Callback pair for a resolved address or a failed location attempt.
 */
package com.sankuai.conch.discount.common.location;

import com.meituan.android.common.locate.AddressResult;

public interface LocationObserver {
    void onAddressResult(AddressResult result);
    void onLocationFailed();
}
