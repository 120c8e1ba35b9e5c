/*
 * Shows a centered, title-less dialog whose ListView lists FacePayShopItem entries through a
 * SupportShopListAdapter. The constructor inflates the layout, wires the close button and attaches
 * an adapter with no data; setShopList later hands the data to that adapter. Each onStart sets the
 * window width to 80% of the screen and, after the next layout pass, caps the content at 75% of
 * the screen height. The close button and a tap outside the dialog both cancel it.
 */
package com.sankuai.facepay.open.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.facepay.open.R;
import com.sankuai.facepay.open.bean.FacePayShopItem;

import java.util.ArrayList;

public class SupportShopListDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public ListView listView;
    public SupportShopListAdapter adapter;
    /**
     * Root of the inflated layout, kept so the layout listener in onStart can measure and shrink
     * it.
     */
    public View contentView;

    public SupportShopListDialog(Context context, int themeResId) {
        super(context, themeResId);
        // When PatchProxy reports a redirect for this constructor, the call goes to accessDispatch
        // and init is skipped; every method in this class starts with the same check and returns
        // early after dispatching.
        if (PatchProxy.isSupport(new Object[]{context, themeResId}, this, changeQuickRedirect, false, "fd5893220e1df98c72dad0ee845583b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, themeResId}, this, changeQuickRedirect, false, "fd5893220e1df98c72dad0ee845583b4");
        } else {
            init(context);
        }
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c3e2aeffaf88e2f762621a0b2fc0897e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c3e2aeffaf88e2f762621a0b2fc0897e");
            return;
        }
        this.context = context;

        // The platform requires requestWindowFeature before setContentView, so this call must stay
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);

        contentView = LayoutInflater.from(context).inflate(R.layout.facepayopen__shop_dialog_layout, null);
        setContentView(contentView);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.facepay_shop_list_close).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.facepay_shop_list);
        adapter = new SupportShopListAdapter(context);
        listView.setAdapter(adapter);
    }

    public void setShopList(ArrayList<FacePayShopItem> shopList){
        if (PatchProxy.isSupport(new Object[]{shopList}, this, changeQuickRedirect, false, "040a655a662554292c0b768b3992c2f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopList}, this, changeQuickRedirect, false, "040a655a662554292c0b768b3992c2f1");
            return;
        }
        // The dialog keeps no list field of its own; what is shown depends on
        // SupportShopListAdapter.setShops.
        adapter.setShops(shopList);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a313b4fad8dc6e68660e2c6b892c240", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a313b4fad8dc6e68660e2c6b892c240");
            return;
        }
        super.onStart();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Example: a 1080 px wide screen gives 1080 * 0.8 = 864; the int cast drops any fraction.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        // 设置contentView高度自适应，且不超过屏幕高度的75%
        final int maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.75);

        // The measured height exists only after layout, so the cap is applied from a global layout
        // listener rather than here.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de92c63624062776193a16acd4c77048", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de92c63624062776193a16acd4c77048");
                            return;
                        }
                        // The listener removes itself on its first call so it runs once per
                        // onStart; removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN),
                        // and older versions only have removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            contentView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            contentView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                        // Example: with heightPixels 1920, maxHeight is 1440; content measured at
                        // 1600 is cut to 1440 and the list gets 1440 minus
                        // TransferUtils.a(context, 72f), while content at or below 1440 keeps its
                        // own height.
                        if (contentView.getHeight() > maxHeight) {
                            contentView
                                    .getLayoutParams().height = maxHeight;
                            contentView.findViewById(R.id.facepay_shop_list)
                                    .getLayoutParams().height = maxHeight - TransferUtils.a(context, 72f);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e8d5c4b0a55f5c16752e6affacb4ba78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e8d5c4b0a55f5c16752e6affacb4ba78");
            return;
        }
        // Only the close button is registered with this listener, so any other id does nothing.
        if (v.getId() == R.id.facepay_shop_list_close) {
            this.cancel();
        }
    }
}
