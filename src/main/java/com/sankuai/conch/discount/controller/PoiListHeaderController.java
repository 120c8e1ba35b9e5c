/*
 * Builds the header shown above a list page and exposes its title, filter bar, banner carousel and
 * platform-info area so callers can fill or hide each section. The constructor inflates the layout
 * and caches the subviews; the setters then toggle visibility and populate content. attachListView
 * must run before getHeaderHeight, which reads the list. loadPicassoData adds a dynamic view at
 * once, then fetches its layout, computes the render input and fills the view in three
 * asynchronous steps, timing and reporting the request and render phases separately.
 */
package com.sankuai.conch.discount.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dianping.picasso.PicassoInput;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.rx.PicassoSubscriber;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.bean.BannerItem;
import com.sankuai.conch.discount.common.analyse.AnalyseUtils;
import com.sankuai.conch.discount.common.utils.GsonUtils;
import com.sankuai.conch.discount.common.utils.ViewUtils;
import com.sankuai.conch.discount.common.view.banner.BannerView;
import com.sankuai.conch.discount.dynamiclayout.PicassoCodeLog;
import com.sankuai.conch.discount.dynamiclayout.PicassoData;
import com.sankuai.conch.discount.dynamiclayout.PicassoDataLoadedCallback;
import com.sankuai.conch.discount.dynamiclayout.PicassoLoader;
import com.sankuai.conch.discount.dynamiclayout.PicassoMge;
import com.sankuai.conch.discount.dynamiclayout.PicassoMgeModel;
import com.sankuai.conch.discount.dynamiclayout.PicassoNotificationListener;
import com.sankuai.conch.discount.dynamiclayout.PicassoTechMge;
import com.sankuai.conch.discount.platforminfo.PlatformInfoModule;
import com.sankuai.conch.discount.platforminfo.bean.PlatformInfo;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 列表页头部,包括标题 Banner
 */
public class PoiListHeaderController {

    public Activity activity;

    public ListView listView;
    public View headerView;
    public TextView titleView;
    public LinearLayout filterBar;
    public LinearLayout bannerContainer;
    public BannerView banner;
    public LinearLayout platformContainer;

    public PoiListHeaderController(Activity activity){
        this.activity = activity;

        // Inflating with a null parent ignores the root's layout_ attributes; the header gets a
        // parent only when attachListView adds it to the list.
        headerView = LayoutInflater.from(activity).inflate(R.layout.conch_discount_poi_list_header, null);
        filterBar = (LinearLayout) headerView.findViewById(R.id.filter_bar_parent);
        bannerContainer = (LinearLayout) headerView.findViewById(R.id.discount_banner_container);
        banner = (BannerView) headerView.findViewById(R.id.discount_header_banner);
        platformContainer = (LinearLayout) headerView.findViewById(R.id.discount_platform_container);
        titleView = (TextView) headerView.findViewById(R.id.tv_title);
    }
    /**
     * A null or empty title hides the view with GONE, so it takes no space; any other text shows
     * it.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public void setBanners(List<BannerItem> bannerItems) {
        // The container is shown only when CollectionUtils.a is false for the list; otherwise the
        // whole banner section collapses through hideBanners.
        if (!CollectionUtils.a(bannerItems)) {
            bannerContainer.setVisibility(View.VISIBLE);
            if (bannerItems != null && bannerItems.size() > 0) {
                banner.setBanners(bannerItems, activity, new BannerView.BannerOnClickListener() {
                    @Override
                    public void onItemClick(BannerItem item, int idx) {
                        if (item != null) {
                            com.meituan.android.paybase.utils.UriUtils.openUri(activity,item.getLinkUrl());
                            Map<String, Object> parameter = new AnalyseUtils.MapBuilder().addItem(item.getLinkUrl()).build();
                            // The click index is logged 1-based, so tapping the first banner (idx
                            // 0) logs "1".
                            AnalyseUtils.logEventWithTag("b_w0A9L", "DiscountFragment", "点击顶部优惠精选", "click", parameter, String.valueOf((idx + 1)));
                        }
                    }
                });
                // Auto-scroll starts only with two or more items; a single banner stays still.
                if (bannerItems.size() > 1) {
                    banner.startAutoScroll();
                }
            }
        } else {
            hideBanners();
        }
    }

    public void hideBanners(){
        bannerContainer.setVisibility(View.GONE);
    }

    /**
     * Sets the list that getHeaderHeight reads; until this runs, listView is null.
     */
    public void attachListView(ListView listView){
        this.listView = listView;

        this.listView.addHeaderView(headerView);
    }

    public int getHeaderHeight(){
        // Once the first visible position is past 0, the header row has scrolled away and its full
        // height is returned. Otherwise ViewUtils.getYDistance measures between the list and the
        // header.
        return listView.getFirstVisiblePosition() > 0 ? headerView.getHeight() : ViewUtils.getYDistance(listView, headerView);
    }

    public LinearLayout getFilterBar(){
        return filterBar;
    }

    public void stopBanner(){
        if(banner != null) {
            banner.stopAutoPlaySafely();
        }
    }

    /**
     * Every call with a non-null built view appends another child to platformContainer; earlier
     * children are not removed. A null view leaves the container's visibility unchanged.
     */
    public void setPlatformInfo(PlatformInfo platformInfo) {
        PlatformInfoModule platformInfoModule = new PlatformInfoModule(false, activity);
        View view = platformInfoModule.buildView(platformInfo);
        if(view != null) {
            platformContainer.setVisibility(View.VISIBLE);
            platformContainer.addView(view);
        }
    }

    public void hidePlatformInfo(){
        platformContainer.setVisibility(View.GONE);
    }

    public void loadPicassoData(PicassoData data) {
        //存在headerView中
        if(data != null) {
            PicassoView picassoView = new PicassoView(activity);
            final PicassoInput picassoInput = new PicassoInput();
            // The Picasso width is in dp: for example, a 1080 px screen at density 3 gives 360.
            picassoInput.width = com.dianping.util.ViewUtils.px2dip(activity, com.dianping.util.ViewUtils.getScreenWidthPixels(activity));
            picassoInput.name = data.jsName;
            picassoInput.jsonData = data.jsonData;

            // The empty PicassoView is added before any data arrives, so the container is visible
            // but blank until rendering finishes.
            platformContainer.setVisibility(View.VISIBLE);
            platformContainer.addView(picassoView);

            PicassoNotificationListener observer = new PicassoNotificationListener();
            // Clicks inside the dynamic view open the click URL carried by the model the listener
            // passes in.
            observer.setClickCallback(new PicassoNotificationListener.ClickCallback() {
                @Override
                public void onClick(PicassoMgeModel mgeModel) {
                    com.meituan.android.paybase.utils.UriUtils.openUri(activity, mgeModel.getClickUrl());
                }
            });
            picassoView.setObserver(observer);

            // Captured before the loader is built, so the reported request time covers the whole
            // load up to either callback.
            final long requestStart = System.currentTimeMillis();
            final PicassoDataLoadedCallback callback = new PicassoDataLoadedCallback() {
                @Override
                public void onDataLoaded(final PicassoData picassoData) {
                    long requestEnd = System.currentTimeMillis();
                    // A successful load is reported with code 200; onLoadFailed reports -999
                    // instead.
                    PicassoTechMge.reportRequest(requestStart, (int) (requestEnd - requestStart), 200);

                    // The loaded layout must be placed on the input before computePicassoInput
                    // runs, since that computation uses the input's name, data, width and layout.
                    picassoInput.layoutString = picassoData.layoutString;
                    final long renderStart = System.currentTimeMillis();
                    picassoInput.computePicassoInput(activity).subscribe(new PicassoSubscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            long renderEnd = System.currentTimeMillis();
                            // A failed render is reported with code -998. The error is logged only
                            // when a throwable is present.
                            PicassoTechMge.reportRender(renderStart, (int) (renderEnd - renderStart), -998);

                            if (throwable != null) {
                                PicassoCodeLog.logRenderError(PoiListHeaderController.class, picassoData.jsName, throwable.getMessage(), "网购特惠");
                            }
                        }

                        @Override
                        public void onNext(Object object) {
                            // The stream emits untyped objects; each one is cast to the computed
                            // PicassoInput.
                            onPicassoInputReady((PicassoInput) object);
                        }

                        public void onPicassoInputReady(PicassoInput newPicassoInput) {
                            // The view is filled first, so render time is measured up to that
                            // point. The analytics info is read from the view only afterwards.
                            picassoView.setPicassoInput(newPicassoInput);

                            long renderEnd = System.currentTimeMillis();
                            PicassoTechMge.reportRender(renderStart, (int) (renderEnd - renderStart), 200);

                            reportMge(picassoView.getGaUserInfo());
                        }
                    });
                }

                @Override
                public void onLoadFailed(String msg) {
                    long requestEnd = System.currentTimeMillis();
                    PicassoTechMge.reportRequest(requestStart, (int) (requestEnd - requestStart), -999);

                    PicassoCodeLog.logRequestError(PoiListHeaderController.class, data.jsName, msg, "网购特惠");
                }

                // Converts the view's analytics JSON to a PicassoMgeModel; a null JSON or a null
                // parse result skips reporting.
                private void reportMge(JSONObject gaUserInfo) {
                    if (gaUserInfo != null) {
                        PicassoMgeModel mgeModel = GsonUtils.fromJson2(gaUserInfo.toString(), PicassoMgeModel.class);
                        if (mgeModel != null) {
                            PicassoMge.report(mgeModel);
                        }
                    }

                }
            };
            // The loader holds the callback, so one of onDataLoaded or onLoadFailed drives the
            // rest of the flow.
            PicassoLoader loader = new PicassoLoader(data, callback);
            loader.load();
        }
    }
}
