/*
 * Holds the HTTP settings that the request builders read through MTNetwork.getHttpConfig(). The
 * scheme and host form the base URL, and the platform creates the request objects. Subclasses
 * supply the headers, path prefix, retry count and user agent.
 */
package com.sankuai.meituan.mtnetwork.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtnetwork.request.Platform;
import com.sankuai.meituan.mtnetwork.request.volley.VolleyPlatform;

import java.util.Map;

public abstract class BaseHttpConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  public String scheme;
  public String host;


  public BaseHttpConfig() {

    // When PatchProxy.isSupport is true, accessDispatch runs in place of this body, so the default
    // scheme below is not assigned.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12579846)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12579846);
      return;
    }
    this.scheme = "https";
  }


  public String getBaseUrl() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3493135)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3493135);
    }
    return scheme + "://" + host;
  }




  public Platform getPlatform() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15180567)) {
      return (Platform) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15180567);
    }
    // By default each call makes a new VolleyPlatform, and build calls this once per request.
    return new VolleyPlatform();
  }

  public abstract void addHeaders(Map<String, String> headers);

  public abstract String getPathPrefix();

  public abstract int getMaxRetries();

  public abstract String getUserAgent();
}
