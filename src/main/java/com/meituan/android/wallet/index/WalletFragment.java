/*
 * Renders a wallet home page. onCreateView inflates the layout, sizes the banner and paints the
 * page at once from the WalletInfo cached by WalletInfoStorage, with view events turned off.
 * onResume then sends a request with request code 199. onRequestSucc stores the response, replaces
 * the shared track field and repaints with reporting on. showWalletInfo hands each part of the
 * info to a per-section renderer: title and brand, banners, service grid, head functions,
 * settings, notice, service guide and the attached dynamic view. Head and setting items route
 * their clicks through onClick, which reads the item bound to the view as a tag, reports the click
 * and passes the link and any hot-tag id to handleHotTagClick.
 */
package com.meituan.android.wallet.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianping.picasso.PicassoView;
import com.meituan.android.library.R;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.common.utils.BrandUtils;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.CommonApi;
import com.meituan.android.paybase.utils.DeviceUtils;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.SystemInfoUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.widgets.banner.BannerView;
import com.meituan.android.paybase.widgets.notice.NoticeView;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.android.paycommon.lib.utils.MsgArrEntry;
import com.meituan.android.paycommon.lib.utils.ViewUtils;
import com.meituan.android.paycommon.lib.utils.WebpImageLoader;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.DynamicLayoutUtils;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.BannerItem;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.DynamicLayout;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.download.PicassoData;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.upload.PicassoMgeModel;
import com.meituan.android.wallet.base.model.bean.ServiceGuideInfo;
import com.meituan.android.wallet.index.bean.BaseFunction;
import com.meituan.android.wallet.index.bean.NoticeInfo;
import com.meituan.android.wallet.index.bean.ServiceItem;
import com.meituan.android.wallet.index.bean.SettingInfo;
import com.meituan.android.wallet.index.bean.Track;
import com.meituan.android.wallet.index.bean.UserInfo;
import com.meituan.android.wallet.index.bean.WalletInfo;
import com.meituan.android.wallet.index.bean.WalletInfoStorage;
import com.meituan.android.wallet.retrofit.WalletRequestService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener for the back button and for every head and setting item. It is
 * also the callback for the home-info request, so responses arrive in onRequestSucc or
 * onRequestException with the code given when the request was created.
 */
public class WalletFragment extends PayBaseFragment implements View.OnClickListener, IRequestCallback {
    /**
     * Passed to every PatchProxy check in this class. The check decides whether the method body
     * below it runs or a dispatched replacement runs instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Looked up in onCreateView, which sets its height to a quarter of the screen width before any
     * data is bound.
     */
    public BannerView<BannerItem> bannerView;
    public View rootView;
    public GridView serviceGridView;
    /**
     * Looked up again on every showWalletInfo call. showHeadFunctions returns early while it is
     * still null.
     */
    public LinearLayout headContainer;
    public LinearLayout settingContainer;
    /**
     * Created once in onCreateView and reused afterwards. Its items are replaced only when a
     * non-empty service list arrives.
     */
    public WalletIndexServiceAdapter servicesAdapter;
    /**
     * Reads the cached page info in onCreateView and receives each successful server response in
     * onRequestSucc.
     */
    public WalletInfoStorage walletInfoStorage;
    /**
     * Set from the cached info in onCreateView and replaced by each fresh server response, so
     * service-guide reports use the latest track flags.
     */
    public Track track = null;
    /**
     * 接口访问始时间
     */
    public long requestStartTime;

    /**
     * 构造函数
     */
    public WalletFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "04dbbf0bc8126776384370d1c59d911a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "04dbbf0bc8126776384370d1c59d911a");
            return;
        }
        // Keeps track empty until onCreateView reads the cached info. While it is null,
        // service-guide reports send empty IS_VALID and IS_LIMIT values.
        track = null;
    }

    /**
     * Passes no arguments and sets none, so everything the fragment shows comes from the cache or
     * the request.
     */
    public static WalletFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a1a3551570a895bd7f1593d2b20749ab", 4611686018427387904L)) {
            return (WalletFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a1a3551570a895bd7f1593d2b20749ab");
        }
        return new WalletFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each method starts with this PatchProxy check. When it reports support, the dispatched
        // result is returned and the body is skipped.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "40dffc2c39692ab87ed7e385bc30a7a5", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "40dffc2c39692ab87ed7e385bc30a7a5");
        }

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // The container is passed only so the layout's root params can be resolved.
        rootView = inflater.inflate(R.layout.wallet__fragment, container, false);
        // 背景切换
        int bg = ViewUtils.getResourceId(MTPayProvider.ResourceId.WALLET__HEAD_CONTAINER_BG);
        // The head background is replaced only for a non-negative id; otherwise it keeps the
        // background from the layout.
        if (bg >= 0) {
            View head = rootView.findViewById(R.id.wallet_head_bg);
            head.setBackgroundResource(bg);
        }
        // The cache path is the activity's cache directory plus "/Wallet_Info". The same string is
        // given to getInstance and again to setCacheDir.
        String path = getActivity().getCacheDir() + "/Wallet_Info";
        walletInfoStorage = WalletInfoStorage.getInstance(getActivity(), path);
        walletInfoStorage.setCacheDir(path);


        RelativeLayout backLayout = rootView.findViewById(R.id.wallet_home_press_back);
        bannerView = rootView.findViewById(R.id.wallet_banner);

        // Screen width in pixels, used only to derive the banner height.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();

        ViewGroup.LayoutParams lp = bannerView.getLayoutParams();
        // The params object is edited in place before the first layout pass. A 1080 px wide screen
        // gives a banner height of (int)(1080 * 0.25) = 270 px.
        lp.height = (int) (width * 0.25f);

        serviceGridView = rootView.findViewById(R.id.wallet_service_gridview);
        // A tap on the back layout reaches the branch in onClick that returns to the URL and
        // finishes the activity.
        backLayout.setOnClickListener(this);
        // Must exist before showWalletInfo runs, because showWalletInfo hands service items to
        // this adapter.
        servicesAdapter = new WalletIndexServiceAdapter(getActivity());
        WalletInfo walletInfo = walletInfoStorage.getWalletInfo(getActivity());
        // track is taken from the cached info so that service-guide state is filled before any
        // server response arrives.
        track = walletInfo.getTrack();
        // Reporting is off for the cached copy, so view events are sent only for info rendered
        // from onRequestSucc.
        showWalletInfo(walletInfo, false);
        return rootView;
    }

    /**
     * Renders every section of the page from info. A null info leaves the current UI untouched.
     * toReport controls the view events of every section.
     */
    private void showWalletInfo(WalletInfo info, boolean toReport) {
        if (PatchProxy.isSupport(new Object[]{info, new Byte(toReport ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8d9583a122928bd7084aea613e64f0bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info, new Byte(toReport ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8d9583a122928bd7084aea613e64f0bf");
            return;
        }
        // A null info returns before anything is touched, so every section keeps what it last
        // showed.
        if (info == null) {
            return;
        }
        UserInfo userInfo = info.getUserInfo();
        if (userInfo != null) {
            // The title is replaced only by a non-empty name; otherwise the text from the layout
            // or from an earlier render stays.
            if (!TextUtils.isEmpty(userInfo.getWalletName())) {
                ((TextView) rootView.findViewById(R.id.wallet_home_title)).setText(userInfo.getWalletName());
            }
            // The brand flag is true only when the wallet type is exactly 2; any other value,
            // including 0, sets it to false.
            BrandUtils.setBrandFlag(userInfo.getWalletType() == 2);
            // Both conditions are needed: the server must send a root description and the device
            // must test as rooted. This runs for the cached info and again for the fresh info.
            if (!TextUtils.isEmpty(userInfo.getRootDesc()) && SystemInfoUtils.isRooted()) {
                ToastUtils.showToast(getActivity(), userInfo.getRootDesc(), true);
            }
        }

        // Called even for a null or empty list and takes no report flag, so banner events come
        // from the listener whether or not toReport is set.
        showBanners(info.getBannersInfo());
        final List<ServiceItem> serviceItems = info.getServicesInfo();
        // A null or empty service list leaves the adapter and the grid showing their previous
        // items.
        if (!CollectionUtils.isEmpty(serviceItems)) {
            servicesAdapter.setServiceItems(serviceItems);
            // The adapter is set again after its items change, which rebinds the grid to the new
            // list.
            serviceGridView.setAdapter(servicesAdapter);
            MsgArrEntry msgArrEntry = new MsgArrEntry();
            MsgArrEntry traceIdArr = new MsgArrEntry();
            // Builds one label per item. The label is "name_superscriptText" when the item has
            // superscript text, "name_图片角标" when it has only a superscript image, and the bare
            // name otherwise. For example, name "Pay" with superscript "New" gives "Pay_New".
            for (ServiceItem serviceItem : serviceItems) {
                if (!TextUtils.isEmpty(serviceItem.getSuperscriptText())) {
                    msgArrEntry.addItem(serviceItem.getName() + "_" + serviceItem.getSuperscriptText());
                } else if (!TextUtils.isEmpty(serviceItem.getSuperscriptUrl())) {
                    msgArrEntry.addItem(serviceItem.getName() + "_图片角标");
                } else {
                    msgArrEntry.addItem(serviceItem.getName());
                }
                // Trace ids are added in the same order as the labels, so index i in both lists
                // refers to the same service item.
                traceIdArr.addItem(serviceItem.getTraceId());
            }
            Map<String, Object> map = msgArrEntry.toMap();
            // The "project" key carries the trace ids beside the labels that toMap puts in the
            // map.
            map.put("project", traceIdArr.getItems());
            // The map is built either way; only the sending of the event depends on toReport.
            if (toReport) {
                AnalyseUtils.reportEvent("b_jquLU", "宫格数据展示", map, AnalyseUtils.EventType.VIEW, -1);
            }
        }


        // Both containers are looked up before the two renderers that read them. Each renderer
        // skips its section while its container is null.
        headContainer = rootView.findViewById(R.id.wallet_head_container);
        settingContainer = rootView.findViewById(R.id.wallet_setting_container);
        showHeadFunctions(info.getFuncsInfo(), toReport);
        showSettings(info.getSettingsInfo(), toReport);
        showNotice(info.getNoticeInfo(), toReport);
        showServiceGuide(info.getServiceGuideInfo(), toReport);

        // The attached dynamic view is handled last and with the same report flag as the other
        // sections.
        refreshAttachedView(info.getDynamicLayout(), toReport);
    }

    private void refreshAttachedView(DynamicLayout dynamicLayout, boolean report) {
        if (PatchProxy.isSupport(new Object[]{dynamicLayout, new Byte(report ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0c7177d5f0b102614e8977a503998ed7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dynamicLayout, new Byte(report ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0c7177d5f0b102614e8977a503998ed7");
            return;
        }
        PicassoView picassoView = rootView.findViewById(R.id.wallet_home_attached_view);

        // The view is hidden when the script name is empty or the data is null. jsPath is not
        // checked and may be empty.
        if (dynamicLayout == null || TextUtils.isEmpty(dynamicLayout.getJsName()) || dynamicLayout.getJsData() == null) {
            // 赋值为空，view就不会展示
            picassoView.setVisibility(View.GONE);
            return;
        }

        try {
            // The script data is serialized to JSON with the shared Gson instance. If this throws,
            // the view keeps the visibility it had before.
            PicassoData picassoData = new PicassoData(dynamicLayout.getJsName(), dynamicLayout.getJsPath(), GsonProvider.getGson().toJson(dynamicLayout.getJsData()));
            // Made visible before loading. If loadPicassoView then throws, the view stays visible.
            picassoView.setVisibility(View.VISIBLE);
            DynamicLayoutUtils.loadPicassoView(picassoView, picassoData, true, WalletFragment$$Lambda$1.lambdaFactory$(this));
        } catch (Exception e) {
            // Any failure in building or loading is reported as a custom event with the scene name
            // and the exception message, and is not rethrown.
            AnalyseUtils.reportCustom("b_an74lgy8", new AnalyseUtils.MapBuilder()
                    .add("scene", "WalletFragment_refreshAttachedView")
                    .add("message", e.getMessage())
                    .build());
        }
    }

    /**
     * Opens the model's click URL through CommonApi.openUrl, unlike the other sections, which use
     * UriUtils.openUri.
     */
    private void openPicassoUrl(PicassoMgeModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "1f2b406a9a2190855b9754366de40d26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "1f2b406a9a2190855b9754366de40d26");
            return;
        }
        // The URL is passed on without an emptiness check.
        CommonApi.openUrl(getActivity(), model.getClickURL());
    }

    private void showBanners(List<BannerItem> bannersInfo) {
        if (PatchProxy.isSupport(new Object[]{bannersInfo}, this, changeQuickRedirect, false, "1799e0469f2ffe911bc294e80e681505", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bannersInfo}, this, changeQuickRedirect, false, "1799e0469f2ffe911bc294e80e681505");
        } else {
            // The listener below turns each BannerView callback into image loading, link opening
            // or an analytics event.
            bannerView.setData(bannersInfo, R.drawable.paybase__banner_indicator_rect_dark, 4000L, new BannerView.BannerListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void loadImage(ImageView imageView, String imgUrl) {
                    if (PatchProxy.isSupport(new Object[]{imageView, imgUrl}, this, changeQuickRedirect, false, "add7b2fa6aa8bf523ca116c7e775abdd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{imageView, imgUrl}, this, changeQuickRedirect, false, "add7b2fa6aa8bf523ca116c7e775abdd");
                        return;
                    }
                    WebpImageLoader.loadImage(imgUrl, imageView, R.drawable.mpay__bg_banner, R.drawable.mpay__bg_banner);
                }

                public void openBannerLink(BannerItem item, int position) {
                    if (PatchProxy.isSupport(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, false, "f1275997ecfb2acd069760a5c5b853e3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, false, "f1275997ecfb2acd069760a5c5b853e3");
                        return;
                    }
                    // An empty link opens nothing; it logs a "urlIsNull" error instead.
                    if (!TextUtils.isEmpty(item.getLink())) {
                        UriUtils.openUri(getActivity(), item.getLink());
                    } else {
                        CatUtils.logError("urlIsNull", "旧版钱包首页banner链接为空");
                    }
                }

                public void trackBannerClick(BannerItem item, int position) {
                    if (PatchProxy.isSupport(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, false, "7bb00ff09fe856e8b37be796d9ff3da1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, false, "7bb00ff09fe856e8b37be796d9ff3da1");
                        return;
                    }
                    // The message list holds the banner's image URL and "project" holds its trace
                    // id. The 0-based position is sent plus one, so the first banner is reported
                    // as 1.
                    MsgArrEntry msgArrEntry = new MsgArrEntry();
                    msgArrEntry.addItem(item.getImgUrl());
                    MsgArrEntry traceIdArr = new MsgArrEntry();
                    traceIdArr.addItem(item.getTraceId());
                    Map<String, Object> map = msgArrEntry.toMap();
                    map.put("project", traceIdArr.getItems());
                    AnalyseUtils.reportEvent("b_PJM6K", "点击banner", map, AnalyseUtils.EventType.CLICK, position + 1);
                }

                public void trackBannerShown(BannerItem item, int position) {
                    if (PatchProxy.isSupport(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, false, "8d77b0dc9ea9ae0ad29ae4db95031b0e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, false, "8d77b0dc9ea9ae0ad29ae4db95031b0e");
                        return;
                    }
                    // Same payload as the click event, sent under a different event id and with
                    // type VIEW.
                    MsgArrEntry msgArrEntry = new MsgArrEntry();
                    msgArrEntry.addItem(item.getImgUrl());
                    MsgArrEntry traceIdArr = new MsgArrEntry();
                    traceIdArr.addItem(item.getTraceId());
                    Map<String, Object> map = msgArrEntry.toMap();
                    map.put("project", traceIdArr.getItems());
                    AnalyseUtils.reportEvent("b_lsa8p", "banner展示", map, AnalyseUtils.EventType.VIEW, position + 1);
                }

                // A tap reports the click (onItemShown) and opens the link; a shown item reports
                // its view.
                @Override
                public void onItemClicked(Object o, int position) {
                    // Only opens the link. The click event b_PJM6K is sent from onItemShown, and
                    // the view event b_lsa8p from onItemSelected.
                    openBannerLink((BannerItem) o, position);
                }

                // Every selection sends one view event for the selected item.
                @Override
                public void onItemSelected(Object o, int position) {
                    trackBannerShown((BannerItem) o, position);
                }

                // Each call sends the click event b_PJM6K through trackBannerClick.
                @Override
                public void onItemShown(Object o, int position) {
                    trackBannerClick((BannerItem) o, position);
                }
            });
        }
    }

    @Override
    public void onRequestSucc(int requestCode, Object result) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), result}, this, changeQuickRedirect, false, "22b3aade12644eb6e71b60f67e932897", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), result}, this, changeQuickRedirect, false, "22b3aade12644eb6e71b60f67e932897");
            return;
        }
        // Only request code 199, the home-info request, is handled; any other code is ignored.
        switch (requestCode) {
            case 199:
                // Elapsed time since requestWalletInfo. A start of 1000 and a response at 1350
                // give 350 ms in the log.
                long requestTotalms = System.currentTimeMillis() - requestStartTime;
                AnalyseUtils.logInfo("WalletFragment", "信息获取成功", "接口访问时长:" + requestTotalms + "毫秒", "");
                // For code 199 the result is cast to WalletInfo without a type check.
                WalletInfo walletInfo = (WalletInfo) result;
                // The current user id is stamped on the info before it is handed to the storage.
                walletInfo.setUserId(MTPayConfig.getInstance().getUserId());
                walletInfoStorage.updataWalletInfoList(getActivity(), walletInfo);
                // track is replaced before the repaint so that showServiceGuide reports the flags
                // from this response.
                track = walletInfo.getTrack();
                // Reporting is on here, so view events are sent for this render.
                showWalletInfo(walletInfo, true);
                break;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb8484de229f0e1c297ade5ab070ef3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb8484de229f0e1c297ade5ab070ef3a");
            return;
        }
        // super runs first. Every resume then sends a new request, so the page refreshes each time
        // it returns to the foreground.
        super.onResume();
        requestWalletInfo();
    }

    @Override
    public void onRequestException(int requestCode, Exception exception) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), exception}, this, changeQuickRedirect, false, "1d2b302710151a49dfcee28fee270b45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), exception}, this, changeQuickRedirect, false, "1d2b302710151a49dfcee28fee270b45");
            return;
        }
        // Stays 0 for any exception that is not a PayException.
        int errorCode = 0;
        if (exception instanceof PayException) {
            errorCode = ((PayException) exception).getCode();
        }
        // Computed for every request code but logged only for 199.
        long requestTotalms = System.currentTimeMillis() - requestStartTime;

        switch (requestCode) {
            case 199:
                AnalyseUtils.logInfo("WalletFragment", "接口访问时长:" + requestTotalms + "毫秒",
                        AnalyseUtils.joinFields("信息获取失败", "message:" + exception.getMessage(), "errorCode:" + String.valueOf(errorCode)), "");
                break;
        }
        // Every failure, whatever its code, is passed to ExceptionUtils together with the host
        // activity's class.
        ExceptionUtils.handleException(getActivity(), exception, getActivity().getClass());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "b2c3d9431266fe3243642977fd9a6d99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "b2c3d9431266fe3243642977fd9a6d99");
            return;
        }
        // Adds nothing to the saved state; the page is rebuilt from the cache and a new request.
        super.onSaveInstanceState(outState);
    }

    ///////////////////////////////////////////////页面加载////////////////////////////////////////////////////////

    public void requestWalletInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96a6abc565a70b8d139d41a82d661a49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96a6abc565a70b8d139d41a82d661a49");
            return;
        }
        // rooted状态
        String isRooted = SystemInfoUtils.isRooted() ? "1" : "0";
        // The root flag is logged and also sent as the first request parameter.
        AnalyseUtils.logInfo("WalletFragment", "isRooted", isRooted, "");
        // HCE support is sent as "1" or "0".
        String isHceSupport = DeviceUtils.isHceSupported(getActivity()) ? "1" : "0";
        // this is the callback and 199 is the request code, which are the values onRequestSucc and
        // onRequestException switch on.
        PayRetrofit.getInstance().create(WalletRequestService.class, this, 199).getWalletHomeInfo(isRooted, isHceSupport);
        // The start time is set after the call is issued, and both response handlers subtract it
        // from the current time.
        requestStartTime = System.currentTimeMillis();
    }

    ///////////////////////////////////////////////////产品入口功能//////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "efe97cdd5ec3b6c5e5ee344847e8c19a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "efe97cdd5ec3b6c5e5ee344847e8c19a");
            return;
        }
        // The back branch casts the host to WalletActivity, so this fragment needs that activity
        // as its host.
        if (v.getId() == R.id.wallet_home_press_back) {
            // close current page and back to url
            ((WalletActivity) getActivity()).backToUrl();
            getActivity().finish();
        } else {
            String link = null;
            String hotTagId = null;
            // Head items carry their BaseFunction under the func key, set in createHeadItem.
            // Setting items carry their SettingInfo under the setting key, set in
            // createSettingItem.
            if (v.getTag(R.id.wallet_home_item_func_key) != null
                    && v.getTag(R.id.wallet_home_item_func_key) instanceof BaseFunction) {
                // 顶部入口
                BaseFunction func = (BaseFunction) v.getTag(R.id.wallet_home_item_func_key);
                link = func.getLink();
                MsgArrEntry msgArrEntry = new MsgArrEntry();
                msgArrEntry.addItem(func.getName());
                AnalyseUtils.reportEvent("b_IdUzX", "点击顶部入口", msgArrEntry.toMap(), AnalyseUtils.EventType.CLICK, -1);
            } else if (v.getTag(R.id.wallet_home_item_setting_key) != null
                    && v.getTag(R.id.wallet_home_item_setting_key) instanceof SettingInfo) {
                // 中部入口
                SettingInfo setting = (SettingInfo) v.getTag(R.id.wallet_home_item_setting_key);
                link = setting.getLink();
                MsgArrEntry msgArrEntry = new MsgArrEntry();
                msgArrEntry.addItem(setting.getName());
                AnalyseUtils.reportEvent("b_UgX16", "点击中部入口", msgArrEntry.toMap(), AnalyseUtils.EventType.CLICK, -1);
            }

            // The hot-tag id is stored as a Long and turned into text here, so 42L becomes "42".
            if (v.getTag(R.id.wallet_home_item_hottag_key) != null) {
                // 热点上报
                hotTagId = String.valueOf(v.getTag(R.id.wallet_home_item_hottag_key));
            }
            // Reached for every view except back. If neither item tag is present, link stays null
            // and handleHotTagClick logs an error instead of opening anything.
            handleHotTagClick(link, hotTagId);
        }
    }

    private void showHeadFunctions(List<BaseFunction> funcsInfo, boolean report) {
        if (PatchProxy.isSupport(new Object[]{funcsInfo, new Byte(report ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e4998ed56e74b1b3a022e0ac2abb7a7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{funcsInfo, new Byte(report ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e4998ed56e74b1b3a022e0ac2abb7a7c");
            return;
        }
        // A null or empty list returns before the clear, so the previously shown items stay.
        if (headContainer == null || CollectionUtils.isEmpty(funcsInfo)) {
            return;
        }
        headContainer.removeAllViews();

        // At most four items are shown: 6 functions show 4, and 3 show 3.
        int count = 4;
        if (funcsInfo.size() < 4) {
            count = funcsInfo.size();
        }
        // The weight sum equals the number of children and each child has weight 1 with zero
        // width, so the items share the row equally.
        headContainer.setWeightSum(count);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        MsgArrEntry msgArrEntry = new MsgArrEntry();
        for (int i = 0; i < count; i++) {
            headContainer.addView(createHeadItem(funcsInfo.get(i)), params);
            // 顶部入口文案上报
            msgArrEntry.addItem(funcsInfo.get(i).getName());
        }
        // Item labels are collected even without reporting; only the send is skipped.
        if (report) {
            AnalyseUtils.reportEvent("b_KgrCx", "顶部入口", msgArrEntry.toMap(), AnalyseUtils.EventType.VIEW, -1);
        }
    }

    private void showServiceGuide(ServiceGuideInfo info, boolean report) {
        if (PatchProxy.isSupport(new Object[]{info, new Byte(report ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d4ee708ada2ba26c5262725a6cdca66a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info, new Byte(report ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d4ee708ada2ba26c5262725a6cdca66a");
            return;
        }
        View root = rootView.findViewById(R.id.wallet_home_super_service);
        // A null guide hides the whole section.
        if (info == null) {
            root.setVisibility(View.GONE);
            return;
        } else {
            root.setVisibility(View.VISIBLE);
        }

        // The detail view gets a click handler only when the link is non-empty; an empty link is
        // logged as an error.
        if (!TextUtils.isEmpty(info.getLink())) {
            rootView.findViewById(R.id.wallet_home_service_guide_detail)
                    .setOnClickListener(WalletFragment$$Lambda$4.lambdaFactory$(this, info));
        } else {
            CatUtils.logError("urlIsNull", "serviceGuide跳转链接为空");
        }

        TextView name = rootView.findViewById(R.id.wallet_home_service_guide_name);
        ImageView icon = rootView.findViewById(R.id.wallet_home_service_guide_icon);
        ImageView image = rootView.findViewById(R.id.wallet_home_service_guide_img);
        TextView title = rootView.findViewById(R.id.wallet_home_service_guide_title);
        TextView detail = rootView.findViewById(R.id.wallet_home_service_guide_text);
        TextView desc = rootView.findViewById(R.id.wallet_home_service_guide_desc);

        // Each text or image below is shown only when its value is non-empty and hidden otherwise.
        if (!TextUtils.isEmpty(info.getName())) {
            name.setText(info.getName());
            name.setVisibility(View.VISIBLE);
        } else {
            name.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getDesc())) {
            desc.setText(info.getDesc());
            desc.setVisibility(View.VISIBLE);
        } else {
            desc.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getIcon())) {
            WebpImageLoader.loadImage(info.getIcon(), icon);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getImgUrl())) {
            WebpImageLoader.loadImage(info.getImgUrl(), image);
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }

        // The vertical divider shares the title's visibility.
        if (!TextUtils.isEmpty(info.getTitle())) {
            title.setText(info.getTitle());
            title.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.wallet_home_service_guide_divider_v).setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
            rootView.findViewById(R.id.wallet_home_service_guide_divider_v).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getText())) {
            detail.setText(info.getText());
            detail.setVisibility(View.VISIBLE);
        } else {
            detail.setVisibility(View.GONE);
        }

        // 上报
        Map<String, Object> map = new HashMap<String, Object>();

        // A flag equal to 1 is sent as "true" and any other value as "false". A null track sends
        // empty strings for both keys.
        if (track != null) {
            if (track.isCc() == 1) {
                map.put("IS_VALID", "true");
            } else {
                map.put("IS_VALID", "false");
            }

            if (track.isLimit() == 1) {
                map.put("IS_LIMIT", "true");
            } else {
                map.put("IS_LIMIT", "false");
            }
        } else {
            map.put("IS_VALID", "");
            map.put("IS_LIMIT", "");
        }


        // The map is built either way; only the sending depends on report.
        if (report) {
            AnalyseUtils.reportEvent("b_l6zdmijj", "信用卡优惠", map, AnalyseUtils.EventType.VIEW, -1);
        }
    }

    private void onServiceGuideClick(ServiceGuideInfo info, View v) {
        if (PatchProxy.isSupport(new Object[]{info, v}, this, changeQuickRedirect, false, "516dd5ee6f4c8a9216a3dfbe18b6c8ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info, v}, this, changeQuickRedirect, false, "516dd5ee6f4c8a9216a3dfbe18b6c8ac");
            return;
        }
        // Opens the link before reporting the click.
        UriUtils.openUri(getActivity(), info.getLink());
        Map<String, Object> map = new HashMap<String, Object>();
        // Same flag mapping as in showServiceGuide, but the values are uppercase "TRUE" and
        // "FALSE".
        if (track != null) {
            if (track.isCc() == 1) {
                map.put("IS_VALID", "TRUE");
            } else {
                map.put("IS_VALID", "FALSE");
            }

            if (track.isLimit() == 1) {
                map.put("IS_LIMIT", "TRUE");
            } else {
                map.put("IS_LIMIT", "FALSE");
            }
        } else {
            map.put("IS_VALID", "");
            map.put("IS_LIMIT", "");
        }
        AnalyseUtils.reportEvent("b_w15fqphc", "信用卡优惠", map, AnalyseUtils.EventType.CLICK, -1);
    }

    /**
     * Shows the notice bar only when its text is non-empty. Its view event is sent only when
     * report is true.
     */
    private void showNotice(NoticeInfo info, boolean report) {
        if (PatchProxy.isSupport(new Object[]{info, new Byte(report ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1a9094a4fedd1daa78a36126461f31d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info, new Byte(report ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1a9094a4fedd1daa78a36126461f31d3");
            return;
        }
        NoticeView noticeView = rootView.findViewById(R.id.wallet_notice_layout);
        // The notice needs a non-null info with non-empty text. Otherwise it is hidden, and no
        // event or listener is set.
        if (info != null && !TextUtils.isEmpty(info.getText())) {
            noticeView.setVisibility(View.VISIBLE);
            noticeView.setText(info.getText());
        } else {
            noticeView.setVisibility(View.GONE);
            return;
        }

        // The notice text is the single message entry. The same map is also handed to the click
        // handler, so the view and click events carry the same payload.
        MsgArrEntry msgArrEntry = new MsgArrEntry();
        msgArrEntry.addItem(info.getText());
        Map<String, Object> map = msgArrEntry.toMap();

        if (report) {
            AnalyseUtils.reportEvent("b_3dwlefuw", "展示钱包通知栏", map, AnalyseUtils.EventType.VIEW, -1);
        }


        // The listener is bound with this info and map. A later render with new text binds a new
        // listener.
        noticeView.setOnClickListener(WalletFragment$$Lambda$5.lambdaFactory$(this, info, map));
    }

    private void onNoticeClick(NoticeInfo info, Map map, View v) {
        if (PatchProxy.isSupport(new Object[]{info, map, v}, this, changeQuickRedirect, false, "7e63bebd85ad207527b43ee85cd87f0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info, map, v}, this, changeQuickRedirect, false, "7e63bebd85ad207527b43ee85cd87f0c");
            return;
        }
        // The URL is opened without a check; showNotice checks only the text.
        UriUtils.openUri(getActivity(), info.getUrl());
        AnalyseUtils.reportEvent("b_zjmcfqnc", "点击钱包通知栏", map, AnalyseUtils.EventType.CLICK, -1);
    }

    private View createHeadItem(BaseFunction function) {
        if (PatchProxy.isSupport(new Object[]{function}, this, changeQuickRedirect, false, "1af77115b02cbc3f41875f9e8d75870a", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{function}, this, changeQuickRedirect, false, "1af77115b02cbc3f41875f9e8d75870a");
        }
        // Inflated without a parent, so the layout params come from the addView call in
        // showHeadFunctions.
        View root = View.inflate(getActivity(), R.layout.wallet_home_head_item, null);
        TextView titleText = root.findViewById(R.id.wallet_head_item_title);
        ImageView hotTag = root.findViewById(R.id.wallet_home_item_red_dot);
        ImageView icon = root.findViewById(R.id.wallet_head_item_icon);
        TextView subTitle = root.findViewById(R.id.wallet_head_item_sub_title);
        if (!TextUtils.isEmpty(function.getName())) {
            titleText.setText(function.getName());
        }
        // A non-zero bundled drawable id takes precedence over the image URL.
        if (function.getDefaultImg() != 0) {
            icon.setImageResource(function.getDefaultImg());
        } else if (!TextUtils.isEmpty(function.getImgUrl())) {
            WebpImageLoader.loadImage(function.getImgUrl(), icon);
        }
        // The dot is shown whenever a hot tag exists, even when it has no image URL; in that case
        // the image from the layout stays.
        if (function.getHotTag() != null) {
            if (!TextUtils.isEmpty(function.getHotTag().getImgUrl())) {
                WebpImageLoader.loadImage(function.getHotTag().getImgUrl(), hotTag);
            }
            hotTag.setVisibility(View.VISIBLE);
        } else {
            hotTag.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(function.getSubTitle())) {
            subTitle.setText(function.getSubTitle());
        }
        root.setOnClickListener(this);
        // onClick reads this tag back to find the item's link and name.
        root.setTag(R.id.wallet_home_item_func_key, function);
        if (function.getHotTag() != null) {
            // The hot-tag id is stored as a Long, which onClick later turns into text for
            // handleHotTagClick.
            root.setTag(R.id.wallet_home_item_hottag_key, Long.valueOf(function.getHotTag().getId()));
        }
        return root;
    }

    private void showSettings(List<SettingInfo> infos, boolean report) {
        if (PatchProxy.isSupport(new Object[]{infos, new Byte(report ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6f9ceea8368792b5f21308b0ce309479", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{infos, new Byte(report ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6f9ceea8368792b5f21308b0ce309479");
            return;
        }
        // Only null returns early. An empty list clears the container, adds nothing and still
        // sends the event with no items when report is set.
        if (settingContainer == null || infos == null) {
            return;
        }
        settingContainer.removeAllViews();
        // At most two items are shown: 5 infos show 2, and 1 shows 1.
        int count = 2;
        if (infos.size() <= 2) {
            count = infos.size();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        // Dividers are added without params, so they get zero weight and keep their own width
        // while the items split the remaining space.
        settingContainer.setWeightSum(count);
        MsgArrEntry msgArrEntry = new MsgArrEntry();
        for (int i = 0; i < count; i++) {
            settingContainer.addView(createSettingItem(infos.get(i)), params);
            // 中间item之间插入分割线，最多展示2个
            if (i < count - 1) {
                // A divider is added only between items, so two items produce one divider and a
                // single item produces none.
                View divider = View.inflate(getActivity(), R.layout.wallet_home_setting_divider, null);
                settingContainer.addView(divider);
            }
            msgArrEntry.addItem(infos.get(i).getName());
        }
        if (report) {
            AnalyseUtils.reportEvent("b_rdw8v9nd", "中部设置", msgArrEntry.toMap(), AnalyseUtils.EventType.VIEW, -1);
        }
    }

    private View createSettingItem(SettingInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "a0f1213be9f565bbb2750849806b94e9", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "a0f1213be9f565bbb2750849806b94e9");
        }
        // Inflated without a parent; showSettings supplies the weighted layout params.
        View root = View.inflate(getActivity(), R.layout.wallet_home_setting_item, null);
        TextView title = root.findViewById(R.id.wallet_home_setting_item_title);
        TextView subTitle = root.findViewById(R.id.wallet_home_setting_item_subtitle);
        ImageView hotTag = root.findViewById(R.id.wallet_home_item_red_dot);
        if (!TextUtils.isEmpty(info.getName())) {
            title.setText(info.getName());
        }
        if (!TextUtils.isEmpty(info.getDesc())) {
            subTitle.setText(info.getDesc());
        }
        // As in createHeadItem, the dot is shown for any hot tag, and its image is loaded only
        // when a URL is present.
        if (info.getHotTag() != null) {
            if (!TextUtils.isEmpty(info.getHotTag().getImgUrl())) {
                WebpImageLoader.loadImage(info.getHotTag().getImgUrl(), hotTag);
            }
            hotTag.setVisibility(View.VISIBLE);
        } else {
            hotTag.setVisibility(View.GONE);
        }
        root.setOnClickListener(this);
        // onClick reads this tag back to find the setting's link and name.
        root.setTag(R.id.wallet_home_item_setting_key, info);
        if (info.getHotTag() != null) {
            root.setTag(R.id.wallet_home_item_hottag_key, Long.valueOf(info.getHotTag().getId()));
        }
        return root;
    }

    private void handleHotTagClick(String link, String tagId) {
        if (PatchProxy.isSupport(new Object[]{link, tagId}, this, changeQuickRedirect, false, "d2ab1b21a6ceee127afa835063b61b83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{link, tagId}, this, changeQuickRedirect, false, "d2ab1b21a6ceee127afa835063b61b83");
            return;
        }
        // The hot-tag click is sent with no callback and request code 0, so its response is not
        // handled here.
        if (!TextUtils.isEmpty(tagId)) {
            PayRetrofit.getInstance().create(WalletRequestService.class, null, 0).clickHotTag(tagId);
        }
        // The link is opened after the hot-tag report. An empty link logs an error instead.
        if (!TextUtils.isEmpty(link)) {
            UriUtils.openUri(getActivity(), link);
        } else {
            CatUtils.logError("urlIsNull", "钱包首页小红点链接为空");
        }
    }

    /**
     * Static entry point that takes the fragment explicitly and forwards to its private Picasso
     * click handler.
     */
    public static void onPicassoModelClick(WalletFragment fragment, PicassoMgeModel model) {
        fragment.openPicassoUrl(model);
    }

    /**
     * Static entry point that forwards a service-guide tap to the private handler, which opens the
     * link and reports the click.
     */
    public static void onServiceGuideItemClick(WalletFragment fragment, ServiceGuideInfo info, View view) {
        fragment.onServiceGuideClick(info, view);
    }

    /**
     * Static entry point that forwards a notice tap together with the map built in showNotice.
     */
    public static void onNoticeItemClick(WalletFragment fragment, NoticeInfo info, Map map, View view) {
        fragment.onNoticeClick(info, map, view);
    }

    /**
     * Left empty, so no loading state is shown while a request runs.
     */
    @Override
    public void onRequestStart(int requestCode) {

    }

    /**
     * Left empty; all outcome handling happens in onRequestSucc and onRequestException.
     */
    @Override
    public void onRequestFinal(int requestCode) {

    }
}
