/*
 * Callbacks the presenter uses to drive the messages screen. EMPTY does nothing in every method,
 * and the presenter switches to it in markMessagesRead so late load or change results are ignored
 * after the fragment's view is gone.
 */
package com.meituan.banma.paotui.modules.messages.ui;

import android.support.annotation.NonNull;

import com.meituan.banma.paotui.database.OrderPushMessage;

import java.util.List;

/**
 * 用于{@link WaybillMessagesFragment}交互的接口对象
 */
public interface WaybillMessagesView {

    public static WaybillMessagesView EMPTY = new WaybillMessagesView() {

        @Override
        public void showMessages(@NonNull List<OrderPushMessage> messageList) {
        }

        @Override
        public void showError(@NonNull String error) {
        }

        @Override
        public void showChangedCount(int count) {
        }

        @Override
        public void hideChangeNotice() {
        }
    };

    void showMessages(@NonNull List<OrderPushMessage> messageList);

    void showError(@NonNull String error);
    /**
     * Receives the number of distinct order-and-type keys seen since the last load.
     */
    void showChangedCount(int count);

    void hideChangeNotice();

}
