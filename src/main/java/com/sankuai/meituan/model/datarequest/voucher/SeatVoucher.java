/*
 * Holds one seat voucher as a serializable bean of plain fields set by callers, with a few derived
 * checks on top. Whether it can be used comes from the boolean used flag and the remaining time:
 * usable() is true only when used is false and leftTime is above zero, and endTime is never
 * consulted. The type field chooses the kind, 1 for normal and 2 for magic. Several display
 * getters return fixed null, 0 or false, so any real value has to come from an override. Setters
 * for money, ids and times first give PatchProxy a chance to redirect the call.
 */
package com.sankuai.meituan.model.datarequest.voucher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;

/**
 * Serialization writes every instance field; changeQuickRedirect is static, so it is never
 * written.
 */
@NoProguard
public class SeatVoucher implements Serializable {
    /**
     * Static hook checked by PatchProxy in the constructor and in the redirected methods; when it
     * reports support, the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int business;
    protected String code;
    protected long endTime;
    /**
     * A plain boolean here, unlike the int flag Voucher keeps for the same idea.
     */
    private boolean used;
    private boolean checked;
    private String limitDesc;
    private String leftDesc;
    /**
     * expired() reads only this value, so a new instance, where it is 0, counts as expired until
     * setLeftTime stores a positive number.
     */
    private long leftTime;
    protected long orderId;
    private int platform;
    private String subType;
    /**
     * Read by getType, getVoucherType, isNormalVoucher and isMagicVoucher; 0 by default, which
     * matches neither kind.
     */
    private int type;
    protected long useTime;
    protected double value;
    protected double minMoney;

    /**
     * The four string fields start as empty strings, so their getters return non-null until a
     * setter stores null; numbers and flags keep their 0 and false defaults.
     */
    public SeatVoucher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41cdfa5931cdb1895bf495d6f9e48a38", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "41cdfa5931cdb1895bf495d6f9e48a38", new Class[0], Void.TYPE);
            return;
        }
        this.code = "";
        this.subType = "";
        this.limitDesc = "";
        this.leftDesc = "";
    }

    /**
     * Returns the same field as getType.
     */
    public int getVoucherType() {
        return this.type;
    }

    /**
     * No begin-time field exists here, so this is always 0.
     */
    public long getBeginTime() {
        return 0;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns null here, as do getTitle, getDetailUrl and getVoucherTypeDesc below.
     */
    public String getMgeId() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getDetailUrl() {
        return null;
    }

    public String getVoucherTypeDesc() {
        return null;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSubType() {
        return this.subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public double getValue() {
        return this.value;
    }

    public void setValue(double value) {
        if (PatchProxy.isSupport(new Object[]{new Double(value)}, this, changeQuickRedirect, false, "a70b333057e7c0aad91121ab3241c3f6", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(value)}, this, changeQuickRedirect, false, "a70b333057e7c0aad91121ab3241c3f6", new Class[]{Double.TYPE}, Void.TYPE);
            return;
        }
        this.value = value;
    }

    public double getMinMoney() {
        return this.minMoney;
    }

    public void setMinMoney(double minMoney) {
        if (PatchProxy.isSupport(new Object[]{new Double(minMoney)}, this, changeQuickRedirect, false, "dcb0d98d3cf40089e0af2515a269eedd", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(minMoney)}, this, changeQuickRedirect, false, "dcb0d98d3cf40089e0af2515a269eedd", new Class[]{Double.TYPE}, Void.TYPE);
            return;
        }
        this.minMoney = minMoney;
    }

    public boolean isUsed() {
        return this.used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    /**
     * Same result as isUsed.
     */
    public boolean used() {
        return this.used;
    }

    /**
     * Any value of 0 or below counts as expired: leftTime 0 or -5 gives true, leftTime 1 gives
     * false.
     */
    public boolean expired() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a6e20662bf2b021c306d6d78810e7c8", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return this.leftTime <= 0;
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a6e20662bf2b021c306d6d78810e7c8", new Class[0], Boolean.TYPE)).booleanValue();
    }

    /**
     * Combines the two checks above: used false with leftTime 3600 gives true, and used true with
     * any leftTime gives false.
     */
    public boolean usable() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "72ca3703108b39c774c3bc8074edfe4c", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return !used() && !expired();
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "72ca3703108b39c774c3bc8074edfe4c", new Class[0], Boolean.TYPE)).booleanValue();
    }

    public long getOrderId() {
        return this.orderId;
    }

    public void setOrderId(long orderId) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "36aad000a46c6f88ecf9a4e5bcb75095", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "36aad000a46c6f88ecf9a4e5bcb75095", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.orderId = orderId;
    }

    public long getUseTime() {
        return this.useTime;
    }

    public void setUseTime(long useTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(useTime)}, this, changeQuickRedirect, false, "5e278c72ba1f3474c0d832d3b5701844", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(useTime)}, this, changeQuickRedirect, false, "5e278c72ba1f3474c0d832d3b5701844", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.useTime = useTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(endTime)}, this, changeQuickRedirect, false, "05c2a00a0a9ea9469717a853ed82b57f", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(endTime)}, this, changeQuickRedirect, false, "05c2a00a0a9ea9469717a853ed82b57f", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.endTime = endTime;
    }

    public String getLimitDesc() {
        return this.limitDesc;
    }

    public void setLimitDesc(String limitDesc) {
        this.limitDesc = limitDesc;
    }

    public long getLeftTime() {
        return this.leftTime;
    }

    public void setLeftTime(long leftTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(leftTime)}, this, changeQuickRedirect, false, "c133051d5fc15c3b8a078e00d86ea07b", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(leftTime)}, this, changeQuickRedirect, false, "c133051d5fc15c3b8a078e00d86ea07b", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.leftTime = leftTime;
    }

    public String getLeftDesc() {
        return this.leftDesc;
    }

    public void setLeftDesc(String leftDesc) {
        this.leftDesc = leftDesc;
    }

    /**
     * Reads the platform field, which is written through setPlatform rather than a matching
     * setPlatformLimit.
     */
    public int getPlatformLimit() {
        return this.platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getBusiness() {
        return this.business;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    /**
     * Exactly type 1; Voucher uses 0 for its normal kind.
     */
    public boolean isNormalVoucher() {
        return this.type == 1;
    }

    /**
     * Exactly type 2; any other type, including the default 0, is neither normal nor magic.
     */
    public boolean isMagicVoucher() {
        return this.type == 2;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean check) {
        this.checked = check;
    }

    /**
     * Returns null here, as does getDescription.
     */
    public String getDiscountDesc() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    /**
     * Always false for this class.
     */
    public boolean showVoucher() {
        return false;
    }
}
