package com.meituan.banma.paotui.im;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.paotui.im.bean.IMBaseInfo;
import com.meituan.banma.paotui.im.listener.ConnectListenerImpl;
import com.meituan.banma.paotui.im.ui.IMSessionFragment;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.IMKit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Drives the IM SDK for the chat with the rider: listens to the connection once started, signs in
 * with the IM token of the API login, signs out at logout, and opens the chat of an order.
 */
public class IMManager {
    public static final String TAG = "IM_TAG:IMManager";
    private static final IMManager INSTANCE = new IMManager();

    public final ConnectListenerImpl connectListener = new ConnectListenerImpl();
    public boolean initialized;

    public static IMManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (!initialized) {
            IMClient.getInstance().registerConnectListener(connectListener);
            initialized = true;
        }
    }

    /** Signs in again with the stored IM token; nothing happens before init. */
    public void reconnect() {
        if (!initialized) {
            LogUtils.errorMessage(TAG, "reconnect before init");
            return;
        }
        IMClient.getInstance().login(AppPrefs.getImToken());
    }

    public void logout() {
        if (initialized) {
            IMClient.getInstance().logout();
        }
    }

    /**
     * Loads the order's chat info and opens the chat with its rider; an order without IM or
     * without a rider only shows a toast.
     */
    public void openChatSession(final Activity activity, String orderId) {
        RetrofitManager.getInstance().getService(LegworkBAPIService.class).getImBaseInfo(BasicParamsModel.buildCommonParams(), orderId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LegworkBBaseSubscriber<IMBaseInfo>() {
                    @Override
                    protected void onSuccess(IMBaseInfo info) {
                        openSession(activity, info);
                    }

                    @Override
                    protected void onFailure(boolean isFatal, int code, String message) {
                        ToastUtil.show(TextUtils.isEmpty(message) ? "获取会话信息失败" : message);
                    }
                });
    }

    private void openSession(Activity activity, final IMBaseInfo info) {
        if (info == null || info.supportIm != 1 || info.riderInfo == null || TextUtils.isEmpty(info.riderInfo.riderDxId)) {
            ToastUtil.show("该订单暂不支持消息");
            return;
        }
        IMSessionManager.getInstance().clearUnreadCount();
        SessionId sessionId = SessionId.obtain(Long.parseLong(info.riderInfo.riderDxId), info.riderInfo.riderAppId, IMSessionManager.CHANNEL);
        IMKit.getInstance().openSession(activity, sessionId, () -> {
            IMSessionFragment fragment = new IMSessionFragment();
            fragment.setInfo(info);
            return fragment;
        }, null);
    }
}
