/*
 * Fetches one page of event messages from one of two backends and hands the list to the caller as
 * an Observable. getEventMessages chooses the B or C request builder and subscribes to it at once.
 * It then relays success or failure into a PublishSubject, which it returns. Both builders send
 * pageNum and pageSize, but only the B builder adds the common parameters; each runs on the io
 * scheduler and delivers on the Android main thread.
 */
package com.meituan.banma.paotui.modules.messages.model;

import com.meituan.banma.paotui.modules.messages.bean.EventMessageBean;
import com.meituan.banma.paotui.net.legworkb.response.LegworkBBaseEntity;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.legworkc.response.LegworkCBaseEntity;
import com.meituan.banma.paotui.net.legworkc.service.LegworkCAPIService;
import com.meituan.banma.paotui.net.legworkc.subscriber.LegworkCBaseSubscriber;
import com.meituan.banma.paotui.net.model.BaseModel;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class EventMessageModel extends BaseModel {
    /**
     * Patch lookup that every method below passes to PatchProxy before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Observable<List<EventMessageBean>> getEventMessages(boolean isLegworkBRequest, int currentPageNumber, int currentPageCount) {
        Object[] objArr = new Object[3];
        // The boolean travels to the patch dispatcher as a byte: 1 for true, 0 for false.
        objArr[0] = Byte.valueOf(isLegworkBRequest ? (byte) 1 : (byte) 0);
        objArr[1] = Integer.valueOf(currentPageNumber);
        objArr[2] = Integer.valueOf(currentPageCount);
        // When PatchProxy supports this method id, the call goes to it with the boxed arguments,
        // and its result is returned in place of the body below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1907860)) {
            return (Observable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1907860);
        }
        // A PublishSubject does not replay to late subscribers. Results arrive through
        // observeOn(mainThread), so when this runs on the main thread, emission is posted until
        // after this method returns and the caller can still subscribe.
        final PublishSubject publishSubject = PublishSubject.create();
        if (isLegworkBRequest) {
            // The request is subscribed here, not by the caller, so it starts even if nobody
            // subscribes to the subject. Unsubscribing from the subject does not cancel it.
            requestEventMessagesB(currentPageNumber, currentPageCount).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LegworkBBaseSubscriber() {
                @Override
                protected void onSuccess(Object result) {
                    // The B subscriber is raw, so the result comes in as Object and is cast to a
                    // list without checks.
                    onMessagesLoaded((List) result);
                }

                protected void onMessagesLoaded(List<EventMessageBean> bean) {
                    publishSubject.onNext(bean);
                    // Exactly one list is emitted, then the stream ends, so subscribers see a
                    // single-item sequence.
                    publishSubject.onCompleted();
                }

                @Override
                protected void onFailure(boolean isNetworkError, int errorCode, String msg) {
                    // Only the message survives; isNetworkError and errorCode are dropped from the
                    // error passed on.
                    publishSubject.onError(new Exception(msg));
                }
            });
        } else {
            // The C subscriber is typed, so the list reaches onSuccess without a cast.
            requestEventMessagesC(currentPageNumber, currentPageCount).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LegworkCBaseSubscriber<List<EventMessageBean>>() {
                @Override
                protected void onSuccess(List<EventMessageBean> result) {
                    publishSubject.onNext(result);
                    publishSubject.onCompleted();
                }

                @Override
                protected void onFailure(boolean isNetworkError, int errorCode, String msg) {
                    publishSubject.onError(new Exception(msg));
                }
            });
        }
        return publishSubject;
    }

    public static Observable<LegworkBBaseEntity<List<EventMessageBean>>> requestEventMessagesB(int currentPageNumber, int currentPageCount) {
        Object[] objArr = new Object[2];
        objArr[0] = Integer.valueOf(currentPageNumber);
        objArr[1] = Integer.valueOf(currentPageCount);
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 913937)) {
            return (Observable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 913937);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", Integer.valueOf(currentPageNumber));
        params.put("pageSize", Integer.valueOf(currentPageCount));
        // Common parameters are merged last, so any key they share with pageNum or pageSize
        // replaces the paging value.
        params.putAll(BasicParamsModel.buildCommonParams());
        return RetrofitManager.getInstance().getService(LegworkBAPIService.class).getEventMessageList(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<LegworkCBaseEntity<List<EventMessageBean>>> requestEventMessagesC(int currentPageNumber, int currentPageCount) {
        Object[] objArr = new Object[2];
        objArr[0] = Integer.valueOf(currentPageNumber);
        objArr[1] = Integer.valueOf(currentPageCount);
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1989673)) {
            return (Observable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1989673);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", Integer.valueOf(currentPageNumber));
        params.put("pageSize", Integer.valueOf(currentPageCount));
        // Unlike the B request, no common parameters are added here.
        return RetrofitManager.getInstance().getService(LegworkCAPIService.class).getEventMessageList(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
