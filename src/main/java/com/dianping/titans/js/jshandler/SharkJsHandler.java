/*
 * Bridges page JavaScript calls to the Shark network layer. exec hands this handler to a new
 * SharkTask and executes it, so the request work and any reply happen inside SharkTask.
 * isApiSupported reports whether SharkManager currently has a Shark service with a client.
 */
package com.dianping.titans.js.jshandler;

import com.dianping.titans.shark.SharkManager;
import com.dianping.titans.shark.SharkTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharkJsHandler extends BaseJsHandler {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override // com.dianping.titans.js.jshandler.BaseJsHandler
  public void exec() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "943a7724aa7f73a2329cc53fbadbc268", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "943a7724aa7f73a2329cc53fbadbc268");
    } else {
      new SharkTask(this).execute();
    }
  }

  @Override // com.dianping.titans.js.jshandler.BaseJsHandler
  public boolean isApiSupported() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    return (boolean) (PatchProxy.isSupport(args, this, redirect, false, "f729c5f3e35275b324956c6fa2a4cc9c", 4611686018427387904L) ? PatchProxy.accessDispatch(args, this, redirect, false, "f729c5f3e35275b324956c6fa2a4cc9c") : SharkManager.getSharkService() != null && SharkManager.getSharkService().getClient() != null);
  }
}
