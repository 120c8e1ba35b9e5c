/*
 * Holds one order taken from a platform as a serializable bean with public fields. The short and
 * int constants give the values used for the booking type, gender and status fields. The long
 * constructor fills every field, and the shorter one delegates to it with originalOrderId left
 * null. toString prints each field.
 */
package com.meituan.peisong.paotui.capture.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 爬取下来的订单信息
 */
public class BillBean implements Serializable {
    /**
     * Values for bookedType; they are shorts so they fit that field without a cast.
     */
    public static final short TYPE_BOOKED = 1;            //预定单
    public static final short TYPE_NOT_BOOKED = 2;        //非预定单
    public static final short TYPE_UNKNOWN = 3;           //类型未知

    /**
     * Values for gender. Unknown is 0, so a bean made by the no-argument constructor reads as
     * unknown gender until gender is set.
     */
    public static final short GENDER_MALE = 1;            //男性
    public static final short GENDER_FEMALE = 2;          //女性
    public static final short GENDER_UNKNOWN = 0;         //未知

    /**
     * Values for status. None of them is 0, so a bean from the no-argument constructor holds a
     * status outside this set until status is assigned.
     */
    public static final int STATUS_UNPROGRESS = 1;//未进行
    public static final int STATUS_IN_PROGRESS = 2;//进行中
    public static final int STATUS_SETTLE = 3;//已完成
    public static final int STATUS_UNKNOWN = 4;//未知

    public static ChangeQuickRedirect changeQuickRedirect;

    public int from; // 来源标示
    public long daySn; // 当天的sn

    public String billId; //订单id
    public String originalOrderId; //原始订单号

    public long createTime; // 时间戳，用于表示订单的创建时间

    public float amount; // 订单金额
    public short bookedType; //订单类型，是否预约
    /**
     * Boxed Long, so it may be null; toString then prints "null" for it.
     */
    public Long bookedTime; //预定时间，预定单
    public Long expectDelliverTime; //期望送达时间，非预定单

    public String consigneeAddress;//完整的地址信息+门牌号
    public String address; //地址信息
    public String address1; //详细地址&门牌号
    public double latitude;
    public double longitude;
    /**
     * Kept beside latitude and longitude; when no constructor sets them, both coordinates stay 0.0
     * and this flag stays false.
     */
    public boolean hasLocation;

    public String consigneeName;
    /**
     * @see #GENDER_MALE
     * @see #GENDER_FEMALE
     * @see #GENDER_UNKNOWN
     */
    public short gender; // 客户性别
    public String mobile; // 客户手机号
    /**
     * Filled only through the constructors' last parameter; toString prints it right after mobile.
     */
    public String privacyPhone;

    public String comment; // 备注

    /**
     * @see #STATUS_IN_PROGRESS
     * @see #STATUS_SETTLE
     * @see #STATUS_UNPROGRESS
     * @see #STATUS_UNKNOWN
     */
    public int status;

    /**
     * Leaves every field at its Java default: numbers 0, booleans false and references null.
     */
    public BillBean() {
    }

    public BillBean(int from, String address, String address1, long daySn, String billId, String originalOrderId, Long
            createTime, float amount, short bookedType, Long bookedTime, Long expectDelliverTime, String
                            consigneeAddress, double latitude, double longitude, boolean hasLocation, String
                            consigneeName, short gender, String mobile, String comment, int status, String
                            privacyPhone) {
        // Primitives are boxed, and the boolean is sent as a Byte of 1 or 0, because the patch
        // dispatch takes an Object array.
        if (PatchProxy.isSupport(new Object[]{new Integer(from), address, address1, new Long(daySn), billId, originalOrderId, createTime, new Float(amount), new Short(bookedType), bookedTime, expectDelliverTime, consigneeAddress, new Double(latitude), new Double(longitude), new Byte(hasLocation ? (byte) 1 : (byte) 0), consigneeName, new Short(gender), mobile, comment, new Integer(status), privacyPhone}, this, changeQuickRedirect, false, "eade841d75ab081bfcb581d6456632d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(from), address, address1, new Long(daySn), billId, originalOrderId, createTime, new Float(amount), new Short(bookedType), bookedTime, expectDelliverTime, consigneeAddress, new Double(latitude), new Double(longitude), new Byte(hasLocation ? (byte) 1 : (byte) 0), consigneeName, new Short(gender), mobile, comment, new Integer(status), privacyPhone}, this, changeQuickRedirect, false, "eade841d75ab081bfcb581d6456632d8");
            return;
        }
        this.from = from;
        this.address = address;
        this.address1 = address1;
        this.daySn = daySn;
        this.billId = billId;
        this.originalOrderId = originalOrderId;
        // createTime arrives as a Long and is unboxed into a long field, so a null argument throws
        // a NullPointerException here.
        this.createTime = createTime;
        this.amount = amount;
        this.bookedType = bookedType;
        this.bookedTime = bookedTime;
        this.expectDelliverTime = expectDelliverTime;
        this.consigneeAddress = consigneeAddress;
        this.latitude = latitude;
        this.longitude = longitude;
        this.hasLocation = hasLocation;
        this.consigneeName = consigneeName;
        this.gender = gender;
        this.mobile = mobile;
        this.comment = comment;
        this.status = status;
        this.privacyPhone = privacyPhone;
    }

    /** A bill of a platform that has no original order id (the third-party bridges' form). */
    public BillBean(int from, String address, String address1, long daySn, String billId, Long createTime, float amount,
                    short bookedType, Long bookedTime, Long expectDelliverTime, String consigneeAddress, double latitude,
                    double longitude, boolean hasLocation, String consigneeName, short gender, String mobile,
                    String comment, int status, String privacyPhone) {
        // Passes null for originalOrderId and keeps every other argument in the same order.
        this(from, address, address1, daySn, billId, null, createTime, amount, bookedType, bookedTime,
                expectDelliverTime, consigneeAddress, latitude, longitude, hasLocation, consigneeName, gender, mobile,
                comment, status, privacyPhone);
    }


    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c42b80a64b6137e30ad6b3e32d2a8999", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c42b80a64b6137e30ad6b3e32d2a8999");
        } else {
            // String fields are wrapped in single quotes and numbers are not, for example
            // billId='12' but daySn=3; a null string prints as 'null'.
            return "BillBean{" +
                    "from=" + from +
                    ", daySn=" + daySn +
                    ", billId='" + billId + '\'' +
                    ", originalOrderId='" + originalOrderId + '\'' +
                    ", createTime=" + createTime +
                    ", amount=" + amount +
                    ", bookedType=" + bookedType +
                    ", bookedTime=" + bookedTime +
                    ", expectDelliverTime=" + expectDelliverTime +
                    ", consigneeAddress='" + consigneeAddress + '\'' +
                    ", address='" + address + '\'' +
                    ", address1='" + address1 + '\'' +
                    ", latitude=" + latitude +
                    ", longitude=" + longitude +
                    ", hasLocation=" + hasLocation +
                    ", consigneeName='" + consigneeName + '\'' +
                    ", gender=" + gender +
                    ", mobile='" + mobile + '\'' +
                    ", privacyPhone='" + privacyPhone + '\'' +
                    ", comment='" + comment + '\'' +
                    ", status=" + status +
                    '}';
        }
    }
}
