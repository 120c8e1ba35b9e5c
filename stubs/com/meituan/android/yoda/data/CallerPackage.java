/* Stand-in for the risk-verification SDK's caller package: what a verification's pages share, kept
 * under its request code in Global: the page data (read as yodaResult or result), the list of its
 * method groups and the listener that hears its outcome. */
package com.meituan.android.yoda.data;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;

import java.util.ArrayList;
import java.util.List;

public class CallerPackage {
    public YodaResult yodaResult;
    public YodaResult result;
    public TypeList typeList = new TypeList();
    public IFragmentSwitchListener switchListener;

    /** The verification's methods: groups of method ids, the user passes one group. */
    public static class TypeList {
        public final List<List<Integer>> groups = new ArrayList<>();

        /** The index of the group that is the given one, -1 when there is none. */
        public int findIndex(List<Integer> group) {
            return groups.indexOf(group);
        }
    }
}
