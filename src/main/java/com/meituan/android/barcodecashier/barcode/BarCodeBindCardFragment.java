/*
 * Shows the barcode-payment bind-card page: it inflates a layout, fills its texts, images and
 * button from a serialized BarcodePageInfo, and sends a bind-card request when the button is
 * tapped. newInstance stores the page info in the arguments, and onActivityCreated reads it back
 * and calls bindPageInfo, which wires the two click listeners. The button listener leads to
 * startBindCard, which sends the request with this fragment as callback. onRequestStart and
 * onRequestFinal drive the button's progress state through the shared bindCardButton, a success
 * carrying a non-empty URL is opened through MeituanPayAPI, and a failure is forwarded to the host
 * activity.
 */
package com.meituan.android.barcodecashier.barcode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.barcode.entity.BarcodePageInfo;
import com.meituan.android.barcodecashier.retrofit.BarcodeRequestService;
import com.meituan.android.pay.model.bean.GenUrlResponse;
import com.meituan.android.pay.utils.MeituanPayAPI;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.widgets.ProgressButton;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ViewUtils;
import com.meituan.android.paycommon.lib.utils.WebpImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 付款码绑卡页
 */
public class BarCodeBindCardFragment extends PayBaseFragment implements IRequestCallback {
    /**
     * RobustTransfor
     * QuickRedirect
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in bindPageInfo and used by onRequestStart and onRequestFinal to start and stop the
     * button's progress, so those callbacks rely on bindPageInfo having run first.
     */
    public ProgressButton bindCardButton;

    /**
     * Stores the page info under the argument key BarcodePageInfo, which onActivityCreated reads
     * back; renaming one side leaves the page unbound, because bindPageInfo returns early on null.
     * Like every method here, it first asks PatchProxy.isSupport, and when that accepts the call
     * the result comes from accessDispatch and the body below is skipped.
     */
    public static BarCodeBindCardFragment newInstance(BarcodePageInfo barcodePageInfo) {
        /**
         * RobustTransfor
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{barcodePageInfo}, null,
                changeQuickRedirect,
                true,
                "440c7e72f070836aeba6f158a4e08e2f",
                4611686018427387904L)) {
            return (BarCodeBindCardFragment) PatchProxy.accessDispatch(new Object[]{barcodePageInfo},
                    null,
                    changeQuickRedirect,
                    true,
                    "440c7e72f070836aeba6f158a4e08e2f");
        }
        BarCodeBindCardFragment barCodeBindCardFragment = new BarCodeBindCardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BarcodePageInfo", barcodePageInfo);
        barCodeBindCardFragment.setArguments(bundle);
        return barCodeBindCardFragment;
    }

    /**
     * Adds nothing beyond the PatchProxy check that each method here starts with.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        /**
         * RobustTransfor
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{savedInstanceState},
                this,
                changeQuickRedirect,
                false,
                "d0c06bab25decf8b12f9051640a8c4e0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},
                    this,
                    changeQuickRedirect,
                    false,
                    "d0c06bab25decf8b12f9051640a8c4e0");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /**
         * RobustTransfor
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState},
                this,
                changeQuickRedirect,
                false,
                "0366a9d4be46891bb8b092fd00f60a45",
                4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState},
                    this,
                    changeQuickRedirect,
                    false,
                    "0366a9d4be46891bb8b092fd00f60a45");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.barcode__fragment_band_card, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        /**
         * RobustTransfor
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState},
                this,
                changeQuickRedirect,
                false,
                "055a33793041a637234b2d3c48aaa0c2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState},
                    this,
                    changeQuickRedirect,
                    false,
                    "055a33793041a637234b2d3c48aaa0c2");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The host must be a BarCodePreActivity, since the action bar is reached through that cast;
     * the title is shown before the page info is bound.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        /**
         * RobustTransfor
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{savedInstanceState},
                this,
                changeQuickRedirect,
                false,
                "6ed5c8c82d8b2f0194808923286f7b02",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},
                    this,
                    changeQuickRedirect,
                    false,
                    "6ed5c8c82d8b2f0194808923286f7b02");
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // 设置显示的标题
        ((BarCodePreActivity) getActivity()).getSupportActionBar().show();
        ((BarCodePreActivity) getActivity()).getSupportActionBar().setTitle(R.string.barcode__title_activity_bar_code);
        // Reads back what newInstance stored; by this point in the lifecycle onCreateView has run,
        // so getView in bindPageInfo is normally non-null.
        BarcodePageInfo pageInfo = (BarcodePageInfo) getArguments().getSerializable("BarcodePageInfo");
        bindPageInfo(pageInfo);
    }

    /**
     * Fills the inflated layout from pageInfo and attaches the click listeners. It does nothing
     * when pageInfo or the view is missing, and in that case bindCardButton stays unset and no
     * listeners exist.
     */
    private void bindPageInfo(BarcodePageInfo pageInfo) {
        /**
         * RobustTransfor
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{pageInfo},
                this,
                changeQuickRedirect,
                false,
                "655127dc0a21211f36168d6c0bf60f80",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfo},
                    this,
                    changeQuickRedirect,
                    false,
                    "655127dc0a21211f36168d6c0bf60f80");
            return;
        }
        if (pageInfo == null) {
            return;
        }
        // Returning here keeps every findViewById below off a null view.
        if (getView() == null) {
            return;
        }
        TextView guideFirstText = (TextView) getView().findViewById(R.id.guide_first_text);
        TextView guideSecondText = (TextView) getView().findViewById(R.id.guide_second_text);
        TextView helpText = (TextView) getView().findViewById(R.id.barcode_help_text);
        ImageView guideImage = (ImageView) getView().findViewById(R.id.barcode_guide_image);
        bindCardButton = (ProgressButton) getView().findViewById(R.id.barcode_bind_card_now);
        ViewUtils.a(getContext(), bindCardButton);
        ImageView buttomLogo = (ImageView) getView().findViewById(R.id.barcode_guide_buttom_logo);
        TextView buttomTitle = (TextView) getView().findViewById(R.id.barcode_buttom_title);
        // Texts are set straight from the page info, so a null getter leaves that TextView empty.
        guideFirstText.setText(pageInfo.getGuideFirstText());
        guideSecondText.setText(pageInfo.getGuideSecondText());
        buttomTitle.setText(pageInfo.getBottomTitle());
        bindCardButton.setText(pageInfo.getButtonText());
        // Each image call is skipped when its URL is empty or null, leaving whatever the layout
        // provides in that ImageView.
        if (!TextUtils.isEmpty(pageInfo.getGuideImage())) {
            WebpImageLoader.a(pageInfo.getGuideImage(), guideImage);
        }
        if (!TextUtils.isEmpty(pageInfo.getGuideBottomLogo())) {
            WebpImageLoader.a(pageInfo.getGuideBottomLogo(), buttomLogo);
        }
        // The bind-card listener is attached in every case, while the help listener below depends
        // on a help URL; for example, a page info whose helpUrl is empty gives a help text that
        // does nothing when tapped.
        bindCardButton.setOnClickListener(BarCodeBindCardFragment$$Lambda$1.create(this));
        if (!TextUtils.isEmpty(pageInfo.getHelpUrl())) {
            helpText.setOnClickListener(BarCodeBindCardFragment$$Lambda$4.create(this, pageInfo));
        } else {
            // This is the only branch that calls CatUtils.a, passing the urlIsNull key and a
            // message saying the bind-card page's help link is empty.
            CatUtils.a("urlIsNull", "付款码绑卡页面帮助链接为空");
        }
    }

    /**
     * Sends the bind-card start request through the BarcodeRequestService interface, with this
     * fragment as the callback and request code 3.
     */
    private void startBindCard(View view) {
        /**
         * RobustTransfor
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{view},
                this,
                changeQuickRedirect,
                false,
                "b5a5f3fe18843e466b1745547f3b7080",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view},
                    this,
                    changeQuickRedirect,
                    false,
                    "b5a5f3fe18843e466b1745547f3b7080");
            return;
        }
        // The callbacks below receive request code 3 but do not check it, because this is the only
        // request the fragment sends.
        PayRetrofit.a().a(BarcodeRequestService.class, this, 3).bindCardStart("108");
    }

    /**
     * Opens the help URL of barcodePageInfo with the host activity; it is reached only through the
     * help listener, which exists only when that URL is non-empty.
     */
    private void openHelpUrl(BarcodePageInfo barcodePageInfo, View view) {
        /**
         * RobustTransfor
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{barcodePageInfo, view},
                this,
                changeQuickRedirect,
                false,
                "4f22af2e6f4d9beb52169fbd925a5525",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{barcodePageInfo, view},
                    this,
                    changeQuickRedirect,
                    false,
                    "4f22af2e6f4d9beb52169fbd925a5525");
            return;
        }
        UriUtils.a(getActivity(), barcodePageInfo.getHelpUrl());
    }

    /**
     * Treats every response as a GenUrlResponse, whatever the request code; a null or empty URL
     * means nothing happens and the page stays as it is.
     */
    @Override
    public void onRequestSucc(int requestCode, Object responseData) {
        /**
         * RobustTransfor
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{requestCode, responseData},
                this,
                changeQuickRedirect,
                false,
                "690ce0b2e9ddea25d57126799217223f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, responseData},
                    this,
                    changeQuickRedirect,
                    false,
                    "690ce0b2e9ddea25d57126799217223f");
            return;
        }
        GenUrlResponse response = (GenUrlResponse) responseData;
        if (!TextUtils.isEmpty(response.getUrl())) {
            openPayUrl(response.getUrl());
        }
    }

    /**
     * Repeats the empty check so an empty URL never reaches MeituanPayAPI, whoever the caller is;
     * the page is started with the host activity and request code 2001.
     */
    private void openPayUrl(String url) {
        /**
         * RobustTransfor
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{url},
                this,
                changeQuickRedirect,
                false,
                "8f177ee3ec6e202e0b50410dc9f060df",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url},
                    this,
                    changeQuickRedirect,
                    false,
                    "8f177ee3ec6e202e0b50410dc9f060df");
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            MeituanPayAPI.startForResult(getActivity(), url, 2001);
        }
    }

    /**
     * Leaves error handling to the host activity, which must implement IRequestCallback or this
     * cast fails.
     */
    @Override
    public void onRequestException(int requestCode, Exception e) {
        /**
         * RobustTransfor
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{requestCode, e},
                this,
                changeQuickRedirect,
                false,
                "121726115238b71eb281557ecc22d58b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, e},
                    this,
                    changeQuickRedirect,
                    false,
                    "121726115238b71eb281557ecc22d58b");
            return;
        }
        ((IRequestCallback) getActivity()).onRequestException(requestCode, e);
    }

    /**
     * Undoes onRequestStart on the same button; both need bindCardButton to have been assigned by
     * bindPageInfo.
     */
    @Override
    public void onRequestFinal(int requestCode) {
        /**
         * RobustTransfor
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{requestCode},
                this,
                changeQuickRedirect,
                false,
                "bd6366d3eac8dbc90f7a62222de2064e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode},
                    this,
                    changeQuickRedirect,
                    false,
                    "bd6366d3eac8dbc90f7a62222de2064e");
            return;
        }
        bindCardButton.stopProgress();
    }

    /**
     * Puts the button into its progress state as the request begins.
     */
    @Override
    public void onRequestStart(int requestCode) {
        /**
         * RobustTransfor
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{requestCode},
                this,
                changeQuickRedirect,
                false,
                "d9341c9012991430ab581a233e6a0553",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode},
                    this,
                    changeQuickRedirect,
                    false,
                    "d9341c9012991430ab581a233e6a0553");
            return;
        }
        bindCardButton.startProgress();
    }

    // Entry points used by the generated click listeners
    public static void onBindCardClick(BarCodeBindCardFragment fragment, View view) {
        // Reaches the private startBindCard from BarCodeBindCardFragment$$Lambda$1, which holds
        // only the fragment.
        fragment.startBindCard(view);
    }

    public static void onHelpClick(BarCodeBindCardFragment fragment, BarcodePageInfo pageInfo, View view) {
        // Passes the page info that BarCodeBindCardFragment$$Lambda$4 captured at bind time, not a
        // fresh read of the arguments.
        fragment.openHelpUrl(pageInfo, view);
    }
}
