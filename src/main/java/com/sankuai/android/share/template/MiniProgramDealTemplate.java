/*
 * Renders a deal card for sharing. initView inflates the deal layout once and keeps its child
 * views. loadBitmap downloads the deal image through Picasso into a BitmapTarget, whose success
 * path calls fillTemplate. fillTemplate returns the raw download when the bean has too little
 * text, and otherwise binds the image and text into the detached dealView and captures it as a
 * bitmap for the listener.
 */
package com.sankuai.android.share.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.R;
import com.sankuai.android.share.bean.MiniProgramBaseBean;
import com.sankuai.android.share.util.ImageUtil;
import com.sankuai.android.share.util.Utils;
import com.squareup.picasso.Picasso;

public class MiniProgramDealTemplate extends MiniProgramBaseTemplate {

    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView imgBack;
    public TextView poiName;
    public TextView groupName;
    public TextView addressName;
    public TextView landMarketName;
    public TextView groupPrice;
    public TextView marketPrice;
    public View dealView;

    public MiniProgramDealTemplate(Context context) {
        // The base constructor has already called initView by the time this returns, so the views
        // exist before the body below runs.
        super(context);

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3a0ca635c5791f86b4ce6aba270b1ca8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3a0ca635c5791f86b4ce6aba270b1ca8");
            return;
        }

    }

    @Override
    public void initView() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b485a63963f6a223dde5afde28af658b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b485a63963f6a223dde5afde28af658b");
            return;
        }

        // Inflated with no parent, so the root's layout attributes are not applied and the view
        // stays detached. captureView lays it out itself.
        dealView = LayoutInflater.from(context).inflate(R.layout.share_deal_template_layout, null);
        imgBack = (ImageView) dealView.findViewById(R.id.img_back);
        poiName = (TextView) dealView.findViewById(R.id.poi_name);
        groupName = (TextView) dealView.findViewById(R.id.group_name);
        addressName = (TextView) dealView.findViewById(R.id.address_name);
        landMarketName = (TextView) dealView.findViewById(R.id.land_market_name);
        groupPrice = (TextView) dealView.findViewById(R.id.group_price);
        marketPrice = (TextView) dealView.findViewById(R.id.market_price);
    }

    @Override
    public void fillTemplate(MiniProgramBaseBean bean, Bitmap bitmap, MiniProgramBitmapLoadListener listener) {

        if (PatchProxy.isSupport(new Object[]{bean, bitmap, listener}, this, changeQuickRedirect, false, "a4c852e940c442c8a38cf47abc17d0d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bean, bitmap, listener}, this, changeQuickRedirect, false, "a4c852e940c442c8a38cf47abc17d0d6");
            return;
        }


        // With sparse data the listener receives the downloaded image unchanged instead of a
        // half-empty card.
        if (isDataInsufficient(bean)) {
            if (listener != null) {
                listener.onLoadSuccess(bitmap);
            }
            return;
        }

        // The same views are reused on every call, so any value a bean leaves unset keeps whatever
        // the views showed before.
        imgBack.setImageBitmap(bitmap);
        Utils.bindText(poiName, bean.dealPoiName);
        groupName.setText(bean.dealGroupName);
        Utils.bindText(addressName, bean.addressName);
        Utils.bindText(landMarketName, bean.landMarkName);
        Utils.bindText(groupPrice, bean.dealGroupPrice);
        Utils.bindText(marketPrice, bean.dealMarketPrice);

        if (listener != null) {
            // The capture happens after all text is bound, so the bitmap reflects this bean.
            // captureView sizes the card to its natural content.
            listener.onLoadSuccess(captureView(dealView));
        }
    }

    @Override
    public void loadBitmap(MiniProgramBaseBean bean, MiniProgramBitmapLoadListener listener) {

        if (PatchProxy.isSupport(new Object[]{bean, listener}, this, changeQuickRedirect, false, "643c04a21498519c828215fdb5e86e02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bean, listener}, this, changeQuickRedirect, false, "643c04a21498519c828215fdb5e86e02");
            return;
        }

        // A fresh BitmapTarget per call keeps this bean and listener paired with their own
        // download.
        Picasso.with(context).load(ImageUtil.getImageUrl(bean.imageUrl)).into(new BitmapTarget(bean, listener));
    }

    // True when fewer than two of the name, address and price groups have content
    private boolean isDataInsufficient(MiniProgramBaseBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, "5a31a8d41a51db44504aec0ce3f1af93", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, "5a31a8d41a51db44504aec0ce3f1af93");
        }

        // Each of the three groups adds at most one, so the count ranges from 0 to 3. For example,
        // only dealPoiName and dealMarketPrice set gives 1 + 0 + 1 = 2, so the card is drawn. Only
        // addressName and landMarkName set gives 1, so the raw image is used.
        int count = 0;

        if (!TextUtils.isEmpty(bean.dealPoiName) || !TextUtils.isEmpty(bean.dealGroupName))
            count++;

        if (!TextUtils.isEmpty(bean.addressName) || !TextUtils.isEmpty(bean.landMarkName))
            count++;

        if (!TextUtils.isEmpty(bean.dealGroupPrice) || !TextUtils.isEmpty(bean.dealMarketPrice))
            count++;


        if (count < 2) {
            return true;
        } else {
            return false;
        }

    }
}
