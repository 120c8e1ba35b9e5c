/*
 * Holds one order push message as a plain bean that the session's OrderPushMessageDao stores in
 * the OrderPushMessage table, with getter and setter pairs over public fields. A nullable Long _id
 * sits alongside int, String and boolean fields, and the ctime column exists only from schema
 * version 3. The int constants give names to values of bizType and msgCliType, though nothing here
 * checks them.
 */
package com.meituan.banma.paotui.database;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OrderPushMessage extends BaseBean {
    /**
     * Constants whose names match the bizType and msgCliType fields, with values 1 and 2 for each;
     * nothing in this class checks that either field holds one of them.
     */
    public static final int BIZ_TYPE_BUY = 2;
    public static final int BIZ_TYPE_SENT = 1;
    public static final int MSG_CLI_TYPE_B = 2;
    public static final int MSG_CLI_TYPE_C = 1;
    /**
     * Read by the PatchProxy check in the full constructor.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int bizType;
    /**
     * Backed by the INTEGER column added by the version 3 upgrade; the Java int default is 0 when
     * unset.
     */
    public int ctime;
    public String goodsName;
    /**
     * Exposed as getIsRead and setIsRead under bean naming.
     */
    public boolean isRead;
    public String message;
    public int msgCliType;
    /**
     * A boxed Long, so it can be null, unlike the int fields, which default to 0.
     */
    public Long _id;
    public String orderId;
    public int orderSource;
    public String poiSeq;
    public String recipientAddress;
    public String recipientName;
    public String recipientPhone;
    public int status;
    public String statusDesc;
    /**
     * Stored as int like ctime, so values beyond 2147483647 cannot be held.
     */
    public int updateTime;
    public String url;

    /**
     * Leaves every field at its default: null references, 0 for ints and false for isRead.
     */
    public OrderPushMessage() {
    }

    /**
     * Seventeen positional arguments with runs of same-typed neighbours (updateTime and bizType as
     * adjacent ints; recipientAddress, recipientName and recipientPhone as adjacent strings), so a
     * swapped pair compiles silently.
     */
    public OrderPushMessage(Long _id, int msgCliType, String orderId, String url, String message, int orderSource, String poiSeq, int status, String statusDesc, int updateTime, int bizType, String recipientAddress, String recipientName, String recipientPhone, String goodsName, int ctime, boolean isRead) {
        // Ints are boxed with new Integer and isRead as a Byte 1 or 0 to build the dispatch
        // argument array.
        Object[] objArr = {_id, new Integer(msgCliType), orderId, url, message, new Integer(orderSource), poiSeq, new Integer(status), statusDesc, new Integer(updateTime), new Integer(bizType), recipientAddress, recipientName, recipientPhone, goodsName, new Integer(ctime), new Byte(isRead ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = OrderPushMessage.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15043976)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15043976);
            return;
        }
        this._id = _id;
        this.msgCliType = msgCliType;
        this.orderId = orderId;
        this.url = url;
        this.message = message;
        this.orderSource = orderSource;
        this.poiSeq = poiSeq;
        this.status = status;
        this.statusDesc = statusDesc;
        this.updateTime = updateTime;
        this.bizType = bizType;
        this.recipientAddress = recipientAddress;
        this.recipientName = recipientName;
        this.recipientPhone = recipientPhone;
        this.goodsName = goodsName;
        this.ctime = ctime;
        this.isRead = isRead;
    }

    /**
     * Accessor names keep the underscore to match the _id field.
     */
    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getMsgCliType() {
        return this.msgCliType;
    }

    public void setMsgCliType(int msgCliType) {
        this.msgCliType = msgCliType;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getOrderSource() {
        return this.orderSource;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public String getPoiSeq() {
        return this.poiSeq;
    }

    public void setPoiSeq(String poiSeq) {
        this.poiSeq = poiSeq;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return this.statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public int getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getBizType() {
        return this.bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getRecipientAddress() {
        return this.recipientAddress;
    }

    public void setRecipientAddress(String recipientAddress) {
        this.recipientAddress = recipientAddress;
    }

    public String getRecipientName() {
        return this.recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientPhone() {
        return this.recipientPhone;
    }

    public void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * Uses the getX form for a boolean rather than isIsRead.
     */
    public boolean getIsRead() {
        return this.isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns 0 when never set, which a caller cannot tell apart from a stored 0.
     */
    public int getCtime() {
        return this.ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }
}
