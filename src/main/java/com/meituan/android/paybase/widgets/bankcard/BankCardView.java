/*
 * Shows one bank card as a FrameLayout whose children come from an inflated layout. Each
 * constructor inflates that layout, and the public setters then look up a child by id and fill it
 * with an icon, a watermark, a name, a type, a card tail, a gradient background or bind-row text.
 * Every method first asks PatchProxy whether a replacement is installed; if so, it hands its
 * arguments over and returns without running its own body. Images load through the image loader
 * held by the shared config, and the watermark goes through ImageTarget, which crops the bitmap
 * before showing it. Background colours come from GradientColorUtils, with resource colours as the
 * fallback.
 */
package com.meituan.android.paybase.widgets.bankcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.imageloader.PayBaseImageTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 银行卡信息View
 */
public class BankCardView extends FrameLayout {
    /**
     * Static hook passed to every PatchProxy check in this class; when a check succeeds, the
     * method's own body is skipped in favour of the dispatched call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Records the last value given to setBindViewVisible, so callers can read whether the bind row
     * was asked to show. Before the first call it is false, while the row's real visibility still
     * comes from the layout.
     */
    public boolean bindVisible = false;

    public BankCardView(@NonNull Context context) {
        super(context);
        // When the patch check succeeds, the constructor returns before inflating, so the children
        // that the setters look up exist only if the dispatched code adds them.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e375d05065a3773ecce3e0d0b4abc467", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e375d05065a3773ecce3e0d0b4abc467");
            return;
        }
        initView();
    }

    public BankCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Same patch-then-inflate order as the one-argument constructor, used when the view is
        // built from XML attributes.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2ff5d873bb43436b30acc21d01c8eb6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2ff5d873bb43436b30acc21d01c8eb6b");
            return;
        }
        initView();
    }

    public BankCardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleAttr is boxed as an Integer only to fit the patch argument array.
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "b96832a3c47951dfd30353ca1f90a9b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "b96832a3c47951dfd30353ca1f90a9b7");
            return;
        }
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f51fe8d4983f43a4945337c41d55cd86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f51fe8d4983f43a4945337c41d55cd86");
            return;
        }
        // Inflates the card layout with this view as root, so its children are attached directly
        // to this FrameLayout and every findViewById in the setters searches them.
        inflate(getContext(), R.layout.paybase__bankcard_info, this);
    }

    public void setIcon(String iconUrl) {
        if (PatchProxy.isSupport(new Object[]{iconUrl}, this, changeQuickRedirect, false, "3c8526ba23d8f23f7158c3a145db4025", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iconUrl}, this, changeQuickRedirect, false, "3c8526ba23d8f23f7158c3a145db4025");
            return;
        }
        // A null or empty URL clears the icon instead of loading, so the image set by an earlier
        // call does not stay.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageView bankImageView = findViewById(R.id.bank_icon);
            // Loads straight into the ImageView, so unlike the watermark the icon is shown
            // uncropped.
            PayBaseConfig.getInstance().getImageLoader().load(iconUrl).into(bankImageView);
        } else {
            ImageView bankImageView = findViewById(R.id.bank_icon);
            bankImageView.setImageDrawable(null);
        }
    }

    public void setWaterMark(String watermarkUrl) {
        if (PatchProxy.isSupport(new Object[]{watermarkUrl}, this, changeQuickRedirect, false, "efe02e619c4824b3040fd895ba059e0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{watermarkUrl}, this, changeQuickRedirect, false, "efe02e619c4824b3040fd895ba059e0f");
            return;
        }
        if (!TextUtils.isEmpty(watermarkUrl)) {
            ImageView waterView = findViewById(R.id.bank_watermark);
            // The target keeps only a weak reference to the view, and onLoaded crops the bitmap to
            // its top-left 80% by 67% before setting it.
            ImageTarget target = new ImageTarget(waterView);
            PayBaseConfig.getInstance().getImageLoader().load(watermarkUrl).into(target);
        } else {
            ImageView waterView = findViewById(R.id.bank_watermark);
            waterView.setImageDrawable(null);
        }
    }

    public void setName(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "2b18945b85bd98a92f9c1b0e9da9bf89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "2b18945b85bd98a92f9c1b0e9da9bf89");
            return;
        }
        final TextView textView = findViewById(R.id.name);
        textView.setText(text);
    }

    public void setType(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "216e083d4bbdd66c21e7dae094af28a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "216e083d4bbdd66c21e7dae094af28a1");
            return;
        }
        final TextView textView = findViewById(R.id.type);
        textView.setText(type);
    }

    public void setCardTail(String tail) {
        if (PatchProxy.isSupport(new Object[]{tail}, this, changeQuickRedirect, false, "121c2b4a1d406479e0722f15f919d9e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tail}, this, changeQuickRedirect, false, "121c2b4a1d406479e0722f15f919d9e2");
            return;
        }
        final TextView textView = findViewById(R.id.card_tail);
        String result = tail;
        // Devices whose brand matches this literal, compared ignoring case, use their own prefix
        // format string; all other devices use the default one.
        if (Build.BRAND != null && "oppo".equalsIgnoreCase(Build.BRAND)) {
            // The tail is passed through String.format, so it fills the placeholder in the
            // resource's format text rather than being shown on its own.
            result = String.format(getContext().getString(R.string.paybase__bankcard_detail_bankcard_number_prefix_oppo), tail);
        } else {
            result = String.format(getContext().getString(R.string.paybase__bankcard_detail_bankcard_number_prefix), tail);
        }
        textView.setText(result);
    }

    /**
     * This takes a String, so it overloads View.setBackground(Drawable) rather than replacing it.
     * The colours run from the top-left corner to the bottom-right corner, and the corners are
     * rounded by a dimension resource.
     */
    public void setBackground(String gradientData) {
        if (PatchProxy.isSupport(new Object[]{gradientData}, this, changeQuickRedirect, false, "0532b0d5e15608d201c4879bb8e0d645", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gradientData}, this, changeQuickRedirect, false, "0532b0d5e15608d201c4879bb8e0d645");
            return;
        }
        // These resource colours are the fallback pair, used when gradientData is empty, has no
        // ':' separator, or fails to parse.
        int normalColor = getResources().getColor(R.color.paybase__bankcard_list_bg_gradient_start);
        int blackColor = getResources().getColor(R.color.paybase__bankcard_list_bg_gradient_end);
        int[] colors = GradientColorUtils.getGradientColors(gradientData, normalColor, blackColor);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        // getDimensionPixelSize rounds the dimension to whole pixels, and the same radius is
        // applied to all four corners.
        float radius = getContext().getResources().getDimensionPixelSize(R.dimen.paybase__bankcard_list_item_radius);
        gradientDrawable.setCornerRadius(radius);
        // The drawable goes on the bankcard_background child, not on this FrameLayout, so this
        // view's own background is left alone.
        View view = findViewById(R.id.bankcard_background);
        setViewBackground(view, gradientDrawable);
    }

    @SuppressWarnings("deprecation")
    private void setViewBackground(View view, Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{view, drawable}, this, changeQuickRedirect, false, "7887429075de37ae3c7831a738e767e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, drawable}, this, changeQuickRedirect, false, "7887429075de37ae3c7831a738e767e6");
            return;
        }
        // If either the view or the drawable is null, the method returns and the current
        // background is kept.
        if (view == null || drawable == null) return;
        // View.setBackground exists only from API 16, so older releases fall back to the
        // deprecated setBackgroundDrawable; that is why the method suppresses deprecation
        // warnings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 设置绑定卡片是否可见
     */
    public void setBindViewVisible(boolean visible) {
        // The boolean is boxed as a Byte, 1 or 0, for the patch argument array.
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2bb97587454e1f38a7021b8e2dfd2449", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2bb97587454e1f38a7021b8e2dfd2449");
            return;
        }
        // The field is updated before the lookup, so it records the request even when the layout
        // has no bind row and nothing changes on screen.
        bindVisible = visible;
        View root = findViewById(R.id.bank_nobind);
        if (root != null) {
            if (bindVisible) {
                root.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden row takes no layout space.
                root.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置绑定卡片 右边文案
     */
    public void setBindViewRightContent(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, "b1fbba30d0235491eac968d48cd77380", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, "b1fbba30d0235491eac968d48cd77380");
            return;
        }
        TextView bankcard_bind_tv = findViewById(R.id.bank_nobind_right_tv);
        // Null or empty content keeps the text already shown, so unlike setIcon this method cannot
        // clear its text.
        if (!TextUtils.isEmpty(content)) {
            bankcard_bind_tv.setText(content);
        }
    }

    public void setBindViewLeftContent(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, "27da6dff3945234cb11debca035a8d03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, "27da6dff3945234cb11debca035a8d03");
            return;
        }
        TextView bankcard_bind_tv = findViewById(R.id.bank_nobind_left_tv);
        // Same rule as the right-hand text: empty content leaves the current text in place.
        if (!TextUtils.isEmpty(content)) {
            bankcard_bind_tv.setText(content);
        }
    }

    /**
     * Receives the watermark load result. It is static, so it holds no implicit reference to
     * BankCardView, and it holds the ImageView only weakly, so a pending load does not keep the
     * view alive.
     */
    private static final class ImageTarget implements PayBaseImageTarget {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<ImageView> viewRef;

        private ImageTarget(ImageView view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "527dc1e989a1545b16bc2416eb99d1b8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "527dc1e989a1545b16bc2416eb99d1b8");
                return;
            }
            viewRef = new WeakReference<>(view);
        }

        /**
         * A failed load changes nothing, and setWaterMark clears the view only for an empty URL,
         * so any earlier watermark stays visible.
         */
        @Override
        public void onFailed() {
        }

        @Override
        public void onLoaded(Bitmap bitmap) {
            if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "ae9ed80ea278aff116e640327a50ea7a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "ae9ed80ea278aff116e640327a50ea7a");
                return;
            }
            // This is null once the view has been collected; in that case the bitmap is dropped.
            ImageView imageView = viewRef.get();
            if (imageView != null) {
                // Keeps 80% of the width and 67% of the height from the top-left. For example, a
                // 300x150 bitmap becomes 240x100, because 150*0.67 = 100.5 is truncated.
                float wScale = 0.80F;
                float hScale = 0.67F;
                imageView.setImageBitmap(ImageTarget.this.clipBitmap(bitmap, wScale, hScale));
            }
        }

        // 按比例保留图片左上角区域，比例大于1时不裁剪
        public Bitmap clipBitmap(Bitmap bitmap, float widthScale, float heightScale) {
            if (PatchProxy.isSupport(new Object[]{bitmap, new Float(widthScale), new Float(heightScale)}, this, changeQuickRedirect, false, "ffb8176fb615582729f7b7ddebb127f1", 4611686018427387904L)) {
                return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Float(widthScale), new Float(heightScale)}, this, changeQuickRedirect, false, "ffb8176fb615582729f7b7ddebb127f1");
            }
            // Null in gives null out, and onLoaded passes that null on to setImageBitmap.
            if (bitmap == null) return null;
            // Only scales above 1 skip cropping. A scale of exactly 1 keeps the full size, and a
            // scale of 0 or below gives a zero or negative size, which createBitmap rejects, so
            // the catch handles it.
            if (widthScale > 1 || heightScale > 1) return bitmap;
            try {
                int clipX = 0;
                int clipY = 0;
                // Starting at (0,0), the crop takes the top-left region, and the int casts
                // truncate any fractional size.
                Bitmap result =  Bitmap.createBitmap(bitmap, clipX, clipY, (int) (bitmap.getWidth() * widthScale),
                        (int) (bitmap.getHeight() * heightScale));
                return result;
            } catch (Exception e) {
                // Any exception during the crop is logged as an analytics event with this scene
                // and its message, and the uncropped bitmap is then shown instead.
                AnalyseUtils.logEvent(
                        "b_an74lgy8",
                        new AnalyseUtils.MapBuilder()
                                .add("scene", "ImageTarget_clip")
                                .add("message", e.getMessage())
                                .build());
                return bitmap;
            }
        }
    }
}
