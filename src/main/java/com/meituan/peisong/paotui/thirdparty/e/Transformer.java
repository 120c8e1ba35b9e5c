/*
 * Maps one Eleme bill item onto the app's BillBean. The item's active and booked times are parsed
 * from "yyyy-MM-dd'T'HH:mm:ss" text into epoch seconds. The appointment type is 1 when a booked
 * time parses and 2 otherwise. Only the first entry of each consignee phone list is kept. The
 * textual status becomes a numeric bill status.
 */
package com.meituan.peisong.paotui.thirdparty.e;

import android.annotation.SuppressLint;

import com.meituan.banma.errand.common.log.LogUtils;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.peisong.paotui.thirdparty.e.bean.ElemeBillItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Transformer {

    @SuppressLint("SimpleDateFormat")
    private final static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    public static BillBean toBillBean(ElemeBillItem received) {
        long mainOrderId = received.daySn;

        String mainOrderSnap = received.id;
        Long recordTime = parseTimeSeconds(received.activeTime);
        float originalCharge = received.income;

        Long bookedTime = parseTimeSeconds(received.bookedTime);
        // An unparsable booked time also yields null here and so counts as type 2.
        int appointType = bookedTime == null ? 2 : 1;
        String deliveryAddress = received.consigneeAddress;
        String receiverName = received.consigneeName;
        String receiverPhone = null;
        if (received.consigneePhones != null && !received.consigneePhones.isEmpty()) {
            receiverPhone = received.consigneePhones.get(0);
        }
        String receiverHiddenPhone = null;
        if (received.consigneeSecretPhones != null && !received.consigneeSecretPhones.isEmpty()) {
            receiverHiddenPhone = received.consigneeSecretPhones.get(0);
        }
        String remark = received.remark;
        int billStatus = toBillStatus(received);
        // deliveryAddress is passed in two argument positions, and both coordinate arguments are
        // fixed at 0.0.
        return new BillBean(1, deliveryAddress, null, mainOrderId, mainOrderSnap, recordTime,
                originalCharge, (short) appointType, bookedTime, null, deliveryAddress, 0.0, 0.0, false, receiverName,
                (short) 0, receiverPhone, remark, billStatus, receiverHiddenPhone);
    }

    private static Long parseTimeSeconds(String cookedTime) {
        if (cookedTime == null) {
            return null;
        }
        long bookedTime;
        try {
            // Dividing milliseconds by 1000 truncates, so 1500 ms becomes 1 second.
            bookedTime = dateFormat.parse(cookedTime).getTime() / 1000;
        } catch (ParseException e) {
            LogUtils.error("ETransformer", e);
            // A parse failure is logged and turned into null rather than failing the whole bill
            // conversion.
            return null;
        }
        return bookedTime;
    }

    private static int toBillStatus(ElemeBillItem result) {
        int billStatus;
        switch (result.status) {
            case "SETTLED":
                billStatus = 3;
                break;
            case "VALID":
                billStatus = 2;
                break;
            case "UNPROCESSED":
                billStatus = 1;
                break;
            // Any status other than the three named ones, including ones added later, maps to 4.
            default:
                billStatus = 4;
                break;
        }
        return billStatus;
    }
}
