/*
 * Checks that PicassoMge.reportMge keeps the caller's tags on the cat info but overwrites the
 * paymentversion tag with its own value. Here "0.1" is expected to become "5.3.1".
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout.upload;

import static org.junit.Assert.assertEquals;

import com.meituan.android.paybase.common.analyse.cat.CatCustomInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PicassoMgeTest {

    @Test
    public void aCatReportKeepsTheCallersTagsAndStampsThePaymentVersion() {
        Map<String, String> tags = new HashMap<>();
        tags.put("page", "wallet");
        tags.put("paymentversion", "0.1");
        CatCustomInfo cat = new CatCustomInfo();
        cat.setCustomCommandTagDic(tags);
        PicassoMgeModel model = new PicassoMgeModel();
        // The index is not numeric, and reportMge is still expected to return normally and stamp
        // the tags.
        model.setIndex("not a number");
        model.setCatCustomInfo(cat);

        PicassoMge.reportMge(model);

        assertEquals("wallet", cat.getCustomCommandTagDic().get("page"));
        assertEquals("5.3.1", cat.getCustomCommandTagDic().get("paymentversion"));
    }
}
