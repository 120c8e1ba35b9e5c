/*
 * Gives BaseHttpConfig fallback values: no extra headers, an empty path prefix, 15 retries and a
 * null user agent.
 */
package com.sankuai.meituan.mtnetwork.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class DefaultHttpConfig extends BaseHttpConfig {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Leaves the map untouched, so builders that pass their map here gain no entries.
   */
  @Override
  public void addHeaders(Map<String, String> headers) {

  }

  @Override
  public String getPathPrefix() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16271058)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16271058);
    }
    return "";
  }

  @Override
  public int getMaxRetries() {
    return 15;
  }

  @Override
  public String getUserAgent() {
    // Returns null rather than an empty string.
    return null;
  }
}
