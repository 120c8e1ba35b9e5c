/*
 * Holds one blocklist configuration parsed from JSON: blocked app names, categories, per-cid bid
 * sets and new cids, plus the update stamp and target app name. parse calls reset before filling
 * the fields, so each accepted update replaces the earlier sets rather than merging into them, and
 * an empty string clears them. The sets are synchronized and the bid map is concurrent, so other
 * threads can read them while parse runs.
 */
package com.meituan.android.common.statistics.blacklist;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BlockConfig {
    public int type;
    /**
     * Starts at -1 so that the first parse is accepted even when "ut" is absent and optLong yields
     * 0.
     */
    public long timestamp;
    public boolean emptyBidBlock;
    public String appName;
    public long expireTime;
    public String description;
    public ExtraConfig.Entry extra;
    public Set<String> blockedAppNames;
    public Set<String> blockedCategories;
    /**
     * Keyed by cid; each value is the set of non-empty bids listed for that cid, which may be
     * empty.
     */
    public ConcurrentHashMap<String, Set<String>> blockedBids;
    public Set<String> newCids;

    public BlockConfig() {
        this.type = 0;
        this.timestamp = -1L;
        this.emptyBidBlock = false;
        this.appName = null;
        this.expireTime = 0L;
        this.description = null;
        this.extra = null;
        this.blockedAppNames = Collections.synchronizedSet(new HashSet<String>());
        this.blockedCategories = Collections.synchronizedSet(new HashSet<String>());
        this.newCids = Collections.synchronizedSet(new HashSet<String>());
        this.blockedBids = new ConcurrentHashMap();
    }

    /**
     * Leaves type, expireTime, description and extra untouched; it clears only the fields that
     * parse fills.
     */
    private void reset() {
        this.timestamp = -1L;
        this.emptyBidBlock = false;
        this.appName = null;
        this.blockedAppNames.clear();
        this.blockedCategories.clear();
        this.blockedBids.clear();
        this.newCids.clear();
    }

    public final void parse(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            this.reset();
            return;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String appName = jsonObject.optString("app_name");
                // An empty "app_name" makes the config apply to any app; otherwise it must equal,
                // ignoring case, what AppUtil.d returns for the context.
                boolean isForOtherApp = !TextUtils.isEmpty(appName) && !appName.equalsIgnoreCase(AppUtil.d(context));
                // A missing "ut" reads as 0, so after one config without it has been accepted, the
                // next config without it is skipped as unchanged.
                long timestamp = jsonObject.optLong("ut");
                // Skip configs meant for another app or unchanged since the last update.
                if (isForOtherApp || timestamp == this.timestamp) {
                    return;
                }

                this.reset();
                this.appName = appName;
                this.emptyBidBlock = jsonObject.optBoolean("empty_bid_blk");
                this.timestamp = timestamp;
                JSONArray appNameArray = jsonObject.optJSONArray("blk_appnm");
                JSONArray categoryArray = jsonObject.optJSONArray("blk_category");
                int i;
                Set set;
                JSONObject bidObject;
                if (appNameArray != null) {
                    for (i = 0; i < appNameArray.length(); ++i) {
                        // Entries are added as given, including empty strings, unlike the bid and
                        // cid loops below, which skip empty values.
                        this.blockedAppNames.add(appNameArray.getString(i));
                    }
                }
                if (categoryArray != null) {
                    for (i = 0; i < categoryArray.length(); ++i) {
                        this.blockedCategories.add(categoryArray.getString(i));
                    }
                }

                bidObject = jsonObject.optJSONObject("bid");
                if (bidObject != null && bidObject.length() > 0) {
                    Iterator keys = bidObject.keys();
                    JSONArray bidArray;
                    while (keys.hasNext()) {
                        String cid = (String) keys.next();
                        bidArray = bidObject.optJSONArray(cid);
                        // A fresh set is made for each cid, so a cid whose array is missing or
                        // empty still maps to an empty set.
                        set = new HashSet();
                        if (bidArray != null && bidArray.length() > 0) {
                            for (int j = 0; j < bidArray.length(); ++j) {
                                String bid = bidArray.optString(j);
                                if (!TextUtils.isEmpty(bid)) {
                                    set.add(bid);
                                }
                            }
                        }

                        this.blockedBids.put(cid, set);
                    }
                }

                JSONArray cidArray = jsonObject.optJSONArray("new_cid_list");
                if (cidArray != null && cidArray.length() > 0) {
                    for (i = 0; i < cidArray.length(); ++i) {
                        String cid = cidArray.optString(i);
                        if (!TextUtils.isEmpty(cid)) {
                            this.newCids.add(cid);
                        }
                    }
                }

            } catch (Throwable ex) {
                // An exception stops parsing where it occurred. Because reset already ran, the
                // config keeps only what was parsed before the failure, and because timestamp
                // already holds the new value, a resend with the same "ut" is skipped.
                ex.getStackTrace();
            }

        }
    }
}
