/*
 * Holds a client identifier and a tgc value as a mutable request object; the constructor fills
 * both, and the getters and setters read or replace them one at a time.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description 根据 tgc+clientId 登录
 */
public class TgcLoginRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 「客户端标识」
     */
    public String clientId;

    public String tgc;

    public String pwd;

    /**
     * If PatchProxy reports support for this constructor, the call is dispatched there and both
     * fields stay unset; otherwise the arguments are stored as given.
     */
    public TgcLoginRequest(String clientId, String tgc) {
        if (PatchProxy.isSupport(new Object[]{clientId, tgc}, this, changeQuickRedirect, 11455220)) {
            PatchProxy.accessDispatch(new Object[]{clientId, tgc}, this, changeQuickRedirect, 11455220);
            return;
        }
        this.clientId = clientId;
        this.tgc = tgc;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getTgc() {
        return tgc;
    }

    public void setTgc(String tgc) {
        this.tgc = tgc;
    }
}
