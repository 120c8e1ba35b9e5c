/*
 * Contract for getting a VCardInfo: a blocking lookup by query parameters, and two callback-based
 * lookups, one from parameters and one from a message.
 */
package com.sankuai.xm.im.vcard;

import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.vcard.entity.VCardInfo;

public interface InfoProvider {
    // for sync
    VCardInfo getInfo(InfoQueryParams queryParams);

    // for async
    boolean queryInfoAsync(InfoQueryParams queryParams, Callback<VCardInfo> callback);

    boolean getInfoFromMessage(IMMessage imMessage, Callback<VCardInfo> callback);
}
