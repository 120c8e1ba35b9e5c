/*
 * Reacts to IM connection events. On connect it stores the user id, registers the session and
 * message listeners and reports success; on auth failure, logoff or kick-out it takes both
 * listeners down again. Only the auth-failure path retries, through IMManager.reconnect, and
 * reconnectCount bounds those retries until the next successful connect resets it. The receive
 * listener is built once and reused, so the instance later passed to IMClient.a().b is the same
 * one earlier passed to IMClient.a().a. Every method first offers its arguments to PatchProxy and
 * returns at once if the call was dispatched there.
 */
package com.meituan.banma.paotui.im.listener;

import com.meituan.banma.errand.common.utility.MonitorUtil;
import com.meituan.banma.paotui.im.IMManager;
import com.meituan.banma.paotui.im.IMSessionManager;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;

import java.util.HashMap;

public class ConnectListenerImpl implements IMClient.IConnectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = ("IM_TAG:" + ConnectListenerImpl.class.getSimpleName());
    /**
     * Counts auth failures since the last successful connect; it is reset to 0 there, and retries
     * stop once it passes 30.
     */
    public int reconnectCount;
    /**
     * Created lazily on the first connect and then kept, so each connect and each teardown pass
     * the same instance.
     */
    public IMClient.ReceiveMessageListener receiveMessageListener;

    public ConnectListenerImpl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9956655)) {
            PatchProxy.accessDispatch(args, this, redirect, 9956655);
            return;
        }
        this.reconnectCount = 0;
        this.receiveMessageListener = null;
    }

    @Override
    public void a(long dxUserId, String sessionId, String account, String token) {
        Object[] args = {new Long(dxUserId), sessionId, account, token};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8720118)) {
            PatchProxy.accessDispatch(args, this, redirect, 8720118);
            return;
        }
        LogUtils.debugObject(TAG, (Object) ("im onConnected, dxUserId is " + dxUserId));
        // Writes the preference only when the id has changed.
        if (AppPrefs.getDxUserId() != dxUserId) {
            AppPrefs.saveDxUserId(dxUserId);
        }
        IMSessionManager.getInstance().registerListener();
        if (this.receiveMessageListener == null) {
            this.receiveMessageListener = new ReceiveMessageListenerImpl();
        }
        // Uses the same 1043 value and the same listener that the teardown paths pass to
        // IMClient.a().b.
        IMClient.a().a((short) 1043, this.receiveMessageListener);
        MonitorUtil.reportMonitorDataNow("errandIMConnectSuccess", null);
        // A successful connect restarts the auth-failure retry budget.
        this.reconnectCount = 0;
    }

    @Override
    public void a(int code) {
        Object[] args = {new Integer(code)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 422178)) {
            PatchProxy.accessDispatch(args, this, redirect, 422178);
            return;
        }
        LogUtils.errorMessage(TAG, "im onAuthError, code is: " + code);
        if (this.receiveMessageListener != null) {
            IMClient.a().b((short) 1043, this.receiveMessageListener);
        }
        IMSessionManager.getInstance().unregisterListener();
        // Counts 0 through 30 each trigger a reconnect, 31 attempts in all; after the 31st failure
        // the counter stays at 31 and no reconnect is requested until a connect resets it.
        if (this.reconnectCount <= 30) {
            // Only the first failure of a run is reported, so a run of retries yields one monitor
            // event carrying that first failure's code.
            if (this.reconnectCount == 0) {
                // Copied into a final local so the anonymous HashMap initializer can read it.
                final int errorCode = code;
                MonitorUtil.reportMonitorDataNow("errandIMConnectError", new HashMap<String, Object>() {
                    {
                        put("code", errorCode);
                    }
                });
            }
            LogUtils.errorMessage(TAG, "auth failure, to connect again, now reconnect times is: " + this.reconnectCount);
            IMManager.getInstance().reconnect();
            this.reconnectCount++;
        }
    }

    @Override
    public void a(boolean offline) {
        Object[] args = {new Byte(offline ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6410377)) {
            PatchProxy.accessDispatch(args, this, redirect, 6410377);
            return;
        }
        LogUtils.debugObject(TAG, (Object) ("im onLogoff,offline: " + offline));
        if (this.receiveMessageListener != null) {
            IMClient.a().b((short) 1043, this.receiveMessageListener);
        }
        // Unlike the auth-failure path, no reconnect is started here.
        IMSessionManager.getInstance().unregisterListener();
    }

    @Override
    public void a(long uid, int reason) {
        Object[] args = {new Long(uid), new Integer(reason)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15407481)) {
            PatchProxy.accessDispatch(args, this, redirect, 15407481);
            return;
        }
        LogUtils.errorMessage(TAG, "im onKickedOut,uid: " + uid + ",reason: " + reason);
        if (this.receiveMessageListener != null) {
            IMClient.a().b((short) 1043, this.receiveMessageListener);
        }
        IMSessionManager.getInstance().unregisterListener();
    }

    @Override
    public void a(ConnectStatus connectStatus) {
        Object[] args = {connectStatus};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 488142)) {
            PatchProxy.accessDispatch(args, this, redirect, 488142);
            return;
        }
        // Only logs; a status change triggers no action here.
        LogUtils.debugObject(TAG, (Object) ("im onStatusChanged ,status: " + connectStatus));
    }
}
