/*
 * Fallback screen that shows an error message supplied by the caller under a fixed error title,
 * then posts a ClosePageEvent on the event bus.
 */
package com.meituan.banma.errand.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.meituan.banma.errand.common.R;
import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.errand.common.bus.event.ClosePageEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonDowngradeActivity extends CommonBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 8384609)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 8384609);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_downgrade);
        // The message comes from the errorMessage query parameter of the intent's data URI first,
        // then from an errorMessage extra. If both are empty, the layout's default text stays.
        if (getIntent() != null) {
            String errorMessage = "";
            if (getIntent().getData() != null) {
                errorMessage = getIntent().getData().getQueryParameter("errorMessage");
            }
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = getIntent().getStringExtra("errorMessage");
            }
            if (!TextUtils.isEmpty(errorMessage)) {
                ((TextView) findViewById(R.id.downgrade_text)).setText(errorMessage);
            }
        }
        // Posted after the layout is set, on every creation, including recreation after a
        // configuration change.
        BusProvider.a().c(new ClosePageEvent());
    }

    @Override
    public String getToolbarTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7851754)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7851754);
        }
        // Fixed toolbar title, shown whatever the message is.
        return "页面出错";
    }
}
