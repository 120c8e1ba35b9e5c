package com.sankuai.facepay.open.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.facepay.R;
import com.sankuai.facepay.open.bean.FacePayShopItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FacePayOpenStrategyActivityTest {

    private static FacePayOpenStrategyActivity open(ArrayList<FacePayShopItem> shops) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacePayOpenStrategyActivity.class);
        if (shops != null) {
            intent.putExtra(FacePayOpenStrategyActivity.EXTRA_STRING_SHOP_LIST, shops);
        }
        return Robolectric.buildActivity(FacePayOpenStrategyActivity.class, intent).setup().get();
    }

    @Test
    public void shopButtonListsTheShopsThatTakeFacePay() {
        FacePayShopItem shop = new FacePayShopItem();
        shop.shopName = "North Gate Store";
        shop.shopAddress = "1 Market Street";
        ArrayList<FacePayShopItem> shops = new ArrayList<>();
        shops.add(shop);
        FacePayOpenStrategyActivity activity = open(shops);

        View button = activity.findViewById(R.id.facepay_strategy_check_shop);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.shopListDialog.isShowing());
        ListView list = activity.shopListDialog.findViewById(R.id.facepay_shop_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("North Gate Store", ((TextView) row.findViewById(R.id.facepay_shop_name)).getText().toString());
        assertEquals("1 Market Street", ((TextView) row.findViewById(R.id.facepay_shop_location)).getText().toString());

        activity.shopListDialog.findViewById(R.id.facepay_shop_list_close).performClick();
        assertFalse(activity.shopListDialog.isShowing());
    }

    @Test
    public void withoutShopsTheButtonIsHidden() {
        FacePayOpenStrategyActivity activity = open(new ArrayList<FacePayShopItem>());
        assertEquals(View.GONE, activity.findViewById(R.id.facepay_strategy_check_shop).getVisibility());
    }
}
