/*
 * Caches meituan bills for type 3 and has a web page call paotuib.getQuickOrderDetail through the
 * bridge. A cached bill answers with code 0, its address under receiveInfo, and its amount
 * converted to fen as wmOrderMoney. An order id missing from the cache answers with a not-found
 * message.
 */
package com.meituan.banma.errand.quickpublish.utility;

import static org.junit.Assert.assertEquals;

import com.dianping.titans.js.BridgePage;
import com.meituan.banma.paotui.web.WebManager;
import com.meituan.peisong.paotui.capture.bean.BillBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The web container hands the page's order detail call to the bills that the waybill list cached. */
@RunWith(RobolectricTestRunner.class)
public class GetQuickOrderDetailHandlerTest {

    @Test
    public void pageGetsACachedMeituanBillOrAnErrorForAnUnknownOne() throws Exception {
        // The web manager is initialized before any call, so the bridge has the detail handler
        // when the page calls it.
        WebManager.getInstance().init(RuntimeEnvironment.getApplication());
        BillBean bill = new BillBean();
        bill.billId = "42";
        bill.consigneeAddress = "Road 1";
        // The bill is cached under type 3, the same type value the waybill list screen is opened
        // with.
        GetQuickOrderDetailHelper.cacheBillBeans(3, Collections.singletonList(bill));
        BridgePage page = new BridgePage();

        page.call("paotuib.getQuickOrderDetail", new JSONObject().put("platform", "meituan").put("orderId", "42"), "q");
        JSONObject answer = page.answer("q");
        assertEquals(0, answer.getInt("code"));
        // consigneeAddress is returned as receiveInfo.address.
        assertEquals("Road 1", answer.getJSONObject("data").getJSONObject("receiveInfo").getString("address"));

        page.call("paotuib.getQuickOrderDetail", new JSONObject().put("platform", "meituan").put("orderId", "7"), "m");
        // Order 7 was never cached, so the answer carries only the not-found message.
        assertEquals("获取数据失败，订单未找到", page.answer("m").getString("msg"));
    }

    @Test
    public void pageGetsTheBillsAmountInFen() throws Exception {
        WebManager.getInstance().init(RuntimeEnvironment.getApplication());
        BillBean bill = new BillBean();
        bill.billId = "43";
        bill.consigneeAddress = "Road 2";
        // The float 1.05f is stored slightly below 1.05. The expected 105 fen therefore needs the
        // yuan amount rounded, not truncated, after multiplying by 100.
        bill.amount = 1.05f;
        GetQuickOrderDetailHelper.cacheBillBeans(3, Collections.singletonList(bill));
        BridgePage page = new BridgePage();

        page.call("paotuib.getQuickOrderDetail", new JSONObject().put("platform", "meituan").put("orderId", "43"), "a");
        assertEquals(105, page.answer("a").getJSONObject("data").getLong("wmOrderMoney"));
    }
}
