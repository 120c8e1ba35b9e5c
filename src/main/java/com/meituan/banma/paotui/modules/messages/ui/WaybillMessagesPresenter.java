/*
 * Connects the shared OrderMessageModel instance to a WaybillMessagesView. The constructor
 * subscribes to the model's change stream, and each event adds a key to seenKeys, so the view
 * shows the number of distinct changed messages. loadMessages resets that count and delivers the
 * full list or an error on the main thread. markMessagesRead ends the session: it saves the given
 * messages, stops the change subscription and swaps the view for EMPTY, so any later callback does
 * nothing.
 */
package com.meituan.banma.paotui.modules.messages.ui;

import com.meituan.banma.paotui.database.OrderPushMessage;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.modules.messages.model.OrderMessageModel;
import com.meituan.banma.paotui.modules.messages.model.OrderMessageModelImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.List;

import javax.annotation.Nullable;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WaybillMessagesPresenter {

  public static ChangeQuickRedirect changeQuickRedirect;

  public WaybillMessagesView view;

  public OrderMessageModel model;

  /**
   * Keys are orderId and msgCliType joined by an underscore, so repeated events for the same order
   * and type count once; events 12_1, 12_1 and 12_2 give a count of 2.
   */
  public HashSet<String> seenKeys;

  /**
   * Kept so markMessagesRead can stop the change stream; the load subscriptions are not kept.
   */
  public Subscription statusSubscription;

  public WaybillMessagesPresenter(WaybillMessagesView view) {
    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 12730237)) {
      PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 12730237);
      return;
    }
    seenKeys = new HashSet<>();
    this.view = view;
    model = OrderMessageModelImpl.getInstance();
    // Subscribing in the constructor starts the count as soon as the presenter exists.
    subscribeToChanges();
  }

  public void loadMessages() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15653657)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15653657);
      return;
    }
    // Hiding the notice and clearing the keys before loading means only changes after this reload
    // are counted.
    view.hideChangeNotice();
    seenKeys.clear();
    // Results are moved to the main thread because the callbacks update views.
    model.loadAllOrderMessages()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<List<OrderPushMessage>>() {
              @Override
              public void call(List<OrderPushMessage> messageList) {
                view.showMessages(messageList);
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                // The view always gets the same fixed text; the throwable's details are not passed
                // on.
                view.showError("加载消息失败");
              }
            });
  }

  /**
   * 保存用户看过的消息并停止接收变化事件，在{@link WaybillMessagesFragment}销毁前调用
   */
  public void markMessagesRead(@Nullable List<OrderPushMessage> messages) {
    if (PatchProxy.isSupport(new Object[] {messages}, this, changeQuickRedirect, 14360235)) {
      PatchProxy.accessDispatch(new Object[] {messages}, this, changeQuickRedirect, 14360235);
      return;
    }
    // A null list skips saving, but the subscription is still stopped and the view still detached.
    if (messages != null) {
      // The save is started with a bare subscribe and is not awaited.
      model.saveOrderMessages(messages).subscribe();
    }
    statusSubscription.unsubscribe();
    // 为避免presenter仍然控制view，设为EMPTY
    view = WaybillMessagesView.EMPTY;
  }

  public void subscribeToChanges() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8782776)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8782776);
      return;
    }
    statusSubscription = model.getOrderMessageSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<OrderPushMessage>() {
              @Override
              public void call(OrderPushMessage orderMessage) {
                // For example, orderId 123 and msgCliType 2 give the key 123_2.
                seenKeys.add(orderMessage.orderId + "_" + orderMessage.msgCliType);
                int changed = seenKeys.size();
                if (changed > 0) {
                  view.showChangedCount(changed);
                } else {
                  view.hideChangeNotice();
                }
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                // Errors are only logged; under Rx rules the stream ends after onError, so later
                // changes are no longer counted.
                LogUtils.log("WaybillMessagesPresenter",
                        (Object) ("接受订单状态变化事件发生异常" + throwable.getLocalizedMessage()));
              }
            });
  }

}
