/*
 * Filters environment URL entries and an environment tree by a search keyword, using
 * case-insensitive substring matching throughout. searchUrls tries each entry's URL fields and
 * module name against both the raw keyword and its CharacterParser letter form, so initials typed
 * for Chinese module names can match. searchEnvs walks the tree recursively and compares names
 * with the raw keyword only. A null or empty keyword returns the given list unchanged.
 */
package com.sankuai.meituan.switchtestenv;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持汉字、汉语拼音的url搜索
 */

public class LocalUrlSearch {

    public static List<DevOnekeySwitchTestEnv.EnvUrlObject> searchUrls(CharSequence keyword, List<DevOnekeySwitchTestEnv.EnvUrlObject> list) {
        if (keyword == null) {
            // Returns the caller's list itself, not a copy; an empty keyword does the same below.
            return list;
        }
        String key = keyword.toString();
        if (TextUtils.isEmpty(key)) {
            return list;
        }
        // URLs are matched against the original keyword and its pinyin form. When the parser is
        // disabled the pinyin form is null, and only the original keyword can match.
        String keyPinyin = CharacterParser.toPinyin(key);
        List<DevOnekeySwitchTestEnv.EnvUrlObject> results = new ArrayList<>();
        // A null or empty list with a real keyword yields an empty result, never null.
        if (list != null && list.size() > 0) {
            for (DevOnekeySwitchTestEnv.EnvUrlObject object : list) {
                if (matchUrl(object, keyPinyin, key)) {
                    results.add(object);
                }
            }
        }
        return results;
    }

    public static List<DevOnekeySwitchTestEnv.EnvObject> searchEnvs(CharSequence keyword, List<DevOnekeySwitchTestEnv.EnvObject> list) {
        if (keyword == null) {
            return list;
        }
        String key = keyword.toString();
        if (TextUtils.isEmpty(key)) {
            return list;
        }
        List<DevOnekeySwitchTestEnv.EnvObject> results = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (DevOnekeySwitchTestEnv.EnvObject env : list) {
                collectEnvs(key, env, results);
            }
        }
        return results;
    }

    /**
     * Depth-first: a node whose name contains the keyword is added alone, and its children are not
     * visited. Only non-matching nodes are searched further, so a matching parent and a matching
     * child never both appear.
     */
    private static void collectEnvs(String keyword, DevOnekeySwitchTestEnv.EnvObject env, List<DevOnekeySwitchTestEnv.EnvObject> results) {
        if (env == null) {
            return;
        }
        if (!TextUtils.isEmpty(env.name) && containsIgnoreCase(keyword, env.name)) {
            results.add(env);
        } else if (env.children != null && env.children.size() > 0) {
            for (DevOnekeySwitchTestEnv.EnvObject object : env.children) {
                collectEnvs(keyword, object, results);
            }
        }
    }

    private static boolean matchUrl(DevOnekeySwitchTestEnv.EnvUrlObject object, String keyPinyin, String keyOriginal) {
        if (object == null) {
            return false;
        }
        // Each field is tried with the letter form first, then the raw keyword. For an ASCII
        // keyword such as "Api", both are "Api", since toPinyin keeps one-byte characters as they
        // are.
        if (containsIgnoreCase(keyPinyin, object.envHttpUrl) || containsIgnoreCase(keyOriginal, object.envHttpUrl)) {
            return true;
        }
        if (containsIgnoreCase(keyPinyin, object.envHttpsUrl) || containsIgnoreCase(keyOriginal, object.envHttpsUrl)) {
            return true;
        }
        if (containsIgnoreCase(keyPinyin, object.prodHttpUrl) || containsIgnoreCase(keyOriginal, object.prodHttpUrl)) {
            return true;
        }
        if (containsIgnoreCase(keyPinyin, object.prodHttpsUrl) || containsIgnoreCase(keyOriginal, object.prodHttpsUrl)) {
            return true;
        }
        if (containsIgnoreCase(keyPinyin, object.effectUrl) || containsIgnoreCase(keyOriginal, object.effectUrl)) {
            return true;
        }
        // Module names are also turned into letter form, so initials typed as the keyword can
        // match the initials of a Chinese name. When the parser is disabled, both sides are null
        // and this check never matches.
        if (matchPinyin(keyPinyin, object.moduleName)) {
            return true;
        }
        if (containsIgnoreCase(keyOriginal, object.moduleName)) {
            return true;
        }
        return false;
    }

    private static boolean matchPinyin(String keyPinyin, String text) {
        return containsIgnoreCase(keyPinyin, CharacterParser.toPinyin(text));
    }

    /**
     * True when text contains key; a null or empty value on either side never matches.
     */
    private static boolean containsIgnoreCase(String key, String text) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(text)) {
            return false;
        }
        return text.toLowerCase().contains(key.toLowerCase());
    }
}
