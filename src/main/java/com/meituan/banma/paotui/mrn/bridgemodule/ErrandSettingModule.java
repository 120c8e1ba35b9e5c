/*
 * Exposes app settings to React Native JavaScript under the module name "SettingModule": two
 * stored voice switches, whether order notifications can be shown, and the first pending order
 * push message. Each method first asks PatchProxy whether to dispatch the call elsewhere, and if
 * so returns without running its own body. Results reach JavaScript only through the Promise it
 * passes in, resolved with a boolean or string, or rejected with code "1".
 */
package com.meituan.banma.paotui.mrn.bridgemodule;

import android.support.v4.app.NotificationManagerCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.database.OrderPushMessage;
import com.meituan.banma.paotui.modules.messages.model.OrderMessageModelImpl;
import com.meituan.banma.paotui.push.model.NotificationHelper;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class ErrandSettingModule extends ReactContextBaseJavaModule {

    /**
     * Static hook field passed to every PatchProxy check in this class, including the one inside
     * the anonymous subscriber.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * JavaScript looks the module up by this name, which getName returns.
     */
    public static final String NAME = "SettingModule";

    public ErrandSettingModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        // The patch check runs only after the superclass constructor has stored the context; the
        // constructor has no other body.
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, 3554950)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, 3554950);
        }
    }

    @Nonnull
    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4011018)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4011018);
        }
        return NAME;
    }

    @ReactMethod
    public void getVoicePlayState(final Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, 13587582)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, 13587582);
            return;
        }
        // The stored switch is an int, and only exactly 1 counts as on, so 0, 2 or any other value
        // resolves false.
        promise.resolve(AppPrefs.getVoicePlaySwitch() == 1);
    }

    @ReactMethod
    public void getPushVoiceState(final Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, 2232181)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, 2232181);
            return;
        }
        promise.resolve(AppPrefs.getPushVoiceSwitch() == 1);
    }

    @ReactMethod
    public void isEnableNotification(final Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, 8128962)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, 8128962);
            return;
        }
        // Stays false unless both checks below pass.
        boolean enabled = false;
        try {
            NotificationManagerCompat notificationCompat = NotificationManagerCompat.from(AppApplication.appContext);
            boolean enableNotification = notificationCompat.areNotificationsEnabled();
            // Both checks must pass: notifications on for the app but the order channel off still
            // resolves false.
            if (enableNotification && NotificationHelper.getInstance().isOrderChannelEnabled()) {
                enabled = true;
            }
            promise.resolve(enabled);
        } catch (Exception e) {
            // Any exception while reading either setting rejects with code "1" instead of
            // resolving.
            promise.reject("1", "获取状态异常");
        }

    }


    @ReactMethod
    public void getLastPushMessage(final Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, 10402697)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, 10402697);
            return;
        }
        try {
            Observable<List<OrderPushMessage>> pendingOrderMessagesObservable = OrderMessageModelImpl.getInstance().getPendingOrderMessages();
            // Emissions are handled on the main thread, and the method returns without waiting, so
            // the promise may settle after it returns.
            pendingOrderMessagesObservable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<OrderPushMessage>>() {
                        @Override
                        public void call(List<OrderPushMessage> messageList) {

                            // Inside the anonymous class there is no module instance to pass, so
                            // the target is null and the promise and list are handed over instead.
                            if (PatchProxy.isSupport(new Object[]{promise, messageList}, null, changeQuickRedirect, 11652625)) {
                                PatchProxy.accessDispatch(new Object[]{promise, messageList}, null, changeQuickRedirect, 11652625);
                                return;
                            }
                            // A null or empty list resolves an empty string rather than rejecting;
                            // otherwise only the first element's toString is sent, not the whole
                            // list.
                            if (messageList != null && messageList.size() > 0) {
                                promise.resolve(messageList.get(0).toString());
                            } else {
                                promise.resolve("");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors emitted by the observable reject with the same code and
                            // message as the catch below.
                            promise.reject("1", "获取订单消息异常");
                        }
                    });
        } catch (Exception e) {
            // Covers exceptions thrown while getting or subscribing to the observable, before
            // anything is emitted.
            promise.reject("1", "获取订单消息异常");
        }

    }

}
