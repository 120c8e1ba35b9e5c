/*
 * Relay screen with no UI of its own: on creation it reads the transfer_protocol string extra,
 * hands it to BanmaRouter.jump and finishes at once, so the target page is dispatched by the
 * router, not by this activity.
 */
package com.meituan.banma.router.banma;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 中转Activity，读取Intent中携带的跳转协议并交给BanmaRouter处理
 */

public class TransferActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 热修复补丁入口：存在补丁时由补丁接管
        Object[] args = {savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4886147)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4886147);
            return;
        }
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        routeTransferIntent();
    }

    /**
     * 读取跳转协议交给BanmaRouter跳转，然后关闭当前页面
     */
    private void routeTransferIntent() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7675693)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7675693);
            return;
        }
        // A missing extra yields null, which is passed to the router unchanged.
        String protocol = getIntent().getStringExtra("transfer_protocol");
        // jump routes with the config's stored context, not with this activity.
        BanmaRouter.jump(protocol);
        finish();
    }
}
