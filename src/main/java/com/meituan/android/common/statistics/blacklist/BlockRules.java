/*
 * Decides whether a tracking event is blocked by matching its category, app name, cid, bid and
 * network type against rules parsed from a JSON array. loadRules rebuilds the shared static rule
 * list under RULES_LOCK, and isBlocked copies that list under the same lock before matching, so a
 * check never sees a half-loaded rule set.
 */
package com.meituan.android.common.statistics.blacklist;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BlockRules {

    /**
     * Shared by every caller; loadRules clears and refills it in place rather than replacing the
     * reference.
     */
    public static List<Rule> rules;

    /**
     * Guards the clear-and-refill in loadRules and the copy in isBlocked as one unit; the
     * synchronized list alone would only make each single call atomic.
     */
    private static final Object RULES_LOCK = new Object();

    static {
        rules = Collections.synchronizedList(new ArrayList<Rule>());
    }

    /**
     * Returns true when any rule matches. A field is only tested when the argument is non-empty
     * and the rule's list for it is non-empty, and a tested mismatch rejects that rule. For
     * example, a rule with appNames ["a"] and cids ["c1"] blocks ("a", cid "") but not ("a", cid
     * "c2").
     */
    public static boolean isBlocked(String category, String appName, String cid, String bid, String networkType) {
        if (rules == null || rules.size() <= 0) {
            return false;
        }

        // Matching runs on a copy so loadRules can clear and refill the list during iteration
        // without disturbing this loop.
        List<Rule> snapshot;
        synchronized (RULES_LOCK) {
            snapshot = new ArrayList<Rule>(rules);
        }
        for (Rule rule : snapshot) {
            if (rule == null) {
                continue;
            }
            boolean isAppNameMatched = false,
                    isCategoryMatched = false,
                    isCidMatched = false,
                    isBidMatched = false,
                    isNetworkTypeMatched = false;

            if (!TextUtils.isEmpty(appName) && rule.appNames != null && rule.appNames.size() > 0) {
                isAppNameMatched = rule.appNames.contains(appName);
                if (!isAppNameMatched) {
                    continue;
                }
            }

            if (!TextUtils.isEmpty(category) && rule.categories != null && rule.categories.size() > 0) {
                isCategoryMatched = rule.categories.contains(category);
                if (!isCategoryMatched) {
                    continue;
                }
            }

            if (!TextUtils.isEmpty(cid) && rule.cids != null && rule.cids.size() > 0) {
                isCidMatched = rule.cids.contains(cid);
                if (!isCidMatched) {
                    continue;
                }
            }

            if (!TextUtils.isEmpty(bid) && rule.bids != null && rule.bids.size() > 0) {
                isBidMatched = rule.bids.contains(bid);
                if (!isBidMatched) {
                    continue;
                }
            }

            if (!TextUtils.isEmpty(networkType) && rule.networkTypes != null && rule.networkTypes.size() > 0) {
                isNetworkTypeMatched = rule.networkTypes.contains(networkType);
                if (!isNetworkTypeMatched) {
                    continue;
                }
            }
            // A rule only blocks when at least one of its conditions was checked and matched.
            if (isAppNameMatched || isCategoryMatched || isCidMatched || isBidMatched || isNetworkTypeMatched) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the current rules first, so a null or empty array leaves no rules and isBlocked then
     * returns false for everything.
     */
    public final void loadRules(JSONArray ruleArray) {
        synchronized (RULES_LOCK) {
            if (rules != null) {
                rules.clear();
            }

            if (ruleArray == null || ruleArray.length() <= 0) {
                return;
            }

            JSONObject ruleObj;
            Rule rule;
            List<String> categories;
            String category;
            JSONArray categoryArray;

            for (int i = 0; i < ruleArray.length(); i++) {
                ruleObj = ruleArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped without producing a rule.
                if (ruleObj == null) {
                    continue;
                }

                rule = new Rule();
                categoryArray = ruleObj.optJSONArray("category");
                categories = new ArrayList<String>();
                if (categoryArray != null && categoryArray.length() > 0) {
                    for (int j = 0; j < categoryArray.length(); j++) {
                        category = categoryArray.optString(j);
                        // Values already starting with "data_sdk_" are dropped, not kept, so
                        // ["pay", "data_sdk_x", ""] becomes ["data_sdk_pay"].
                        if (!TextUtils.isEmpty(category) && !category.startsWith("data_sdk_")) {
                            categories.add("data_sdk_" + category);
                        }
                    }
                }

                rule.categories = categories;
                rule.appNames = Rule.parseStringList(ruleObj.optJSONArray("nm"));
                rule.cids = Rule.parseStringList(ruleObj.optJSONArray("cid"));
                rule.bids = Rule.parseStringList(ruleObj.optJSONArray("bid"));
                rule.networkTypes = Rule.parseStringList(ruleObj.optJSONArray("nt"));
                rules.add(rule);
            }
        }
    }

    /**
     * Each field stays null until loadRules assigns it; a null or empty list means that field is
     * not tested for this rule.
     */
    public static final class Rule {
        public List<String> categories = null;
        public List<String> appNames = null;
        public List<String> cids = null;
        public List<String> bids = null;
        public List<String> networkTypes = null;

        /**
         * Never returns null; a missing or empty array gives an empty list, and empty strings are
         * dropped.
         */
        public static List parseStringList(JSONArray array) {
            List result = new ArrayList();

            String value;
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    value = array.optString(i);
                    if (!TextUtils.isEmpty(value)) {
                        result.add(value);
                    }
                }
            }

            return result;
        }
    }
}
