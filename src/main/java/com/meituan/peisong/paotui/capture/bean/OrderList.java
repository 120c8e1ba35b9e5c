/*
 * Wraps a page of orders taken from a platform. data holds the bills, and the caller learns
 * whether more pages exist through hasMore, or through the deprecated pageSize in the older
 * constructor. Each constructor sets only its own paging field and leaves the other at false or 0.
 */
package com.meituan.peisong.paotui.capture.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 爬取下来的订单列表
 */
public class OrderList {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<BillBean> data;
    /**
     * @deprecated 请使用 {@link #hasMore}
     */
    @Deprecated
    public int pageSize;
    public boolean hasMore;

    public OrderList(List<BillBean> data, boolean hasMore) {
        // hasMore is passed to the patch dispatch as a Byte of 1 or 0, because the dispatch takes
        // an Object array.
        if (PatchProxy.isSupport(new Object[]{data, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6948da56779d1f04bcc90d97216f643d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6948da56779d1f04bcc90d97216f643d");
        } else {
            this.data = data;
            this.hasMore = hasMore;
        }
    }

    public OrderList(List<BillBean> data, int pageSize) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(pageSize)}, this, changeQuickRedirect, false, "2491a9766b282e1522791692b22205d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(pageSize)}, this, changeQuickRedirect, false, "2491a9766b282e1522791692b22205d0");
        } else {
            // hasMore stays false here, so a list built this way never reports more pages through
            // that field.
            this.data = data;
            this.pageSize = pageSize;
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b5573eda41c7e53ad5ff27435399f6b7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b5573eda41c7e53ad5ff27435399f6b7");
        } else {
            // Prints data and pageSize but not hasMore, so a list built with the hasMore
            // constructor always shows pageSize=0.
            return "OrderList{" +
                    "data=" + data +
                    ", pageSize=" + pageSize +
                    '}';
        }
    }
}
