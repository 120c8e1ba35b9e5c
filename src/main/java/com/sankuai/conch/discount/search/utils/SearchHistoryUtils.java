/*
 * Keeps a most-recent-first list of search keywords as a JSON string array under the
 * "search_keyword_history" key in the private "conch_search" preferences file. saveSearchHistory
 * reads the stored list, moves or inserts the new keyword at the front and trims the list to 20
 * entries. getSearchHistory parses the same key. When Gson cannot parse it, that method clears the
 * file, recovers the non-empty elements with JSONArray and writes them back. clearSearchHistory
 * empties the whole preferences file, not only the history key. Each public method first lets
 * PatchProxy take the call and returns early if it does.
 */
package com.sankuai.conch.discount.search.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchHistoryUtils {

    /**
     * Read by every PatchProxy.isSupport check in this class; when a check reports support,
     * accessDispatch handles the call and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void saveSearchHistory(Context context, String searchKeyWord) {
        if (PatchProxy.isSupport(new Object[]{context, searchKeyWord}, null, changeQuickRedirect, true, "4c304b22d15e17391e92c2e7d258495d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, searchKeyWord}, null, changeQuickRedirect, true, "4c304b22d15e17391e92c2e7d258495d");
            return;
        }

        // All whitespace is removed, not only the ends, so "red wine" is stored as "redwine". The
        // keyword must be non-null, because trim() runs before any check.
        searchKeyWord = searchKeyWord.trim().replaceAll("\\s", "");

        if (context == null || TextUtils.isEmpty(searchKeyWord)) {
            return;
        }

        Gson gson = new Gson();
        List<String> searchKeywordList;

        SharedPreferences sharedPreferences = context.getSharedPreferences("conch_search", Context.MODE_PRIVATE);
        // A null default means a missing key takes the else branch and starts a fresh one-item
        // list.
        String keywordHistoryInfo = sharedPreferences.getString("search_keyword_history", null);

        if (!TextUtils.isEmpty(keywordHistoryInfo)) {
            try {
                searchKeywordList = new Gson().fromJson(keywordHistoryInfo, new TypeToken<List<String>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                // If the stored history cannot be parsed, the save does nothing: the keyword is
                // dropped and the stored text is left for getSearchHistory to repair.
                return;
            }

            // Removing inside the for-each works only because of the break right after it;
            // carrying on iterating would throw ConcurrentModificationException. Only the first
            // matching entry is removed.
            for (String historyItem : searchKeywordList) {
                if (TextUtils.equals(historyItem, searchKeyWord)) {
                    searchKeywordList.remove(historyItem);
                    break;
                }
            }

            // Example: with history [a, b, c] and keyword b, the list becomes [b, a, c]. With 20
            // stored entries and a new keyword, the list briefly holds 21, and the loop below
            // removes index 20.
            searchKeywordList.add(0, searchKeyWord);
            if (searchKeywordList.size() > 20) {
                for (int i = searchKeywordList.size() - 1; i >= 20; i--) {
                    searchKeywordList.remove(i);
                }
            }
        } else {
            searchKeywordList = new ArrayList<>();
            searchKeywordList.add(0, searchKeyWord);
        }

        // apply() writes to disk asynchronously, but later reads through the same preferences see
        // the new value at once.
        sharedPreferences.edit().putString("search_keyword_history", gson.toJson(searchKeywordList)).apply();
    }

    public static List<String> getSearchHistory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "1bad79a86a24239c8a808ff1bb9df097", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "1bad79a86a24239c8a808ff1bb9df097");
        }

        // Null is returned for a null context, a missing or empty history, or text that is not a
        // JSON array, so callers must handle null rather than an empty list.
        if (context == null) {
            return null;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("conch_search", Context.MODE_PRIVATE);
        // An empty default makes a missing key fall through to the final return null.
        String keywordHistoryInfo = sharedPreferences.getString("search_keyword_history", "");

        List<String> searchKeywordList;
        if (!TextUtils.isEmpty(keywordHistoryInfo)) {
            try {
                searchKeywordList = new Gson().fromJson(keywordHistoryInfo, new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception e) {
                // Stored data could not be parsed as a string list: reset it and recover what is readable
                clearSearchHistory(context);
                searchKeywordList = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(keywordHistoryInfo);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // get(i).toString() turns numbers into text as well, so [1, "tea"] yields
                        // "1" and "tea".
                        String keywordItem = jsonArray.get(i).toString();
                        if (TextUtils.isEmpty(keywordItem)) {
                            continue;
                        }
                        searchKeywordList.add(keywordItem);
                    }
                } catch (JSONException e1) {
                    // At this point the history is already cleared, so unreadable text is lost for
                    // good and the caller gets null.
                    return null;
                }

                // The recovered list is stored again in Gson's format, so the next read parses it
                // directly.
                sharedPreferences.edit().putString("search_keyword_history", new Gson().toJson(searchKeywordList)).apply();

            }
            return searchKeywordList;
        }

        return null;
    }

    public static void clearSearchHistory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e9d1f20fc5e492dc4d685707a3487ca1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e9d1f20fc5e492dc4d685707a3487ca1");
            return;
        }

        if (context != null) {
            context.getSharedPreferences("conch_search", Context.MODE_PRIVATE).edit().clear().apply();
        }
    }
}
