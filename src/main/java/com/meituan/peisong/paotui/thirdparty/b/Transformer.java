/*
 * Builds a BillBean from a BaiduBillBean. It copies the order identity, time and price fields,
 * decides between reservation and immediate type, composes the address, and converts the
 * coordinates through LatLngUtil. Gender, phone and status are turned into the codes BillBean
 * takes. The coordinate step sits in a try block, so a bad or missing position yields 0,0 with
 * isMapPoiValid false; a non-numeric order_index still throws NumberFormatException.
 */
package com.meituan.peisong.paotui.thirdparty.b;

import android.text.TextUtils;

import com.meituan.banma.errand.common.log.LogUtils;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.peisong.paotui.thirdparty.baidu.bean.BaiduBillBean;

public class Transformer {
    public static BillBean toBillBean(BaiduBillBean baiduBillBean) {
        //@formatter:off
        long bdOrderIndex       = Long.parseLong(baiduBillBean.order_index);
        String bdOrderId        = baiduBillBean.order_id;
        long bdCreateTime       = baiduBillBean.create_time;
        float bdOrderPrice      = baiduBillBean.order_price;
        short platformId        = 2;
        short orderType;
        Long appointTime;
        // Only an order type named 预约 counts as a reservation (orderType 1) and keeps expect_time
        // as appointTime; a null type or any other name gives orderType 2 with no appointTime.
        if (baiduBillBean.mobile_order_type != null && "预约".equals(baiduBillBean.mobile_order_type.name)) {
            orderType           = 1;
            appointTime         = baiduBillBean.expect_time;
        } else {
            orderType           = 2;
            appointTime         = null;
        }
        // sendTime takes expect_time for both order types.
        Long sendTime           = baiduBillBean.expect_time;
        String userRealName     = baiduBillBean.user_real_name;
        String userAddress      = baiduBillBean.user_address;
        double userLat          = 0;
        double userLng          = 0;
        boolean isMapPoiValid   = false;
        String sugAddress       = null;
        String detailAddress       = null;

        if (baiduBillBean.ext != null) {

            // The combined address is used only when both parts are present; otherwise
            // user_address stays, and sugAddress stays null.
            if(baiduBillBean.ext.sug_address != null && baiduBillBean.ext.detail_address!= null){
                sugAddress = baiduBillBean.ext.sug_address;
                detailAddress = baiduBillBean.ext.detail_address;
                userAddress = sugAddress + " " + detailAddress;

            }

            try {
                double lat = Double.parseDouble(baiduBillBean.ext.user_address_lat);
                double lng = Double.parseDouble(baiduBillBean.ext.user_address_lng);
                // The lng string goes in as x and lat as y; a null string makes parseDouble throw,
                // and the catch below handles it.
                LatLngAddr latLngAddr = LatLngUtil.MercatorConvertor.toLatLng(lng, lat);
                LatLngAddr finalPoint = LatLngUtil.bd09ToGcj02(latLngAddr);
                userLat          = finalPoint.getLat();
                userLng          = finalPoint.getLng();
                isMapPoiValid    = true;
            } catch (Exception e) {
                LogUtils.logError("bTransformer", e);
            }
        }
        // 有联想地址时优先使用联想地址
        String mainAddress      = sugAddress != null ? sugAddress : userAddress;

        short userGender;
        if ("女士".equals(baiduBillBean.sex)) {
            userGender          = 2;
        } else {
            userGender          = 1;
        }
        String userPhone        = baiduBillBean.user_phone;
        // Empty or masked numbers fall back to pass_phone.
        if (TextUtils.isEmpty(userPhone) || userPhone.contains("*")) {
            userPhone           = baiduBillBean.pass_phone;
        }
        String comment          = baiduBillBean.user_note;
        // Status 5 maps to 2; every other status maps to 4.
        int statusCode          = baiduBillBean.status == 5 ? 2 : 4;
        return new BillBean(platformId, mainAddress,detailAddress, bdOrderIndex, bdOrderId, bdCreateTime, bdOrderPrice,
                orderType, appointTime, sendTime, userAddress, userLat, userLng, isMapPoiValid, userRealName,
                userGender, userPhone, comment, statusCode,null);
        //@formatter:on
    }
}
