/*
 * Events that carry the result of an update check: CheckUpdateOK holds the fetched UpdateInfo, and
 * CheckUpdateError wraps a NetError through its superclass constructor.
 */
package com.meituan.banma.paotui.update;

import com.meituan.banma.paotui.net.NetError;
import com.meituan.banma.paotui.net.bean.UpdateInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpgradeEvents {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static class CheckUpdateOK {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UpdateInfo updateInfo;

    public CheckUpdateOK(UpdateInfo updateInfo) {
      if (PatchProxy.isSupport(new Object[]{updateInfo}, this, CheckUpdateOK.changeQuickRedirect, 10469733)) {
        PatchProxy.accessDispatch(new Object[]{updateInfo}, this, CheckUpdateOK.changeQuickRedirect, 10469733);
        return;
      }
      this.updateInfo = updateInfo;
    }
  }

  public static class CheckUpdateError extends NetError {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CheckUpdateError(NetError error) {
      // Java requires the super call first, so the error is handed to NetError before the patch
      // check can run.
      super(error);
      if (PatchProxy.isSupport(new Object[]{error}, this, CheckUpdateError.changeQuickRedirect, 11955393)) {
        PatchProxy.accessDispatch(new Object[]{error}, this, CheckUpdateError.changeQuickRedirect, 11955393);
        return;
      }
    }
  }

}
