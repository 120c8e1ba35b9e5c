/*
 * Holds a list of type entries, each an int type code with a display name, alongside three int
 * constants valued 1, 2 and 3.
 */
package com.meituan.banma.paotui.feedback.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TypeList {
    public static final int COMPLAIN_SENDER = 1;
    public static final int COMPLAIN_WAYBILL = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int UPLOAD_LOG = 3;
    public List<TypeListBean> typeList;

    public List<TypeListBean> getTypeList() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 469763)) {
            return (List) PatchProxy.accessDispatch(args, this, redirect, 469763);
        }
        // Lazily creates and stores an empty list, so callers get a list rather than null unless
        // PatchProxy takes over. Items added to the returned list persist. A null set through
        // setTypeList is replaced on the next get.
        if (this.typeList == null) {
            this.typeList = new ArrayList<>();
        }
        return this.typeList;
    }

    public void setTypeList(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

    /**
     * A plain pair of an int type and a typeName, with getters and setters and no checks.
     */
    public static class TypeListBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int type;
        public String typeName;

        public int getType() {
            return this.type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTypeName() {
            return this.typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
