/*
 * Shows a non-cancelable dialog built from a Promotion, with a title and final price, discount
 * lines, reward coupons in a scrolling middle area, notice tips, an ad image and one or two
 * buttons. newInstance stores the Promotion in the fragment arguments, onCreate reads it back into
 * the promotion field, and createDialog hands it to the inner CouponDialog. CouponDialog inflates
 * and fills the layout and, after the first layout pass, caps the dialog height at three quarters
 * of the screen. A button click dismisses the dialog and then either opens the button's URL for a
 * result or calls the confirm callback; onActivityResult calls the same callback when that request
 * code comes back. onAttach must find the callback on the target fragment or the host activity,
 * onDetach clears it, and clicks and page properties are reported with campaign ids serialized as
 * JSON.
 */
package com.meituan.android.pay.dialogfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.Promotion;
import com.meituan.android.pay.model.bean.PromotionDialogButtonDetail;
import com.meituan.android.pay.model.bean.PromotionReward;
import com.meituan.android.pay.model.bean.PromotionRewardDetail;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.fragment.MTPayBaseDialogFragment;
import com.meituan.android.paybase.dialog.BaseDialog;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.pay.utils.FontUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paycommon.lib.utils.ViewUtils;
import com.meituan.android.paycommon.lib.utils.WebpImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

/**
 * The fragment owns the lifecycle state (promotion and callback), and the inner dialog reads both
 * through the outer instance.
 */
public class CouponGuideDialogFragment extends MTPayBaseDialogFragment {

    /**
     * Every method first asks PatchProxy.isSupport with this field; when it answers true, the call
     * goes through accessDispatch and the rest of the method body is skipped. The same gate
     * repeats at the top of each method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Restored from the arguments in onCreate and passed to the dialog in createDialog; trackEvent
     * and getPageProperties check it for null before use.
     */
    public Promotion promotion;
    /**
     * Set in onAttach and cleared in onDetach; dismissAndNotify and onActivityResult are the two
     * places that invoke it.
     */
    public CouponDialogConfirmBtnCallback confirmBtnCallback;

    /**
     * Implemented by the target fragment or the host activity and invoked once the dialog closes,
     * either straight away or after a URL opened for result returns.
     */
    public interface CouponDialogConfirmBtnCallback {
        void onClickConfirmBtn();
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "4e5d273c4461791389b6e967d242e020", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "4e5d273c4461791389b6e967d242e020");
            return;
        }
        super.onAttach(activity);
        // The target fragment is checked first, so when both it and the activity implement the
        // interface, the target fragment receives the call. Attaching to a host where neither
        // implements it fails at once instead of failing later on a click.
        if (getTargetFragment() instanceof CouponDialogConfirmBtnCallback) {
            confirmBtnCallback = (CouponDialogConfirmBtnCallback) getTargetFragment();
        } else if (activity instanceof CouponDialogConfirmBtnCallback) {
            confirmBtnCallback = (CouponDialogConfirmBtnCallback) activity;
        } else {
            throw new IllegalStateException("must implements CouponDialogConfirmBtnCallback");
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "694e5c93546bdc11019bba9bc8dd42bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "694e5c93546bdc11019bba9bc8dd42bd");
            return;
        }
        // Cleared before super.onDetach so the fragment keeps no reference to its host;
        // onActivityResult checks for null and so tolerates a result that arrives after this.
        confirmBtnCallback = null;
        super.onDetach();
    }

    @Override
    public BaseDialog createDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e963cc1dcc8cc4ff942ba5d302e6bf70", 4611686018427387904L)) {
            return (BaseDialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e963cc1dcc8cc4ff942ba5d302e6bf70");
        }
        // With cancel disabled, back presses and outside taps do not close the dialog, so the user
        // closes it through the button handling in onClick.
        setCancelable(false);
        // The dialog receives the same Promotion reference that onCreate restored, so promotion
        // must already be set by the time the dialog is created.
        return new CouponDialog(getActivity(), promotion);
    }

    /**
     * Non-static inner class: it relies on the outer fragment's getActivity, getString,
     * confirmBtnCallback and trackEvent, and it keeps its own promotion field holding the
     * reference passed in.
     */
    private class CouponDialog extends BaseDialog implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Promotion promotion;

        public CouponDialog(Context context, Promotion promotion) {
            // The super call has to be the first statement, so the transparent style is applied
            // even when the gate below returns early.
            super(context, R.style.mpay__transparent_dialog);
            if (PatchProxy.isSupport(new Object[]{CouponGuideDialogFragment.this, context, promotion}, this, changeQuickRedirect, false, "2775afdd0a36abea73af4640676c730b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{CouponGuideDialogFragment.this, context, promotion}, this, changeQuickRedirect, false, "2775afdd0a36abea73af4640676c730b");
                return;
            }
            this.promotion = promotion;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5381bccf01a219e418545aff638652fe", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5381bccf01a219e418545aff638652fe");
                return;
            }
            super.onCreate(savedInstanceState);
            // initView runs after super.onCreate so the dialog window is set up before
            // setContentView is called on it.
            initView();
        }

        private void initView() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "51581c906f986e93d49520c5f765aaae", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "51581c906f986e93d49520c5f765aaae");
                return;
            }
            // Content is built first and the layout listener is attached before the view goes into
            // the window, so the listener fires on the first real layout pass.
            View contentView = createContentView(promotion);
            adjustLayoutHeight(contentView, promotion);
            // The width is 83.3% of the display width in pixels, with the fractional part
            // truncated, and the height wraps the content. For a 1080 px wide display, (int)
            // (0.833 * 1080) = 899 px.
            setContentView(contentView, new ViewGroup.LayoutParams((int) (0.833d * new Double(getActivity().getWindowManager().getDefaultDisplay().getWidth())), ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        private void adjustLayoutHeight(@NonNull final View contentView, final Promotion promotion) {
            if (PatchProxy.isSupport(new Object[]{contentView, promotion}, this, changeQuickRedirect, false, "55cf6be1478e46e1ed9ebd05de365981", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{contentView, promotion}, this, changeQuickRedirect, false, "55cf6be1478e46e1ed9ebd05de365981");
                return;
            }
            // The height cap is 75% of the display height, for example 1920 px gives 1440 px. If
            // the fragment has no activity, createDisplayMetrics returns zeroed metrics and the
            // cap becomes 0.
            final int maxHeight = (int) (createDisplayMetrics().heightPixels * 0.75F);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1335f47f83efa1c7d74d68d9b81fb9d4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1335f47f83efa1c7d74d68d9b81fb9d4");
                        return;
                    }
                    // The listener removes itself on its first call, so the sizing below runs only
                    // once. The API 16 method name is used where available and the older
                    // deprecated name otherwise.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    ScrollView middleScrollView = (ScrollView) contentView.findViewById(R.id.middle_scrollview);
                    View topView = contentView.findViewById(R.id.top_container);
                    // This runs after layout, so the top area's real height is available here
                    // without a separate measure.
                    int topHeight = topView.getHeight();

                    // Only ad-only promotions, as decided by shouldShowGuide, get a fixed image
                    // height of 240 dp. At density 3 that is 720 px, applied only when it is below
                    // maxHeight minus topHeight (for example 1440 - 300 = 1140). Otherwise the
                    // image keeps its layout height.
                    if (promotion != null && promotion.getAd() != null && promotion.getAd().isHaveAd() && shouldShowGuide(promotion)) {
                        ImageView imageView = (ImageView) contentView.findViewById(R.id.ad_picture);
                        int imageHeight = (int) (240 * createDisplayMetrics().density);
                        if (imageView.getLayoutParams() != null && imageHeight > 0 && (imageHeight < maxHeight - topHeight)) {
                            imageView.getLayoutParams().height = imageHeight;
                        }
                    }

                    View bottomView = contentView.findViewById(R.id.bottom_container);
                    // The bottom area is measured through ViewUtils.measureSize, and the second
                    // element of its result is used as the height, the same way it is used for the
                    // content and the scroll view below.
                    int bottomHeight = ViewUtils.measureSize(bottomView)[1];
                    // Heights are rewritten only when the laid-out content is taller than the cap;
                    // shorter content keeps its wrapped height.
                    if (contentView.getHeight() > maxHeight) {
                        int middleViewHeight = 0;
                        // The middle scroll gets whatever is left after the top and bottom areas,
                        // floored at 0, and only when there are reward entries; without them it
                        // collapses to 0. Example: measured content 2000, cap 1440, top 300,
                        // bottom 200 gives min(2000, 1440) - 200 - 300 = 940.
                        if (promotion != null && promotion.getReward() != null && !CollectionUtils.isEmpty(promotion.getReward().getRewards())) {
                            int contentViewMaxHeight = Math.min(ViewUtils.measureSize(contentView)[1], maxHeight);
                            middleViewHeight = Math.max(contentViewMaxHeight - bottomHeight - topHeight, 0);
                        }
                        middleScrollView.getLayoutParams().height = middleViewHeight;
                        // The final content height is the sum of the three parts, clamped to the
                        // cap. Continuing the example, 300 + 200 + 940 = 1440, which equals the
                        // cap.
                        contentView.getLayoutParams().height = Math.min(topHeight + bottomHeight + ViewUtils.measureSize(middleScrollView)[1], maxHeight);
                    }
                    // Asks for a new layout pass so the changed image, scroll and content heights
                    // take effect now rather than waiting for some unrelated later layout.
                    contentView.requestLayout();
                }
            });
        }

        @SuppressLint("InflateParams")
        private View createContentView(Promotion promotion) {
            if (PatchProxy.isSupport(new Object[]{promotion}, this, changeQuickRedirect, false, "b619d17442be0cf62de4fee8371fb5f5", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{promotion}, this, changeQuickRedirect, false, "b619d17442be0cf62de4fee8371fb5f5");
            }
            // The view is inflated without a parent; its size comes from the layout params given
            // to setContentView in initView.
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.mpay__dialog_success_promotion_guide, null);
            // With indispensable info, the title and final price are filled in and the price uses
            // the DIN typeface. Without it, only the default success title is set and the price
            // keeps whatever the layout defines.
            if (promotion.getIndispensableInfo() != null) {
                TextView title = (TextView) contentView.findViewById(R.id.title);
                title.setText(promotion.getIndispensableInfo().getPageTitle());
                TextView finalPrice = (TextView) contentView.findViewById(R.id.final_price);
                finalPrice.setText(promotion.getIndispensableInfo().getFinalMoney());
                finalPrice.setTypeface(FontUtils.loadDinTypeface(getContext()));
            } else {
                TextView title = (TextView) contentView.findViewById(R.id.title);
                title.setText(getString(R.string.mpay__dialog_coupon_guide_pay_success));
            }
            // The discount row becomes visible when either tips or value is non-empty, and the
            // original price is drawn struck through only when outMoney is present. If the
            // discount flag is false, none of this runs.
            if (promotion.getDiscount() != null && promotion.getDiscount().isHaveDiscount()) {
                if (!TextUtils.isEmpty(promotion.getDiscount().getOutMoney())) {
                    TextView originalPrice = (TextView) contentView.findViewById(R.id.original_price);
                    originalPrice.setVisibility(View.VISIBLE);
                    originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPrice.setText(promotion.getDiscount().getOutMoney());
                }
                if (!TextUtils.isEmpty(promotion.getDiscount().getTips())) {
                    contentView.findViewById(R.id.discount).setVisibility(View.VISIBLE);
                    TextView discountName = (TextView) contentView.findViewById(R.id.discount_name);
                    discountName.setText(promotion.getDiscount().getTips());
                }
                if (!TextUtils.isEmpty(promotion.getDiscount().getValue())) {
                    contentView.findViewById(R.id.discount).setVisibility(View.VISIBLE);
                    TextView discountAmount = (TextView) contentView.findViewById(R.id.discount_amount);
                    discountAmount.setText(promotion.getDiscount().getValue());
                }
            }
            // The middle scroll is shown here based on the reward flag, while the layout listener
            // sizes it based on whether the rewards list is non-empty.
            if (promotion.getReward() != null && promotion.getReward().isHaveReward()) {
                contentView.findViewById(R.id.middle_scrollview).setVisibility(View.VISIBLE);
                LinearLayout rewardCouponView = (LinearLayout) contentView.findViewById(R.id.coupon_list);
                addRewardCoupons(rewardCouponView, promotion.getReward());
            }
            // The check-coupon area becomes visible when either the tag or the tip is non-empty;
            // each text field is filled only when its own value is present.
            if (promotion.getNotifyMessage() != null) {
                if (!TextUtils.isEmpty(promotion.getNotifyMessage().getTag())) {
                    contentView.findViewById(R.id.check_coupon).setVisibility(View.VISIBLE);
                    TextView checkPath = (TextView) contentView.findViewById(R.id.check_path);
                    checkPath.setText(promotion.getNotifyMessage().getTag());
                }
                if (!TextUtils.isEmpty(promotion.getNotifyMessage().getTip())) {
                    contentView.findViewById(R.id.check_coupon).setVisibility(View.VISIBLE);
                    TextView checkTip = (TextView) contentView.findViewById(R.id.check_tip);
                    checkTip.setText(promotion.getNotifyMessage().getTip());
                }
            }
            // An ad with an empty image URL hides the image. When the ad flag is false, the image
            // keeps its layout visibility.
            if (promotion.getAd() != null && promotion.getAd().isHaveAd()) {
                ImageView imageView = (ImageView) contentView.findViewById(R.id.ad_picture);
                if (!TextUtils.isEmpty(promotion.getAd().getImgUrl())) {
                    imageView.setVisibility(View.VISIBLE);
                    WebpImageLoader.load(promotion.getAd().getImgUrl(), imageView);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
            // Button cases: one entry puts its name and URL tag on the confirm button; a null
            // single entry gives the default text and no tag. Two or more entries switch to the
            // cancel / next-page pair, using entries 0 and 1 and ignoring any later ones. An empty
            // list or a false button flag gives the default confirm button with no tag.
            if (promotion.getButtonList() != null && promotion.getButtonList().isHaveButton()) {
                TextView confirmBtn = (TextView) contentView.findViewById(R.id.btn_i_know);
                List<PromotionDialogButtonDetail> buttonList = promotion.getButtonList().getButtonList();
                if (!CollectionUtils.isEmpty(buttonList)) {
                    if (buttonList.size() == 1) {
                        if (buttonList.get(0) != null) {
                            confirmBtn.setText(buttonList.get(0).getName());
                            confirmBtn.setTag(buttonList.get(0).getUrl());
                        } else {
                            confirmBtn.setText(getString(R.string.mpay__dialog_coupon_guide_i_know));
                        }
                        confirmBtn.setOnClickListener(this);
                    } else {
                        contentView.findViewById(R.id.choice_container).setVisibility(View.VISIBLE);
                        confirmBtn.setVisibility(View.GONE);
                        TextView cancelBtn = (TextView) contentView.findViewById(R.id.btn_cancel);
                        cancelBtn.setOnClickListener(this);
                        TextView goToNextPageBtn = (TextView) contentView.findViewById(R.id.btn_go_to_next_page);
                        goToNextPageBtn.setOnClickListener(this);
                        // A null entry leaves that button with its layout text and no tag, so
                        // clicking it goes straight to the callback in dismissAndNotify.
                        if (buttonList.get(0) != null) {
                            cancelBtn.setText(buttonList.get(0).getName());
                            cancelBtn.setTag(buttonList.get(0).getUrl());
                        }
                        if (buttonList.get(1) != null) {
                            goToNextPageBtn.setText(buttonList.get(1).getName());
                            goToNextPageBtn.setTag(buttonList.get(1).getUrl());
                        }
                    }
                } else {
                    confirmBtn.setText(getString(R.string.mpay__dialog_coupon_guide_i_know));
                    confirmBtn.setOnClickListener(this);
                }
            } else {
                TextView confirmBtn = (TextView) contentView.findViewById(R.id.btn_i_know);
                confirmBtn.setText(getString(R.string.mpay__dialog_coupon_guide_i_know));
                confirmBtn.setOnClickListener(this);
            }
            return contentView;
        }

        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "87f1b833b707a3d45ace864af8b21c5a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "87f1b833b707a3d45ace864af8b21c5a");
                return;
            }
            // Each of the three buttons dismisses first and then logs its own click event. Clicks
            // on other views do nothing.
            if (view.getId() == R.id.btn_i_know) {
                dismissAndNotify(view);
                trackEvent("b_euc02iis", getString(R.string.mpay__dialog_coupon_guide_click_i_know));
            } else if (view.getId() == R.id.btn_cancel) {
                dismissAndNotify(view);
                trackEvent("b_b62ps7pl", getString(R.string.mpay__dialog_coupon_guide_click_cancel));
            } else if (view.getId() == R.id.btn_go_to_next_page) {
                dismissAndNotify(view);
                trackEvent("b_dtiz9foy", getString(R.string.mpay__dialog_coupon_guide_click_go_to_next_page));
            }
        }

        private void dismissAndNotify(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "dbf7654ce30f28a0a7f4ba217d21c321", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "dbf7654ce30f28a0a7f4ba217d21c321");
                return;
            }
            // dismissDialog is called only while the fragment still holds a dialog.
            if (CouponGuideDialogFragment.this.getDialog() != null) {
                CouponGuideDialogFragment.this.dismissDialog();
            }
            // A non-empty String tag is treated as a URL and opened for result with request code
            // 66; the callback then comes from onActivityResult, which checks for the same code. A
            // null tag, a tag that is not a String, or an empty tag calls the callback at once.
            if (view.getTag() instanceof String) {
                String url = (String) view.getTag();
                if (!TextUtils.isEmpty(url)) {
                    UriUtils.openForResult(getHostActivity(), url, 66);
                } else {
                    confirmBtnCallback.onClickConfirmBtn();
                }
            } else {
                confirmBtnCallback.onClickConfirmBtn();
            }
        }

        private DisplayMetrics createDisplayMetrics() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "457475bc750c0d9075665c5e49e5cbb2", 4611686018427387904L)) {
                return (DisplayMetrics) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "457475bc750c0d9075665c5e49e5cbb2");
            }
            // A fresh metrics object is filled from the default display; without an activity it
            // stays zero-filled, which gives 0 for both heightPixels and density.
            DisplayMetrics metrics = new DisplayMetrics();
            if (CouponGuideDialogFragment.this.getActivity() != null) {
                CouponGuideDialogFragment.this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            }
            return metrics;
        }

        /**
         * 添加奖励券
         */
        private void addRewardCoupons(@NonNull LinearLayout rewardCouponView, PromotionReward promotionReward) {
            if (PatchProxy.isSupport(new Object[]{rewardCouponView, promotionReward}, this, changeQuickRedirect, false, "e9731c7a78ad53a16424c97aaca65a0f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{rewardCouponView, promotionReward}, this, changeQuickRedirect, false, "e9731c7a78ad53a16424c97aaca65a0f");
                return;
            }
            // Each reward inflates an item with attachToRoot false, so the item gets layout params
            // from the list, and is then added explicitly. Only the first item shows the reward
            // tag. A null entry still adds a row, left with the layout's default texts.
            List<PromotionRewardDetail> rewards = promotionReward.getRewards();
            if (!CollectionUtils.isEmpty(rewards)) {
                for (int i = 0; i < rewards.size(); i++) {
                    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.mpay__dialog_success_guide_coupon_item, rewardCouponView, false);
                    if (i == 0) {
                        TextView couponSource = (TextView) itemView.findViewById(R.id.reward_tag);
                        couponSource.setText(promotionReward.getRewardTag());
                    }
                    if (rewards.get(i) != null) {
                        TextView couponDescription = (TextView) itemView.findViewById(R.id.reward_name);
                        couponDescription.setText(rewards.get(i).getTips());
                        TextView couponValue = (TextView) itemView.findViewById(R.id.reward_amount);
                        couponValue.setText(rewards.get(i).getValue());
                    }
                    rewardCouponView.addView(itemView);
                }
            }
        }
    }

    public static CouponGuideDialogFragment newInstance(Promotion promotion) {
        if (PatchProxy.isSupport(new Object[]{promotion}, null, changeQuickRedirect, true, "121b15677024322c2dd5af7dd267d155", 4611686018427387904L)) {
            return (CouponGuideDialogFragment) PatchProxy.accessDispatch(new Object[]{promotion}, null, changeQuickRedirect, true, "121b15677024322c2dd5af7dd267d155");
        }
        // The promotion travels as a Serializable argument under the key "promotion", which must
        // match the key read in onCreate; this lets it be restored if the fragment is recreated.
        CouponGuideDialogFragment couponGuideDialogFragment = new CouponGuideDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("promotion", promotion);
        couponGuideDialogFragment.setArguments(bundle);
        return couponGuideDialogFragment;
    }

    public static void show(@NonNull FragmentActivity activity, Promotion promotion) {
        if (PatchProxy.isSupport(new Object[]{activity, promotion}, null, changeQuickRedirect, true, "0748d550fd7c3441094b1f2d8608e940", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, promotion}, null, changeQuickRedirect, true, "0748d550fd7c3441094b1f2d8608e940");
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        newInstance(promotion).show(manager);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3f58fe0ef13d1770846ec1db092c934b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3f58fe0ef13d1770846ec1db092c934b");
            return;
        }
        super.onCreate(savedInstanceState);
        // Missing arguments leave promotion null.
        if (getArguments() != null) {
            promotion = (Promotion) getArguments().getSerializable("promotion");
        }
    }

    /**
     * Whether the promotion carries an ad but no reward or discount.
     */
    public static boolean shouldShowGuide(Promotion promotion) {
        // Called from the layout listener to decide whether the ad image gets its fixed 240 dp
        // height.
        if (PatchProxy.isSupport(new Object[]{promotion}, null, changeQuickRedirect, true, "c67851ee0b7b14348654d29cc126a2a6", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{promotion}, null, changeQuickRedirect, true, "c67851ee0b7b14348654d29cc126a2a6");
        }
        // Reward and discount each count as absent when null or present with their flag false.
        return promotion != null
                && promotion.getAd() != null
                && promotion.getAd().isHaveAd()
                && (promotion.getReward() == null || !promotion.getReward().isHaveReward())
                && (promotion.getDiscount() == null || !promotion.getDiscount().isHaveDiscount());
    }

    private void trackEvent(String click, String val) {
        if (PatchProxy.isSupport(new Object[]{click, val}, this, changeQuickRedirect, false, "3dcdeee14622a255a7a3aa248cd04ccc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{click, val}, this, changeQuickRedirect, false, "3dcdeee14622a255a7a3aa248cd04ccc");
            return;
        }
        // camIds stays null when there is no cam type list, whereas getPageProperties reports an
        // empty string in that case. Gson serializes the id list as a JSON array.
        String camIds = null;
        if (promotion != null && promotion.getCamTypeList() != null) {
            Gson gson = new Gson();
            camIds = gson.toJson(promotion.getCamTypeList().getCamIds());
        }
        // Logged as a click event under the given event id and label, with cam_ids as the only
        // extra parameter.
        AnalyseUtils.logEvent(click, val, new AnalyseUtils.MapBuilder().add("cam_ids", camIds).build(), AnalyseUtils.EventType.CLICK, -1);
    }

    @Override
    public HashMap<String, Object> getPageProperties() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0df5c5d848942c3816027a0d7894648b", 4611686018427387904L)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0df5c5d848942c3816027a0d7894648b");
        }
        // The base class's page properties are extended here with IS_LIMIT and cam_ids.
        HashMap<String, Object> extraParams = super.getPageProperties();
        boolean limited = false;
        // IS_LIMIT becomes true as soon as any non-null button has a non-empty URL, and the scan
        // stops at that point. For example, buttons with URLs "" and "a" give true, while
        // all-empty or missing buttons give false.
        if (promotion != null && promotion.getButtonList() != null && promotion.getButtonList().isHaveButton()) {
            List<PromotionDialogButtonDetail> buttonList = promotion.getButtonList().getButtonList();
            if (!CollectionUtils.isEmpty(buttonList)) {
                for (PromotionDialogButtonDetail buttonDetail : buttonList) {
                    if (buttonDetail != null && !TextUtils.isEmpty(buttonDetail.getUrl())) {
                        limited = true;
                        break;
                    }
                }
            }
        }

        String camTypeIds = "";
        if (promotion != null && promotion.getCamTypeList() != null) {
            Gson gson = new Gson();
            camTypeIds = gson.toJson(promotion.getCamTypeList().getCamIds());
        }
        extraParams.put("IS_LIMIT", limited);
        extraParams.put("cam_ids", camTypeIds);
        return extraParams;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "de5b7a5a615d3a8e6eb75e3360977c5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "de5b7a5a615d3a8e6eb75e3360977c5d");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Code 66 matches the request code used in dismissAndNotify. resultCode and data are
        // ignored, so the callback fires whatever the result was, and other request codes go only
        // to super.
        if (requestCode == 66) {
            if (confirmBtnCallback != null) {
                confirmBtnCallback.onClickConfirmBtn();
            }
        }
    }

    @Override
    public String getDialogName() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "72d5ee429c98605ecb43cb765c5a4c58", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "72d5ee429c98605ecb43cb765c5a4c58");
        }
        // Fixed name reported for this dialog.
        return "CouponGuideDialog";
    }
}
