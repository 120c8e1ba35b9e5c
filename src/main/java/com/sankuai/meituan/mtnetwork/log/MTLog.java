/*
 * Prints log text to standard output behind a run of equals signs. It does so only once MTNetwork
 * reports it is initialized; before that the text is dropped.
 */
package com.sankuai.meituan.mtnetwork.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtnetwork.MTNetwork;

public class MTLog implements ILog {
  public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void write(String contents) {
        if (PatchProxy.isSupport(new Object[]{contents}, this, changeQuickRedirect, 8482534)) {
            PatchProxy.accessDispatch(new Object[]{contents}, this, changeQuickRedirect, 8482534);
            return;
        }
        // Messages written before initialization are not buffered or replayed.
        if (MTNetwork.isInitialized()) {
            System.out.println("============"+contents);
        }
    }

}
