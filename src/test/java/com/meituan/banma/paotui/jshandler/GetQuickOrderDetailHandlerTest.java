package com.meituan.banma.paotui.jshandler;

import static org.junit.Assert.assertEquals;

import com.dianping.titans.js.BridgePage;
import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.peisong.paotui.capture.bean.BillBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GetQuickOrderDetailHandlerTest {

    @Test
    public void pageGetsTheCachedBillOfItsPlatformOrAnErrorForAnUnknownOrder() throws Exception {
        BillBean bill = new BillBean();
        bill.billId = "42";
        bill.consigneeAddress = "Road 1";
        bill.amount = 12.5f;
        bill.from = 1;
        // The waybill list caches a platform's bills; baidu's bills sit at index 2.
        GetQuickOrderDetailHandler.cacheBillList(2, Collections.singletonList(bill));
        JsHandlerFactory.registerJsHandler("paotuib.getQuickOrderDetail", GetQuickOrderDetailHandler.class);
        BridgePage page = new BridgePage();

        page.call("paotuib.getQuickOrderDetail", new JSONObject().put("platform", "baidu").put("orderId", "42"), "q");
        JSONObject answer = page.answer("q");
        assertEquals(0, answer.getInt("code"));
        JSONObject data = answer.getJSONObject("data");
        assertEquals("百度外卖用户", data.getJSONObject("receiveInfo").getString("contactName"));
        assertEquals("Road 1", data.getJSONObject("receiveInfo").getString("address"));
        assertEquals(1250, data.getLong("wmOrderMoney"));
        assertEquals(2, data.getInt("sourceType"));

        page.call("paotuib.getQuickOrderDetail", new JSONObject().put("platform", "baidu").put("orderId", "7"), "m");
        assertEquals(1, page.answer("m").getInt("code"));
        assertEquals("获取数据失败，订单未找到", page.answer("m").getString("msg"));
    }
}
