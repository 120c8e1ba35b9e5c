package com.meituan.uuid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's identifier: made once at random and kept in the app's preferences.
 */
public final class GetUUID {
    private static final GetUUID INSTANCE = new GetUUID();
    private static final String PREFS = "uuid_prefs";
    private static final String KEY = "uuid";

    private final List<UUIDListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;
    private String known;

    private GetUUID() {
    }

    public static GetUUID getInstance() {
        return INSTANCE;
    }

    public synchronized String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, uuid).apply();
        }
        this.context = context;
        if (!uuid.equals(known)) {
            known = uuid;
            for (UUIDListener listener : listeners) {
                listener.notify(context, uuid);
            }
        }
        return uuid;
    }

    /** The uuid now; the listener also hears it, as it will any later change. */
    public String getSyncUUID(Context context, UUIDListener listener) {
        String uuid = getUUID(context);
        listener.notify(context, uuid);
        return uuid;
    }

    /** The listener hears the uuid as soon as it is known (at once if it already is). */
    public synchronized void registerUUIDListener(UUIDListener listener) {
        listeners.add(listener);
        if (known != null) {
            listener.notify(context, known);
        }
    }

    public void unregisterUUIDListener(UUIDListener listener) {
        listeners.remove(listener);
    }
}
