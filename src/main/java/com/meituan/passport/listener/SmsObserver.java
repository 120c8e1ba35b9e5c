package com.meituan.passport.listener;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.meituan.passport.R;
import com.meituan.passport.plugins.AnalysisHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.sso.SSOSharePrefrenceHelper;
import com.meituan.passport.utils.PermissionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 短信内容观察者
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SmsObserver extends ContentObserver {
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Root of the SMS provider. Registration uses it with descendants included.
     */
    private Uri smsUri;
    private Context context;
    /**
     * The last code handed on. queryVerificationCode compares against it so that repeated change
     * events for one message deliver the code only once.
     */
    private String lastCode;

    /**
     * Assigned by checkAndRequestPermission and read by onRequestPermissionsResult, so the check
     * must run before a permission result arrives. If it has not, the write fails, the exception
     * is printed and nothing is stored.
     */
    private SharedPreferences preferences;
    /**
     * Held weakly so this observer does not keep the callback's owner alive. A collected callback
     * simply stops receiving codes.
     */
    private WeakReference<SmsCallback> callbackRef;
    /**
     * Taken from the plugin registry once, at construction.
     */
    private AnalysisHook analysisHook;

    public SmsObserver(Context context, Handler handler) {
        super(handler);
        // When a patch is registered for the constructor, accessDispatch runs it and the fields
        // below stay unset.
        if (PatchProxy.isSupport(new Object[]{context, handler}, this, changeRedirect, false, "4a0ff093221ac6625195ef06db6d3b13", 4611686018427387904L, new Class[]{Context.class, Handler.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, handler}, this, changeRedirect, false, "4a0ff093221ac6625195ef06db6d3b13", new Class[]{Context.class, Handler.class}, void.class);
            return;
        }
        smsUri = Uri.parse("content://sms/");
        this.context = context;
        analysisHook = PassportPlugins.getInstance().getAnalysisHook();
    }


    @Override
    public void onChange(boolean selfChange) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "ce693a9d57ac4d3b489ff611bd5afebb", 4611686018427387904L, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "ce693a9d57ac4d3b489ff611bd5afebb", new Class[]{boolean.class}, void.class);
            return;
        }
        super.onChange(selfChange);
        // ContentObserver's base onChange(boolean, Uri) calls this method, so both notification
        // forms end up reading the SMS store.
        readSmsCode();
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0), uri}, this, changeRedirect, false, "1e9ec3726435f7da407d0b2fc683aa0c", 4611686018427387904L, new Class[]{boolean.class, Uri.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0), uri}, this, changeRedirect, false, "1e9ec3726435f7da407d0b2fc683aa0c", new Class[]{boolean.class, Uri.class}, void.class);
            return;
        }
        // Delegating to super is what routes Uri-based notifications back to onChange(boolean).
        super.onChange(selfChange, uri);
    }

    private SharedPreferences getPreferences(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "29a74fe55faf3103d4abd0b6877e751c", 4611686018427387904L, new Class[]{Context.class}, SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "29a74fe55faf3103d4abd0b6877e751c", new Class[]{Context.class}, SharedPreferences.class);
        }

        return SSOSharePrefrenceHelper.getSharedPreferences(context);
    }

    public void setCallback(SmsCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeRedirect, false, "e58f11026f253bf4e4c54d90bebd8f96", 4611686018427387904L, new Class[]{SmsCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeRedirect, false, "e58f11026f253bf4e4c54d90bebd8f96", new Class[]{SmsCallback.class}, void.class);
            return;
        }
        // Replaces any earlier callback, so only the most recent one is notified.
        this.callbackRef = new WeakReference<>(callback);
    }

    public boolean checkAndRequestPermission(IdynamicRequestPermission requestPermission) {
        if (PatchProxy.isSupport(new Object[]{requestPermission}, this, changeRedirect, false, "8fd44c367410bd4edbad7d28ffa42467", 4611686018427387904L, new Class[]{IdynamicRequestPermission.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{requestPermission}, this, changeRedirect, false, "8fd44c367410bd4edbad7d28ffa42467", new Class[]{IdynamicRequestPermission.class}, boolean.class);
        }
        try {
            // Cached here for use by onRequestPermissionsResult.
            preferences = getPreferences(context);
            boolean hasSmsReadPermission = PermissionUtil
                    .hasReadSmsPermission(context.getApplicationContext());
            // The flag is read through the given context, or through the application context if
            // that first lookup returned null.
            boolean hasReadSms = preferences != null ? preferences.getBoolean("PASSPORT_dynamiclogin_read_sms", false) :
                    getPreferences(context.getApplicationContext()).getBoolean("PASSPORT_dynamiclogin_read_sms", false);
            // The request path is taken only on Android 6.0 and later, without the permission, and
            // while the flag is unset. Example: on API 23 with no permission and no flag, a
            // non-null requestPermission is asked to request it and the method returns true. With
            // a null requestPermission, it returns false and nothing happens.
            if (!hasSmsReadPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasReadSms) {
                if (requestPermission != null) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("popupwindow", 1);
                    analysisHook.logView(null, "b_0Sm2V", "", hashMap);
                    // The 1 passed here is the request code onRequestPermissionsResult looks for,
                    // so it must come back unchanged.
                    requestPermission.onPermissionResult(1);
                    return true;
                }
            } else if (hasSmsReadPermission) {
                // The permission is already held, so the observer starts listening at once.
                registerObserver();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False means no permission request was started. That includes the case where registration
        // happened and the case where an exception was caught.
        return false;
    }


    public void onRequestPermissionsResult(int requestCode, int[] grantedResult) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), grantedResult}, this, changeRedirect, false, "0b1366c5f4c04076dd9a486bbe7f8aa1", 4611686018427387904L, new Class[]{int.class, int[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), grantedResult}, this, changeRedirect, false, "0b1366c5f4c04076dd9a486bbe7f8aa1", new Class[]{int.class, int[].class}, void.class);
            return;
        }
        try {
            // Results for any other request code are ignored.
            if (requestCode == 1) {
                if (PermissionUtil
                        .isAllGranted(grantedResult)) {
                    // While this flag is true, checkAndRequestPermission will not take the request
                    // path again, even if the permission is later missing.
                    preferences.edit().putBoolean("PASSPORT_dynamiclogin_read_sms", true)
                            .apply();
                    registerObserver();
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("button", "yes");
                    analysisHook.logClick(null, "b_9rG9Q", "", hashMap);
                } else {
                    // Clearing the flag lets a later checkAndRequestPermission ask again.
                    preferences.edit().putBoolean("PASSPORT_dynamiclogin_read_sms",
                            false).apply();
                    unregisterObserver();
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("button", "no");
                    analysisHook.logClick(null, "b_9rG9Q", "", hashMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerObserver() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "ca52116cf82876442c70bd6156ad2522", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "ca52116cf82876442c70bd6156ad2522", new Class[0], void.class);
            return;
        }
        // notifyForDescendants is true, so changes to individual message URIs under the root also
        // trigger onChange.
        context.getContentResolver()
                .registerContentObserver(smsUri, true, this);
    }


    public void unregisterObserver() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "d0188d658660b270f3716fa81e2dc57e", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "d0188d658660b270f3716fa81e2dc57e", new Class[0], void.class);
            return;
        }
        context.getContentResolver().unregisterContentObserver(this);
    }

    private void readSmsCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "f67e4213462f9a2e4b6637421750a7b5", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "f67e4213462f9a2e4b6637421750a7b5", new Class[0], void.class);
            return;
        }
        // The single null item only starts the chain, and flatMap swaps it for the query result.
        // subscribeOn runs the provider query on the IO scheduler, and observeOn moves delivery to
        // the main thread.
        Observable.just((Object) null)
                .flatMap(SmsObserver$$Lambda$1.create(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Subscriber<? super Object>) new Subscriber<Object>() {
                    public ChangeQuickRedirect changeRedirect;

                    public void handleSmsBody(String code) {
                        if (PatchProxy.isSupport(new Object[]{code}, this, changeRedirect, false, "d5e0bcbfd67c1cbedc3b4d5f39eca8c4", 4611686018427387904L, new Class[]{String.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{code}, this, changeRedirect, false, "d5e0bcbfd67c1cbedc3b4d5f39eca8c4", new Class[]{String.class}, void.class);
                            return;
                        }
                        // A non-empty code goes to the callback if one is still reachable. Each
                        // outcome is logged with its own event id, and logging is skipped when no
                        // hook is set.
                        if (!TextUtils.isEmpty(code)) {
                            if (callbackRef != null) {
                                SmsCallback callback = callbackRef.get();
                                if (callback != null) {
                                    callback.onSmsRead(code);
                                }
                            }
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("readsms", "yes");
                            AnalysisHook hook = analysisHook;
                            if (hook != null) {
                                hook.logClick(null, "b_YcoM3", "", hashMap);
                            }
                        } else {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("readsms", "no");
                            AnalysisHook hook = analysisHook;
                            if (hook != null) {
                                hook.logClick(null, "b_NJ9pk", "", hashMap);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleSmsBody((String) o);
                    }
                });
    }


    /**
     * Looks only at the newest message received within the last minute. It returns an Observable
     * of that message's code, or null when there is no cursor, no match, a repeat or an excluded
     * message.
     */
    public Observable queryVerificationCode(String sender) {
        if (PatchProxy.isSupport(new Object[]{sender}, this, changeRedirect, false, "95842166a937fe11648e6f1a33b896c7", 4611686018427387904L, new Class[]{String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{sender}, this, changeRedirect, false, "95842166a937fe11648e6f1a33b896c7", new Class[]{String.class}, Observable.class);
        }
        try {
            ContentResolver cr = context.getContentResolver();

            // Keeps messages dated within the last 60,000 ms. For example, at time 1,000,000 the
            // filter is date > 940,000.
            String filter = " date > " + (System.currentTimeMillis() - 1000 * 60);
            // Sorting by date descending with limit 1 yields at most the newest message.
            Cursor cursor = cr.query(smsUri, null, filter, null, "date desc limit 1");
            if (cursor == null) return null;
            if (cursor.moveToNext()) {
                String body = cursor.getString(cursor.getColumnIndex("body"));

                // The body must contain the fixed marker text before any code is taken from it.
                if (!TextUtils.isEmpty(body) && body.contains("示例")) {
                    // The whole body must hold exactly one run of digits, six long, because every
                    // other character must be a non-digit. For example, "code 123456 valid" yields
                    // 123456. "code 123456 valid 5 min" fails, and so does a seven-digit run.
                    Pattern ps = Pattern.compile("^[^\\d]*([\\d]{6})[^\\d]*$");
                    Matcher ms = ps.matcher(body);
                    if (ms.matches()) {
                        String code = ms.group(1);
                        // Closed here because the returns below leave the method without reaching
                        // the later close.
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }

                        // Locking makes comparing and updating lastCode a single step, so two
                        // overlapping queries cannot both emit the same code.
                        synchronized (this) {
                            if (code.equals(lastCode)) {
                                return null;
                            }

                            // Messages containing either of the two resource strings are skipped,
                            // and lastCode is not updated for them.
                            if (body.contains(context.getResources().getString(R.string.passport_unlock_phone)) || body.contains(context.getResources().getString(R.string.passport_two_check_phone))) {
                                return null;
                            }


                            // Recording the code before emitting it means the next notification
                            // for the same message returns null at the check above.
                            lastCode = code;
                            return Observable.just(code);
                        }

                    }
                }
            }
            // no usable code found, release the cursor
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure is printed and treated as no code.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Receives each new code on the main thread, after it passes the checks in
     * queryVerificationCode.
     */
    public interface SmsCallback {
        void onSmsRead(String smsCode);
    }

    /**
     * Asked to start a permission request. The 1 it receives must come back as the request code
     * given to onRequestPermissionsResult.
     */
    public interface IdynamicRequestPermission {
        void onPermissionResult(int result);
    }
}
