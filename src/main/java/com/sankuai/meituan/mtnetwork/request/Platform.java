/*
 * Acts as an abstract factory for the object that carries one request. newRequest takes the method
 * code, full URL, header and body maps, body bytes, inner callback and response class, and returns
 * a BaseRequest. BaseHttpConfig defaults to VolleyPlatform.
 */
package com.sankuai.meituan.mtnetwork.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mtnetwork.response.BaseResponse;
import com.sankuai.meituan.mtnetwork.response.callback.InnerDataCallBack;

import java.util.Map;

public abstract class Platform {
  public static ChangeQuickRedirect changeQuickRedirect;

    public abstract <T extends BaseResponse> BaseRequest newRequest(int httpMethod, String url, Map<String, String> headers,
                                                                    Map<String, String> bodyParams, byte[] body,
                                                                    InnerDataCallBack<T> callBack,
                                                                    Class<T> clazz);

}
