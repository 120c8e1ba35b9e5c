/*
 * Renders a list of shops as rows with a name and a check icon, marking one row as selected.
 * selectShop finds a shop by id among the adapter's items and stores its index in
 * selectedPosition, which getView reads so that only that row shows the icon. Each method first
 * asks PatchProxy whether its call is redirected and, if so, hands it to accessDispatch and skips
 * its own body.
 */
package com.meituan.banma.errand.quickpublish.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.banma.errand.common.adapter.Adapter;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.peisong.paotui.capture.bean.ShopBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ShopListAdapter extends Adapter<ShopBean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int listType;
    public Context context;
    /**
     * Index of the row that shows the check icon; as an int field it starts at 0, so the first row
     * is marked until selectShop finds a match.
     */
    public int selectedPosition;

    public ShopListAdapter(Context context, int listType) {
        Object[] objArr = {context, new Integer(listType)};
        ChangeQuickRedirect changeQuickRedirect = ShopListAdapter.changeQuickRedirect;
        // When a redirect is reported for this call, the dispatched code runs instead and context
        // and listType are left unset here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d9427201720633effd9e74df54032b6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d9427201720633effd9e74df54032b6f");
            return;
        }
        this.context = context;
        this.listType = listType;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Object[] objArr = {Integer.valueOf(position), view, viewGroup};
        ChangeQuickRedirect changeQuickRedirect = ShopListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "986e3fab92068c58a988d186a12c36b7", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "986e3fab92068c58a988d186a12c36b7");
        }
        // A recycled row is reused as passed in; a new one is inflated only when none is given.
        if (view == null) {
            view = View.inflate(this.context, R.layout.errand_qp_view_shop_item, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.shop_name);
        ImageView imageView = (ImageView) view.findViewById(R.id.ic_selected);
        // Both branches set visibility because a recycled row may still carry the icon state of
        // the row it showed before.
        if (this.selectedPosition == position) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        textView.setText(getItem(position).shopName);
        setChooseIcon(imageView);
        return view;
    }

    private void setChooseIcon(ImageView imageView) {
        Object[] objArr = {imageView};
        ChangeQuickRedirect changeQuickRedirect = ShopListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f776920b605c24cb817b9c29cd0cb15c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f776920b605c24cb817b9c29cd0cb15c");
            return;
        }
        imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.errand_qp_ic_choose_meituan));
    }

    public void selectShop(ShopBean shopBean) {
        Object[] objArr = {shopBean};
        ChangeQuickRedirect changeQuickRedirect = ShopListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dcac7e64865acaa9d407e2fba8da7333", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dcac7e64865acaa9d407e2fba8da7333");
            return;
        }

        List<ShopBean> items = getItems();
        // An empty list or a null shop leaves the current selection as it was.
        if (items == null || items.size() == 0 || shopBean == null) {
            return;
        }
        // Matching uses equals on id and skips null rows and null ids; the loop does not stop at a
        // match, so with duplicate ids the last one wins, and with no match selectedPosition keeps
        // its old value.
        for (int ii = 0; ii < items.size(); ii++) {
            if (items.get(ii) != null && items.get(ii).id != null && items.get(ii).id.equals(shopBean.id)) {
                selectedPosition = ii;
            }
        }
    }
}
