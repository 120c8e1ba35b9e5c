package com.meituan.passport;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.meituan.passport.pojo.User;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The signed-in user of the app, kept across runs, and the stream of login events (login,
 * update, logout, cancel) that screens and other parts listen to.
 */
public class UserCenter {
    static final String PREFS = "passport_user_center";
    static final String KEY_USER = "user";

    public enum LoginEventType {
        login, update, logout, cancel
    }

    public static class LoginEvent {
        public final LoginEventType type;
        public final User user;

        public LoginEvent(LoginEventType type, User user) {
            this.type = type;
            this.user = user;
        }
    }

    private static UserCenter instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final PublishSubject<LoginEvent> events = PublishSubject.create();
    private final Gson gson = new Gson();
    private User user;

    UserCenter(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_USER, null);
        user = saved == null ? null : gson.fromJson(saved, User.class);
    }

    public static synchronized UserCenter getInstance(Context context) {
        if (instance == null) {
            instance = new UserCenter(context);
        }
        return instance;
    }

    public synchronized boolean isLogin() {
        return user != null && user.token != null && !user.token.isEmpty();
    }

    public synchronized User getUser() {
        return user;
    }

    public synchronized String getToken() {
        return user == null ? null : user.token;
    }

    /** Logs this user in (loginType: how, e.g. 300 for a third-party account) and tells listeners. */
    public void loginSuccess(User user, int loginType) {
        store(user);
        events.onNext(new LoginEvent(LoginEventType.login, user));
    }

    public void setUser(User user) {
        loginSuccess(user, 0);
    }

    /** Keeps the changed fields of the signed-in user. */
    public void updateUser(User user) {
        store(user);
        events.onNext(new LoginEvent(LoginEventType.update, user));
    }

    public void logout() {
        store(null);
        events.onNext(new LoginEvent(LoginEventType.logout, null));
    }

    /** Logs out for the reason the server gave (e.g. a locked account). */
    public void logout(int reason) {
        logout();
    }

    public void notifyLoginCanceled() {
        events.onNext(new LoginEvent(LoginEventType.cancel, null));
    }

    public Observable<LoginEvent> loginEventObservable() {
        return events;
    }

    /** Opens the passport login screen. */
    public void startLoginActivity(Context from) {
        Intent intent = new Intent().setClassName(from, "com.meituan.passport.LoginActivity");
        if (!(from instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    synchronized void store(User user) {
        this.user = user;
        if (user == null) {
            prefs.edit().remove(KEY_USER).apply();
        } else {
            prefs.edit().putString(KEY_USER, gson.toJson(user)).apply();
        }
    }
}
