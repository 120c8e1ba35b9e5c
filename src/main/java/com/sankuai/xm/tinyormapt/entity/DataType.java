/*
 * Maps a column type code to a SQL column type keyword in two steps: toAffinity folds the code
 * into one of four affinity groups, and getSqlType turns that group into a keyword padded with a
 * space on each side.
 */
package com.sankuai.xm.tinyormapt.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DataType {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getSqlType(int type) {
        Object[] objArr = {new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5328260)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5328260);
        }
        // Affinity 0 gives INTEGER, 1 gives REAL, 2 gives TEXT, and any other value gives BLOB.
        int affinity = toAffinity(type);
        if (affinity == 0) {
            return " INTEGER ";
        }
        if (affinity != 1) {
            return affinity != 2 ? " BLOB " : " TEXT ";
        }
        return " REAL ";
    }

    public static int toAffinity(int type) {
        Object[] objArr = {new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15364792)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15364792)).intValue();
        } else if (type != 1 && type != 10) {
            if (!(type == 2 || type == 5 || type == 6 || type == 7 || type == 8 || type == 11)) {
                if (type != 3) {
                    if (type != 4) {
                        return 3;
                    }
                }
                return 1;
            }
            return 0;
        } else {
            return 2;
        }
    }
}
