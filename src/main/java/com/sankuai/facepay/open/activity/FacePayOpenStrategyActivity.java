/*
 * Shows an explanation screen for opening face payment, driven by two intent extras: a question
 * URL and a shop list. onCreate reads both extras. It shows the check-shop button only when the
 * list has entries, and that button opens a shop-list dialog. The help menu item is inflated only
 * when the question URL is non-empty, and selecting it opens that URL.
 */
package com.sankuai.facepay.open.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.sankuai.facepay.activity.base.FacePayBaseActivity;
import com.sankuai.facepay.open.R;
import com.sankuai.facepay.open.view.SupportShopListDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class FacePayOpenStrategyActivity extends FacePayBaseActivity {

    public static String EXTRA_STRING_NORMAL_QUESTION_URL = "question_url";
    public SupportShopListDialog shopListDialog;
    /**
     * Stays null when the shop-list extra is missing or is not an ArrayList, which hides the
     * check-shop button below.
     */
    public ArrayList shopItems;
    public String normalQuestionUrl;

    public static String EXTRA_STRING_SHOP_LIST = "shop_list";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facepayopen__strategy_activity_layout);
        normalQuestionUrl = getIntent().getStringExtra(EXTRA_STRING_NORMAL_QUESTION_URL);

        Serializable serializable = getIntent().getSerializableExtra(EXTRA_STRING_SHOP_LIST);
        // A Serializable of any other collection type is ignored rather than cast.
        if (serializable != null && serializable instanceof ArrayList) {
            shopItems = (ArrayList) serializable;
        }

        View checkShopView = findViewById(R.id.facepay_strategy_check_shop);

        // 如果没有门店，不展示该按钮
        if (CollectionUtils.isEmpty((Collection) shopItems)) {
            checkShopView.setVisibility(View.GONE);
        } else {
            checkShopView.setVisibility(View.VISIBLE);
            checkShopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built on the first click and reused after that. The list is
                    // set again on every click, so the dialog always shows the current shopItems.
                    if (shopListDialog == null) {
                        shopListDialog = new SupportShopListDialog(FacePayOpenStrategyActivity.this, R.style.facepayopen__popWindowDialogTheme);
                    }
                    shopListDialog.setShopList(shopItems);
                    shopListDialog.show();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The help item only exists in the menu when a URL is present, so onOptionsItemSelected
        // can only see it in that case.
        if (!TextUtils.isEmpty(normalQuestionUrl)) {
            getMenuInflater().inflate(R.menu.facepayopen__common_question_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.facepay_question) {
            // Checked again here, so a help item without a URL does nothing but the default
            // handling.
            if (!TextUtils.isEmpty(normalQuestionUrl)) {
                UriUtils.openUri(this, normalQuestionUrl);
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
