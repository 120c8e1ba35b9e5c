/*
 * Wraps an abstract fetchUuid in two ways of reading the uuid. getUuid calls fetchUuid on the
 * caller's thread every time and turns an IOException into an empty string, without touching the
 * cached field. getUuidObservable builds one Observable per instance whose subscriptions run
 * emitUuid on the io scheduler. emitUuid fetches only while the uuid field is null, so subscribers
 * after a successful fetch get the stored value without another fetch.
 */
package com.meituan.passport.plugins;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public abstract class UUIDHook {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written only by emitUuid; while it is null, each new subscription fetches again.
     */
    private String uuid;
    /**
     * Built lazily by getUuidObservable, and that same instance is returned afterward.
     */
    private Observable<String> uuidObservable;
    /**
     * Subclasses do the lookup; throwing IOException signals failure to both ways of reading.
     */
    public abstract String fetchUuid() throws IOException;

    public UUIDHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0ca3be22a055cbed2e7c0346797d1809", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0ca3be22a055cbed2e7c0346797d1809", new Class[0], Void.TYPE);
        }
    }

    public String getUuid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0364758b524d8dba9ee94e5836cef4e", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0364758b524d8dba9ee94e5836cef4e", new Class[0], String.class);
        }
        // No caching here: every call runs fetchUuid again, and a failure yields an empty string
        // instead of an exception.
        try {
            return fetchUuid();
        } catch (IOException e) {
            return "";
        }
    }

    public Observable<String> getUuidObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc69412a3b2abd97086a0a6cea8ed314", 4611686018427387904L, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc69412a3b2abd97086a0a6cea8ed314", new Class[0], Observable.class);
        }
        if (this.uuidObservable == null) {
            // Observable.create runs emitUuid once per subscription, and subscribeOn moves that
            // work, including a blocking fetchUuid, off the subscriber's thread onto the io
            // scheduler.
            this.uuidObservable = Observable.<String>create(this::emitUuid).subscribeOn(Schedulers.io());
        }
        return this.uuidObservable;
    }

    // Emits the cached uuid, fetching and caching it on first use.
    public void emitUuid(Subscriber<? super String> subscriber) {
        if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, "ac4bd59daf76005ed730f97aa33058de", 4611686018427387904L, new Class[]{Subscriber.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, "ac4bd59daf76005ed730f97aa33058de", new Class[]{Subscriber.class}, Void.TYPE);
        } else if (!subscriber.isUnsubscribed()) {
            if (this.uuid == null) {
                try {
                    // If this throws, the subscriber gets onError instead of onNext, and uuid
                    // stays null, so the next subscription tries again. A null result is emitted
                    // but also leaves the next call fetching.
                    this.uuid = fetchUuid();
                    subscriber.onNext(this.uuid);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            } else {
                subscriber.onNext(this.uuid);
                subscriber.onCompleted();
            }
        }
    }
}
