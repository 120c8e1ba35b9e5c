package com.meituan.epassport.plugins.datasource;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.modules.login.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The accounts added on this device besides the signed-in one, keyed by account id. Its calls
 * read and write storage, so callers run them off the main thread.
 */
public class DataSourcePlugins {

    private static final String PREFS = "epassport_added_accounts";
    private static final DataSourcePlugins INSTANCE = new DataSourcePlugins();
    private static final Gson GSON = new Gson();

    public static DataSourcePlugins getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(EPassportSDK.getInstance().getContext());
    }

    public boolean storeUser(User user) {
        if (user == null) {
            return false;
        }
        return prefs().edit().putString(String.valueOf(user.getBizAcctId()), GSON.toJson(user)).commit();
    }

    public boolean addAccount(User user) {
        return storeUser(user);
    }

    /** A renamed account replaces its stored copy; only an account stored here can be renamed. */
    public boolean changeUserName(User user) {
        return user != null && prefs().contains(String.valueOf(user.getBizAcctId())) && storeUser(user);
    }

    public boolean isAllowed(User user) {
        return user != null;
    }

    public List<User> getAllUsers() {
        List<User> users = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            users.add(GSON.fromJson((String) entry.getValue(), User.class));
        }
        return users;
    }

    public boolean clearAccounts(Context context) {
        return prefs(context).edit().clear().commit();
    }
}
