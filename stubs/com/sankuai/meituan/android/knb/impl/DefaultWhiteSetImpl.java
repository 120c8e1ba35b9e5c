/*
 * Stand-in for the web container library's default white set (not served by any registry): web
 * links only, no host or prefix given.
 */
package com.sankuai.meituan.android.knb.impl;

import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DefaultWhiteSetImpl implements KNBWebManager.IWhiteSet {
    @Override
    public Set<String> getSchemeWhiteSet() {
        return new HashSet<>(Arrays.asList("http", "https"));
    }

    @Override
    public Set<String> getHostWhiteSet() {
        return new HashSet<>();
    }

    @Override
    public Set<String> getPrefixWhiteSet() {
        return new HashSet<>();
    }
}
