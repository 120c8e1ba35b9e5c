/*
 * Finds other installed apps that expose a remote SSO service, binds to each one, and reads the
 * account token it offers. It exchanges that token with the account API for profile details and
 * publishes the collected accounts through an Rx PublishSubject. observeSSOInfos starts the flow:
 * a package-manager query runs on the io scheduler, bindServices binds each explicit intent under
 * its list position, and each connection reads one SSOInfo and passes it to processSSOInfo. That
 * position is the shared key: boundIndexes holds the positions still pending, and a per-position
 * two-second timer, a disconnect or a successful merge removes it. The list is pushed to the
 * subject when the last pending position is cleared by the timer or merge path, and close marks
 * the operator destroyed, unbinds every connection and clears shared state.
 */
package com.meituan.passport.sso;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.meituan.passport.api.AccountApi;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.utils.ObservableUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SSOServiceOperator {
    /**
     * Patch hook read by most methods here: when PatchProxy.isSupport reports a handler for the
     * method's key, accessDispatch's result is used and the normal body is skipped. Each anonymous
     * class declares its own copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "SSOServiceOperator";
    /**
     * Set only by close; once true, newly arriving connections are unbound without being read, and
     * onBindingFinished stops emitting.
     */
    private boolean destroyed;
    private Context context;
    private AccountApi accountApi;
    /**
     * Accumulated accounts, unique by id and each with a non-empty mobile. The subject is always
     * handed this same Vector instance, so a receiver holds a live reference that later additions
     * and close's clear also change.
     */
    private Vector<SSOInfo> ssoInfos;
    /**
     * List positions whose service has not yet been settled. Binding, timers and service callbacks
     * touch it from different threads, so every access locks on the set itself.
     */
    private HashSet<Integer> boundIndexes;
    /**
     * Every connection created and not yet released; unbindConnection uses removal from here to
     * decide whether unbindService still needs calling.
     */
    private final Vector<ServiceConnection> connections = new Vector<ServiceConnection>();
    /**
     * Assigned by observeSSOInfos; as a PublishSubject it delivers only lists emitted after a
     * subscriber attaches and replays nothing earlier.
     */
    public PublishSubject<List<SSOInfo>> subject;

    public SSOServiceOperator(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8250ba240c10ff6b52d59af940bfc983", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8250ba240c10ff6b52d59af940bfc983");
            return;
        }
        // Binds and unbinds all go through the application context kept here, which unbindService
        // requires to be the context used for binding, and the caller's own context is not
        // retained.
        this.ssoInfos = new Vector();
        this.boundIndexes = new HashSet();
        this.context = context.getApplicationContext();
        this.accountApi = AccountApiFactory.getInstance().create();
        this.destroyed = false;
    }

    public Observable<List<SSOInfo>> observeSSOInfos() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a19da08755176fcc34f72dd002602186", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a19da08755176fcc34f72dd002602186");
        }
        // The binding work is scheduled on the io scheduler, and every later emission goes through
        // this.subject as read at emission time.
        this.bindSSOServices();
        this.subject = PublishSubject.create();
        return this.subject;
    }

    private void bindSSOServices() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f1fe2150a81c3227ac15c207c4d412b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f1fe2150a81c3227ac15c207c4d412b");
            return;
        }
        // Implicit intent carrying the shared SSO action. It only serves as a template for
        // package-manager matching; queryServiceIntents copies it into one explicit intent per
        // match.
        final Intent intent = new Intent("com.meituan.android.intent.action.remotessoservice");
        // The source emits one list and never completes. An empty list is dropped by the filter,
        // so no binding and no timers start, and the subject then receives nothing.
        Observable.create(new Observable.OnSubscribe<List<Intent>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super List<Intent>> subscriber) {
                Object[] objArr = {subscriber};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c47eaa7a13f79261196deb63b97ffa24", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c47eaa7a13f79261196deb63b97ffa24");
                } else {
                    SSOServiceOperator.this.emitServices(intent, subscriber);
                }
            }
        }).subscribeOn(Schedulers.io()).filter(new Func1<List<Intent>, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(List<Intent> list) {
                Object[] objArr = {list};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2cf93b10c24008fb4594439a81ff0266", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2cf93b10c24008fb4594439a81ff0266");
                }
                return SSOServiceOperator.isNotEmpty(list);
            }
        }).subscribe(ObservableUtils.createSubscriber(new Action1<List<Intent>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(List<Intent> list) {
                Object[] objArr = {list};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c1e002d1043c0cf81bc662c45a7f067", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c1e002d1043c0cf81bc662c45a7f067");
                } else {
                    SSOServiceOperator.this.bindServices(list);
                }
            }
        }));
    }

    /**
     * Pushes exactly one list of explicit service intents into the subscriber created in
     * bindSSOServices; no onCompleted follows.
     */
    public void emitServices(Intent intent, Subscriber subscriber) {
        Object[] objArr = {intent, subscriber};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5beb67c608f80326a356c6c62a142f55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5beb67c608f80326a356c6c62a142f55");
        } else {
            subscriber.onNext(SSOServiceOperator.queryServiceIntents(this.context, intent));
        }
    }

    /**
     * Boolean wrapper around Utils.isEmpty so it can serve as an Rx filter predicate.
     */
    public static Boolean isNotEmpty(List list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7b6ccc7b2c98af40245f34fe70bd1fd7", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7b6ccc7b2c98af40245f34fe70bd1fd7") : Boolean.valueOf(!Utils.isEmpty(list));
    }

    /**
     * Binds each intent under its list position, which becomes its key in boundIndexes and in the
     * connection's timer. Example: three intents where only position 1 fails to bind leave
     * boundIndexes as {0, 2}.
     */
    public void bindServices(List list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97620d1e26ad7e91049ff950e5f108d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97620d1e26ad7e91049ff950e5f108d5");
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Intent intent = (Intent) list.get(i);
            // createConnection runs before the bind attempt, so every position gets a two-second
            // timer even if binding fails; the timer for a failed position later finds it absent
            // and does nothing.
            ServiceConnection createConnection = createConnection(i);
            boolean bindService = false;
            this.connections.add(createConnection);
            try {
                // Flag 1 is Context.BIND_AUTO_CREATE. A SecurityException leaves bindService false
                // and is treated as a failed bind.
                bindService = this.context.bindService(intent, createConnection, 1);
            } catch (SecurityException ignored) {
            }
            // A failed bind unbinds the connection and drops it from connections, so close will
            // not try to release it again.
            if (intent != null && bindService) {
                synchronized (this.boundIndexes) {
                    this.boundIndexes.add(i);
                }
            } else {
                unbindConnection(createConnection);
            }
        }
    }

    /**
     * Builds the callback for one list position. The timer calls onBindingFinished with this index
     * once it elapses, whether or not the service has answered; the returned ServiceConnection
     * reads one SSOInfo and then releases the binding.
     */
    private ServiceConnection createConnection(final int index) {
        Object[] objArr = {Integer.valueOf(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "089cf72a362e507fb693786b5f4e01a1", 4611686018427387904L)) {
            return (ServiceConnection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "089cf72a362e507fb693786b5f4e01a1");
        }
        // Stop waiting for this service after two seconds
        Observable.timer(2000L, TimeUnit.MILLISECONDS).subscribe(ObservableUtils.createSubscriber(new Action1<Long>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Long tick) {
                Object[] objArr = {tick};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1fbe0fe6841fbf6e98a0fafc4dc5af10", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1fbe0fe6841fbf6e98a0fafc4dc5af10");
                } else {
                    SSOServiceOperator.this.onBindingFinished(index, tick);
                }
            }
        }));
        return new ServiceConnection() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                Object[] objArr = {componentName, iBinder};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b550d90ddca8b6552a4cc7618b6b9e71", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b550d90ddca8b6552a4cc7618b6b9e71");
                    return;
                }
                // A connection that arrives after close, or after its position was removed by the
                // timer or a disconnect, is unbound and ignored without calling the remote
                // service.
                if (!SSOServiceOperator.this.destroyed && SSOServiceOperator.this.containsBoundIndex(index)) {
                    // Stub.asInterface wraps the binder as an AIDL proxy; getSSOInfo is a
                    // cross-process call that may return null or throw RemoteException.
                    IRemoteSSOService asInterface = IRemoteSSOService.Stub.asInterface(iBinder);
                    SSOInfo sSOInfo = null;
                    try {
                        sSOInfo = asInterface.getSSOInfo();
                        if (sSOInfo != null) {
                            // The package name comes from the component that actually answered,
                            // not from the remote data.
                            sSOInfo.packagename = componentName.getPackageName();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } finally {
                        SSOServiceOperator.this.unbindConnection(this);
                        SSOServiceOperator.this.processSSOInfo(sSOInfo, index);
                    }
                    return;
                }
                SSOServiceOperator.this.unbindConnection(this);
                SSOServiceOperator.this.removeBoundIndex(index);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                Object[] objArr = {componentName};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e60305d97f046d4d6eab9cc0b6e439c2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e60305d97f046d4d6eab9cc0b6e439c2");
                } else {
                    // After a disconnect the position is no longer pending, so its timer will
                    // later find it absent and not trigger emission.
                    SSOServiceOperator.this.removeBoundIndex(index);
                }
            }
        };
    }

    /**
     * Timer callback for one position; the tick value is unused. It emits only when this call
     * itself removes the position and that empties the set. With {0, 2}, the timer for 0 leaves
     * {2} and returns; the timer for 2 empties it and emits if ssoInfos is non-empty and close has
     * not run. If mergeAccount had already removed 2, this remove returns false and the call
     * returns, since the merge path handles emission.
     */
    public void onBindingFinished(int index, Long tick) {
        Object[] objArr = {Integer.valueOf(index), tick};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8dc5af91ff7be8778d03aa15050e980", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8dc5af91ff7be8778d03aa15050e980");
        } else {
            synchronized (this.boundIndexes) {
                if (!this.boundIndexes.remove(Integer.valueOf(index)) || this.boundIndexes.size() != 0) {
                    return;
                }
            }
            // Checked outside the lock. An empty list means no account was merged, so nothing is
            // emitted at all.
            if (Utils.isEmpty(this.ssoInfos) || this.destroyed) {
                return;
            }
            this.subject.onNext(this.ssoInfos);
        }
    }

    /**
     * Ignores a null info from a failed read, one without a token, or one whose id is already
     * collected. Otherwise the filters below run in order: server result available, then
     * mergeAccount, which copies profile fields, removes this position and stores the info, then
     * isIdle. Because mergeAccount removes the position before isIdle checks, the last service to
     * merge is the one whose result triggers emitSSOInfos.
     */
    private void processSSOInfo(final SSOInfo sSOInfo, final int index) {
        Object[] objArr = {sSOInfo, Integer.valueOf(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "96da9c46a9ba4d6d5500dc717ebd535d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "96da9c46a9ba4d6d5500dc717ebd535d");
        } else if (sSOInfo == null || sSOInfo.isEmptyToken() || containsSSOInfo(sSOInfo)) {
        } else {
            // If the login call errors or returns an unavailable result, mergeAccount never runs,
            // so this position is cleared only by its timer, which then decides emission.
            Observable.just(sSOInfo.token).flatMap(new Func1<String, Observable<SSOInfo>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Observable<SSOInfo> call(String token) {
                    Object[] objArr = {token};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "51c2b5851c7aa132859708da02db8151", 4611686018427387904L)) {
                        return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "51c2b5851c7aa132859708da02db8151");
                    }
                    return SSOServiceOperator.this.loginWithToken(token);
                }
            }).filter(new Func1<SSOInfo, Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Boolean call(SSOInfo fetchedInfo) {
                    Object[] objArr = {fetchedInfo};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27659972fb6fa6bf1cbd0dbda22e21e2", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27659972fb6fa6bf1cbd0dbda22e21e2");
                    }
                    return SSOServiceOperator.isAvailable(fetchedInfo);
                }
            }).filter(new Func1<SSOInfo, Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Boolean call(SSOInfo fetchedInfo) {
                    Object[] objArr = {fetchedInfo};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0dd7a32b6fa8babf13cabd59a5fed05a", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0dd7a32b6fa8babf13cabd59a5fed05a");
                    }
                    return SSOServiceOperator.this.mergeAccount(sSOInfo, index, fetchedInfo);
                }
            }).filter(new Func1<SSOInfo, Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Boolean call(SSOInfo fetchedInfo) {
                    Object[] objArr = {fetchedInfo};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "54e31bda6705d0322155701512ccddde", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "54e31bda6705d0322155701512ccddde");
                    }
                    return SSOServiceOperator.this.isIdle(fetchedInfo);
                }
            }).subscribe(ObservableUtils.createSubscriber(new Action1<SSOInfo>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(SSOInfo fetchedInfo) {
                    Object[] objArr = {fetchedInfo};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "53d2f772cd3f2e8b480e90c947e266b0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "53d2f772cd3f2e8b480e90c947e266b0");
                    } else {
                        SSOServiceOperator.this.emitSSOInfos(fetchedInfo);
                    }
                }
            }));
        }
    }

    /**
     * Wraps shareLoginV2 with ObservableUtils.create; its callback receives two values, which are
     * cast to String and passed on as fingerprint and uuid along with the remote token.
     */
    public Observable loginWithToken(final String token) {
        Object[] objArr = {token};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7884f1b276809ad486a59c299479d2b2", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7884f1b276809ad486a59c299479d2b2") : ObservableUtils.create(new Func2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call(Object fingerprint, Object uuid) {
                Object[] objArr2 = {fingerprint, uuid};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                return PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "f2f1e1a5979abf524c2827ddf4f10a6c", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "f2f1e1a5979abf524c2827ddf4f10a6c") : SSOServiceOperator.this.shareLoginV2(token, (String) fingerprint, (String) uuid);
            }
        });
    }

    /**
     * Delegates to the AccountApi obtained from the factory in the constructor.
     */
    public Observable shareLoginV2(String token, String fingerprint, String uuid) {
        Object[] objArr = {token, fingerprint, uuid};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60f547d33a9b1e8201af997f693bfd35", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60f547d33a9b1e8201af997f693bfd35") : this.accountApi.shareLoginV2(token, fingerprint, uuid);
    }

    /**
     * Null-safe check of the server's available flag; a null result counts as unavailable.
     */
    public static Boolean isAvailable(SSOInfo sSOInfo) {
        Object[] objArr = {sSOInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "56ad870bdc4a2e7875eefe67f860e0ae", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "56ad870bdc4a2e7875eefe67f860e0ae") : Boolean.valueOf(sSOInfo != null && sSOInfo.available);
    }

    /**
     * Filter step with side effects: the service-supplied info keeps its own token, id and package
     * name and gains nickname, username and mobile from the server result. The position is removed
     * even if the info is then rejected for an empty mobile. The result says whether any account
     * is collected, not whether this one was added: with one stored account, a new info with empty
     * mobile is dropped yet true is returned.
     */
    public Boolean mergeAccount(SSOInfo sSOInfo, int boundIndex, SSOInfo fetchedInfo) {
        Object[] objArr = {sSOInfo, Integer.valueOf(boundIndex), fetchedInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "47fd11e2ec70e29ff606e093f1252fe6", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "47fd11e2ec70e29ff606e093f1252fe6");
        }
        sSOInfo.nickname = fetchedInfo.nickname;
        sSOInfo.username = fetchedInfo.username;
        sSOInfo.mobile = fetchedInfo.mobile;
        removeBoundIndex(boundIndex);
        return Boolean.valueOf(addSSOInfo(sSOInfo));
    }

    /**
     * Ignores its argument and passes only when no position is still pending, which makes the last
     * finishing merge the one that emits.
     */
    public Boolean isIdle(SSOInfo sSOInfo) {
        Object[] objArr = {sSOInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2b6683bfdfb045dbc021f902687bd608", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2b6683bfdfb045dbc021f902687bd608") : Boolean.valueOf(isBoundIndexesEmpty());
    }

    /**
     * Emits the whole shared list rather than the single info it receives.
     */
    public void emitSSOInfos(SSOInfo sSOInfo) {
        Object[] objArr = {sSOInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c9f98064dd9b377b3c6de0c9be96eb5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c9f98064dd9b377b3c6de0c9be96eb5a");
        } else {
            this.subject.onNext(this.ssoInfos);
        }
    }

    /**
     * Synchronized on this so the duplicate check and the add happen as one step; containsSSOInfo
     * takes the same monitor reentrantly. An info is stored only if its mobile is non-empty and
     * its id is new.
     */
    private synchronized boolean addSSOInfo(SSOInfo sSOInfo) {
        Object[] objArr = {sSOInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "977ec29ab0940456dda0ea7861f2e299", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "977ec29ab0940456dda0ea7861f2e299")).booleanValue();
        } else if (!TextUtils.isEmpty(sSOInfo.mobile) && !containsSSOInfo(sSOInfo)) {
            this.ssoInfos.add(sSOInfo);
        }
        return this.ssoInfos.size() > 0;
    }

    /**
     * Matches entries by the id field alone, compared with ==, ignoring all other fields.
     * processSSOInfo also calls it before login, so an id already collected skips the network
     * call.
     */
    private synchronized boolean containsSSOInfo(SSOInfo sSOInfo) {
        Object[] objArr = {sSOInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "01aab0fdc8b937c443be7a651d5c2f6c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "01aab0fdc8b937c443be7a651d5c2f6c")).booleanValue();
        } else if (Utils.isEmpty(this.ssoInfos)) {
            return false;
        } else {
            Iterator<SSOInfo> it = this.ssoInfos.iterator();
            while (it.hasNext()) {
                if (it.next().id == sSOInfo.id) {
                    return true;
                }
            }
            return false;
        }
    }

    public void close() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9da38b20483ebe446b3f9da32712a153", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9da38b20483ebe446b3f9da32712a153");
            return;
        }
        // Set first so callbacks arriving during or after teardown take the unbind-and-ignore
        // path.
        this.destroyed = true;
        // Iterates a copy because unbindConnection removes from the Vector, which would otherwise
        // break its fail-fast iterator.
        for (ServiceConnection connection : new ArrayList<ServiceConnection>(this.connections)) {
            unbindConnection(connection);
        }
        // With the set empty, every pending timer's remove returns false, so no timer emits
        // afterwards.
        synchronized (this.boundIndexes) {
            this.boundIndexes.clear();
        }
        this.ssoInfos.clear();
    }

    /**
     * Removal from connections gates the unbind, so a connection released by a failed bind, a
     * callback and close is unbound at most once. IllegalArgumentException, which unbindService
     * throws for a connection the system does not hold, is swallowed.
     */
    private void unbindConnection(ServiceConnection connection) {
        if (this.connections.remove(connection)) {
            try {
                this.context.unbindService(connection);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * These three helpers lock on boundIndexes itself, the monitor bindServices and
     * onBindingFinished also use, because HashSet is not thread-safe.
     */
    private boolean containsBoundIndex(int index) {
        synchronized (this.boundIndexes) {
            return this.boundIndexes.contains(Integer.valueOf(index));
        }
    }

    private void removeBoundIndex(int index) {
        synchronized (this.boundIndexes) {
            this.boundIndexes.remove(Integer.valueOf(index));
        }
    }

    private boolean isBoundIndexesEmpty() {
        synchronized (this.boundIndexes) {
            return this.boundIndexes.size() == 0;
        }
    }

    /**
     * Resolves the template intent against installed services with no flags. Services in this
     * app's own package are skipped; every other match becomes a copy of the template with an
     * explicit component, as bindService requires for service intents on current Android. Example:
     * matches in this app and two others yield a two-element list whose order fixes each position.
     * A null or empty query result yields an immutable empty list.
     */
    public static List<Intent> queryServiceIntents(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a25e88980c1eab82ae2aa85c1770df66", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a25e88980c1eab82ae2aa85c1770df66");
        }
        List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 0);
        if (queryIntentServices != null && queryIntentServices.size() != 0) {
            ArrayList arrayList = new ArrayList();
            for (ResolveInfo resolveInfo : queryIntentServices) {
                String packageName = resolveInfo.serviceInfo.packageName;
                if (!context.getPackageName().equals(packageName)) {
                    arrayList.add(new Intent(intent).setComponent(new ComponentName(packageName, resolveInfo.serviceInfo.name)));
                }
            }
            return arrayList;
        }
        return Collections.emptyList();
    }
}
