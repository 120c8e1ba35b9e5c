/*
 * An OkHttp interceptor that asks MTGuard for identification bytes for the stored context on each
 * request and sends them onward in a "siua" header.
 */
package com.meituan.peisong.paotui.thirdparty.utils;

import android.content.Context;
import android.support.annotation.Keep;

import com.meituan.android.common.mtguard.MTGuard;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Keep
public class MTGuardSiuaInterceptor implements Interceptor {

  private Context mContext;

  public MTGuardSiuaInterceptor(Context mContext) {
    this.mContext = mContext;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    byte[] bytes = MTGuard.userIdentification(mContext);
    Request request = chain.request().newBuilder()
      .addHeader("siua", new String(bytes))
      .build();
    return chain.proceed(request);
  }
}
