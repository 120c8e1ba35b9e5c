/*
 * Fetches a list of switches and changes one switch over HTTP, and reports each outcome as an
 * event instead of returning it. One shared instance comes from the holder class. Both request
 * methods use the same lazily built Retrofit service and send QuickPublishManager's common
 * parameters. The call runs on the IO scheduler and its callbacks run on the Android main thread.
 * fetchSwitchList posts GetSwitchListOk or GetSwitchListError, and updateSwitch posts SwitchTurnOk
 * or SwitchTurnNetError, all through post2, so callers learn results only by listening for these
 * events.
 */
package com.meituan.banma.errand.quickpublish.model;

import com.meituan.banma.errand.common.model.BaseModel;
import com.meituan.banma.errand.common.net.ErrandCallFactory;
import com.meituan.banma.errand.common.net.TraceId;
import com.meituan.banma.errand.common.net.utils.OnlineLoggingInterceptor;
import com.meituan.banma.errand.quickpublish.QuickPublishManager;
import com.meituan.banma.errand.quickpublish.bean.SwitchList;
import com.meituan.banma.errand.quickpublish.events.PushEvent;
import com.meituan.banma.paotui.net.legworkb.response.LegworkBBaseEntity;
import com.meituan.banma.errand.quickpublish.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageCenterModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The JVM initializes the holder class only on first access, so the instance is built lazily
     * and exactly once without explicit locking.
     */
    private static class MessageCenterModelHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static MessageCenterModel instance = new MessageCenterModel();

        public static MessageCenterModel getInstance() {
            return instance;
        }
    }

    /**
     * Both endpoints are form-encoded POSTs whose paths are resolved against the base URL set in
     * getApiService. Each response is wrapped in LegworkBBaseEntity and emitted as an Observable.
     */
    public interface MessageCenterAPIService {
        @FormUrlEncoded
        @POST("push/switchList")
        Observable<LegworkBBaseEntity<SwitchList>> getSwitchList(@FieldMap Map<String, Object> params);

        /**
         * switchType and status are sent as two extra form fields next to the entries of the
         * params map.
         */
        @FormUrlEncoded
        @POST("push/switchTurn")
        Observable<LegworkBBaseEntity<String>> switchTurn(@FieldMap Map<String, Object> params, @Field("switchType") int switchType, @Field("status") int status);
    }

    /**
     * Model实例
     */
    public static MessageCenterModel getInstance() {
        // When PatchProxy reports a patch for this method, the dispatched result is returned and
        // the normal body is skipped. The same guard opens every method in this class.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a39e5ed1d6f610c17e56a00f2f61bf23", 4611686018427387904L)) {
            return (MessageCenterModel) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a39e5ed1d6f610c17e56a00f2f61bf23");
        }
        return MessageCenterModelHolder.getInstance();
    }

    public void fetchSwitchList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd9c96c5ed86636d374c82ac053374d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd9c96c5ed86636d374c82ac053374d9");
            return;
        }

        // Returns at once after starting the request; the outcome arrives later as a posted event.
        MessageCenterAPIService apiService = getApiService();
        Observable<LegworkBBaseEntity<SwitchList>> fetch = apiService.getSwitchList(QuickPublishManager.getCommonParams());
        // The HTTP call and the unsubscription both run on the IO scheduler, while onSuccess and
        // onResult are delivered on the Android main thread.
        fetch.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LegworkBBaseSubscriber<SwitchList>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(SwitchList result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "2070afcf4bd797fb91394f7ebbf3752c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "2070afcf4bd797fb91394f7ebbf3752c");
                            return;
                        }
                        // A null payload posts nothing from onSuccess, so listeners then receive
                        // no event from this branch.
                        if (result != null) {
                            MessageCenterModel.this.post2(new PushEvent.GetSwitchListOk(result));
                        }
                    }

                    @Override
                    public void onResult(boolean success, int code, String message) {
                        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Integer(code), message}, this, changeQuickRedirect, false, "80cbedb7a87d657ae9e030ce37b14626", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Integer(code), message}, this, changeQuickRedirect, false, "80cbedb7a87d657ae9e030ce37b14626");
                            return;
                        }
                        // The error event is posted without checking success or code, so every
                        // call to onResult is reported as a failure.
                        MessageCenterModel.this.post2(new PushEvent.GetSwitchListError());
                    }
                });
    }

    /**
     * 通用 Switch 开关设置方法
     *
     * @param switchType 开关类型
     * @param status     开关状态
     */
    public void updateSwitch(final int switchType, final int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(switchType), new Integer(status)}, this, changeQuickRedirect, false, "fb90256d331ce7d3a340bb882489167e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(switchType), new Integer(status)}, this, changeQuickRedirect, false, "fb90256d331ce7d3a340bb882489167e");
            return;
        }
        MessageCenterAPIService apiService = getApiService();
        // switchType and status are final because the anonymous subscriber captures them to build
        // its events after the request completes.
        Observable<LegworkBBaseEntity<String>> observable = apiService.switchTurn(QuickPublishManager.getCommonParams(), switchType, status);

        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LegworkBBaseSubscriber<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(String result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "b875ed43ce7f326334a5de4fc2122e33", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "b875ed43ce7f326334a5de4fc2122e33");
                            return;
                        }
                        // The success event echoes the requested switchType and status, and the
                        // response string is ignored.
                        MessageCenterModel.this.post2(new PushEvent.SwitchTurnOk(switchType, status));
                    }

                    @Override
                    public void onResult(boolean success, int code, String message) {
                        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Integer(code), message}, this, changeQuickRedirect, false, "7e95d2b7d2b4a1aecea482d6521cf0e1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Integer(code), message}, this, changeQuickRedirect, false, "7e95d2b7d2b4a1aecea482d6521cf0e1");
                            return;
                        }
                        // 请求失败时回传与请求相反的开关状态
                        int newSwitchStatus = (status == 0) ? 1 : 0;
                        // Example: a request with status 1 posts status 0, and a request with
                        // status 0 posts status 1. Any other value, such as 2, also maps to 0.
                        MessageCenterModel.this.post2(new PushEvent.SwitchTurnNetError(switchType, newSwitchStatus));
                    }
                });
    }

    /**
     * Shared by all instances and filled by getApiService; it stays null until the first request
     * builds it.
     */
    public static MessageCenterAPIService apiService;

    private MessageCenterAPIService getApiService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05770718ea15f8bcc6964e37e0543f4d", 4611686018427387904L)) {
            return (MessageCenterAPIService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05770718ea15f8bcc6964e37e0543f4d");
        }
        // The base URL is read from QuickPublishManager.getBaseUrl() only on the first build. A
        // later change to that value has no effect on the cached service.
        if (apiService == null) {
            // The interceptors are added with TraceId first and the online logging interceptor
            // second. ErrandCallFactory supplies the call factory, Gson converts response bodies,
            // and the RxJava adapter lets the interface methods return Observables.
            apiService = new Retrofit.Builder()
                    .baseUrl(QuickPublishManager.getBaseUrl())
                    .callFactory(ErrandCallFactory.getFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addInterceptor(TraceId.interceptor)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addInterceptor(OnlineLoggingInterceptor.getInstance())
                    .build()
                    .create(MessageCenterAPIService.class);
        }
        return apiService;
    }
}
