/* Stand-in for the QQ wallet open SDK's entry: the calls that the app makes to QQ. a(intent,
 * listener) hands QQ's answer in the callback intent to the listener. */
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {
    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String api);

    boolean execApi(PayApi api);

    boolean a(Intent intent, IOpenApiListener listener);
}
