/*
 * Declares storage operations for order push messages and order records. Most of them return
 * Observables, while clearing and counting run synchronously.
 */
package com.meituan.banma.paotui.modules.messages.model;

import android.support.annotation.NonNull;

import com.meituan.banma.paotui.database.OrderPushMessage;
import com.meituan.banma.paotui.database.OrderRecord;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public interface OrderMessageModel {
    Observable<OrderPushMessage> insertOrderMessage(@NonNull OrderPushMessage orderPushMessage);

    Observable<OrderRecord> queryOrderRecord(String orderId, int messageType, int status, int flag);

    Observable<Integer> queryOrderMessageCount(String orderId, int messageType);

    Observable<Void> deleteOrderMessages(String orderId, int messageType, int status);

    void clearOrderMessages();

    int getOrderMessageCount();

    /**
     * Saves the whole list and emits the stored messages as an Iterable.
     */
    Observable<Iterable<OrderPushMessage>> saveOrderMessages(@NonNull List<OrderPushMessage> list);

    Observable<List<OrderPushMessage>> loadAllOrderMessages();

    Observable<List<OrderPushMessage>> getPendingOrderMessages();

    /**
     * Exposes a subject that implementations can use to broadcast order push messages to
     * subscribers.
     */
    PublishSubject<OrderPushMessage> getOrderMessageSubject();
}
