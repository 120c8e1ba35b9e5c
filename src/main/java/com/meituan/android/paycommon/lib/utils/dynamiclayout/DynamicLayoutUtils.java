/*
 * Builds the views of a dynamic layout page, where each module is either a JS-driven PicassoView
 * or a native view. For a single view, loadPicassoView fetches its JS through PicassoJSLoader,
 * computes a PicassoInput asynchronously, applies it to the view, then reports timing and tracking
 * data and notifies an optional PicassoLoadCallBack. For a whole page, loadDynamicLayoutPageData
 * builds one placeholder per module in module order, loads every JS module in one batch, computes
 * their inputs as a list and applies them by index. It then calls renderModuleViews, which swaps
 * native placeholders for built views (only the banner module is built) and hands the finished
 * list to the RenderCallback. Every method first lets PatchProxy take the call.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dianping.picasso.PicassoInput;
import com.dianping.picasso.PicassoManager;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.cache.PicassoJSModel;
import com.dianping.picasso.rx.PicassoSubscriber;
import com.dianping.util.ViewUtils;
import com.google.gson.JsonSyntaxException;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.widgets.banner.BannerView;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paycommon.lib.utils.WebpImageLoader;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.BannerInfo;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.BannerItem;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.ModuleInfo;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.callback.BannerCallBack;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.callback.PicassoLoadCallBack;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.callback.PicassoViewCallBack;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.callback.RenderCallback;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.download.PicassoData;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.download.PicassoDataLoadedCallback;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.download.PicassoJSLoader;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.download.PicassoNotificationListener;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.upload.PicassoCodeLog;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.upload.PicassoMge;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.upload.PicassoMgeModel;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.upload.PicassoTechMge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class DynamicLayoutUtils {
    /**
     * Shared by the PatchProxy.isSupport checks of all static methods here; each anonymous class
     * below declares its own field of the same name for its instance methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void loadPicassoView(final PicassoView view, final PicassoData data, final boolean useCache, final PicassoViewCallBack callBack) {
        // When PatchProxy reports support, accessDispatch takes the whole call and the body is
        // skipped; the same guard opens every method in this file.
        if (PatchProxy.isSupport(new Object[]{view, data, new Byte(useCache ? (byte) 1 : (byte) 0), callBack}, null, changeQuickRedirect, true, "633f2da80f4dd473c7a1fb768f1a9440", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, data, new Byte(useCache ? (byte) 1 : (byte) 0), callBack}, null, changeQuickRedirect, true, "633f2da80f4dd473c7a1fb768f1a9440");
            return;
        }
        // Delegates with a null load callback, so the outcome reaches the caller only through the
        // PicassoViewCallBack observer, never as success or failure.
        loadPicassoView(view, data, useCache, callBack, null);
    }

    /**
     * Accepts two JSON shapes: an object holding a "gaUserInfoList" array, where each element
     * becomes one PicassoMgeModel, or an object that is itself a single model. A null object
     * reports nothing.
     */
    private static void reportGaUserInfo(JSONObject gaUserInfoObj) {
        if (PatchProxy.isSupport(new Object[]{gaUserInfoObj}, null, changeQuickRedirect, true, "dca2cfa6e6139d1642f971f6ce0881b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gaUserInfoObj}, null, changeQuickRedirect, true, "dca2cfa6e6139d1642f971f6ce0881b9");
        } else if (gaUserInfoObj != null) {
            if (gaUserInfoObj.has("gaUserInfoList")) {
                try {
                    Object gaUserInfoListObj = gaUserInfoObj.get("gaUserInfoList");
                    if (gaUserInfoListObj != null) {
                        // String.valueOf on the stored list gives its JSON text for Gson; an array
                        // of two objects yields two models, reported in array order.
                        PicassoMgeModel[] listModel = GsonProvider.getGson().fromJson(String.valueOf(gaUserInfoListObj), PicassoMgeModel[].class);
                        for (PicassoMgeModel mgeModel : listModel) {
                            PicassoMge.reportMge(mgeModel);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors and JSON access errors in the list branch are tracked here
                    // instead of being thrown, so a malformed list never reaches the render
                    // callback that called this method.
                    AnalyseUtils.trackEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().put("scene", "DynamicLayoutUtils_viewMge").put("message", e.getMessage()).build());
                }
            } else {
                // Without the list key, the whole object is parsed as one model.
                PicassoMgeModel picassoMgeModel = GsonProvider.getGson().fromJson(gaUserInfoObj.toString(), PicassoMgeModel.class);
                // fromJson can return null
                if (picassoMgeModel != null) {
                    PicassoMge.reportMge(picassoMgeModel);
                }
            }
        }
    }

    public static void loadPicassoView(final PicassoView view, final PicassoData data, final boolean useCache, final PicassoViewCallBack callBack, final PicassoLoadCallBack loadCallBack) {
        if (PatchProxy.isSupport(new Object[]{view, data, new Byte(useCache ? (byte) 1 : (byte) 0), callBack, loadCallBack}, null, changeQuickRedirect, true, "685f04bbeb51b40faeb0db1c56475f41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, data, new Byte(useCache ? (byte) 1 : (byte) 0), callBack, loadCallBack}, null, changeQuickRedirect, true, "685f04bbeb51b40faeb0db1c56475f41");
        } else {
            // Placeholders are set globally on PicassoManager on every call, with the same
            // drawable for all three slots.
            PicassoManager.setDefaultPlaceholders(R.drawable.paycommon__dynamiclayout_default_image, R.drawable.paycommon__dynamiclayout_default_image, R.drawable.paycommon__dynamiclayout_default_image);
            final PicassoInput input = new PicassoInput();
            // Width and height are the full screen size converted from pixels to dip, so the
            // layout is computed against the whole screen; the page loader sets width only.
            input.width = ViewUtils.px2dip(view.getContext(), ViewUtils.getScreenWidthPixels(view.getContext()));
            input.height = ViewUtils.px2dip(view.getContext(), ViewUtils.getScreenHeightPixels(view.getContext()));
            // name takes the JS path and jsonData takes the value from getJsVersion, both passed
            // on to the Picasso runtime unchanged.
            input.name = data.getJsPath();
            input.jsonData = data.getJsVersion();
            // The listener is attached even when callBack is null; it forwards view events to
            // callBack only when one was set.
            PicassoNotificationListener picassoListener = new PicassoNotificationListener();
            if (callBack != null) {
                picassoListener.setViewCallBack(callBack);
            }
            view.setObserver(picassoListener);
            // Start of the request timer; the elapsed time is reported once, either on load or on
            // load failure.
            final long startTime = System.currentTimeMillis();
            new PicassoJSLoader().loadJs(data, useCache, new PicassoDataLoadedCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoaded(PicassoJSModel picassoJSModel) {
                    if (PatchProxy.isSupport(new Object[]{picassoJSModel}, this, changeQuickRedirect, false, "ea53893304832c2b67987c8521a63cb4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{picassoJSModel}, this, changeQuickRedirect, false, "ea53893304832c2b67987c8521a63cb4");
                        return;
                    }
                    // Duration is now minus start, cast to int: a start of 1000 and a finish at
                    // 1350 report 350 with status 200.
                    PicassoTechMge.reportRequest(data.getJsPath(), startTime, (int) (System.currentTimeMillis() - startTime), 200);
                    // The loaded model maps JS names to layout code; the entry for this data's JS
                    // name becomes the layout string, and a missing name leaves it null.
                    input.layoutString = picassoJSModel.js.get(data.getJsName());
                    // A second timer, separate from the request timer, measures only the compute
                    // and apply phase.
                    final long currentTimeMillis = System.currentTimeMillis();
                    // Computation runs through the returned observable; the result comes back in
                    // onNext, and failure in onError.
                    input.computePicassoInput(view.getContext()).subscribe(new PicassoSubscriber() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onNext(Object o) {
                            // PicassoSubscriber delivers results as Object, so the cast restores
                            // the input type computed above.
                            applyInput((PicassoInput) o);
                        }

                        public void applyInput(PicassoInput picassoInput) {
                            if (PatchProxy.isSupport(new Object[]{picassoInput}, this, changeQuickRedirect, false, "dc1d9e605d056aed15292ebcce687593", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{picassoInput}, this, changeQuickRedirect, false, "dc1d9e605d056aed15292ebcce687593");
                                return;
                            }
                            // The view receives its input before anything else, so the gaUserInfo
                            // read, the render report and onLoadSuccess all come after it.
                            view.setPicassoInput(picassoInput);
                            PicassoTechMge.reportRender(data.getJsPath(), currentTimeMillis, (int) (System.currentTimeMillis() - currentTimeMillis), 200);
                            DynamicLayoutUtils.reportGaUserInfo(view.getGaUserInfo());
                            if (loadCallBack != null) {
                                loadCallBack.onLoadSuccess();
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "50bbc260d76b55bed72ee47a8faf0f7c", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "50bbc260d76b55bed72ee47a8faf0f7c");
                                return;
                            }
                            // Render failure path: tracked, reported with status -998 against the
                            // render timer, and logged with the throwable's message or a fixed
                            // fallback text.
                            AnalyseUtils.trackEvent("b_yy3t40zi", (Map) null);
                            PicassoTechMge.reportRender(data.getJsPath(), currentTimeMillis, (int) (System.currentTimeMillis() - currentTimeMillis), -998);
                            PicassoCodeLog.logJsRequestErrorSimple(DynamicLayoutUtils.class, data.getJsPath(), throwable != null ? throwable.getMessage() : "loadPicassoViewData渲染JS失败");
                            if (loadCallBack != null) {
                                // The caller gets the throwable's message, or an empty string when
                                // no throwable was supplied.
                                if (throwable != null) {
                                    loadCallBack.onLoadFailed(throwable.getMessage());
                                } else {
                                    loadCallBack.onLoadFailed("");
                                }
                            }
                        }
                    });
                }

                @Override
                public void onLoadFailed(String message) {
                    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "aaf809a46932e5d2067fde7e72322bf9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "aaf809a46932e5d2067fde7e72322bf9");
                        return;
                    }
                    AnalyseUtils.trackEvent("b_3o356mgs", (Map) null);
                    PicassoTechMge.reportRequest(data.getJsPath(), startTime, (int) (System.currentTimeMillis() - startTime), -999);
                    PicassoCodeLog.logJsRequestError(DynamicLayoutUtils.class, data.getJsPath(), message);
                    if (loadCallBack != null) {
                        loadCallBack.onLoadFailed(message);
                    }
                }
            });
        }
    }

    /**
     * Unlike loadPicassoView, this reports through a RenderCallback that receives every module
     * view in module order.
     */
    public static void loadDynamicLayoutPageData(final String pageName, final Context context, final List<ModuleInfo> moduleInfos, boolean isUseNetOnly, final Map<String, Object> bizMap, final RenderCallback callback) {
        if (PatchProxy.isSupport(new Object[]{pageName, context, moduleInfos, new Byte(isUseNetOnly ? (byte) 1 : (byte) 0), bizMap, callback}, null, changeQuickRedirect, true, "7a9607cbbd2053e6e9f651d6ca038352", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageName, context, moduleInfos, new Byte(isUseNetOnly ? (byte) 1 : (byte) 0), bizMap, callback}, null, changeQuickRedirect, true, "7a9607cbbd2053e6e9f651d6ca038352");
            return;
        }
        // Null modules are stripped first; when nothing remains the method returns without calling
        // callback, so the caller then gets no views at all.
        CollectionUtils.removeNullElements(moduleInfos);
        if (CollectionUtils.isEmpty((Collection) moduleInfos)) {
            return;
        }
        PicassoManager.setDefaultPlaceholders(R.drawable.paycommon__dynamiclayout_default_image, R.drawable.paycommon__dynamiclayout_default_image, R.drawable.paycommon__dynamiclayout_default_image);
        // viewList holds one view per module in module order and becomes the final result.
        // picassoViews and picassoDatas hold only the JS modules, kept parallel to each other.
        // Modules [pay_banner_native, A, B] give a viewList of 3 and picassoViews [A, B].
        final List<View> viewList = new ArrayList<>();
        final List<PicassoView> picassoViews = new ArrayList<>();
        final List<PicassoData> picassoDatas = new ArrayList<>();
        for (ModuleInfo info : moduleInfos) {
            // A native module gets a plain View tagged with its ModuleInfo as a placeholder, which
            // renderModuleViews later replaces.
            if (isNativeModule(info.getModuleName())) {
                View view = new View(context);
                view.setTag(R.id.pay__dynamic_layout_module_view, info);
                viewList.add(view);
            } else {
                PicassoView picassoModuleView = new PicassoView(context);
                PicassoNotificationListener picassoListener = new PicassoNotificationListener();
                // bizMap is read here without a null check, so it must be non-null whenever any JS
                // module is present; the callback under "picassoview_callback" is shared by every
                // JS module view.
                if (bizMap.get("picassoview_callback") != null) {
                    picassoListener.setViewCallBack((PicassoViewCallBack) bizMap.get("picassoview_callback"));
                }
                picassoModuleView.setObserver(picassoListener);
                PicassoData picassoData;
                try {
                    // Module data is serialized to a JSON string with Gson and handed to
                    // PicassoData with the module name and path.
                    picassoData = new PicassoData(info.getModuleName(), info.getModulePath(), GsonProvider.getGson().toJson(info.getModuleData()));
                } catch (Exception e) {
                    AnalyseUtils.trackEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().put("scene", "DynamicLayoutUtils_loadDynamicLayoutPageData").put("message", e.getMessage()).build());
                    // A serialization failure is tracked and ends the whole method, so no JS is
                    // loaded and callback is never called.
                    return;
                }
                // The tag carries the PicassoData so the load callback can rebuild each view's
                // input from its own view.
                picassoModuleView.setTag(R.id.pay__dynamic_layout_module_view, picassoData);
                viewList.add(picassoModuleView);
                picassoViews.add(picassoModuleView);
                picassoDatas.add(picassoData);
            }
        }
        // Sized to the JS module count so that slot i always belongs to picassoViews.get(i).
        final PicassoInput[] picassoInputs = new PicassoInput[picassoViews.size()];
        // With only native modules there is nothing to load, and the else branch renders at once.
        if (!CollectionUtils.isEmpty((Collection) picassoDatas)) {
            final long startTime = System.currentTimeMillis();
            new PicassoJSLoader().loadJsList(picassoDatas, isUseNetOnly, new PicassoDataLoadedCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoaded(PicassoJSModel picassoJSModel) {
                    if (PatchProxy.isSupport(new Object[]{picassoJSModel}, this, changeQuickRedirect, false, "c7a6795af6902d12d97fa84520a7c6f7", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{picassoJSModel}, this, changeQuickRedirect, false, "c7a6795af6902d12d97fa84520a7c6f7");
                        return;
                    }
                    // Page-level requests are reported under pageName rather than any single JS
                    // path.
                    PicassoTechMge.reportRequest(pageName, startTime, (int) (System.currentTimeMillis() - startTime), 200);
                    for (int i = 0; i < picassoViews.size(); i++) {
                        PicassoView picassoView = picassoViews.get(i);
                        // Every view in picassoViews was tagged with PicassoData in the loop
                        // above; a view without that tag would leave its slot null.
                        if (picassoView.getTag(R.id.pay__dynamic_layout_module_view) != null && (picassoView.getTag(R.id.pay__dynamic_layout_module_view) instanceof PicassoData)) {
                            PicassoData picassoData = (PicassoData) picassoView.getTag(R.id.pay__dynamic_layout_module_view);
                            PicassoInput picassoInput = new PicassoInput();
                            // Only width is set here; height keeps the PicassoInput default.
                            picassoInput.width = ViewUtils.px2dip(context, ViewUtils.getScreenWidthPixels(context));
                            picassoInput.name = picassoData.getJsPath();
                            picassoInput.jsonData = picassoData.getJsVersion();
                            // Layout code is picked by JS name from the one batch-loaded model
                            // shared by all modules.
                            picassoInput.layoutString = picassoJSModel.js.get(picassoData.getJsName());
                            picassoInputs[i] = picassoInput;
                        }
                    }
                    final long currentTimeMillis = System.currentTimeMillis();
                    // All inputs are computed together; onNext receives the results as a list.
                    PicassoInput.computePicassoInputList(context, picassoInputs).subscribe(new PicassoSubscriber() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onNext(Object o) {
                            applyInputs((List) o);
                        }

                        public void applyInputs(List<PicassoInput> list) {
                            if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "3eab113b2822f2414eebd6e7d5d0ca0a", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "3eab113b2822f2414eebd6e7d5d0ca0a");
                                return;
                            }
                            if (!CollectionUtils.isEmpty((Collection) list)) {
                                // Results are applied by index and bounded by both sizes: 3 views
                                // with 2 results give input to views 0 and 1 only, and the third
                                // keeps none.
                                for (int i = 0; i < picassoViews.size() && i < list.size(); i++) {
                                    PicassoView picassoView = picassoViews.get(i);
                                    picassoView.setPicassoInput(list.get(i));
                                    DynamicLayoutUtils.reportGaUserInfo(picassoView.getGaUserInfo());
                                }
                            }
                            // The render status is 200 only when every computed input succeeded,
                            // otherwise -998 with a log entry.
                            if (DynamicLayoutUtils.isAllComputeSuccess(list)) {
                                PicassoTechMge.reportRender(pageName, currentTimeMillis, (int) (System.currentTimeMillis() - currentTimeMillis), 200);
                            } else {
                                PicassoTechMge.reportRender(pageName, currentTimeMillis, (int) (System.currentTimeMillis() - currentTimeMillis), -998);
                                PicassoCodeLog.logJsRequestErrorSimple(DynamicLayoutUtils.class, pageName, "check picassoInputs,loadDynamicLayoutPageData渲染JS失败");
                            }
                            // Rendering happens whether or not computation succeeded. Together
                            // with the calls in onError and onLoadFailed, this means callback is
                            // reached on every path once loading has started, with JS views
                            // included even when they never got input.
                            DynamicLayoutUtils.renderModuleViews(viewList, context, bizMap, callback);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "671a4da6e79141cd5b547446181aa2d4", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "671a4da6e79141cd5b547446181aa2d4");
                                return;
                            }
                            AnalyseUtils.trackEvent("b_yy3t40zi", (Map) null);
                            PicassoTechMge.reportRender(pageName, currentTimeMillis, (int) (System.currentTimeMillis() - currentTimeMillis), -998);
                            PicassoCodeLog.logJsRequestErrorSimple(DynamicLayoutUtils.class, pageName, throwable != null ? throwable.getMessage() : "loadDynamicLayoutPageData渲染JS失败");
                            DynamicLayoutUtils.renderModuleViews(viewList, context, bizMap, callback);
                        }
                    });
                }

                @Override
                public void onLoadFailed(String message) {
                    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "ed43d494bc5d56f9d2f3a323f0581249", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "ed43d494bc5d56f9d2f3a323f0581249");
                        return;
                    }
                    AnalyseUtils.trackEvent("b_3o356mgs", (Map) null);
                    PicassoTechMge.reportRequest(pageName, startTime, (int) (System.currentTimeMillis() - startTime), -999);
                    PicassoCodeLog.logJsRequestError(DynamicLayoutUtils.class, pageName, message);
                    DynamicLayoutUtils.renderModuleViews(viewList, context, bizMap, callback);
                }
            });
        } else {
            renderModuleViews(viewList, context, bizMap, callback);
        }
    }

    /**
     * Returns false for a null or empty list and true only when each input has isComputeSuccess
     * set; a list of one success and one failure gives false.
     */
    private static boolean isAllComputeSuccess(List<PicassoInput> picassoInputs) {
        if (PatchProxy.isSupport(new Object[]{picassoInputs}, null, changeQuickRedirect, true, "c762c36b4c559188726e24f8b047384d", 4611686018427387904L)) {
            // The dispatched result is unboxed and returned in place of the computed one.
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{picassoInputs}, null, changeQuickRedirect, true, "c762c36b4c559188726e24f8b047384d")).booleanValue();
        }
        if (CollectionUtils.isEmpty((Collection) picassoInputs)) {
            return false;
        }
        for (PicassoInput input : picassoInputs) {
            if (!input.isComputeSuccess) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks viewList in place: only non-Picasso views tagged with a ModuleInfo are rebuilt, and
     * when createModuleView returns null the empty placeholder View stays in the list.
     */
    private static void renderModuleViews(List<View> viewList, Context context, Map<String, Object> bizMap, RenderCallback callback) {
        if (PatchProxy.isSupport(new Object[]{viewList, context, bizMap, callback}, null, changeQuickRedirect, true, "41a7d4b373a30ea3e944158278ee942e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewList, context, bizMap, callback}, null, changeQuickRedirect, true, "41a7d4b373a30ea3e944158278ee942e");
            return;
        }
        for (int i = 0; i < viewList.size(); i++) {
            if (viewList.get(i) != null && !(viewList.get(i) instanceof PicassoView) && viewList.get(i).getTag(R.id.pay__dynamic_layout_module_view) != null && (viewList.get(i).getTag(R.id.pay__dynamic_layout_module_view) instanceof ModuleInfo)) {
                View createView = createModuleView(context, (ModuleInfo) viewList.get(i).getTag(R.id.pay__dynamic_layout_module_view), bizMap);
                if (createView != null) {
                    // Replacing by index keeps the list aligned with the original module order.
                    viewList.set(i, createView);
                }
            }
        }
        if (callback != null) {
            // callback gets the same list instance the loaders built, now holding the swapped-in
            // native views.
            callback.onRendered(viewList);
        }
    }

    /**
     * Only the "pay_banner_native" module name is built; any other native or unnamed module
     * returns null and keeps its placeholder.
     */
    private static View createModuleView(Context context, ModuleInfo moduleInfo, Map<String, Object> bizMap) {
        if (PatchProxy.isSupport(new Object[]{context, moduleInfo, bizMap}, null, changeQuickRedirect, true, "4864b47b8f3935b574bbd19aa9e7ae71", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context, moduleInfo, bizMap}, null, changeQuickRedirect, true, "4864b47b8f3935b574bbd19aa9e7ae71");
        }
        if (TextUtils.equals(moduleInfo.getModuleName(), "pay_banner_native")) {
            return createBannerView(context, moduleInfo.getModuleData(), bizMap);
        }
        return null;
    }

    @SuppressLint({"InflateParams"})
    private static View createBannerView(final Context context, Object bannerData, final Map<String, Object> bizMap) {
        if (PatchProxy.isSupport(new Object[]{context, bannerData, bizMap}, null, changeQuickRedirect, true, "3b57bbfac75a1b661804aa97a4fc2496", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context, bannerData, bizMap}, null, changeQuickRedirect, true, "3b57bbfac75a1b661804aa97a4fc2496");
        }
        // Module data arrives as a plain Object, so it goes through Gson twice, toJson then
        // fromJson, to become a BannerInfo.
        BannerInfo bannerInfo = null;
        List<BannerItem> banners = new ArrayList<>();
        try {
            bannerInfo = GsonProvider.getGson().fromJson(GsonProvider.getGson().toJson(bannerData), BannerInfo.class);
        } catch (JsonSyntaxException e) {
            // Only JsonSyntaxException is caught; the failure is tracked and bannerInfo stays
            // null, which leads to an empty banner list.
            AnalyseUtils.trackEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().put("scene", "DynamicLayoutUtils_getBannerView").put("message", e.getMessage()).build());
        }
        if (bannerInfo != null) {
            banners = bannerInfo.getBanners();
        }
        // Null items are removed before the empty check, so data holding only nulls also returns
        // null and leaves the placeholder in place.
        CollectionUtils.removeNullElements(banners);
        if (CollectionUtils.isEmpty((Collection) banners)) {
            return null;
        }
        // Inflated with no parent; the BannerView inside still gets layout params from its
        // container in the layout, and its height is changed next.
        View layout = LayoutInflater.from(context).inflate(R.layout.paycommon__banner, null);
        BannerView mBannerView = (BannerView) layout.findViewById(R.id.banner);
        // Height is 0.213 of the screen width, truncated: a 1080 px wide screen gives 230.04, so
        // 230 px.
        mBannerView.getLayoutParams().height = (int) (ViewUtils.getScreenWidthPixels(context) * 0.213f);
        mBannerView.setData(banners, R.drawable.paybase__banner_indicator_rect_dark, 4000L, new BannerView.BannerListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // A non-empty link is opened with UriUtils; an empty or null link is only logged to
            // CatUtils and nothing opens.
            public void openLink(BannerItem bannerItem, int index) {
                if (PatchProxy.isSupport(new Object[]{bannerItem, new Integer(index)}, this, changeQuickRedirect, false, "c6ce2d6d6a9f79d37a66e27a7a491822", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{bannerItem, new Integer(index)}, this, changeQuickRedirect, false, "c6ce2d6d6a9f79d37a66e27a7a491822");
                } else if (!TextUtils.isEmpty(bannerItem.getLink())) {
                    UriUtils.openUri(context, bannerItem.getLink());
                } else {
                    CatUtils.logError("urlIsNull", "动态布局页面banner跳转链接为空");
                }
            }

            @Override
            public void loadImage(ImageView imageView, String url) {
                if (PatchProxy.isSupport(new Object[]{imageView, url}, this, changeQuickRedirect, false, "5a644a6ae9bb9a7307abbadf18410a9e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{imageView, url}, this, changeQuickRedirect, false, "5a644a6ae9bb9a7307abbadf18410a9e");
                } else {
                    // The banner background drawable is passed for both drawable arguments of the
                    // image loader.
                    WebpImageLoader.loadImage(url, imageView, R.drawable.paycommon__bg_banner, R.drawable.paycommon__bg_banner);
                }
            }

            // Forwards to onBannerExpose of the BannerCallBack under "banner_callback" only when
            // bizMap and that entry are both present.
            public void exposeBanner(BannerItem bannerItem, int index) {
                if (PatchProxy.isSupport(new Object[]{bannerItem, new Integer(index)}, this, changeQuickRedirect, false, "aa997182c37dbd46625a7f71e4b6ba1f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{bannerItem, new Integer(index)}, this, changeQuickRedirect, false, "aa997182c37dbd46625a7f71e4b6ba1f");
                } else if (bizMap != null && bizMap.get("banner_callback") != null) {
                    ((BannerCallBack) bizMap.get("banner_callback")).onBannerExpose(bannerItem, index);
                }
            }

            @Override
            public void onItemShown(Object item, int index) {
                clickBanner((BannerItem) item, index);
            }

            @Override
            public void onItemSelected(Object item, int index) {
                exposeBanner((BannerItem) item, index);
            }

            // A click only opens the link; no BannerCallBack method runs on this path.
            @Override
            public void onItemClicked(Object item, int index) {
                openLink((BannerItem) item, index);
            }

            // Forwards to onBannerClick under the same null checks as exposeBanner.
            public void clickBanner(BannerItem bannerItem, int index) {
                if (PatchProxy.isSupport(new Object[]{bannerItem, new Integer(index)}, this, changeQuickRedirect, false, "12dfacfe821d3bf91f0e925bbc7e6602", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{bannerItem, new Integer(index)}, this, changeQuickRedirect, false, "12dfacfe821d3bf91f0e925bbc7e6602");
                } else if (bizMap != null && bizMap.get("banner_callback") != null) {
                    ((BannerCallBack) bizMap.get("banner_callback")).onBannerClick(bannerItem, index);
                }
            }
        });
        return layout;
    }

    // Modules without a name or whose name ends in "_native" are rendered as native views
    private static boolean isNativeModule(String moduleName) {
        if (PatchProxy.isSupport(new Object[]{moduleName}, null, changeQuickRedirect, true, "27de50de5478198b5801c846ce10d73d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{moduleName}, null, changeQuickRedirect, true, "27de50de5478198b5801c846ce10d73d")).booleanValue();
        }
        // TextUtils.isEmpty also treats null as empty, so a null name counts as native;
        // "pay_banner_native" gives true and "pay_list" gives false.
        return TextUtils.isEmpty(moduleName) || moduleName.endsWith("_native");
    }
}
