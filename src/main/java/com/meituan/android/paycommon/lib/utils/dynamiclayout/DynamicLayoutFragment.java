/*
 * Renders a page whose layout is described by a server response, falling back to a default
 * container when no layout is known yet. onCreate splits the page url into a path and query
 * parameters, parses the optional analytics JSON and opens a storage rooted at a per-path cache
 * directory. onViewCreated shows a cached layout at once if storage has one; otherwise it shows
 * the default container. Each onResume re-requests the layout (request code 101), and a success
 * re-renders the page and stores the result. refreshLayout drives the navigation bar, main
 * content, sidebar and floating dialog, using a page-version flag that compares the config's
 * version with the one saved in shared preferences. Clicks from rendered views return through
 * onMgeReport, and subclasses hook in through the empty methods onContainerReady, onModulesLoaded
 * and onLayoutRendered.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dianping.picasso.PicassoView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.CommonApi;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.android.paycommon.lib.utils.MsgArrEntry;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.BannerItem;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.Config;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.DynamicLayoutInfo;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.ModuleInfo;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.callback.BannerCallBack;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.callback.PicassoLoadCallBack;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.callback.PicassoViewCallBack;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.callback.RenderCallback;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.download.PicassoData;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.upload.PicassoMgeModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the request callback for the layout request and for banner analytics. It is also the
 * PicassoViewCallBack for the navigation bar and for content modules, which reach it through the
 * delegate map built in refreshContent.
 */
public class DynamicLayoutFragment extends PayBaseFragment implements IRequestCallback, BannerCallBack, PicassoViewCallBack {
    /**
     * Static redirect object passed to every PatchProxy check in this class; each anonymous
     * callback below has its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreateView and read by onViewCreated, refreshContent and refreshNavigationBar, so
     * those must run after onCreateView.
     */
    public View rootView;
    /**
     * Shown only while no rendered layout is in place; handed to onContainerReady.
     */
    public LinearLayout defaultContainer;
    /**
     * Made visible by showPageContainer once the content modules have rendered.
     */
    public LinearLayout pageContainer;
    /**
     * Receives the rendered content views in list order, replacing any previous ones.
     */
    public LinearLayout walletIndexContent;
    /**
     * Host for the sidebar PicassoView; hidden when its module fails to load or reports the "hide"
     * action.
     */
    public LinearLayout sidebar;
    /**
     * Host for the floating dialog PicassoView, handled exactly like the sidebar.
     */
    public LinearLayout floatingDialog;
    /**
     * Storage for this page's cached layout, bound in onCreate to a directory derived from
     * layoutPath.
     */
    public DynamicLayoutStorage storage;
    /**
     * Part of the page url before '?', used as the request path, as part of the cache directory
     * name and as the page key for loadDynamicLayoutPageData.
     */
    public String layoutPath;
    /**
     * Query pairs from the page url, sent with every layout request.
     */
    public HashMap<String, String> params;
    /**
     * Analytics model parsed from the "mpt" argument; null when that argument is empty or is not
     * valid JSON.
     */
    public PicassoMgeModel mptModel;
    /**
     * Set right after the request is issued; the request callbacks subtract it to log the request
     * duration in milliseconds.
     */
    public long requestStartTime;
    /**
     * True only when a cached layout was found in onViewCreated; a later network success does not
     * change it.
     */
    public boolean layoutLoaded;

    public DynamicLayoutFragment() {
        // Every method first asks PatchProxy whether a replacement is registered; if so, it passes
        // its arguments to accessDispatch and skips its own body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab36aba053b6fe21d2b619b398687b05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab36aba053b6fe21d2b619b398687b05");
        } else {
            // Created here because onCreate's parseUrl fills this map in place.
            this.params = new HashMap<>();
        }
    }

    /**
     * Use this factory instead of the constructor, because onCreate reads the "path" and "mpt"
     * arguments and fails without a Bundle.
     */
    public static DynamicLayoutFragment newInstance(String pageUrl, String mptInfo) {
        if (PatchProxy.isSupport(new Object[]{pageUrl, mptInfo}, null, changeQuickRedirect, true, "efb1dac7e37446de13eb062f0a4f7670", 4611686018427387904L)) {
            return (DynamicLayoutFragment) PatchProxy.accessDispatch(new Object[]{pageUrl, mptInfo}, null, changeQuickRedirect, true, "efb1dac7e37446de13eb062f0a4f7670");
        }
        DynamicLayoutFragment fragment = new DynamicLayoutFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", pageUrl);
        bundle.putString("mpt", mptInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        String cacheDirStr;
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5412a104427228a7198f6fd418b9ff8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5412a104427228a7198f6fd418b9ff8e");
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Example: "pay/index?from=home&x=1" gives layoutPath "pay/index" and adds from=home and
        // x=1 to params.
        this.layoutPath = parseUrl(args.getString("path"), this.params);
        this.mptModel = parseMptInfo(args.getString("mpt"));
        // Builds the cache directory as the app cache dir, "/DynamicLayout_Info", then the path
        // with '/' turned into '_', with no separator between them. For "pay/index", the directory
        // name ends in "DynamicLayout_Infopay_index".
        StringBuilder sb = new StringBuilder();
        sb.append(getActivity().getCacheDir());
        sb.append("/");
        sb.append("DynamicLayout_Info");
        if (TextUtils.isEmpty(this.layoutPath)) {
            cacheDirStr = "";
        } else {
            cacheDirStr = this.layoutPath.replaceAll("/", "_");
        }
        sb.append(cacheDirStr);
        String cacheDir = sb.toString();
        // setCacheDir is called even though getInstance received the same directory, so the
        // storage points at this page's directory whichever instance is returned.
        this.storage = DynamicLayoutStorage.getInstance(getActivity(), cacheDir);
        this.storage.setCacheDir(cacheDir);
    }

    /**
     * Returns null for empty input. A JSON syntax error is reported as an analytics event with its
     * scene tag and also yields null, so callers must handle a null model.
     */
    private PicassoMgeModel parseMptInfo(String mptInfo) {
        PicassoMgeModel model = null;
        if (PatchProxy.isSupport(new Object[]{mptInfo}, this, changeQuickRedirect, false, "bd5e2850e33ebe9b033a41cd93a51e3f", 4611686018427387904L)) {
            return (PicassoMgeModel) PatchProxy.accessDispatch(new Object[]{mptInfo}, this, changeQuickRedirect, false, "bd5e2850e33ebe9b033a41cd93a51e3f");
        }
        try {
            if (!TextUtils.isEmpty(mptInfo)) {
                model = new Gson().fromJson(mptInfo, PicassoMgeModel.class);
            }
        } catch (JsonSyntaxException e) {
            AnalyseUtils.reportEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().add("scene", "DynamicLayoutFragment_parseMPTInfo").add("message", e.getMessage()).build());
        }
        return model;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "79fc0854f531e53ce7ea54090a15a2f4", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "79fc0854f531e53ce7ea54090a15a2f4");
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        this.rootView = inflater.inflate(R.layout.paycommon__dynamic_layout_fragment, container, false);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "0e8fc5eb863dbd75bbc5cef59bc0e102", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "0e8fc5eb863dbd75bbc5cef59bc0e102");
            return;
        }
        // All five containers must be looked up before any refresh method runs, since those
        // methods use them without null checks.
        this.defaultContainer = (LinearLayout) this.rootView.findViewById(R.id.default_container);
        this.pageContainer = (LinearLayout) this.rootView.findViewById(R.id.page_container);
        this.walletIndexContent = (LinearLayout) this.rootView.findViewById(R.id.wallet_index_content);
        this.sidebar = (LinearLayout) this.rootView.findViewById(R.id.sidebar);
        this.floatingDialog = (LinearLayout) this.rootView.findViewById(R.id.floatingDialog);
        // A cached layout is rendered immediately. The request from onResume may later replace it
        // with a fresh one.
        DynamicLayoutInfo matchedInfo = this.storage.getDynamicLayoutInfo(getActivity());
        if (matchedInfo == null) {
            this.layoutLoaded = false;
            showDefaultContainer();
        } else {
            this.layoutLoaded = true;
            refreshLayout(matchedInfo);
        }
    }

    /**
     * Hook for subclasses, called only from showDefaultContainer, that is, when no cached layout
     * existed at view creation. The container is already visible when it runs.
     */
    public void onContainerReady(LinearLayout defaultContainer) {
    }

    /**
     * Reflects only whether the cache had a layout at view creation, not whether anything has
     * rendered.
     */
    public boolean isLayoutLoaded() {
        return this.layoutLoaded;
    }

    /**
     * Called only from the content render callback, after walletIndexContent has been filled.
     */
    private void showPageContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c64b62cd49ac581b9819f97745a9d3f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c64b62cd49ac581b9819f97745a9d3f7");
            return;
        }
        // Exactly one of the two containers is visible.
        this.defaultContainer.setVisibility(View.GONE);
        this.pageContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Sets visibility before calling the hook, so a subclass fills a container that is already
     * shown.
     */
    private void showDefaultContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "22f0644adb25f8b54639f7fe38fe9755", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "22f0644adb25f8b54639f7fe38fe9755");
            return;
        }
        this.defaultContainer.setVisibility(View.VISIBLE);
        this.pageContainer.setVisibility(View.GONE);
        onContainerReady(this.defaultContainer);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e3a4bb601edde93f9ad48b9a0964781", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e3a4bb601edde93f9ad48b9a0964781");
            return;
        }
        super.onResume();
        // Runs on every resume, so returning to the page refreshes the layout even when a cached
        // one is displayed.
        requestDynamicLayout();
    }

    @Override
    public String getPageCid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15d2e03f95bb2c794e5b3b0219d198ac", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15d2e03f95bb2c794e5b3b0219d198ac");
        }
        if (this.mptModel != null) {
            return this.mptModel.getCid();
        }
        return super.getPageCid();
    }

    @Override
    public HashMap<String, Object> getPageLab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff0542f04a5fd14fd80824309fa2c283", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff0542f04a5fd14fd80824309fa2c283");
        }
        if (this.mptModel == null || this.mptModel.getLab() == null) {
            return super.getPageLab();
        }
        return this.mptModel.getLab();
    }

    private void requestDynamicLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4bf4d3cb1b3db8831a838e1ff84607a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4bf4d3cb1b3db8831a838e1ff84607a");
            return;
        }
        // Code 101 ties this request to the checks in onRequestSucc and onRequestException;
        // results arrive through this fragment's IRequestCallback methods.
        PayRetrofit.getInstance().create(DynamicLayoutRequestService.class, this, 101).getDynamicLayoutData(this.layoutPath, this.params);
        this.requestStartTime = System.currentTimeMillis();
    }

    @Override
    public void onRequestStart(int requestCode) {
    }

    @Override
    public void onRequestSucc(int requestCode, Object data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), data}, this, changeQuickRedirect, false, "555fde04560e2806265f6e113879e3e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), data}, this, changeQuickRedirect, false, "555fde04560e2806265f6e113879e3e9");
        } else if (requestCode == 101) {
            AnalyseUtils.logInfo("DynamicLayoutFragment", "信息获取成功", "接口访问时长:" + (System.currentTimeMillis() - this.requestStartTime) + "毫秒", "");
            DynamicLayoutInfo dynamicLayoutInfo = (DynamicLayoutInfo) data;
            // Renders before mutating the object. refreshLayout has already passed the sidebar and
            // floating dialog modules on, so clearing them below changes only the stored copy.
            refreshLayout(dynamicLayoutInfo);
            // The stored copy carries the current user id and no sidebar or floating dialog. A
            // page later rendered from cache therefore leaves those two containers untouched.
            dynamicLayoutInfo.setUserId(MTPayConfig.getInstance().getUserId());
            dynamicLayoutInfo.setFloatingDialog(null);
            dynamicLayoutInfo.setSidebar(null);
            this.storage.updataDynamicLayoutInfoList(getActivity(), dynamicLayoutInfo);
        }
    }

    @Override
    public void onRequestFinal(int requestCode) {
    }

    @Override
    public void onRequestException(int requestCode, Exception exception) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), exception}, this, changeQuickRedirect, false, "ef97ae31f8142c438c41f9fd591952cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), exception}, this, changeQuickRedirect, false, "ef97ae31f8142c438c41f9fd591952cc");
            return;
        }
        // Non-PayException failures are logged with error code 0.
        int code = exception instanceof PayException ? ((PayException) exception).getCode() : 0;
        if (requestCode == 101) {
            AnalyseUtils.logInfo("DynamicLayoutFragment", "接口访问时长:" + (System.currentTimeMillis() - this.requestStartTime) + "毫秒", AnalyseUtils.buildLogMessage("信息获取失败", "message:" + exception.getMessage(), "errorCode:" + String.valueOf(code)), "");
        }
        ExceptionUtils.handleException(getActivity(), exception, getActivity().getClass());
    }

    /**
     * A null layout does nothing. Otherwise the page-version flag is computed before
     * savePageVersion runs; reversing that order would always compare against the version just
     * saved.
     */
    private void refreshLayout(DynamicLayoutInfo layout) {
        if (PatchProxy.isSupport(new Object[]{layout}, this, changeQuickRedirect, false, "d3152c745b8751d03ff1e08b2ef4a5a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{layout}, this, changeQuickRedirect, false, "d3152c745b8751d03ff1e08b2ef4a5a7");
        } else if (layout != null) {
            // Subclasses get the logic modules before any view is refreshed.
            onModulesLoaded(layout.getLogicModuleArray());
            boolean isPageVersionSame = isPageVersionSame(layout.getConfig());
            refreshNavigationBar(layout.getNavigationBar(), isPageVersionSame);
            refreshContent(layout, isPageVersionSame);
            refreshSidebar(layout.getSidebar(), isPageVersionSame);
            refreshFloatingDialog(layout.getFloatingDialog(), isPageVersionSame);
            // Example: saved version "3" and config version "3" give true; config "4" gives false
            // and saves "4", so the next refresh with "4" gives true.
            savePageVersion(layout.getConfig());
        }
    }

    /**
     * Hook for subclasses, receiving the layout's logic module list on every refresh, from cache
     * or network.
     */
    public void onModulesLoaded(List<ModuleInfo> moduleInfos) {
    }

    @MTPaySuppressFBWarnings
    private void refreshFloatingView(final LinearLayout container, final ModuleInfo floatingViewInfo, boolean isPageVersionSame) {
        if (PatchProxy.isSupport(new Object[]{container, floatingViewInfo, new Byte(isPageVersionSame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "060a4c6ebb09010a43825ca80f138a5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{container, floatingViewInfo, new Byte(isPageVersionSame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "060a4c6ebb09010a43825ca80f138a5a");
        } else if (floatingViewInfo == null) {
        } else {
            final PicassoView picassoView = new PicassoView(getContext());
            try {
                DynamicLayoutUtils.loadPicassoView(picassoView, new PicassoData(floatingViewInfo.getModuleName(), floatingViewInfo.getModulePath(), GsonProvider.getGson().toJson(floatingViewInfo.getModuleData())), isPageVersionSame, new PicassoViewCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onMgeReport(PicassoMgeModel model) {
                        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "9d719d1efa06ef94f2822ff6913a9730", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "9d719d1efa06ef94f2822ff6913a9730");
                            return;
                        }
                        // Unlike the fragment's own onMgeReport, this sends no callback request
                        // and never closes the page. It can open the click URL and hide the
                        // container in the same report.
                        if (!TextUtils.isEmpty(model.getClickURL())) {
                            CommonApi.openUrl(DynamicLayoutFragment.this.getActivity(), model.getClickURL());
                        }
                        if (TextUtils.equals("hide", model.getClickAction())) {
                            container.setVisibility(View.GONE);
                        }
                    }
                }, new PicassoLoadCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLoadSuccess() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45aeabf13a3a537b45916fb487d5b62f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45aeabf13a3a537b45916fb487d5b62f");
                            return;
                        }
                        // Clearing first keeps at most one PicassoView in the container across
                        // repeated refreshes.
                        container.removeAllViews();
                        container.addView(picassoView);
                        container.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(String msg) {
                        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "0ec063d311306597c5f4fa23216fcd47", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "0ec063d311306597c5f4fa23216fcd47");
                        } else {
                            container.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (Exception e) {
                AnalyseUtils.reportEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().add("scene", "DynamicLayoutFragment_refreshFloatingView").add("message", e.getMessage()).build());
                container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The sidebar goes into the sidebar container with the same load and hide rules as the
     * floating dialog.
     */
    private void refreshSidebar(ModuleInfo sidebarInfo, boolean isPageVersionSame) {
        if (PatchProxy.isSupport(new Object[]{sidebarInfo, new Byte(isPageVersionSame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f403556cc8a6b628e469d32f242d09b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sidebarInfo, new Byte(isPageVersionSame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f403556cc8a6b628e469d32f242d09b9");
        } else {
            refreshFloatingView(this.sidebar, sidebarInfo, isPageVersionSame);
        }
    }

    /**
     * The floating dialog goes into the floatingDialog container through the same path as the
     * sidebar.
     */
    private void refreshFloatingDialog(ModuleInfo floatingDialogInfo, boolean isPageVersionSame) {
        if (PatchProxy.isSupport(new Object[]{floatingDialogInfo, new Byte(isPageVersionSame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1b74ea8e4e19d1d89ce8e0509a5c757d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{floatingDialogInfo, new Byte(isPageVersionSame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1b74ea8e4e19d1d89ce8e0509a5c757d");
        } else {
            refreshFloatingView(this.floatingDialog, floatingDialogInfo, isPageVersionSame);
        }
    }

    @Override
    public void onBannerClick(BannerItem bannerItem, int position) {
        if (PatchProxy.isSupport(new Object[]{bannerItem, new Integer(position)}, this, changeQuickRedirect, false, "49484b94d36db4040dc9bb0ac69bb8b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bannerItem, new Integer(position)}, this, changeQuickRedirect, false, "49484b94d36db4040dc9bb0ac69bb8b6");
            return;
        }
        MsgArrEntry projects = new MsgArrEntry();
        projects.addItem(bannerItem.getImgUrl());
        MsgArrEntry from = new MsgArrEntry();
        from.addItem(bannerItem.getTraceId());
        Map<String, Object> data = projects.toMap();
        data.put("project", from.getItems());
        data.put("from", bannerItem.getFrom());
        AnalyseUtils.logEvent("b_PJM6K", "点击banner", data, AnalyseUtils.EventType.CLICK, position + 1);
    }

    @Override
    public void onBannerExpose(BannerItem bannerItem, int position) {
        if (PatchProxy.isSupport(new Object[]{bannerItem, new Integer(position)}, this, changeQuickRedirect, false, "ff5f2c64f5b939a26c0d3392bdb60106", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bannerItem, new Integer(position)}, this, changeQuickRedirect, false, "ff5f2c64f5b939a26c0d3392bdb60106");
            return;
        }
        MsgArrEntry projects = new MsgArrEntry();
        projects.addItem(bannerItem.getImgUrl());
        MsgArrEntry from = new MsgArrEntry();
        from.addItem(bannerItem.getTraceId());
        Map<String, Object> data = projects.toMap();
        data.put("project", from.getItems());
        data.put("from", bannerItem.getFrom());
        AnalyseUtils.logEvent("b_lsa8p", "banner展示", data, AnalyseUtils.EventType.VIEW, position + 1);
    }

    private void refreshContent(DynamicLayoutInfo layout, boolean isPageVersionSame) {
        if (PatchProxy.isSupport(new Object[]{layout, new Byte(isPageVersionSame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a3a3032973d983761b1aa9672656d4fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{layout, new Byte(isPageVersionSame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a3a3032973d983761b1aa9672656d4fd");
            return;
        }
        try {
            // A missing config or empty colour uses the default background resource. An unparsable
            // colour string throws, is reported below and leaves the background unchanged; a valid
            // one looks like "#F5F5F5".
            this.rootView.setBackgroundColor((layout.getConfig() == null || TextUtils.isEmpty(layout.getConfig().getBackgroundColor())) ? getResources().getColor(R.color.paybase__background_color) : Color.parseColor(layout.getConfig().getBackgroundColor()));
        } catch (Exception e) {
            AnalyseUtils.reportEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().add("scene", "DynamicLayoutFragment_refreshContent").add("message", e.getMessage()).build());
        }
        List<ModuleInfo> infoList = layout.getViewModuleArray();
        CollectionUtils.isEmpty(infoList);
        // The same fragment serves as both the Picasso view callback and the banner callback for
        // every content module.
        Map<String, Object> delegateMap = new HashMap<>();
        delegateMap.put("picassoview_callback", this);
        delegateMap.put("banner_callback", this);
        try {
            // Any exception thrown while starting the load is reported, and the containers keep
            // their current state.
            DynamicLayoutUtils.loadDynamicLayoutPageData(this.layoutPath, getActivity(), infoList, isPageVersionSame, delegateMap, new RenderCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRendered(List<View> viewList) {
                    if (PatchProxy.isSupport(new Object[]{viewList}, this, changeQuickRedirect, false, "1793d6d7467eaf3e75531da22dd5ff68", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{viewList}, this, changeQuickRedirect, false, "1793d6d7467eaf3e75531da22dd5ff68");
                        return;
                    }
                    // Views are replaced only once rendering finishes, so the previous layout
                    // stays visible until then.
                    DynamicLayoutFragment.this.walletIndexContent.removeAllViews();
                    for (View view : viewList) {
                        DynamicLayoutFragment.this.walletIndexContent.addView(view);
                    }
                    // The page container is shown before the hook runs, so subclasses see the
                    // rendered page already visible.
                    DynamicLayoutFragment.this.showPageContainer();
                    DynamicLayoutFragment.this.onLayoutRendered();
                }
            });
        } catch (Exception e) {
            AnalyseUtils.reportEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().add("scene", "DynamicLayoutFragment_refreshContent").add("message", e.getMessage()).build());
        }
    }

    /**
     * Hook for subclasses, called after each content render has filled walletIndexContent and
     * shown the page container.
     */
    public void onLayoutRendered() {
    }

    /**
     * The navigation bar is a PicassoView inside the inflated layout. It is hidden when the layout
     * has no navigation bar module and is otherwise reloaded on every refresh, with clicks routed
     * to this fragment's onMgeReport.
     */
    private void refreshNavigationBar(final ModuleInfo navigationBarInfo, final boolean isPageVersionSame) {
        if (PatchProxy.isSupport(new Object[]{navigationBarInfo, new Byte(isPageVersionSame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "72e9c61ab632573d4db948711dc9a5c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{navigationBarInfo, new Byte(isPageVersionSame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "72e9c61ab632573d4db948711dc9a5c4");
            return;
        }
        final PicassoView picassoView = (PicassoView) this.rootView.findViewById(R.id.wallet_index_navigationbar);
        if (navigationBarInfo == null) {
            picassoView.setVisibility(View.GONE);
            return;
        }
        try {
            // The module data is serialised once and reused both for the status bar colour lookup
            // and as the Picasso payload.
            String data = GsonProvider.getGson().toJson(navigationBarInfo.getModuleData());
            // Window.setStatusBarColor exists only from API 21, so older devices keep their status
            // bar colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String statusBarColor = new JSONObject(data).optString("statusBarColor");
                if (!TextUtils.isEmpty(statusBarColor)) {
                    // A bad colour string is reported in its own catch block, so the navigation
                    // bar still loads.
                    try {
                        getActivity().getWindow().setStatusBarColor(Color.parseColor(statusBarColor));
                    } catch (Exception e) {
                        AnalyseUtils.reportEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().add("scene", "DynamicLayoutFragment_refreshNavigationbar").add("message", e.getMessage()).build());
                    }
                }
            }
            PicassoData picassoData = new PicassoData(navigationBarInfo.getModuleName(), navigationBarInfo.getModulePath(), data);
            picassoView.setVisibility(View.VISIBLE);
            DynamicLayoutUtils.loadPicassoView(picassoView, picassoData, isPageVersionSame, this);
        } catch (Exception e) {
            AnalyseUtils.reportEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().add("scene", "DynamicLayoutFragment_refreshNavigationbar").add("message", e.getMessage()).build());
        }
    }

    /**
     * Compares the config's page version with the last one saved under "page_version", defaulting
     * to "". A null config, or a null version against a saved "", gives false.
     */
    private boolean isPageVersionSame(Config config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "0676e9dfc0c323567e7d32b4e4297c1c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "0676e9dfc0c323567e7d32b4e4297c1c")).booleanValue();
        } else if (config != null) {
            SharedPreferences oldSp = getActivity().getSharedPreferences("sp_page_version_name", Context.MODE_PRIVATE);
            String oldVersion = oldSp.getString("page_version", "");
            if (TextUtils.equals(config.getPageVersion(), oldVersion)) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * apply writes to disk asynchronously but updates the in-memory preferences at once, so the
     * next isPageVersionSame sees the new value. A null config saves nothing and keeps the old
     * version.
     */
    private void savePageVersion(Config config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "ba122c6a9853cbe7759317f872626f20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "ba122c6a9853cbe7759317f872626f20");
        } else if (config != null) {
            SharedPreferences sp = getActivity().getSharedPreferences("sp_page_version_name", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("page_version", config.getPageVersion());
            editor.apply();
        }
    }

    // Returns the part of the url before '?' and puts its key=value query pairs into params.
    private String parseUrl(String url, Map<String, String> params) {
        String path;
        if (PatchProxy.isSupport(new Object[]{url, params}, this, changeQuickRedirect, false, "f670661fce5eb7d78022e468767fb6bf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, params}, this, changeQuickRedirect, false, "f670661fce5eb7d78022e468767fb6bf");
        }
        // A null or empty url is returned unchanged, and params is left as it was.
        if (!TextUtils.isEmpty(url)) {
            // String.split drops trailing empty strings, so "p?" gives one part and returns "p".
            String[] urlList = url.split("\\?");
            switch (urlList.length) {
                case 1:
                    return urlList[0];
                case 2:
                    path = urlList[0];
                    if (TextUtils.isEmpty(urlList[1])) {
                        return path;
                    }
                    String[] paramsList = urlList[1].split("&");
                    if (paramsList == null) {
                        return path;
                    }
                    for (String item : paramsList) {
                        if (!TextUtils.isEmpty(item)) {
                            // Only items with exactly one '=' and a non-empty value are kept:
                            // "a=1" adds a→1, while "a=" and "a=b=c" are skipped. A repeated key
                            // keeps its last value.
                            String[] paramArr = item.split("=");
                            if (paramArr.length == 2) {
                                params.put(paramArr[0], paramArr[1]);
                            }
                        }
                    }
                    return path;
                // A url with more than one '?' is returned whole and adds no params.
                default:
                    return url;
            }
        }
        return url;
    }

    @Override
    public void onMgeReport(PicassoMgeModel mptInfo) {
        if (PatchProxy.isSupport(new Object[]{mptInfo}, this, changeQuickRedirect, false, "54d97cdb1549042ac415420f291e0f6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mptInfo}, this, changeQuickRedirect, false, "54d97cdb1549042ac415420f291e0f6e");
        } else if (mptInfo != null) {
            if (!TextUtils.isEmpty(mptInfo.getCallbackURL())) {
                String url = mptInfo.getCallbackURL();
                HashMap<String, String> map = new HashMap<>();
                String path = parseUrl(url, map);
                PayRetrofit.getInstance().create(DynamicLayoutRequestService.class, (IRequestCallback) null, 0).dynamicLayoutEmptyRequest(path, map);
            }
            // Pop takes precedence, so a model with both pop set and a click URL closes the page
            // without opening the URL.
            if (mptInfo.isPop()) {
                closePage();
            } else if (!TextUtils.isEmpty(mptInfo.getClickURL())) {
                UriUtils.open(getActivity(), mptInfo.getClickURL());
            } else {
                // Reached when neither pop nor a click URL is present; only an error is logged.
                CatUtils.logError("DynamicUrlIsNull", "动态布局跳转链接为空");
            }
        }
    }

    /**
     * Closes the whole host activity, not just this fragment.
     */
    public void closePage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35d6d858960f1d53fff6a1b9f5a1e1cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35d6d858960f1d53fff6a1b9f5a1e1cd");
        } else {
            getActivity().finish();
        }
    }
}
