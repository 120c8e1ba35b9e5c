/*
 * Builds a vertical footer that shows one of several states: a spinner with text, a plain message,
 * or a status image with a main message and an optional tip, with a retry button below.
 * Constructors that receive attributes read sizes and paddings first, then create the children,
 * then style them and show the initial text. No state field is kept: each show or loading method
 * sets the children's visibility, and isLoading reads the progress bar's visibility back.
 */
package com.meituan.banma.paotui.ui.view;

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

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FooterView extends LinearLayout {
    /**
     * Static and shared by all instances; it is passed unchanged into every PatchProxy call below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bottom padding in pixels of the main text, from attribute index 4.
     */
    private int dimensionBottom;
    /**
     * Top padding in pixels, applied to both the main text and the tip text.
     */
    private int dimensionTop;
    /**
     * Bottom padding in pixels under the status image.
     */
    private int iconPaddingBottom;
    /**
     * Top padding of the whole layout, not of the image; read by initView, so it must be set
     * before initView runs.
     */
    private int iconPaddingTop;
    private Button btnRetry;
    private TextView showText;
    private TextView showTextTip;
    private ImageView statusImg;
    private ProgressBar progressBar;
    /**
     * Initial main text from the attributes; null or empty falls back to the click_load_more
     * string.
     */
    private String text;
    private int size;

    public FooterView(Context context) {
        super(context);
        // When PatchProxy.isSupport returns true, the call goes to accessDispatch and the body is
        // skipped, so no child views are created. The same guard opens every constructor and
        // method below.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9da807f568c2bc0c9a5ed6ef1a60f3c9", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9da807f568c2bc0c9a5ed6ef1a60f3c9", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // This constructor does not read attributes, so the padding fields stay 0 and text stays
        // null. setViewAttrs() is not applied, so the main text's size and colour and the retry
        // button's style are set here.
        initView(context);
        showResultText(R.string.click_load_more);
        showText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        showText.setTextColor(getResources().getColor(R.color.gray_light));
        this.btnRetry.setBackgroundResource(R.drawable.white_round_bg);
        this.btnRetry.setTextColor(getResources().getColor(R.color.button_light_gray));
        this.btnRetry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        this.btnRetry.setText(R.string.error_retry);
        this.btnRetry.setVisibility(View.GONE);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "40a549cf31caa5536676aa08f3e9b251", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "40a549cf31caa5536676aa08f3e9b251", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // The order is required: initView reads iconPaddingTop for the layout padding, and
        // setViewAttrs styles children that only exist after initView, so running it earlier would
        // throw NullPointerException.
        initAttrs(context, attrs);
        initView(context);
        setViewAttrs();
    }

    public FooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "732e7c944dd81f51ac09bdbd369881b8", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "732e7c944dd81f51ac09bdbd369881b8", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // defStyle only reaches the superclass; initAttrs reads the attributes without it.
        initAttrs(context, attrs);
        initView(context);
        setViewAttrs();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "eb852564405dc5a69bc94967b95e1757", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "eb852564405dc5a69bc94967b95e1757", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // Attributes are read by position in AmayaTextView; indexes 0 and 2 to 6 are read and
        // index 1 is skipped.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AmayaTextView);
        this.text = typedArray.getString(0);
        // Read as an integer, not a dimension, and later applied as sp.
        this.size = typedArray.getInt(2, 16);
        // getDimension returns pixels as a float and the cast truncates, so 7.9 px becomes 7.
        // These defaults of 7.0 are raw pixels, while the icon paddings default through
        // UIUtil.dpToPx.
        this.dimensionTop = (int) typedArray.getDimension(3, 7.0f);
        this.dimensionBottom = (int) typedArray.getDimension(4, 7.0f);
        this.iconPaddingTop = (int) typedArray.getDimension(5, UIUtil.dpToPx(110.0f));
        this.iconPaddingBottom = (int) typedArray.getDimension(6, UIUtil.dpToPx(20.0f));
        // Must follow the last read, because the array is handed back for reuse.
        typedArray.recycle();
    }

    private void setViewAttrs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e210e40cc261654e73030d456776c4ed", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e210e40cc261654e73030d456776c4ed", new Class[0], Void.TYPE);
            return;
        }
        // Size 16 means 16sp.
        this.showText.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.size);
        this.showText.setTextColor(getResources().getColor(R.color.gray_light));
        this.showText.setPadding(0, this.dimensionTop, 0, this.dimensionBottom);
        this.showTextTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        this.showTextTip.setTextColor(getResources().getColor(R.color.text_primary_gray));
        this.showTextTip.setPadding(0, this.dimensionTop, 0, 0);
        // Only bottom padding is set here; the space above the image comes from the layout's top
        // padding in initView.
        this.statusImg.setPadding(0, 0, 0, this.iconPaddingBottom);
        this.btnRetry.setBackgroundResource(R.drawable.white_round_bg);
        this.btnRetry.setTextColor(getResources().getColor(R.color.button_light_gray));
        this.btnRetry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        this.btnRetry.setText(R.string.error_retry);
        // The retry button starts hidden. startLoading() hides it again.
        this.btnRetry.setVisibility(View.GONE);
        // This calls the String overload, which does not set showText to VISIBLE. That is harmless
        // here, because a newly created TextView starts visible.
        if (TextUtils.isEmpty(this.text)) {
            showResultText(R.string.click_load_more);
        } else {
            showResultText(this.text);
        }
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ad730d44bfbac1b5cc64ef165c27f5b1", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ad730d44bfbac1b5cc64ef165c27f5b1", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Children are centred horizontally and stacked top to bottom in the order they are added
        // below.
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        // Left and right padding are 20dp, the top uses iconPaddingTop, and the bottom is 0.
        setPadding(UIUtil.dpToPx(20.0f), this.iconPaddingTop, UIUtil.dpToPx(20.0f), 0);
        setBackgroundColor(context.getResources().getColor(R.color.gray_shallow));
        // Add order: image, spinner, main text, tip, then button. Changing this order changes the
        // on-screen order.
        this.statusImg = new ImageView(context);
        addView(this.statusImg);
        this.progressBar = new ProgressBar(context);
        // If the drawable is missing, the exception is passed to LogUtils.a and construction
        // continues with the bar's default indeterminate drawable.
        try {
            Drawable drawable = context.getResources().getDrawable(R.drawable.abs__progress_medium_holo);
            this.progressBar.setIndeterminateDrawable(drawable);
        } catch (Resources.NotFoundException e) {
            LogUtils.a("FooterView", "load drawable abs__progress_medium_holo error." + e.toString());
        }
        // The spinner is fixed at a 15dp square, whatever drawable it uses.
        int progrssSize = UIUtil.dpToPx(15.0f);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(progrssSize, progrssSize);
        addView(this.progressBar, param);
        this.showText = new TextView(context);
        this.showText.setGravity(Gravity.CENTER_HORIZONTAL);
        this.showTextTip = new TextView(context);
        this.showTextTip.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(this.showText);
        addView(this.showTextTip);
        this.btnRetry = new Button(context);
        // The retry button has a fixed size of 157dp by 44dp.
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(UIUtil.dpToPx(157.0f), UIUtil.dpToPx(44.0f));
        addView(this.btnRetry, param2);
    }

    /**
     * Hides the spinner, image and tip, but leaves showText's visibility and the retry button as
     * they are. The text changes only when message is non-empty, so startLoading followed by
     * showResultText(null) still shows the loading text with no spinner.
     */
    public void showResultText(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "db2bc9b5d27258125d3d90e0aae89ee4", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "db2bc9b5d27258125d3d90e0aae89ee4", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.progressBar.setVisibility(View.GONE);
        this.statusImg.setVisibility(View.GONE);
        this.showTextTip.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message)) {
            this.showText.setText(message);
        }
    }

    /**
     * Unlike the String overload, this makes showText visible and always replaces its text.
     */
    public void showResultText(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "a434d99eb3c1892760656c1222e7eeff", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "a434d99eb3c1892760656c1222e7eeff", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.progressBar.setVisibility(View.GONE);
        this.statusImg.setVisibility(View.GONE);
        this.showText.setVisibility(View.VISIBLE);
        this.showTextTip.setVisibility(View.GONE);
        this.showText.setText(resId);
    }

    /**
     * Resolves both ids with getContext().getString and delegates to the String version. A bad id
     * throws Resources.NotFoundException before any view changes. It uses an else branch instead
     * of return, which has the same effect.
     */
    public void showResultText(int resIdText, int resIdTipMessage, int imgId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resIdText), new Integer(resIdTipMessage), new Integer(imgId)}, this, changeQuickRedirect, false, "fe47a2eca52970660b211a6b9aeeff2f", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resIdText), new Integer(resIdTipMessage), new Integer(imgId)}, this, changeQuickRedirect, false, "fe47a2eca52970660b211a6b9aeeff2f", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            showResultText(getContext().getString(resIdText), getContext().getString(resIdTipMessage), imgId);
        }
    }

    /**
     * Shows the image and the tip together; showText's visibility is not changed, so it keeps
     * whatever an earlier call set.
     */
    public void showResultText(String tvText, String tvTipMsg, int imgId) {
        if (PatchProxy.isSupport(new Object[]{tvText, tvTipMsg, new Integer(imgId)}, this, changeQuickRedirect, false, "cca0bda15384e5521114fbc4e10bd8c5", 4611686018427387904L, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tvText, tvTipMsg, new Integer(imgId)}, this, changeQuickRedirect, false, "cca0bda15384e5521114fbc4e10bd8c5", new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.progressBar.setVisibility(View.GONE);
        this.statusImg.setVisibility(View.VISIBLE);
        this.showTextTip.setVisibility(View.VISIBLE);
        this.statusImg.setImageResource(imgId);
        this.showText.setText(tvText);
        this.showTextTip.setText(tvTipMsg);
    }

    /**
     * Image plus main text with the tip hidden. It is the resource-id twin of the String, int
     * overload below.
     */
    public void showResultText(int resIdText, int imgId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resIdText), new Integer(imgId)}, this, changeQuickRedirect, false, "a7f03e9c72a4edbb59a6cec4422de167", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resIdText), new Integer(imgId)}, this, changeQuickRedirect, false, "a7f03e9c72a4edbb59a6cec4422de167", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.progressBar.setVisibility(View.GONE);
        this.statusImg.setVisibility(View.VISIBLE);
        this.showText.setVisibility(View.VISIBLE);
        this.showTextTip.setVisibility(View.GONE);
        this.statusImg.setImageResource(imgId);
        this.showText.setText(resIdText);
    }

    /**
     * Same as the previous overload, but the text is a String and is set even when empty.
     */
    public void showResultText(String tvText, int imgId) {
        if (PatchProxy.isSupport(new Object[]{tvText, new Integer(imgId)}, this, changeQuickRedirect, false, "c5951d7b1a89fac2ee67f93db8cb2d92", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tvText, new Integer(imgId)}, this, changeQuickRedirect, false, "c5951d7b1a89fac2ee67f93db8cb2d92", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.progressBar.setVisibility(View.GONE);
        this.statusImg.setVisibility(View.VISIBLE);
        this.showText.setVisibility(View.VISIBLE);
        this.showTextTip.setVisibility(View.GONE);
        this.statusImg.setImageResource(imgId);
        this.showText.setText(tvText);
    }

    /**
     * Loading is read from the spinner: VISIBLE means true, and GONE or INVISIBLE means false.
     * Every showResultText overload hides the spinner, so after any of them this returns false
     * until startLoading runs.
     */
    public boolean isLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "101eb67a538f84b9866a378498239e10", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "101eb67a538f84b9866a378498239e10", new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.progressBar.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Shows the spinner with the loading_text string and hides the image, tip and retry button.
     * showText's visibility is not touched.
     */
    public void startLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec9b499604538df9ac7c44b462a5b8ec", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec9b499604538df9ac7c44b462a5b8ec", new Class[0], Void.TYPE);
            return;
        }
        this.progressBar.setVisibility(View.VISIBLE);
        this.showText.setText(R.string.loading_text);
        this.statusImg.setVisibility(View.GONE);
        this.showTextTip.setVisibility(View.GONE);
        this.btnRetry.setVisibility(View.GONE);
    }

    /**
     * Like startLoading() but with caller-supplied text. This overload leaves the retry button's
     * visibility unchanged.
     */
    public void startLoading(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "c0ba22c2d5024f70c6df1a6ce64ef4d2", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "c0ba22c2d5024f70c6df1a6ce64ef4d2", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.progressBar.setVisibility(View.VISIBLE);
        this.showText.setText(resId);
        this.statusImg.setVisibility(View.GONE);
        this.showTextTip.setVisibility(View.GONE);
    }

    /**
     * The listener is attached only to the retry button, not to the whole footer, and replaces any
     * listener set before.
     */
    public void setRetryBtnOnClickListener(View.OnClickListener clickListener) {
        if (PatchProxy.isSupport(new Object[]{clickListener}, this, changeQuickRedirect, false, "b8753215de4010fb1d1d7c863ef1e777", 4611686018427387904L, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickListener}, this, changeQuickRedirect, false, "b8753215de4010fb1d1d7c863ef1e777", new Class[]{View.OnClickListener.class}, Void.TYPE);
        } else {
            this.btnRetry.setOnClickListener(clickListener);
        }
    }
}
