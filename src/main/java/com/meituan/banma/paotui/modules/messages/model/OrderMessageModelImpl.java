package com.meituan.banma.paotui.modules.messages.model;

import android.support.annotation.NonNull;

import com.meituan.banma.paotui.database.OrderPushMessage;
import com.meituan.banma.paotui.database.OrderPushMessageDao;
import com.meituan.banma.paotui.database.OrderRecord;
import com.meituan.banma.paotui.database.OrderRecordDao;
import com.meituan.banma.paotui.database.UserPrivateDatabase;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * The order push messages of the signed-in user, in that user's database: the push handler inserts
 * each one, the waybill message list loads and marks them read, a handled notification deletes its
 * message. Each inserted message is also handed to the subject for screens that are open.
 */
public class OrderMessageModelImpl implements OrderMessageModel {
    private static final OrderMessageModelImpl INSTANCE = new OrderMessageModelImpl();

    private final PublishSubject<OrderPushMessage> orderMessageSubject = PublishSubject.create();

    public static OrderMessageModelImpl getInstance() {
        return INSTANCE;
    }

    private static OrderPushMessageDao messageDao() {
        return UserPrivateDatabase.getDaoSession().getOrderPushMessageDao();
    }

    private static OrderRecordDao recordDao() {
        return UserPrivateDatabase.getDaoSession().getOrderRecordDao();
    }

    @Override
    public Observable<OrderPushMessage> insertOrderMessage(@NonNull OrderPushMessage orderPushMessage) {
        return Observable.fromCallable(() -> {
            messageDao().insertOrReplace(orderPushMessage);
            orderMessageSubject.onNext(orderPushMessage);
            return orderPushMessage;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The last status that the order's pushes of this type reached: a push newer (by updateTime)
     * than the kept record replaces it, an order seen first gets one.
     */
    @Override
    public Observable<OrderRecord> queryOrderRecord(String orderId, int messageType, int status, int updateTime) {
        return Observable.fromCallable(() -> {
            OrderRecordDao dao = recordDao();
            OrderRecord record = (OrderRecord) dao.queryBuilder().where(OrderRecordDao.Properties.orderId.eq(orderId),
                    OrderRecordDao.Properties.cliType.eq(messageType)).unique();
            if (record == null) {
                record = new OrderRecord(null, orderId, messageType, status, updateTime);
                dao.insert(record);
            } else if (updateTime > record.getUpdateTime()) {
                record = new OrderRecord(record.getId(), orderId, messageType, status, updateTime);
                dao.update(record);
            }
            return record;
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Integer> queryOrderMessageCount(String orderId, int messageType) {
        return Observable.fromCallable(() -> (int) messageDao().queryBuilder()
                .where(OrderPushMessageDao.Properties.OrderId.eq(orderId), OrderPushMessageDao.Properties.MsgCliType.eq(messageType))
                .count()).subscribeOn(Schedulers.io());
    }

    /** Deletes the order's messages of this type that carry this update time (its notification's). */
    @Override
    public Observable<Void> deleteOrderMessages(String orderId, int messageType, int updateTime) {
        return Observable.<Void>fromCallable(() -> {
            messageDao().queryBuilder().where(OrderPushMessageDao.Properties.OrderId.eq(orderId),
                    OrderPushMessageDao.Properties.MsgCliType.eq(messageType),
                    OrderPushMessageDao.Properties.UpdateTime.eq(updateTime)).buildDelete().executeDeleteWithoutDetachingEntities();
            return null;
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void clearOrderMessages() {
        messageDao().deleteAll();
    }

    /** The number of unread messages. */
    @Override
    public int getOrderMessageCount() {
        return (int) messageDao().queryBuilder().where(OrderPushMessageDao.Properties.IsRead.eq(false)).count();
    }

    @Override
    public Observable<Iterable<OrderPushMessage>> saveOrderMessages(@NonNull List<OrderPushMessage> list) {
        return Observable.fromCallable(() -> {
            messageDao().insertOrReplaceInTx(list);
            return (Iterable<OrderPushMessage>) list;
        }).subscribeOn(Schedulers.io());
    }

    /** Newest first. */
    @Override
    public Observable<List<OrderPushMessage>> loadAllOrderMessages() {
        return Observable.fromCallable(() -> messageDao().queryBuilder()
                .orderDesc(OrderPushMessageDao.Properties.UpdateTime).list()).subscribeOn(Schedulers.io());
    }

    /** The unread messages, newest first. */
    @Override
    public Observable<List<OrderPushMessage>> getPendingOrderMessages() {
        return Observable.fromCallable(() -> messageDao().queryBuilder()
                .where(OrderPushMessageDao.Properties.IsRead.eq(false))
                .orderDesc(OrderPushMessageDao.Properties.UpdateTime).list()).subscribeOn(Schedulers.io());
    }

    @Override
    public PublishSubject<OrderPushMessage> getOrderMessageSubject() {
        return orderMessageSubject;
    }
}
