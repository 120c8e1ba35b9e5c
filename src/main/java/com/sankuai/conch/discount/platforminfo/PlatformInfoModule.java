/*
 * Builds the online-shopping platform discount section from a PlatformInfo: a title, a "more" area
 * that opens the info's link, and up to two platform cards placed in left and right containers.
 * Each card is inflated by buildItemView, which fills in the abbreviation, first tag image,
 * platform name and logo, caps the abbreviation's width once layout has run, and delegates the
 * optional bank tag to bindBankTag. Clicking a card opens its jump URL and logs a click event,
 * while building the section logs one exposure event listing the platform names shown.
 */
package com.sankuai.conch.discount.platforminfo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.paybase.imageloader.PayBaseImageTarget;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.common.analyse.AnalyseUtils;
import com.sankuai.conch.discount.common.utils.ImageUtils;
import com.sankuai.conch.discount.common.utils.ScreenUtils;
import com.sankuai.conch.discount.platforminfo.bean.PlatformActive;
import com.sankuai.conch.discount.platforminfo.bean.PlatformBankDiscountTag;
import com.sankuai.conch.discount.platforminfo.bean.PlatformInfo;

import java.util.Collection;
import java.util.List;

/**
 * 网购平台特惠信息模块
 */
public class PlatformInfoModule extends BaseModule<PlatformInfo> {

    public PlatformInfoModule(boolean enabled, Activity activity) {
        super(enabled, activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.conch_discount_platform_info_module;
    }

    /**
     * Returns null when info is null or when the CollectionUtils.a check on the activity list is
     * true, so callers must handle a null view and add nothing for it.
     */
    public View buildView(final PlatformInfo info){
        View view = null;
        if (info != null) {
            List<PlatformActive> itemList = info.getPlatformActivities();
            CollectionUtils.a(itemList);
            if (!CollectionUtils.a((Collection) itemList)){
                view = createView();
                TextView titleView = (TextView) view.findViewById(R.id.tv_title);
                LinearLayout moreView = (LinearLayout) view.findViewById(R.id.rl_more_area);
                titleView.setText(info.getTitleName());
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the link at click time, so it reflects the PlatformInfo object as
                        // it is when tapped, not when built.
                        UriUtils.openUri(activity,info.getMoreLinkUrl());
                    }
                });

                // 埋点上报
                AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();

                RelativeLayout containerLeft = (RelativeLayout) view.findViewById(R.id.container_left);
                containerLeft.setVisibility(View.VISIBLE);
                // Only the first two activities are ever rendered and logged; entries past index 1
                // are ignored.
                containerLeft.addView(buildItemView(itemList.get(0)));
                builder.addItem(itemList.get(0).getPlatformName());
                if (itemList.size() >= 2) {
                    RelativeLayout containerRight = (RelativeLayout) view.findViewById(R.id.container_right);
                    containerRight.setVisibility(View.VISIBLE);
                    containerRight.addView(buildItemView(itemList.get(1)));
                    builder.addItem(itemList.get(1).getPlatformName());
                }

                // The exposure event carries the names of the one or two platforms actually placed
                // into containers.
                AnalyseUtils.logEventWithParams("b_71wr38vj", "DiscountFragment", "展示网购特惠卡位",
                    "view", builder.build());
            }
        }
        return view;
    }

    private View buildItemView(final PlatformActive active) {
        // Inflating with a null parent means the item root gets no layout params from a parent
        // here; the container decides them when addView is called.
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(activity)
                .inflate(R.layout.conch_discount_platform_info_item,null);
        TextView actAbbrView = (TextView) v.findViewById(R.id.tv_actAbbr);
        ImageView paTagView = (ImageView) v.findViewById(R.id.iv_paTag);
        TextView platformNameView = (TextView) v.findViewById(R.id.tv_platformName);
        ImageView actLogoView = (ImageView) v.findViewById(R.id.iv_actLogo);

        actAbbrView.setText(active.getActAbbreviation());
        // Only the first tag's image is loaded into paTagView; further tags are not shown.
        CollectionUtils.a(active.getActTags());
        if (!CollectionUtils.a((Collection) active.getActTags())){
            ImageUtils.loadImageWithPlaceholder(paTagView, active.getActTags().get(0).getImgUrl(),R.drawable.conch_imageview_default_bg);
        }

        // 文字过宽时限制其宽度，使其不超过每个Item的最大可用宽度
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        // getDimension returns float pixels, and each cast truncates toward zero.
        int itemMarliginFar = (int) activity.getResources().getDimension(R.dimen.conch_discount_platform_info_item_margin_far);
        int itemMarliginIn = (int) activity.getResources().getDimension(R.dimen.conch_discount_platform_item_margin_between);
        int itemPadding = (int) activity.getResources().getDimension(R.dimen.conch_discount_platform_item_padding);
        // Half the space left after the two outer margins and the gap, minus padding on both
        // sides; e.g. screen 1080, far margin 30, gap 20, padding 24 gives (1080-60-20)/2-48 =
        // 452.
        int itemWidth = (screenWidth - itemMarliginFar * 2 - itemMarliginIn) / 2 - itemPadding * 2;
        int paLogoSize = (int) activity.getResources().getDimension(R.dimen.conch_discount_platform_item_act_logo_size);
        int between = (int) activity.getResources().getDimension(R.dimen.conch_discount_platform_item_actAbbr_actLogo_between);
        // The abbreviation's real width is known only after layout, so the check runs in a layout
        // callback; with itemWidth 452, logo 40 and spacing 12 the text is capped at 400.
        actAbbrView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it one-shot, so the setWidth call below cannot
                // trigger the check again on the next layout pass.
                actAbbrView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (actAbbrView.getWidth() + paLogoSize + between > itemWidth) {
                    actAbbrView.setWidth(itemWidth - paLogoSize - between);
                }
            }
        });

        platformNameView.setText(active.getPlatformName());
        ImageUtils.loadImageWithPlaceholder(actLogoView, active.getActLogo(), R.drawable.conch_imageview_default_bg);

        // A null getBankInfo hides both tag views.
        bindBankTag(v, active.getBankInfo());

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriUtils.openUri(activity, active.getJumpUrl());

                // 埋点上报
                AnalyseUtils.logEventWithParams("b_6wrbjuc0", "DiscountFragment", "点击网购特惠卡位",
                        "click", new AnalyseUtils.MapBuilder().addItem(active.getPlatformName()).build());
            }
        });
        return v;
    }

    /**
     * Three cases: a null tag hides both views; a non-empty name shows the text with a remotely
     * loaded background and hides the image view; otherwise the text is hidden and the background
     * URL, if any, goes into the image view.
     */
    private void bindBankTag(RelativeLayout root, PlatformBankDiscountTag tag) {
        final ImageView bgView = (ImageView) root.findViewById(R.id.act_tag_bg);
        final TextView tagTextView = (TextView) root.findViewById(R.id.act_tag_txt);
        if (tag == null) {
            bgView.setVisibility(View.GONE);
            tagTextView.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(tag.getName())) {
            bgView.setVisibility(View.GONE);
            // A parseColor failure on a missing or malformed color string is swallowed, leaving
            // the name set but in the view's existing color.
            try {
                tagTextView.setText(tag.getName());
                tagTextView.setTextColor(Color.parseColor(tag.getNameColor()));
            } catch (Exception e) {
            }
            PayBaseImageTarget imageTarget = new PayBaseImageTarget() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    tagTextView.setTag(null);
                    if (bitmap != null) {
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        tagTextView.setBackground(drawable);
                    } else {
                        // A null bitmap gets the same fallback background as a failed load.
                        tagTextView.setBackground(tagTextView.getResources().getDrawable(R.drawable.conch_discount_merchant_activities_tag_bg));
                    }
                }

                @Override
                public void onFailed() {
                    tagTextView.setTag(null);
                    tagTextView.setBackground(tagTextView.getResources().getDrawable(R.drawable.conch_discount_merchant_activities_tag_bg));
                }
            };
            // Storing the target as the view's tag keeps a reference to it from the view until
            // either callback clears it.
            tagTextView.setTag(imageTarget);
            ImageUtils.loadImageToTarget(tag.getBackgroundUrl(), imageTarget);
        } else {
            tagTextView.setVisibility(View.GONE);
            // With an empty URL the image view is left exactly as inflated.
            if (!TextUtils.isEmpty(tag.getBackgroundUrl())) {
                ImageUtils.loadImageWithPlaceholder(bgView, tag.getBackgroundUrl(), R.drawable.conch_discount_merchant_activities_tag_bg);
            }
        }
    }
}
