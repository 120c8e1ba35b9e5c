/*
 * Checks a host name against a fixed list of allowed domains, accepting either an exact match or
 * any subdomain of a listed entry.
 */
package com.meituan.android.mtnb.checkauth;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public class ValidDomainSet {
    public static ChangeQuickRedirect patchRedirect;

    private static final List<String> validDomains = Arrays.asList("dianping.com",
            "51ping.com", "meituan.com", "meituan.net", "maoyan.com", "dper.com", "sankuai.com");

    public static boolean isValidDomain(String domain) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{domain}, null, patchRedirect, true, 4045)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{domain}, null, patchRedirect, true, 4045)).booleanValue();
        }
        for (String validDomain : validDomains) {
            // Accept the domain itself or one of its subdomains
            if (domain.equals(validDomain) || domain.endsWith("." + validDomain)) {
                return true;
            }
        }
        return false;
    }
}
