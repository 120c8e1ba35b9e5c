/*
 * Supplies an ICodeConfig that leaves every response code as it is, returning oldCode whatever the
 * host.
 */
package com.sankuai.meituan.mtnetwork.codePreChange;

import com.meituan.robust.ChangeQuickRedirect;

public class DefaultCodeConfig implements ICodeConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public int changeCode(int oldCode, String host) {
        return oldCode;
    }
}
