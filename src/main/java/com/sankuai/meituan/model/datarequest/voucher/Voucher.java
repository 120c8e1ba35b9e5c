/*
 * Holds one general voucher as a serializable bean, with flags kept as server-style ints and a few
 * derived checks on top. used and expired count as true only when they are exactly 1, and usable()
 * needs both to be false; begin and end times are not part of that check. beginTimeOk() compares
 * beginTime against the current clock in whole seconds, getMgeId() joins business and id into one
 * key, and showVoucher() needs the discount text, type text and title to be present. voucherType
 * picks the kind, 0 for normal and 1 for magic, unlike SeatVoucher's 1 and 2. Setters for money,
 * ids and times first give PatchProxy a chance to redirect the call.
 */
package com.sankuai.meituan.model.datarequest.voucher;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;

@NoProguard
public class Voucher implements Serializable {
    /**
     * Static hook checked by PatchProxy in the constructor and in the redirected methods; being
     * static, it is not serialized with the instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean appOnly;
    /**
     * Seconds, going by beginTimeOk, which divides the millisecond clock by 1000 before comparing.
     */
    private long beginTime;
    private int business;
    private String cid;
    private String code;
    private String comment;
    private String dealType;
    private String description;
    private String detailUrl;
    private String discountDesc;
    private int discountType;
    private long endTime;
    /**
     * Only the value 1 makes expired() true; 0, 2 or any other value counts as not expired.
     */
    private int expired;
    private long id;
    private double maxReduce;
    private double minMoney;
    private long orderId;
    private int platformLimit;
    private String title;
    /**
     * Returned by both getType and getLimitDesc.
     */
    private String type;
    private long useTime;
    /**
     * Same rule as expired: only 1 makes used() true.
     */
    private int used;
    private double value;
    /**
     * Read by both getVoucheTypeDesc and getVoucherTypeDesc, so setVoucheTypeDesc feeds both and
     * feeds the check in showVoucher.
     */
    private String voucheTypeDesc;
    /**
     * Default 0, so a new instance counts as a normal voucher until setVoucherType changes it.
     */
    private int voucherType;
    private boolean checked;
    private boolean verifyOnlyVoucher;

    /**
     * Both flags start false, so a new voucher is neither checked nor verify-only until a setter
     * changes it.
     */
    public Voucher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f02f791f5f50cf1bc667eaadc90edcd4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f02f791f5f50cf1bc667eaadc90edcd4", new Class[0], Void.TYPE);
            return;
        }
        this.checked = false;
        this.verifyOnlyVoucher = false;
    }

    public void setId(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "fcd66e8abbbaf057ff1316ca25266430", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "fcd66e8abbbaf057ff1316ca25266430", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public int getDiscountType() {
        return this.discountType;
    }

    public void setDiscountDesc(String discountDesc) {
        this.discountDesc = discountDesc;
    }

    public String getDiscountDesc() {
        return this.discountDesc;
    }

    /**
     * Concatenates business and id with an underscore: business 3 and id 1001 give "3_1001", and a
     * new instance gives "0_0".
     */
    public String getMgeId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e09030717c5dd74b2fe5d1cdecd88fc", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e09030717c5dd74b2fe5d1cdecd88fc", new Class[0], String.class);
        }
        return getBusiness() + "_" + getId();
    }

    public void setMaxReduce(double maxReduce) {
        if (PatchProxy.isSupport(new Object[]{new Double(maxReduce)}, this, changeQuickRedirect, false, "92373b9e6de215370166abeff72b06cf", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(maxReduce)}, this, changeQuickRedirect, false, "92373b9e6de215370166abeff72b06cf", new Class[]{Double.TYPE}, Void.TYPE);
            return;
        }
        this.maxReduce = maxReduce;
    }

    public double getMaxReduce() {
        return this.maxReduce;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return this.cid;
    }

    public void setVoucheTypeDesc(String voucheTypeDesc) {
        this.voucheTypeDesc = voucheTypeDesc;
    }

    public String getVoucheTypeDesc() {
        return this.voucheTypeDesc;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getDetailUrl() {
        return this.detailUrl;
    }

    /**
     * TextUtils.isEmpty is true for null or a zero-length string, so the first three terms need
     * discountDesc, voucheTypeDesc and title to hold text. The id and endTime terms turn a long
     * into its decimal string, which always has at least one digit ("0" for 0), so those two never
     * make the result false.
     */
    public boolean showVoucher() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3999b7bb848fdbdabfbc7b4a45b26d79", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (!TextUtils.isEmpty(getDiscountDesc())) && !TextUtils.isEmpty(getVoucherTypeDesc()) && (!TextUtils.isEmpty(getTitle())) && (!TextUtils.isEmpty("" + getId())) && (!TextUtils.isEmpty("" + getEndTime()));
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3999b7bb848fdbdabfbc7b4a45b26d79", new Class[0], Boolean.TYPE)).booleanValue();
    }

    public boolean isAppOnly() {
        return this.appOnly;
    }

    public void setAppOnly(boolean appOnly) {
        this.appOnly = appOnly;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(endTime)}, this, changeQuickRedirect, false, "f632f03921b743ce01f79e085ff53fab", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(endTime)}, this, changeQuickRedirect, false, "f632f03921b743ce01f79e085ff53fab", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.endTime = endTime;
    }

    /**
     * Raw int behind expired(); only 1 means expired.
     */
    public int getExpiredFlag() {
        return this.expired;
    }

    public void setExpiredFlag(int expiredFlag) {
        this.expired = expiredFlag;
    }

    public double getMinMoney() {
        return this.minMoney;
    }

    public void setMinMoney(double minMoney) {
        if (PatchProxy.isSupport(new Object[]{new Double(minMoney)}, this, changeQuickRedirect, false, "c6de6b7d934c42361043f7003027ee0b", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(minMoney)}, this, changeQuickRedirect, false, "c6de6b7d934c42361043f7003027ee0b", new Class[]{Double.TYPE}, Void.TYPE);
            return;
        }
        this.minMoney = minMoney;
    }

    public long getOrderId() {
        return this.orderId;
    }

    public void setOrderId(long orderId) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "b168423fd7ef3b8a395bd1e20d849125", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "b168423fd7ef3b8a395bd1e20d849125", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.orderId = orderId;
    }

    public int getPlatformLimit() {
        return this.platformLimit;
    }

    /**
     * Returns the type string, so it always matches getType.
     */
    public String getLimitDesc() {
        return this.type;
    }

    public void setPlatformLimit(int platformLimit) {
        this.platformLimit = platformLimit;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getUseTime() {
        return this.useTime;
    }

    public void setUseTime(long useTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(useTime)}, this, changeQuickRedirect, false, "4cbb0a4a9e5154e07a97301738db57f1", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(useTime)}, this, changeQuickRedirect, false, "4cbb0a4a9e5154e07a97301738db57f1", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.useTime = useTime;
    }

    /**
     * Raw int behind used(); only 1 means used.
     */
    public int getUsedFlag() {
        return this.used;
    }

    public void setUsedFlag(int usedFlag) {
        this.used = usedFlag;
    }

    public double getValue() {
        return this.value;
    }

    public void setValue(double value) {
        if (PatchProxy.isSupport(new Object[]{new Double(value)}, this, changeQuickRedirect, false, "aaa1bd3aa2746a54e5726a8141dba27f", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(value)}, this, changeQuickRedirect, false, "aaa1bd3aa2746a54e5726a8141dba27f", new Class[]{Double.TYPE}, Void.TYPE);
            return;
        }
        this.value = value;
    }

    public long getBeginTime() {
        return this.beginTime;
    }

    public void setBeginTime(long beginTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(beginTime)}, this, changeQuickRedirect, false, "88ac6c1f12f64b12b6b1ba9b2a55a1c2", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(beginTime)}, this, changeQuickRedirect, false, "88ac6c1f12f64b12b6b1ba9b2a55a1c2", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.beginTime = beginTime;
    }

    public int getBusiness() {
        return this.business;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    public int getVoucherType() {
        return this.voucherType;
    }

    /**
     * Same field as getVoucheTypeDesc.
     */
    public String getVoucherTypeDesc() {
        return this.voucheTypeDesc;
    }

    public void setVoucherType(int voucherType) {
        this.voucherType = voucherType;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDealType() {
        return this.dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    /**
     * A flag of 1 gives true; 0 or 2 gives false.
     */
    public boolean used() {
        return this.used == 1;
    }

    public boolean expired() {
        return this.expired == 1;
    }

    /**
     * Integer division drops the milliseconds: at 5500 ms the left side is 5, so beginTime 5
     * passes and beginTime 6 fails; the default beginTime 0 always passes.
     */
    public boolean beginTimeOk() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e385234d52323d92a81af15eaa5d7ca5", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return System.currentTimeMillis() / 1000 >= this.beginTime;
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e385234d52323d92a81af15eaa5d7ca5", new Class[0], Boolean.TYPE)).booleanValue();
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean check) {
        this.checked = check;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isVerifyOnlyVoucher() {
        return verifyOnlyVoucher;
    }

    public void setVerifyOnlyVoucher(boolean verifyOnlyVoucher) {
        this.verifyOnlyVoucher = verifyOnlyVoucher;
    }

    /**
     * Depends only on the two int flags: used 0 and expired 0 give true, and either one at 1 gives
     * false; beginTime and endTime are not checked here.
     */
    public boolean usable() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd94272c0665791affee078108d1da15", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return !used() && !expired();
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd94272c0665791affee078108d1da15", new Class[0], Boolean.TYPE)).booleanValue();
    }

    /**
     * Kind 0 is normal here, while SeatVoucher uses 1 for normal.
     */
    public boolean isNormalVoucher() {
        return this.voucherType == 0;
    }

    /**
     * Kind 1 is magic; values other than 0 and 1 are neither kind.
     */
    public boolean isMagicVoucher() {
        return this.voucherType == 1;
    }
}
