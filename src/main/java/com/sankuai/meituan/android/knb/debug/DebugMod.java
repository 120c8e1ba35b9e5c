/*
 * Keeps a static registry of numbered debug menu entries and of the handlers that react to them,
 * and shows the entries as an AlertDialog list. The static initializer registers entries 0 to 5.
 * Entries 0, 3 and 4 share a default handler that toggles the item and, for 3 and 4, copies the
 * new state into the mock and offline-debug flags. Handlers are found by entry number, strong
 * registrations before weak ones. A clicked row's position is mapped back to its entry number and
 * passed, with its Item, to the handler. Other code reads an entry through getItemValue, which
 * yields a value only while the entry is enabled.
 */
package com.sankuai.meituan.android.knb.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dianping.titans.service.ServiceWorkerManager;
import com.dianping.titansadapter.TitansWebManager;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.R;
import com.sankuai.meituan.android.knb.http.AppMockManager;

import java.lang.ref.WeakReference;

/**
 * KNB debug menu.
 *
 */

public final class DebugMod {

    /**
     * SparseArray keeps keys sorted, so dialog rows follow entry number, not the order of addItem
     * calls.
     */
    private static final SparseArray<Item> items = new SparseArray<Item>();

    /**
     * Held for the life of the process and consulted before weakHandlers.
     */
    private static final SparseArray<IHandler> handlers = new SparseArray<IHandler>();

    /**
     * These handlers can be collected; once cleared, the entry acts as if it had no handler.
     */
    private static final SparseArray<WeakReference<IHandler>> weakHandlers = new SparseArray<WeakReference<IHandler>>();

    private static final IHandler defaultHandler = new IHandler() {

        @Override
        public void onItemSelected(int which, Item item) {
            // The toggle runs first so the flags below receive the new state.
            item.toggle();
            if (which == 3) {//appMock的开关
                AppMockManager.mockEnabled = item.enabled;
            } else if (which == 4) {//离线化调试的开关
                ServiceWorkerManager.debugEnabled = item.enabled;
            }
        }

        @Override
        public String getItemDescription(int which) {
            // Entry 0 shows the user agent in place of an on/off status; null for other entries
            // makes the dialog fall back to getStatusText.
            if (which == 0) {
                return "will use: " + TitansWebManager.getUserAgent();
            }
            return null;
        }
    };

    static {
        // A failure while building the entries is rethrown only in debug builds; otherwise the
        // registry stays partly filled.
        try {
            DebugMod.addItem(0, new Item("TitansX/TitansNoX UA\u8f6c\u6362") {

                public String cachedResult;

                @Override
                public <T> T resolve(Class<T> resultClass, Object... keys) {
                    // After the first non-empty result, later calls return it without reading
                    // keys.
                    if (!TextUtils.isEmpty(cachedResult)) {
                        return resultClass.cast(cachedResult);
                    }

                    // keys[0] must be a String; for example "... TitansX/1.0" becomes "...
                    // TitansNoX/1.0", and a string with neither marker is returned unchanged.
                    String url = (String) keys[0];
                    if (url.contains("TitansX")) {
                        url = url.replaceAll("TitansX", "TitansNoX");
                    } else if (url.contains("TitansNoX")) {
                        url = url.replaceAll("TitansNoX", "TitansX");
                    }
                    cachedResult = url;
                    return resultClass.cast(url);
                }
            }, defaultHandler);

            // Entries 1, 2 and 5 react to clicks only if another component registers a handler for
            // them.
            DebugMod.addItem(1, new Item("\u5237\u65b0"), null);
            DebugMod.addItem(2, new Item("\u590d\u5236URL"), null);
            DebugMod.addItem(3, new Item("AppMock"), defaultHandler);
            DebugMod.addItem(4, new Item("\u79bb\u7ebf\u5316\u8c03\u8bd5"), defaultHandler);
            DebugMod.addItem(5, new Item("\u79bb\u7ebf\u5316\u914d\u7f6e"), null);
        } catch (Throwable t) {
            if (KNBWebManager.isDebug()) {
                throw t;
            }
        }
    }

    public static class Item {

        public boolean enabled;

        public String title;

        public Item(String text) {
            title = text;
        }

        /**
         * Mark item enabled/disabled.
         *
         * @return true if {@link #enabled} is true, false otherwise
         */
        public final boolean toggle() {
            enabled = !enabled;
            return enabled;
        }

        public String getStatusText() {
            // Shown under the title when no handler supplies a description.
            return enabled ? "\u5f00" : "\u5173";
        }

        @SuppressWarnings("unused")
        public <T> T resolve(Class<T> resultClass, Object... keys) {
            return null;
        }
    }

    /**
     * Returns the live registry as a raw type, so callers cast values to Item.
     */
    public static SparseArray getItems() {
        return items;
    }

    public static IHandler getHandler(int which) {
        return findHandler(which);
    }

    public static void registerHandler(int which, IHandler handler) {
        handlers.put(which, handler);
    }

    public static void registerWeakHandler(int which, IHandler handler) {
        weakHandlers.put(which, new WeakReference<IHandler>(handler));
    }

    /**
     * A strong registration wins over a weak one for the same number, and a collected weak
     * reference yields null.
     */
    private static IHandler findHandler(int which) {
        IHandler handler = handlers.get(which);
        if (handler != null) {
            return handler;
        }
        WeakReference<IHandler> weakRef = weakHandlers.get(which);
        if (weakRef != null) {
            return weakRef.get();
        }
        return null;
    }

    /**
     * put replaces any entry with the same number, while a null handler leaves an earlier
     * registration in place.
     */
    private static void addItem(int which, Item item, IHandler handler) {
        items.put(which, item);
        if (handler != null) {
            registerHandler(which, handler);
        }
    }

    /**
     * Null means the entry is missing or disabled; for example, entry 0 yields a swapped user
     * agent only after the user toggles it on. Exceptions are rethrown only in debug builds.
     */
    public static <T> T getItemValue(int which, Class<T> resultClass, Object... keys) {
        try {
            Item item = DebugMod.items.get(which);
            if (item == null || !item.enabled) {
                return null;
            }
            return item.resolve(resultClass, keys);
        } catch (Throwable t) {
            if (KNBWebManager.isDebug()) {
                throw t;
            }
        }
        return null;
    }

    public static void showDebugDialog(Activity activity) {
        // A null activity throws only in debug builds and is ignored otherwise.
        if (activity == null) {
            if (KNBWebManager.isDebug()) {
                throw new NullPointerException();
            } else {
                return;
            }
        }

        String[] array = new String[items.size()];
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            // The builder is reused across rows, so each row after the first starts by clearing
            // it.
            if (i > 0) {
                sb.delete(0, sb.length());
            }
            sb.append(items.valueAt(i).title);

            int which = items.keyAt(i);
            IHandler handler = findHandler(which);
            // A handler's description takes precedence, and the on/off status text is the
            // fallback.
            String description = handler != null ? handler.getItemDescription(which) : null;
            if (description == null) {
                description = items.valueAt(i).getStatusText();
            }
            if (!TextUtils.isEmpty(description)) {
                sb.append('\n').append(description);
            }
            array[i] = sb.toString();
        }

        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.knb_debug_title)).setItems(
                array, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Row i was built from items.keyAt(i), so the same index maps the click
                        // back to its entry number; this holds only while items is unchanged.
                        int key = DebugMod.getItems().keyAt(which);
                        IHandler handler = DebugMod.getHandler(key);
                        if (handler != null) {
                            handler.onItemSelected(key, (Item) DebugMod.getItems().valueAt(which));
                        }
                    }
                }).show().setCanceledOnTouchOutside(true);
    }

    /**
     * Per-entry callbacks: onItemSelected runs on a click, and getItemDescription supplies a row
     * subtitle or null to use the status text.
     */
    public interface IHandler {

        public void onItemSelected(int which, Item item);

        public String getItemDescription(int which);
    }
}
