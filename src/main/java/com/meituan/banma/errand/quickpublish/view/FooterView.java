/*
 * Builds a vertical, horizontally centred list footer in code, made of an icon, a small progress
 * spinner, a main text, a sub text and a retry button, stacked in that order. The constructors
 * that receive XML attributes read sizes and text first, then create the children, then style
 * them. The context-only constructor skips reading attributes and styles the children inline.
 * After setup only the main text is showing, and it defaults to the click-to-load-more string.
 * Callers change the text with showText or showTextResId and attach retry handling through
 * setRetryBtnOnClickListener.
 */
package com.meituan.banma.errand.quickpublish.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 通用加载更多 footer view
 * 1.加载更多
 * 2.无更多数据
 * 3.加载出错重试
 */
public class FooterView extends LinearLayout {
    /**
     * Shared redirect handle passed to every PatchProxy check; each method's own body runs only
     * when PatchProxy.isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageView iconView;//图标 view
    public ProgressBar progressBar;//加载进度 view
    public TextView tvText;//文本 view
    public TextView tvSubText;//副文本 view
    public Button retryButton;//加载出错 后重试 view

    public String text;//文本内容
    public int textSize;//文本字体大小
    /**
     * Used as the top padding of the whole layout in initViews, not as padding on the icon itself.
     */
    public int iconPaddingTop;//图标上边距
    public int iconPaddingBottom;//图标下边距
    /**
     * Text paddings are pixel values; tvText gets both, while tvSubText gets only the top one.
     */
    public int textPaddingTop;//文字上边距
    public int textPaddingBottom;//文字下边距

    /**
     * Order matters: initAttributes must run before initViews because initViews reads
     * iconPaddingTop, and applyStyles needs the children that initViews creates.
     */
    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect, the call goes to accessDispatch and none of the
        // setup below runs, so the child view fields stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ece933b9f81d9ebfbde598c50b7aa92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ece933b9f81d9ebfbde598c50b7aa92");
            return;
        }
        initAttributes(context, attrs);
        initViews(context);
        applyStyles();
    }

    /**
     * Same three-step setup as the three-argument constructor, without a default style attribute.
     */
    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7a8bcc9b63796aa60e3c1357a1eabee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7a8bcc9b63796aa60e3c1357a1eabee");
            return;
        }
        initAttributes(context, attrs);
        initViews(context);
        applyStyles();
    }

    public FooterView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3fdfb79118a69ebc1f03db38e60a6d47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3fdfb79118a69ebc1f03db38e60a6d47");
            return;
        }
        // Built in code with no attributes, so iconPaddingTop and the text paddings stay 0.
        // applyStyles is not called, so the text and retry button styles are set here directly.
        initViews(context);
        showTextResId(R.string.errand_qp_click_load_more);
        this.tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        this.tvText.setTextColor(getResources().getColor(R.color.errand_qp_gray_light));
        this.retryButton.setBackgroundResource(R.drawable.errand_qp_white_round_bg);
        this.retryButton.setTextColor(getResources().getColor(R.color.errand_qp_button_light_gray));
        this.retryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        this.retryButton.setText(R.string.errand_qp_error_retry);
        this.retryButton.setVisibility(GONE);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e984be0b25d44c0b2290ecf901da679", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e984be0b25d44c0b2290ecf901da679");
            return;
        }
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.errand_qp_AmayaTextView);
        text = arr.getString(R.styleable.errand_qp_AmayaTextView_tv_text);
        // textSize is read as a plain integer and later applied as sp, so an attribute value of 18
        // shows as 18sp.
        textSize = arr.getInt(R.styleable.errand_qp_AmayaTextView_tv_textSize, 16);
        // getDimension returns pixels, and the 7.0f default is not passed through dpToPx, so a
        // missing attribute gives 7px. The icon defaults below are converted from 110dp and 20dp.
        textPaddingTop = (int) arr.getDimension(R.styleable.errand_qp_AmayaTextView_tv_paddingTop, 7.0f);
        textPaddingBottom = (int) arr.getDimension(R.styleable.errand_qp_AmayaTextView_tv_paddingBottom, 7.0f);
        iconPaddingTop = (int) arr.getDimension(R.styleable.errand_qp_AmayaTextView_tv_iconPaddingTop, UIUtil.dpToPx(110.0f));
        iconPaddingBottom = (int) arr.getDimension(R.styleable.errand_qp_AmayaTextView_tv_iconPaddingBottom, UIUtil.dpToPx(20.0f));
        // Recycling hands the TypedArray back for reuse, so every value must be read before this
        // call.
        arr.recycle();
    }

    private void applyStyles() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00804407a685c50b0dd893b6598c307c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00804407a685c50b0dd893b6598c307c");
            return;
        }
        // The default textSize of 16 gives 16sp.
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvText.setTextColor(getResources().getColor(R.color.errand_qp_gray_light));
        // Only top and bottom padding are set; the sides come from the layout's own 20dp side
        // padding.
        tvText.setPadding(0, textPaddingTop, 0, textPaddingBottom);

        tvSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvSubText.setTextColor(getResources().getColor(R.color.errand_qp_text_primary_gray));
        tvSubText.setPadding(0, textPaddingTop, 0, 0);

        // Only the bottom padding goes on the icon; its top spacing comes from the layout padding
        // set in initViews.
        iconView.setPadding(0, 0, 0, iconPaddingBottom);

        retryButton.setBackgroundResource(R.drawable.errand_qp_white_round_bg);
        retryButton.setTextColor(getResources().getColor(R.color.errand_qp_button_light_gray));
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        retryButton.setText(R.string.errand_qp_error_retry);
        // The retry button starts hidden and is not shown by any method here.
        retryButton.setVisibility(GONE);

        // A missing tv_text attribute gives null, which TextUtils.isEmpty treats like an empty
        // string, so the default load-more string is shown instead.
        if (TextUtils.isEmpty(text)) {
            showTextResId(R.string.errand_qp_click_load_more);
        } else {
            showText(text);
        }
    }

    private void initViews(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "442a1dbd290b8fe752180f2a89d10e83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "442a1dbd290b8fe752180f2a89d10e83");
            return;
        }
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        // Top padding is iconPaddingTop, which stays 0 in the context-only constructor and
        // defaults to 110dp otherwise.
        setPadding(UIUtil.dpToPx(20.0f), iconPaddingTop, UIUtil.dpToPx(20.0f), 0);

        setBackgroundColor(context.getResources().getColor(R.color.errand_qp_gray_shallow));

        // Children are added in display order: icon, progress bar, main text, sub text, retry
        // button.
        iconView = new ImageView(context);
        addView(iconView);

        progressBar = new ProgressBar(context);
        // If the spinner drawable cannot be found, the failure is only logged and the progress bar
        // keeps its default indeterminate drawable.
        try {
            Drawable drawable = context.getResources().getDrawable(R.drawable.errand_qp_abs_progress_medium_holo);
            progressBar.setIndeterminateDrawable(drawable);
        } catch (Resources.NotFoundException e) {
            CLogUtils.log("FooterView", "load drawable errand_qp_abs_progress_medium_holo error." + e.toString());
        }
        // The spinner is a fixed 15dp square.
        int progressSize = UIUtil.dpToPx(15.0f);
        LayoutParams progressLP = new LayoutParams(progressSize, progressSize);
        addView(progressBar, progressLP);

        tvText = new TextView(context);
        tvText.setGravity(Gravity.CENTER_HORIZONTAL);

        tvSubText = new TextView(context);
        tvSubText.setGravity(Gravity.CENTER_HORIZONTAL);

        addView(tvText);
        addView(tvSubText);

        retryButton = new Button(context);
        // The retry button has a fixed size of 157dp by 44dp.
        LayoutParams retryLP = new LayoutParams(UIUtil.dpToPx(157.0f), UIUtil.dpToPx(44.0f));
        addView(retryButton, retryLP);
    }

    /**
     * Hides the spinner, icon and sub text but leaves the main text's visibility as it was, unlike
     * showTextResId. A null or empty string keeps the previous text rather than clearing it, and
     * the retry button is not touched.
     */
    public void showText(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b3301f9e2cea4f51462dbeb55367c55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b3301f9e2cea4f51462dbeb55367c55");
            return;
        }
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        tvSubText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(text)) {
            tvText.setText(text);
        }
    }

    /**
     * Forces the main text visible and replaces it with the resource string; the retry button's
     * visibility is left unchanged.
     */
    public void showTextResId(int resid) {
        Object[] objArr = {Integer.valueOf(resid)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dde0cbe6815507bd246da75cfb8f7bef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dde0cbe6815507bd246da75cfb8f7bef");
            return;
        }
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        tvText.setVisibility(View.VISIBLE);
        tvSubText.setVisibility(View.GONE);
        tvText.setText(resid);
    }

    /**
     * Only attaches the listener; the button's visibility is not changed here, and setup leaves it
     * GONE.
     */
    public void setRetryBtnOnClickListener(OnClickListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0710b844d293a1fd85fd4efc45d92250", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0710b844d293a1fd85fd4efc45d92250");
            return;
        }
        retryButton.setOnClickListener(listener);
    }

}
