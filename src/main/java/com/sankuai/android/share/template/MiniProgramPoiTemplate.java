/*
 * Builds a place share image. loadBitmap fetches the picture through Picasso. fillTemplate writes
 * the bean's star rating, per-person price, category, address, landmark and phone into the views
 * that initView inflated, sets the bitmap as the background, and captures the root view. initView
 * must run first, since the view fields are null until then. When isInfoInsufficient finds the
 * bean too sparse, the result is the unchanged input bitmap. Every result goes through
 * notifyListener, which ignores a null listener.
 */
package com.sankuai.android.share.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.R;
import com.sankuai.android.share.bean.MiniProgramBaseBean;
import com.sankuai.android.share.util.ImageUtil;
import com.sankuai.android.share.util.Utils;
import com.squareup.picasso.Picasso;

public class MiniProgramPoiTemplate extends MiniProgramBaseTemplate {
    /**
     * Robust 热修复补丁入口
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled from bean.landMarkName, which isInfoInsufficient does not count toward any slot.
     */
    public TextView landMarkText;
    public TextView perPriceText;
    public TextView scoreText;
    /**
     * Rated with bean.poiStar only when it lies in (0, 5]; otherwise it is hidden together with
     * scoreText.
     */
    public RatingBar scoreBar;
    public ImageView backImage;
    public TextView addressText;
    public TextView categoryText;
    public TextView telText;

    /**
     * 模板根视图，用于生成分享图
     */
    public View rootView;

    public MiniProgramPoiTemplate(Context context) {
        super(context);
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = MiniProgramPoiTemplate.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4c435a3b128cc1e01999239caff7b4b0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4c435a3b128cc1e01999239caff7b4b0");
            return;
        }
    }

    @Override
    public void initView() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MiniProgramPoiTemplate.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "892f7d2d45fba80c57080e1eceed0e2d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "892f7d2d45fba80c57080e1eceed0e2d");
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with a null parent, so it is attached to no window and is used only as the
        // source for captureView.
        rootView = layoutInflater.inflate(R.layout.share_poi_template_layout, null);
        backImage = (ImageView) rootView.findViewById(R.id.img_back);
        scoreBar = (RatingBar) rootView.findViewById(R.id.score_bar);
        scoreText = (TextView) rootView.findViewById(R.id.score_text);
        perPriceText = (TextView) rootView.findViewById(R.id.per_price);
        categoryText = (TextView) rootView.findViewById(R.id.poi_category);
        addressText = (TextView) rootView.findViewById(R.id.poi_address);
        telText = (TextView) rootView.findViewById(R.id.poi_tel);
        landMarkText = (TextView) rootView.findViewById(R.id.poi_land_market);
    }

    @Override
    public void fillTemplate(MiniProgramBaseBean bean, Bitmap bitmap,
                             MiniProgramBitmapLoadListener listener) {
        Object[] args = {bean, bitmap, listener};
        ChangeQuickRedirect changeQuickRedirect = MiniProgramPoiTemplate.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9b50e7b8a2dbbf05aeb808968bf547d3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9b50e7b8a2dbbf05aeb808968bf547d3");
            return;
        }
        // A sparse bean sends the input bitmap back unchanged, before any view is modified.
        if (isInfoInsufficient(bean)) {
            notifyListener(listener, bitmap);
            return;
        }

        // Example: poiStar 4 sets the bar to 4 and formats 4 into the score string; 0 or 6 sets
        // both score views to GONE instead.
        if (bean.poiStar > 0 && bean.poiStar <= 5) {
            scoreBar.setRating(bean.poiStar);
            scoreText.setText(context.getResources().getString(R.string.
                    share_mini_program_poi_template_score, bean.poiStar));
        } else {
            scoreBar.setVisibility(View.GONE);
            scoreText.setVisibility(View.GONE);
        }
        perPriceText.setText(bean.poiPerPrice);
        Utils.setText(categoryText, bean.poiCategory);
        Utils.setText(addressText, bean.addressName);
        Utils.setText(landMarkText, bean.landMarkName);
        Utils.setText(telText, bean.poiPhone);
        // The background goes in last and the capture follows, so the captured image holds every
        // field written above.
        backImage.setImageBitmap(bitmap);
        notifyListener(listener, captureView(rootView));
    }

    @Override
    public void loadBitmap(MiniProgramBaseBean bean, MiniProgramBitmapLoadListener listener) {
        Object[] args = {bean, listener};
        ChangeQuickRedirect changeQuickRedirect = MiniProgramPoiTemplate.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "678029a214820b50aaa4819f34c28a08",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "678029a214820b50aaa4819f34c28a08");
            return;
        }
        // bean.imageUrl passes through ImageUtil.processImageUrl, and Picasso delivers the outcome
        // to a BitmapTarget holding bean and listener.
        Picasso.with(context)
                .load(ImageUtil.processImageUrl(bean.imageUrl))
                .into(new BitmapTarget(bean, listener));
    }

    /**
     * 评分/人均、分类/地址、电话中可展示的不足两项时返回 true
     */
    private boolean isInfoInsufficient(MiniProgramBaseBean bean) {
        Object[] args = {bean};
        ChangeQuickRedirect changeQuickRedirect = MiniProgramPoiTemplate.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d81d9e0aafc36dd2fb18d2f0d3f3347a",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "d81d9e0aafc36dd2fb18d2f0d3f3347a");
        }
        // Three slots, two needed: a star in (0, 5] or a non-empty price; a category or an
        // address; a phone.
        int count;
        if (!(bean.poiStar <= 0) && !(bean.poiStar > 5) || !TextUtils.isEmpty(bean.poiPerPrice)) {
            count = 1;
        } else {
            count = 0;
        }
        if (!TextUtils.isEmpty(bean.poiCategory) || !TextUtils.isEmpty(bean.addressName)) {
            count++;
        }
        if (!TextUtils.isEmpty(bean.poiPhone)) {
            count++;
        }
        // Example: poiStar 6 with an empty price, plus addressName and poiPhone set, gives 0 + 1 +
        // 1 = 2 and returns false; fillTemplate then hides the score views but still renders.
        return count < 2;
    }

    /**
     * 将生成的图片回调给监听者
     *
     * @param listener 可为空
     * @param bitmap   回调的图片
     */
    private void notifyListener(MiniProgramBitmapLoadListener listener, Bitmap bitmap) {
        Object[] args = {listener, bitmap};
        ChangeQuickRedirect changeQuickRedirect = MiniProgramPoiTemplate.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4ffb57767860431db7a6a6a6ae008970",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4ffb57767860431db7a6a6a6ae008970");
            return;
        }
        // With a null listener nothing is delivered, although fillTemplate has already filled the
        // views and captured the root view by then.
        if (listener != null) {
            listener.onLoadSuccess(bitmap);
        }
    }
}
