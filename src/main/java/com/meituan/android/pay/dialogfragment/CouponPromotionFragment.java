/*
 * Shows a coupon promotion screen inside a host activity by rendering server-supplied layout data
 * into a PicassoView, and, when conditions allow, appends a platform suggestion view and a button
 * below it. show builds the fragment through newInstance, which packs the layout, trade number,
 * transaction id and bind-card flag into arguments that onCreate reads back. onViewCreated then
 * prepares the JSON payload and starts the Picasso load, and a global layout listener attaches the
 * platform view once the content has a width. Load failures, close actions and most sub-page
 * results end in fireConfirm, which hands control to the confirm callback resolved in onAttach.
 * Most methods first ask PatchProxy whether a redirect applies and, if so, skip their own body.
 */
package com.meituan.android.pay.dialogfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dianping.picasso.PicassoView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.pay.R;
import com.meituan.android.paybase.activity.BaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.ScreenUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.DynamicLayoutUtils;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.DynamicJsData;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.DynamicLayout;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.callback.PicassoLoadCallBack;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.download.PicassoData;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.upload.PicassoMgeModel;
import com.meituan.android.pt.mtsuggestion.RelatedSuggestionManager;
import com.meituan.android.pt.mtsuggestion.view.BaseRelatedSuggestionView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class CouponPromotionFragment extends PayBaseFragment implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Patch redirect hook passed to PatchProxy by most methods below; when PatchProxy.isSupport
     * reports a redirect, the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request code for sub-pages opened by a CLOSE action or by no recognized action;
     * onActivityResult answers it with fireConfirm. It is static and non-final, so changing it at
     * runtime changes which results match.
     */
    public static int closeRequestCode = 366;
    /**
     * Request code for sub-pages opened by a REOPEN action; its result makes onActivityResult show
     * the corners layout again instead of confirming.
     */
    public static int reopenRequestCode = 367;
    /**
     * Layout description read from the arguments; while it is null, onViewCreated loads nothing.
     */
    public DynamicLayout dynamicLayout;
    /**
     * Set in onCreateView; read by loadDynamicLayout, by onGlobalLayout, and through
     * getPicassoView by the suggestion view's layout listener.
     */
    public PicassoView picassoView = null;
    /**
     * Suggestion view returned by requestPlatformView, kept until onGlobalLayout attaches it;
     * stays null when none was offered.
     */
    public View platformView = null;
    /**
     * Decided in getJsonData; addPlatformViewToLayout attaches platformView only when this is
     * true.
     */
    public boolean needCheckPlatformView = false;
    public String tradeNo = null;
    public String transId = null;
    /**
     * When true, isNeedCheckPlatformView returns false, so no platform view is requested at all.
     */
    public boolean walletBindCard = false;
    /**
     * Receives onClickConfirmBtn from fireConfirm; resolved in onAttach and not cleared in
     * onDetach.
     */
    public CouponGuideDialogFragment.CouponDialogConfirmBtnCallback confirmCallback;

    /**
     * Android recreates fragments through a public no-argument constructor, so state travels in
     * the arguments set by newInstance rather than in constructor parameters.
     */
    public CouponPromotionFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dfd82b07aeb9155afe23cedc98dd0b57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dfd82b07aeb9155afe23cedc98dd0b57");
        }
    }

    // Static bridges used by the lambda classes and inner callbacks.
    public static void confirm(CouponPromotionFragment fragment) {
        fragment.fireConfirm();
    }

    /**
     * Lets the anonymous layout listener in requestPlatformView reach picassoView.
     */
    public static PicassoView getPicassoView(CouponPromotionFragment fragment) {
        return fragment.picassoView;
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "dcdcf7c0fffa8c52588fde8eda7e76ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "dcdcf7c0fffa8c52588fde8eda7e76ce");
            return;
        }
        super.onAttach(activity);
        // The target fragment takes precedence over the activity; if neither implements the
        // callback, attaching fails with IllegalStateException, so every host must provide one.
        if (getTargetFragment() instanceof CouponGuideDialogFragment.CouponDialogConfirmBtnCallback) {
            this.confirmCallback = (CouponGuideDialogFragment.CouponDialogConfirmBtnCallback) getTargetFragment();
        } else if (activity instanceof CouponGuideDialogFragment.CouponDialogConfirmBtnCallback) {
            this.confirmCallback = (CouponGuideDialogFragment.CouponDialogConfirmBtnCallback) activity;
        } else {
            throw new IllegalStateException("must implements CouponDialogConfirmBtnCallback");
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09f80bc49f4165f1bdf2f783df39aefd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09f80bc49f4165f1bdf2f783df39aefd");
        } else {
            super.onDetach();
        }
    }

    /**
     * Only show calls this factory.
     */
    private static CouponPromotionFragment newInstance(DynamicLayout dynamicLayout, String tradeNo, String transId, boolean walletBindCard) {
        if (PatchProxy.isSupport(new Object[]{dynamicLayout, tradeNo, transId, Byte.valueOf(walletBindCard ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "8c5359a2ae7b98c27d7103d59cb65344", 4611686018427387904L)) {
            return (CouponPromotionFragment) PatchProxy.accessDispatch(new Object[]{dynamicLayout, tradeNo, transId, Byte.valueOf(walletBindCard ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "8c5359a2ae7b98c27d7103d59cb65344");
        }
        CouponPromotionFragment fragment = new CouponPromotionFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones onCreate reads back; the layout travels as a
        // Serializable.
        bundle.putSerializable("dynamiclayout", dynamicLayout);
        bundle.putString("tradeno", tradeNo);
        bundle.putString("transid", transId);
        bundle.putBoolean("walletbindcard", walletBindCard);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "32685193de8ca6b07c07618f46d46fce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "32685193de8ca6b07c07618f46d46fce");
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, a null layout and a false bind-card
        // flag, and onViewCreated then skips loading.
        if (getArguments() != null) {
            this.dynamicLayout = (DynamicLayout) getArguments().getSerializable("dynamiclayout");
            this.tradeNo = getArguments().getString("tradeno");
            this.transId = getArguments().getString("transid");
            this.walletBindCard = getArguments().getBoolean("walletbindcard");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "8c7cef62c8a69b75f40dc09551f2b513", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "8c7cef62c8a69b75f40dc09551f2b513");
        }
        // picassoView is looked up here so that loadDynamicLayout can use it in onViewCreated,
        // which runs after this method returns.
        View view = inflater.inflate(R.layout.mpay__fragment_coupon_promotion, container, false);
        this.picassoView = (PicassoView) view.findViewById(R.id.dynamic_coupon_content);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "63643d436e8c7121365d931188899933", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "63643d436e8c7121365d931188899933");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // With a null layout nothing is loaded and fireConfirm is not called from here.
        if (this.dynamicLayout != null) {
            loadDynamicLayout(this.dynamicLayout);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ea4c88505a929eb0ce90bce65127c5f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ea4c88505a929eb0ce90bce65127c5f2");
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Runs once the activity exists; hideActionBar casts the host to BaseActivity, so the host
        // must be one.
        hideActionBar();
    }

    @Override
    public boolean isDynamicLayoutEnabled() {
        return true;
    }

    private void hideActionBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50298d86e25814ad83f7fd9d0e1d6734", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50298d86e25814ad83f7fd9d0e1d6734");
        } else if (getActivity() != null) {
            ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
            // A host without an action bar has nothing to hide.
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }

    private void loadDynamicLayout(DynamicLayout dynamicLayout) {
        if (PatchProxy.isSupport(new Object[]{dynamicLayout}, this, changeQuickRedirect, false, "4346aa917dd083dbc5eda638efeb00ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dynamicLayout}, this, changeQuickRedirect, false, "4346aa917dd083dbc5eda638efeb00ee");
        } else if (dynamicLayout == null || TextUtils.isEmpty(dynamicLayout.getJsName()) || dynamicLayout.getJsData() == null) {
            fireConfirm();
        } else {
            // getJsonData also sets needCheckPlatformView and may fill platformView, so it must
            // run before the layout listener registered below reads those fields.
            String jsonData = getJsonData(dynamicLayout.getJsData());
            // A null result signals a failed conversion in getJsonData.
            if (TextUtils.isEmpty(jsonData)) {
                fireConfirm();
                return;
            }
            // Registered before loading so that onGlobalLayout fires once picassoView has a real
            // width and can size the platform button to it.
            this.picassoView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            try {
                // Failures reported through onLoadFailed and exceptions thrown by the loader both
                // end in fireConfirm.
                DynamicLayoutUtils.loadPicassoView(this.picassoView, new PicassoData(dynamicLayout.getJsName(), dynamicLayout.getJsPath(), jsonData), true, CouponPromotionFragment$$Lambda$1.lambdaFactory$(this), new PicassoLoadCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Nothing happens on success; attaching the platform view is driven by
                    // onGlobalLayout.
                    @Override
                    public void onLoadSuccess() {
                    }

                    @Override
                    public void onLoadFailed(String message) {
                        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "debbc350795629407c3811a2829c74ff", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "debbc350795629407c3811a2829c74ff");
                        } else {
                            CouponPromotionFragment.this.fireConfirm();
                        }
                    }
                });
            } catch (Exception e) {
                // Logs the exception message under the refresh scene before falling back to
                // confirm.
                AnalyseUtils.logEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().add("scene", "CouponPromotionFragment_refresh").add("message", e.getMessage()).build());
                fireConfirm();
            }
        }
    }

    private void handleModelClick(PicassoMgeModel picassoMgeModel) {
        if (PatchProxy.isSupport(new Object[]{picassoMgeModel}, this, changeQuickRedirect, false, "22d631e0c8c39f55464f6bb55a6f48db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{picassoMgeModel}, this, changeQuickRedirect, false, "22d631e0c8c39f55464f6bb55a6f48db");
            return;
        }
        String clickURL = picassoMgeModel.getClickURL();
        // Any action other than CLOSE or REOPEN, null included, keeps the close request code, so
        // its result also confirms.
        int requestCode = closeRequestCode;
        String clickAction = picassoMgeModel.getClickAction();
        // TextUtils.equals handles a null action; only CLOSE logs the close event.
        if (TextUtils.equals(clickAction, "CLOSE")) {
            AnalyseUtils.logEvent("b_fcv743jr", (Map<String, Object>) null);
            requestCode = closeRequestCode;
        } else if (TextUtils.equals(clickAction, "REOPEN")) {
            requestCode = reopenRequestCode;
        }
        // The corners layout is hidden before either branch runs; only a REOPEN result shows it
        // again, and with no URL fireConfirm runs while it stays hidden.
        hideCornersLayout();
        // A URL opens a sub-page for a result; for example, REOPEN with a URL sends 367, and
        // onActivityResult then shows the corners layout again.
        if (!TextUtils.isEmpty(clickURL)) {
            AnalyseUtils.logEvent("b_qm2y8nib", (Map<String, Object>) null);
            UriUtils.openForResult(this, clickURL, requestCode);
            return;
        }
        // Without a URL the chosen request code is unused and the flow confirms at once.
        fireConfirm();
    }

    public static void show(@NonNull FragmentActivity fragmentActivity, DynamicLayout dynamicLayout, String tradeNo, String transId, boolean walletBindCard) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, dynamicLayout, tradeNo, transId, Byte.valueOf(walletBindCard ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "fd75d0e368b45bfb76dadd92e78a87bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, dynamicLayout, tradeNo, transId, Byte.valueOf(walletBindCard ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "fd75d0e368b45bfb76dadd92e78a87bc");
            return;
        }
        // Replaces whatever fragment sits in R.id.content, so the host layout must contain that
        // container.
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, newInstance(dynamicLayout, tradeNo, transId, walletBindCard));
        // commitAllowingStateLoss lets this run even after the activity has saved its state, at
        // the cost of the transaction being lost if the activity is later restored from that
        // state.
        transaction.commitAllowingStateLoss();
    }

    private void hideCornersLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f51c111b339e9140b750a0a36c50effd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f51c111b339e9140b750a0a36c50effd");
        } else if (getView() != null) {
            // INVISIBLE keeps the layout's space while hidden.
            getView().findViewById(R.id.corners_linear_layout).setVisibility(View.INVISIBLE);
        }
    }

    private void showCornersLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1807c2e342557a2b094f066a9eb4016d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1807c2e342557a2b094f066a9eb4016d");
        } else if (getView() != null) {
            // Reverses hideCornersLayout after a REOPEN sub-page returns.
            getView().findViewById(R.id.corners_linear_layout).setVisibility(View.VISIBLE);
        }
    }

    private void fireConfirm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e3e8357c0d0d8a6943b6984fd672624", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e3e8357c0d0d8a6943b6984fd672624");
        } else if (this.confirmCallback != null) {
            this.confirmCallback.onClickConfirmBtn();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, "8d6c0fe27c7810de6fe02f46c53a0e1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, "8d6c0fe27c7810de6fe02f46c53a0e1b");
            return;
        }
        // Only the request code decides the outcome; the result code and data are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == closeRequestCode) {
            fireConfirm();
        } else if (requestCode == reopenRequestCode) {
            showCornersLayout();
        } else {
            // Results for request codes this fragment did not issue also confirm.
            fireConfirm();
        }
    }

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a8e1b0b5e9aa8ff752795486be21b2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a8e1b0b5e9aa8ff752795486be21b2e");
        } else if (getView() != null && this.picassoView != null && this.picassoView.getWidth() > 0) {
            addPlatformViewToLayout(this.picassoView.getWidth());
            // removeOnGlobalLayoutListener exists from API 16; older versions offer only
            // removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.picassoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                this.picassoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }

    private boolean isNeedCheckPlatformView(JsonObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "abb7005438342af2cebc076271e4e430", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "abb7005438342af2cebc076271e4e430")).booleanValue();
        }
        try {
            // Bind-card flows never request the platform view.
            if (this.walletBindCard) {
                return false;
            }
            JsonElement jsonElement = jsonObject.get("ad");
            // A missing or non-object "ad" entry counts as no ad, so the platform view is wanted.
            if (jsonElement == null || !jsonElement.isJsonObject()) {
                return true;
            }
            JsonElement haveAdElement = jsonElement.getAsJsonObject().get("haveAd");
            // For example, {"ad":{"haveAd":"yes"}} returns false, while "no", "Yes" or a missing
            // haveAd returns true; a non-primitive haveAd makes getAsString throw and lands in the
            // catch.
            return haveAdElement == null || !isYes(haveAdElement.getAsString());
        } catch (Exception e) {
            AnalyseUtils.logEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().add("scene", "CouponPromotionFragment_isNeedCheckPlatformView").add("message", e.getMessage()).build());
            // On any error the platform view is skipped.
            return false;
        }
    }

    private boolean isYes(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "e4e224f1b6b911ed2758edbe567d77a8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "e4e224f1b6b911ed2758edbe567d77a8")).booleanValue();
        }
        // Only these two exact spellings count: "Yes" is treated as no, and null gives false.
        return TextUtils.equals(value, "yes") || TextUtils.equals(value, "YES");
    }

    private String getJsonData(Object jsData) {
        if (PatchProxy.isSupport(new Object[]{jsData}, this, changeQuickRedirect, false, "cf72ca1b07dcb6db883bc030b28ad6d9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{jsData}, this, changeQuickRedirect, false, "cf72ca1b07dcb6db883bc030b28ad6d9");
        }
        try {
            // jsData is serialized with the shared Gson instance; anything that does not become a
            // JSON object makes getAsJsonObject throw, and the method returns null.
            JsonElement jsonTree = GsonProvider.getGson().toJsonTree(jsData);
            JsonObject asJsonObject = jsonTree.getAsJsonObject();
            this.needCheckPlatformView = isNeedCheckPlatformView(asJsonObject);
            if (this.needCheckPlatformView && getView() != null) {
                // The platform view width is 83% of the screen width, rounded up; for example,
                // 1080 px gives 896.4, so 897.
                int dialogWidth = (int) Math.ceil(ScreenUtils.getScreenWidth(getContext()) * 0.83f);
                View requestPlatformView = requestPlatformView(dialogWidth, getFinalMoney(asJsonObject));
                String sourceType = "none";
                if (requestPlatformView != null) {
                    sourceType = "platform";
                }
                // Kept for onGlobalLayout, which attaches it once picassoView is measured.
                this.platformView = requestPlatformView;
                DynamicJsData dynamicJsData = new DynamicJsData();
                dynamicJsData.setSourceType(sourceType);
                boolean hasPlatformView = true;
                if (requestPlatformView == null) {
                    hasPlatformView = false;
                }
                // Tells the script whether a platform view was found: sourceType "platform" with
                // "yes", or "none" with "no".
                dynamicJsData.setPlatformView(hasPlatformView ? "yes" : "no");
                // asJsonObject is the same object as jsonTree, so this addition appears in the
                // string serialized below.
                asJsonObject.add("picassoTransMsg", GsonProvider.getGson().toJsonTree(dynamicJsData));
            }
            // When no platform check is needed, the data is re-serialized without changes.
            return GsonProvider.getGson().toJson(jsonTree);
        } catch (Exception e) {
            AnalyseUtils.logEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().add("scene", "CouponPromotionFragment_getJsonData").add("message", e.getMessage()).build());
            // null makes loadDynamicLayout fall back to fireConfirm.
            return null;
        }
    }

    private void addPlatformViewToLayout(int width) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(width)}, this, changeQuickRedirect, false, "75b8f7de69e5b2b0f8bc3cc436b668c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(width)}, this, changeQuickRedirect, false, "75b8f7de69e5b2b0f8bc3cc436b668c2");
        } else if (getView() != null) {
            // Attaches only when a platform view was both wanted and offered; otherwise the
            // Picasso content stands alone.
            if (this.needCheckPlatformView && this.platformView != null) {
                ViewGroup cornersLayout = (ViewGroup) getView().findViewById(R.id.corners_linear_layout);
                // platformView is added first and the button after it, so the button sits below it
                // in the corners layout.
                cornersLayout.addView(this.platformView);
                View buttonView = LayoutInflater.from(getContext()).inflate(R.layout.mpay__button_coupon_promotion, (ViewGroup) null);
                // The button takes picassoView's measured width and wraps its
                // height.
                cornersLayout.addView(buttonView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                buttonView.setOnClickListener(CouponPromotionFragment$$Lambda$2.lambdaFactory$(this));
            }
        } else {
            fireConfirm();
        }
    }

    private void onCloseClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a268f25f06db63021a2ed2aad2ef0409", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a268f25f06db63021a2ed2aad2ef0409");
            return;
        }
        // Logs a typed click event before handing control to the confirm callback.
        AnalyseUtils.logTypedEvent("b_cc28qe7d", "关闭按钮点击_展示平台广告", (Map<String, Object>) null, AnalyseUtils.EventType.CLICK, -1);
        fireConfirm();
    }

    private View requestPlatformView(int dialogWidth, String finalMoney) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(dialogWidth), finalMoney}, this, changeQuickRedirect, false, "ae63ecb3ab3ee41306a0fa4f7698ba34", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(dialogWidth), finalMoney}, this, changeQuickRedirect, false, "ae63ecb3ab3ee41306a0fa4f7698ba34");
        }
        float widthPx = dialogWidth;
        // Converts the pixel width to dp, rounding up; for example, 897 px at density 3.0 gives
        // 299 dp, sent as dialog_width.
        final int widthDp = (int) Math.ceil(widthPx / getContext().getResources().getDisplayMetrics().density);
        // Request parameters for the suggestion manager, all passed as strings; finalMoney is the
        // digit string produced by getFinalMoney.
        HashMap hashMap = new HashMap();
        hashMap.put("scene", "pay_popup");
        hashMap.put("request_code", String.valueOf(682));
        hashMap.put("dialog_width", String.valueOf(widthDp));
        hashMap.put("tradeno", this.tradeNo);
        hashMap.put("trans_id", this.transId);
        hashMap.put("finalMoney", finalMoney);
        // A null result means no suggestion was offered; it is returned as is, and no listener or
        // size cap is set.
        final BaseRelatedSuggestionView suggestionView = RelatedSuggestionManager.getInstance().getSuggestionView(getContext(), hashMap);
        if (suggestionView != null) {
            suggestionView.setOnSuggestionViewClickListener(CouponPromotionFragment$$Lambda$3.lambdaFactory$());
            // The height cap is proportional to the pixel width; for example, 897 px allows about
            // 432.6 px.
            final float maxHeight = 0.48231512f * widthPx;
            suggestionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e699365d55f42a7735aea7e291b5aa8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e699365d55f42a7735aea7e291b5aa8");
                    } else {
                        // A view taller than the cap by more than 0.0001 px is hidden with GONE,
                        // and its measured and allowed heights are logged; a view at or below the
                        // cap stays visible.
                        if (((float) suggestionView.getHeight()) - maxHeight > 0.0001f) {
                            suggestionView.setVisibility(View.GONE);
                            AnalyseUtils.logInfo(new AnalyseUtils.MapBuilder().add("Platformview", "hide view").add("view height", Integer.valueOf(suggestionView.getHeight())).add("max height", Float.valueOf(maxHeight)).build());
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            CouponPromotionFragment.getPicassoView(CouponPromotionFragment.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            CouponPromotionFragment.getPicassoView(CouponPromotionFragment.this).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
            });
        }
        // The request event is logged whether or not a view came back.
        AnalyseUtils.logTypedEvent("b_zrxymtr2", "询问平台的请求", (Map<String, Object>) null, AnalyseUtils.EventType.VIEW, -1);
        return suggestionView;
    }

    private String getFinalMoney(JsonObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "10775c5213ed1dfd3a8653b052c340d4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "10775c5213ed1dfd3a8653b052c340d4");
        }
        try {
            // Reads transInfo.finalMoney; if transInfo exists but lacks finalMoney, get returns
            // null, the call throws, and the catch returns "0".
            JsonElement jsonElement = jsonObject.get("transInfo");
            String finalMoney = null;
            if (jsonElement != null && jsonElement.isJsonObject()) {
                finalMoney = jsonElement.getAsJsonObject().get("finalMoney").getAsString();
            }
            // A missing transInfo or an empty amount gives "0".
            if (TextUtils.isEmpty(finalMoney)) {
                return "0";
            }
            // Strips dots and the yuan sign, then parses the rest as an int; for example, "¥12.50"
            // becomes "1250", and "0.50" becomes "050", which parses to 50. Text that does not
            // parse, or exceeds int range, throws and yields "0".
            return String.valueOf(Integer.valueOf(finalMoney.replace(".", "").replace("¥", "")));
        } catch (Exception e) {
            AnalyseUtils.logEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().add("scene", "CouponPromotionFragment_getFinalMoney").add("message", e.getMessage()).build());
            return "0";
        }
    }

    /**
     * Gives callers outside this class a route to the private onCloseClicked.
     */
    public static void dispatchCloseClick(CouponPromotionFragment fragment, View view) {
        fragment.onCloseClicked(view);
    }

    /**
     * Gives callers outside this class a route to the private handleModelClick.
     */
    public static void dispatchModelClick(CouponPromotionFragment fragment, PicassoMgeModel model) {
        fragment.handleModelClick(model);
    }
}
