/*
 * Builds and refills the rows of a list of points of interest. Each row shows a logo, name, tag
 * icon, distance, rating, type with price, and up to three bank-discount rows; when there are more
 * than three, a tap expands to the full list. getView reuses a passed row view and keeps a
 * PoiViewHolder in its tag, then bindHolder fills every part from the Poi at that position. The
 * holder keeps state across binds: the hash of the last Poi whose discounts were built, and the
 * expand state, which bindBankDiscounts sets and bindExpandToggle then reads. Discount rows are
 * built by createDiscountView and createTagView, and images are loaded through ImageUtils.
 */
package com.sankuai.conch.discount.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.paybase.imageloader.PayBaseImageTarget;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.bean.Poi;
import com.sankuai.conch.discount.bean.PoiBankDiscount;
import com.sankuai.conch.discount.bean.PoiBankDiscountTag;
import com.sankuai.conch.discount.common.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PoiListAdapterController {

    public Context context;
    /**
     * Holds the caller's list itself rather than a copy, so the caller's changes show on the next
     * getView; a null list becomes an empty one.
     */
    public ArrayList<Poi> pois;
    /**
     * Logo height in pixels, shared by all rows; it stays 0 until bindLogo measures a laid-out
     * logo view.
     */
    public int logoHeight;
    public int poiMargin;/*两个优惠 view的间距*/
    /**
     * Top margin placed above every discount row in the activity container.
     */
    public int activitiesMarginTop;

    public PoiListAdapterController(Context context, ArrayList<Poi> pois){
        this.context = context;
        if (pois != null) {
            this.pois = pois;
        } else {
            this.pois = new ArrayList<>();
        }
        poiMargin = context.getResources().getDimensionPixelSize(R.dimen.conch_discount_poi_margin_between);
        activitiesMarginTop = context.getResources().getDimensionPixelSize(R.dimen.conch_discount_merchant_activities_margin_top);
    }

    /**
     * convertView must be one this controller created, because its tag is cast to PoiViewHolder,
     * and position must be within pois or get throws. A reused view is rebound in full by
     * bindHolder, except that its discount rows are kept when the Poi hash has not changed.
     */
    public View getView(int position, View convertView) {

        PoiViewHolder holder;
        if (convertView == null) {
            holder = new PoiViewHolder();
            convertView = holder.createView(context);
            convertView.setTag(holder);
        } else {
            holder = (PoiViewHolder) convertView.getTag();
        }

        holder.bind(pois.get(position));
        return convertView;
    }

    private class PoiViewHolder {
        public View itemView;
        public ImageView logoView;
        public TextView nameView;
        public ImageView tagView;
        public TextView distanceView;
        public RatingBar ratingBar;
        public TextView typeView;
        public ImageView dividerView;
        public TextView priceView;
        public RelativeLayout activityLayout;
        public LinearLayout activityContainer;
        public ImageView activityArrow;

        /**
         * Set by bindBankDiscounts when the rows are rebuilt, and flipped between 0 and 1 by the
         * click listener that bindExpandToggle installs.
         */
        public int expandState;//1展开，0收起，-1不用展示

        /**
         * Starts at 0, so the first bind of a holder rebuilds the discount rows unless that Poi's
         * hashCode is 0.
         */
        public int boundPoiHash = 0; /* 记录最后一次 bind 的 Poi 的 hashCode，以方便在 getView时优化 */

        public View createView(Context context) {
            // Inflated with a null parent, so the root's layout attributes are not applied until a
            // parent adds the view.
            View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
            findViews(view);
            itemView = view;
            return view;
        }

        private int getLayoutId() {
            return R.layout.conch_discount_poi_list_adapter;
        }

        private void findViews(View view) {
            logoView = (ImageView) view.findViewById(R.id.poi_logo);
            nameView = (TextView) view.findViewById(R.id.poi_name);
            tagView = (ImageView) view.findViewById(R.id.poi_tag);
            distanceView = (TextView) view.findViewById(R.id.poi_distance);
            ratingBar = (RatingBar) view.findViewById(R.id.poi_dpstar);
            typeView = (TextView) view.findViewById(R.id.poi_type);
            dividerView = (ImageView) view.findViewById(R.id.poi_divider_between_type_and_price);
            priceView = (TextView) view.findViewById(R.id.poi_price);
            activityLayout = (RelativeLayout) view.findViewById(R.id.poi_activity);
            activityContainer = (LinearLayout) view.findViewById(R.id.activity_container);
            activityArrow = (ImageView) view.findViewById(R.id.activity_arrow);
        }

        public void bind(Poi poi) {
            bindHolder(this, poi);
        }
    }

    private void bindHolder(PoiViewHolder holder, Poi poi) {
        bindLogo(holder, poi);
        holder.nameView.setText(poi.getPointName());
        bindTag(holder, poi);
        holder.distanceView.setText(poi.getDistance());
        bindRating(holder, poi);
        bindType(holder, poi);
        bindBankDiscounts(holder, poi);
        // The order matters because bindExpandToggle decides clickability from the expandState
        // that bindBankDiscounts has just set for this Poi.
        bindExpandToggle(holder, poi); /* 注意， 要在 bindBankDiscounts 后调用 */
        bindHighlight(holder, poi);
    }

    private void bindHighlight(PoiViewHolder holder, Poi poi) {
        // Only a value of exactly 1 highlights; both branches set a color, so a recycled row never
        // keeps the highlight of an earlier Poi.
        if (poi.getHighlighted() == 1) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.conch_discount_poi_highlight_bg));
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.conch_white));
        }
    }

    private void bindLogo(final PoiViewHolder holder, final Poi poi) {
        // Clearing the image on an empty logo keeps a recycled row from showing the previous Poi's
        // logo.
        if (TextUtils.isEmpty(poi.getLogo())) {
            holder.logoView.setImageBitmap(null);
        } else {
            // Until a height is known, each bind adds a one-shot layout listener. It removes
            // itself, stores the measured height in the shared logoHeight and loads the logo at
            // that height. If the measured height is 0, the next bind measures again.
            if (logoHeight == 0) {
                //记录
                holder.logoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            holder.logoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            holder.logoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        logoHeight = holder.logoView.getHeight();
                        ImageUtils.loadResizedImage(holder.logoView, poi.getLogo(), 0, holder.logoView.getHeight());
                    }
                });
            } else {
                // Later binds reuse the stored height without waiting for layout.
                ImageUtils.loadResizedImage(holder.logoView, poi.getLogo(), 0, logoHeight);
            }
        }
    }

    private void bindTag(PoiViewHolder holder, Poi poi) {
        if (TextUtils.isEmpty(poi.getPoiTagUrl())) {
            holder.tagView.setImageBitmap(null);
        } else {
            // The tag image is requested square, tagSize by tagSize pixels.
            int tagSize = (int) context.getResources().getDimension(R.dimen.conch_discount_poi_tag_size);
            ImageUtils.loadResizedImage(holder.tagView, poi.getPoiTagUrl(), tagSize, tagSize);
        }
    }

    private void bindRating(PoiViewHolder holder, Poi poi) {
        // A negative star value such as -1 hides the bar, while 0 or more shows it with that
        // rating.
        if (poi.getDpStar() < 0) {
            holder.ratingBar.setVisibility(View.GONE);
        } else{
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating(poi.getDpStar());
        }
    }

    private void bindBankDiscounts(PoiViewHolder holder, Poi poi) {
        // Rows are rebuilt only when the Poi's hashCode differs from the last one bound to this
        // holder, so rebinding the same Poi keeps its rows and any expansion the user opened.
        final int poiHash = poi.hashCode();
        if (poiHash != holder.boundPoiHash) {
            holder.boundPoiHash = poiHash;
            List<PoiBankDiscount> bankDiscounts = poi.getBanksDiscount();
            if (bankDiscounts != null && bankDiscounts.size() > 0){
                holder.activityContainer.removeAllViews();
                LinearLayout.LayoutParams paramsDiscountView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.conch_discount_merchant_activity_tag_height));
                paramsDiscountView.setMargins(0, activitiesMarginTop, 0, 0);
                // At most three discounts are shown collapsed: with 5 discounts count is 3, with 2
                // it is 2.
                int offset = 3;
                int count = bankDiscounts.size() > offset ? offset : bankDiscounts.size();
                // Right after removeAllViews the container is empty, so this adds the first count
                // rows.
                if (holder.activityContainer.getChildCount() <= 0) {
                    for (int i = 0; i < count; i++) {
                        PoiBankDiscount bankDiscount = bankDiscounts.get(i);
                        View discountView = createDiscountView(bankDiscount);
                        holder.activityContainer.addView(discountView, paramsDiscountView);
                    }
                }
                // Two discounts give expandState -1 and a hidden arrow; five give 0 and a down
                // arrow, and the other two are added only on expand.
                if (bankDiscounts.size() <= offset) {
                    holder.expandState = -1;
                    holder.activityArrow.setVisibility(View.GONE);
                } else {
                    holder.expandState = 0;
                    Drawable downArrowDraw = context.getResources().getDrawable(R.drawable.conch_discount_activities_arrow_down);
                    holder.activityArrow.setImageDrawable(downArrowDraw);
                    holder.activityArrow.setVisibility(View.VISIBLE);
                }
                holder.activityLayout.setVisibility(View.VISIBLE);
            } else {
                // Null or empty discounts clear the old rows and hide the whole section, leaving
                // expandState as it was.
                holder.activityContainer.removeAllViews();
                holder.activityLayout.setVisibility(View.GONE);
            }
        }
    }

    private void bindExpandToggle(final PoiViewHolder holder, Poi poi) {
        final List<PoiBankDiscount> bankDiscounts = poi.getBanksDiscount();
        // Each bind replaces the listener so it captures this Poi's list. The container's children
        // must match that list by index, and bindBankDiscounts builds the first three.
        if (holder.expandState != -1) {
            holder.activityLayout.setClickable(true);
            holder.activityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout.LayoutParams paramsDiscountView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.conch_discount_merchant_activity_tag_height));
                    paramsDiscountView.setMargins(0, activitiesMarginTop, 0, 0);
                    if (holder.expandState == 0) {
                        // Expanding appends the discounts from index 3 on; for five discounts it
                        // adds indices 3 and 4, giving five children.
                        for (int i = 3; i < bankDiscounts.size(); i++) {
                            PoiBankDiscount bankDiscount = bankDiscounts.get(i);
                            View discountView = createDiscountView(bankDiscount);
                            holder.activityContainer.addView(discountView, paramsDiscountView);
                        }
                        Drawable upArrowDraw = context.getResources().getDrawable(R.drawable.conch_discount_activities_arrow_up);
                        holder.activityArrow.setImageDrawable(upArrowDraw);
                        holder.expandState = 1;
                    } else {
                        // Collapsing removes from the last index down to 3 so lower indices stay
                        // valid during removal; for five discounts it removes 4, then 3.
                        for (int i = bankDiscounts.size() - 1; i >= 3; i--) {
                            holder.activityContainer.removeViewAt(i);
                        }
                        Drawable downArrowDraw = context.getResources().getDrawable(R.drawable.conch_discount_activities_arrow_down);
                        holder.activityArrow.setImageDrawable(downArrowDraw);
                        holder.expandState = 0;
                    }
                }
            });
        } else {
            holder.activityLayout.setClickable(false);
        }
    }

    /**
     * Lays out one discount as a horizontal row: one view per tag, then the description text. Each
     * child is WRAP_CONTENT wide, the tag height tall and spaced by poiMargin on its right. The
     * tag list must not be null, because the for-each loop dereferences it.
     */
    private View createDiscountView(PoiBankDiscount bankDiscount){
        LinearLayout discountView = new LinearLayout(context);
        discountView.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.conch_discount_merchant_activity_tag_height));
        params.setMargins(0, 0, poiMargin, 0);

        List<PoiBankDiscountTag> bankDiscountTags = bankDiscount.getTagList();
        for (PoiBankDiscountTag tag: bankDiscountTags){
            View tagView = createTagView(tag);
            discountView.addView(tagView, params);
        }

        TextView activityDescription = (TextView) LayoutInflater.from(context).inflate(R.layout.conch_discount_poi_list_activity_des, null);
        activityDescription.setText(bankDiscount.getDesc());
        discountView.addView(activityDescription, params);

        return discountView;
    }

    private View createTagView(PoiBankDiscountTag bankDiscountTag){
        // Each tag is a fresh inflated frame holding a background image view and a text view.
        FrameLayout tag = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.conch_discount_poi_list_activity_tag, null);
        final ImageView icon = (ImageView) tag.findViewById(R.id.activity_tag_bg);
        final TextView text = (TextView) tag.findViewById(R.id.activity_tag_txt);
        // With a name, the tag is drawn as text over a background image loaded into the text view;
        // without one, only the image view is shown.
        if (!TextUtils.isEmpty(bankDiscountTag.getName())){
            icon.setVisibility(View.GONE);

            // If parseColor cannot read the color string it throws, and the catch lets the text
            // keep its layout color; the name is set first, so it still shows.
            try {
                text.setText(bankDiscountTag.getName());
                text.setTextColor(Color.parseColor(bankDiscountTag.getNameColor()));
            }catch (Exception e){
                //DO NOTHING
            }

            PayBaseImageTarget iconTarget = new PayBaseImageTarget(){
                @Override
                public void onLoaded(Bitmap bitmap) {
                    text.setTag(null);
                    if (bitmap != null) {
                        Drawable drawable = new BitmapDrawable(bitmap);
                        text.setBackground(drawable);
                    }
                }

                @Override
                public void onFailed() {
                    text.setTag(null);
                }
            };
            // Storing the target as the text view's tag keeps it referenced while the load runs,
            // and both callbacks clear it. A null bitmap leaves the background as it was.
            text.setTag(iconTarget);
            ImageUtils.loadImageToTarget(bankDiscountTag.getBackgroundUrl(), iconTarget);
        } else {
            text.setVisibility(View.GONE);
            // If both the name and the background URL are empty, the tag shows the icon view as
            // the layout leaves it, with no image loaded.
            if (!TextUtils.isEmpty(bankDiscountTag.getBackgroundUrl())){
                ImageUtils.loadImage(icon, bankDiscountTag.getBackgroundUrl());
            }
        }
        return tag;
    }

    private void bindType(PoiViewHolder holder, Poi poi){
        // The divider between type and price appears only when both are present; a type with an
        // empty price hides it.
        if (!TextUtils.isEmpty(poi.getTypeName()) && !TextUtils.isEmpty(poi.getPricePerson())){
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }
        holder.typeView.setText(poi.getTypeName());
        holder.priceView.setText(poi.getPricePerson());
    }
}
