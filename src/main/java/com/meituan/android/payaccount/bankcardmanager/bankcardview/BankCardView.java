/*
 * Renders a bank card as a FrameLayout that inflates one card layout and fills its child views
 * through setters: icon, watermark, texts, gradient background, tag image, an action row and an
 * unbound-card row. Each setter looks up its child by id on each call, so the layout must already
 * be inflated by a constructor. The watermark loads asynchronously into a nested ImageTarget that
 * holds the ImageView weakly and clips the bitmap before showing it. The static color helpers turn
 * a colon-joined color string into the gradient pair used by setBackground. Most methods first ask
 * PatchProxy whether to hand the call to accessDispatch instead of running their own body.
 */
package com.meituan.android.payaccount.bankcardmanager.bankcardview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.imageloader.PayBaseImageTarget;
import com.meituan.android.pay.utils.FontUtils;
import com.meituan.android.paybase.utils.ImageTypeUtils;
import com.meituan.android.paycommon.lib.utils.WebpImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class BankCardView extends FrameLayout {

    /**
     * Passed to each PatchProxy check in the outer class's methods; static, so one value serves
     * all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public BankCardView(@NonNull Context context) {
        super(context);
        // When PatchProxy reports support for this call, accessDispatch handles it and the
        // constructor returns before initView, so no layout is inflated here; the same
        // check-then-return guard opens the other methods.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8dfb2e1f689f6dad6701fa6311bbbc5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8dfb2e1f689f6dad6701fa6311bbbc5f");
            return;
        }
        initView();
    }

    /**
     * Used for inflation from XML with attributes; like the other two constructors it inflates the
     * card layout after super.
     */
    public BankCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "94b24cc0925c31da0a3e49bc9dcd424c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "94b24cc0925c31da0a3e49bc9dcd424c");
            return;
        }
        initView();
    }

    public BankCardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int attr) {
        super(context, attrs, attr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(attr)}, this, changeQuickRedirect, false, "22ac14d5341fde99149c716110429b65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(attr)}, this, changeQuickRedirect, false, "22ac14d5341fde99149c716110429b65");
            return;
        }
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7b700716c54e2d2ed0f10596c54278d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7b700716c54e2d2ed0f10596c54278d");
            return;
        }
        // Inflating with this as root attaches the layout's views as children of this FrameLayout,
        // which is what lets every setter find them with findViewById.
        inflate(getContext(), R.layout.payaccount_bankcard_info, this);
    }

    public void setIcon(String iconUrl) {
        if (PatchProxy.isSupport(new Object[]{iconUrl}, this, changeQuickRedirect, false, "b05f842e61390bcb3814dec41c47d8cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iconUrl}, this, changeQuickRedirect, false, "b05f842e61390bcb3814dec41c47d8cd");
            return;
        }
        // The raw URL goes through ImageTypeUtils first, and the emptiness test below is made on
        // that result, not on the input.
        String iconImageUrl = ImageTypeUtils.getResizedImageUrl(iconUrl);
        ImageView bankIcon = (ImageView) findViewById(R.id.bank_icon);
        // An empty or null resized URL clears the icon, so a previous card's image is not left in
        // place.
        if (!TextUtils.isEmpty(iconImageUrl)) {
            WebpImageLoader.loadImage(iconImageUrl, bankIcon);
        } else {
            bankIcon.setImageDrawable(null);
        }
    }

    /**
     * Unlike setIcon, loads through the configured provider's image loader into an ImageTarget, so
     * the bitmap is clipped in onLoaded before display rather than shown whole.
     */
    public void setWaterMark(String wakemarkUrl) {
        if (PatchProxy.isSupport(new Object[]{wakemarkUrl}, this, changeQuickRedirect, false, "ab693cbae940f290b29e828993e2d42f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{wakemarkUrl}, this, changeQuickRedirect, false, "ab693cbae940f290b29e828993e2d42f");
            return;
        }
        String wakemarkImageUrl = ImageTypeUtils.getResizedImageUrl(wakemarkUrl);
        if (!TextUtils.isEmpty(wakemarkImageUrl)) {
            // The target holds the ImageView weakly; if the view is gone by the time loading
            // finishes, onLoaded does nothing.
            PayBaseConfig.getProvider().getImageLoader().load(wakemarkImageUrl).into(new ImageTarget((ImageView) findViewById(R.id.bank_watermark)));
        } else {
            ((ImageView) findViewById(R.id.bank_watermark)).setImageDrawable(null);
        }
    }

    /**
     * Shows a loaded watermark bitmap, clipped, in the referenced ImageView.
     */
    private static final class ImageTarget implements PayBaseImageTarget {

        /**
         * Separate from the outer class's field because this nested class is static; its own
         * methods pass this one to PatchProxy.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak so that a pending load does not keep the ImageView alive.
         */
        public WeakReference<ImageView> viewRef;

        private ImageTarget(ImageView view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "27f096b17f1e6bd058b3d99a4b8dabd2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "27f096b17f1e6bd058b3d99a4b8dabd2");
                return;
            }
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onLoaded(Bitmap bitmap) {
            if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "e434b71bd924f6f0ec186d66034e2847", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "e434b71bd924f6f0ec186d66034e2847");
                return;
            }
            // Read once into a local so the reference cannot be cleared between the null check and
            // its use.
            ImageView view = viewRef.get();
            if (view != null) {
                // Keeps the top-left 80% of the width and 67% of the height; a 200 by 100 bitmap
                // becomes 160 by 67, since each product is truncated by the int cast.
                Bitmap clippedBitmap = clipBitmap(bitmap, 0.8f, 0.67f);

                view.setImageBitmap(clippedBitmap);
            }
        }

        @Override
        public void onFailed() {
        }


        /**
         * Clips the bitmap from its top left corner.
         *
         * @param bitmap the bitmap to clip
         * @param width  fraction of the width to keep, at most 1
         * @param height fraction of the height to keep, at most 1
         * @return the clipped bitmap, or the original one if it cannot be clipped
         */
        public Bitmap clipBitmap(Bitmap bitmap, float width, float height) {
            if (PatchProxy.isSupport(new Object[]{bitmap, new Float(width), new Float(height)}, this, changeQuickRedirect, false, "c7606bc290489b50d674d93f45529676", 4611686018427387904L)) {
                return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Float(width), new Float(height)}, this, changeQuickRedirect, false, "c7606bc290489b50d674d93f45529676");
            }
            if (bitmap == null) {
                return null;
            }
            // Fractions above 1 would ask for more pixels than the source has, so the bitmap is
            // returned unchanged; zero or negative fractions are not screened here and go on to
            // createBitmap.
            if (width > 1 || height > 1) {
                return bitmap;
            }
            try {
                // A fraction that truncates a side to 0, such as 0.5 on a bitmap 1 pixel wide,
                // makes createBitmap throw, which lands in the catch below.
                return Bitmap.createBitmap(bitmap, 0, 0, (int) (bitmap.getWidth() * width), (int) (bitmap.getHeight() * height));
            } catch (Exception e) {
                // The failure is logged as an analytics event with the scene and exception
                // message, then the unclipped bitmap is returned so the watermark still appears.
                AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder()
                        .add("scene", "ImageTarget_clip")
                        .add("message", e.getMessage());
                AnalyseUtils.logEvent("b_an74lgy8", mapBuilder.build());
                return bitmap;
            }
        }

    }

    /**
     * Null or empty text is passed straight to setText, unlike the action setters, which keep the
     * old text on empty input.
     */
    public void setName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "22ff05fc889a03c912d9d62d8818fdd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "22ff05fc889a03c912d9d62d8818fdd6");
            return;
        }
        TextView nameText = (TextView) findViewById(R.id.name);
        nameText.setText(name);
    }

    public void setType(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "847d6e9ed26c7f12c7946585c2c47402", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "847d6e9ed26c7f12c7946585c2c47402");
            return;
        }
        TextView typeText = (TextView) findViewById(R.id.type);
        typeText.setText(type);
    }

    public void setCardTail(String cardTail) {
        if (PatchProxy.isSupport(new Object[]{cardTail}, this, changeQuickRedirect, false, "80c7f5a90a8e56d4bb768cfc334069b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cardTail}, this, changeQuickRedirect, false, "80c7f5a90a8e56d4bb768cfc334069b2");
            return;
        }
        // The typeface is fetched on each call; if it comes back null, both tail views keep their
        // layout font.
        Typeface typeFace = FontUtils.loadDinTypeface(getContext());

        TextView tv1 = (TextView) findViewById(R.id.card_tail_number);
        TextView tvTail = (TextView) findViewById(R.id.card_tail);

        // The font goes to both tail views, but only card_tail_number receives the text; card_tail
        // keeps its layout text.
        if (typeFace != null) {
            tv1.setTypeface(typeFace);
            tvTail.setTypeface(typeFace);
        }
        tv1.setText(cardTail);
    }

    /**
     * Expects start and end colors joined by a colon: "#FF6A00:#FFA000" yields the parsed start
     * and the end parsed as "#66FFA000". Empty or null input, or a string with no colon, returns
     * the two defaults.
     */
    public static int[] parseGradientColors(String gradientColors, int defaultStart, int defaultEnd) {
        if (PatchProxy.isSupport(new Object[]{gradientColors, new Integer(defaultStart), new Integer(defaultEnd)}, null, changeQuickRedirect, true, "b9a3fbbab0653ce366ed56f7dc400b00", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{gradientColors, new Integer(defaultStart), new Integer(defaultEnd)}, null, changeQuickRedirect, true, "b9a3fbbab0653ce366ed56f7dc400b00");
        }
        int[] result = new int[]{defaultStart, defaultEnd};
        if (TextUtils.isEmpty(gradientColors)) {
            return result;
        }
        // The limit 3 stops splitting after two colons, and any third part is ignored, so
        // "#111111:#222222:#333333" still uses only the first two.
        String[] argbList = gradientColors.split(":", 3);
        if (argbList.length >= 2) {
            try {
                result[0] = Color.parseColor(argbList[0]);
                // Only the end color passes through normalizeColor; the start keeps whatever alpha
                // it was written with.
                result[1] = Color.parseColor(normalizeColor(argbList[1]));
            } catch (Exception e) {
                e.printStackTrace();
                // Both entries are reset because result[0] may already hold a parsed value when
                // the end color fails, and only the pair of defaults is returned, never a mix.
                result[0] = defaultStart;
                result[1] = defaultEnd;
            }
        }
        return result;
    }

    // A color starting with "#" gets the alpha prefix "66", e.g. "#FFFFFF" becomes "#66FFFFFF"
    public static String normalizeColor(String color) {
        if (PatchProxy.isSupport(new Object[]{color}, null, changeQuickRedirect, true, "fbc40647a2f9ef2bc35709bf95ed1f23", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{color}, null, changeQuickRedirect, true, "fbc40647a2f9ef2bc35709bf95ed1f23");
        }
        // indexOf != 0 covers both a string with no '#' and one with '#' later on; those, and
        // null, come back unchanged for Color.parseColor to judge. An eight-digit input such as
        // "#80FFFFFF" becomes ten digits, which Color.parseColor rejects, so parseGradientColors
        // falls back to its defaults.
        if (color == null || color.indexOf("#") != 0)
            return color;
        return "#66" + color.substring(1);
    }

    /**
     * Paints the card gradient from the string, or from the resource defaults when it is empty or
     * cannot be parsed, and also repaints both unbound-row backgrounds.
     */
    public void setBackground(String gradientColors) {
        if (PatchProxy.isSupport(new Object[]{gradientColors}, this, changeQuickRedirect, false, "9d2b0741b59929017cce7339f43de58e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gradientColors}, this, changeQuickRedirect, false, "9d2b0741b59929017cce7339f43de58e");
            return;
        }

        // The default colors are read from resources on each call and are used as a pair whenever
        // parsing fails.
        int[] colors = parseGradientColors(gradientColors, getResources().getColor(R.color.payaccount_bankcard_list_bg_gradient_start),
                getResources().getColor(R.color.payaccount_bankcard_list_bg_gradient_end));

        // Pixel sizes from dimension resources become the card gradient's radius and center.
        int offsetRadius = getResources().getDimensionPixelSize(R.dimen.payaccount_bankcard_view_shadow_radius);
        int offsetX = getResources().getDimensionPixelSize(R.dimen.payaccount_bankcard_list_item_shadow_x_offset);
        int offsetY = getResources().getDimensionPixelSize(R.dimen.payaccount_bankcard_list_item_shadow_y_offset);

        View bgView = findViewById(R.id.bankcard_background);

        RelativeLayout rl_nobind = (RelativeLayout) findViewById(R.id.rl_bank_nobind);
        RelativeLayout rl_nobind_bg = (RelativeLayout) findViewById(R.id.rl_bank_nobind_bg);

        // The layout backgrounds of these views must be GradientDrawables, or these casts throw
        // ClassCastException. Both card backgrounds take the start and end colors as a gradient.
        GradientDrawable bgDrawable = (GradientDrawable) bgView.getBackground();
        bgDrawable.setColors(colors);
        bgDrawable.setGradientRadius(offsetRadius);
        bgDrawable.setGradientCenter(offsetX, offsetY);

        GradientDrawable grd = (GradientDrawable) rl_nobind_bg.getBackground();
        // The unbound background gets the same two colors but keeps its own radius and center from
        // the layout.
        grd.setColors(colors);


        GradientDrawable grd2 = (GradientDrawable) rl_nobind.getBackground();
        // The unbound row itself gets one solid color from resources, not the parsed gradient.
        grd2.setColor(ContextCompat.getColor(getContext(), R.color.payaccount_white_transparent));


    }

    /**
     * Loads a tag image into bankcard_tag and makes it visible; an empty resized URL only clears
     * the drawable and leaves the visibility as it was.
     */
    public void setTag(String iconUrl) {
        if (PatchProxy.isSupport(new Object[]{iconUrl}, this, changeQuickRedirect, false, "6d5baea979e6bb9eca5c19f380de4164", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iconUrl}, this, changeQuickRedirect, false, "6d5baea979e6bb9eca5c19f380de4164");
            return;
        }
        String iconImageUrl = ImageTypeUtils.getResizedImageUrl(iconUrl);
        ImageView bankIcon = (ImageView) findViewById(R.id.bankcard_tag);
        if (!TextUtils.isEmpty(iconImageUrl)) {
            WebpImageLoader.loadImage(iconImageUrl, bankIcon);
            bankIcon.setVisibility(View.VISIBLE);
        } else {
            bankIcon.setImageDrawable(null);
        }
    }

    public void setActionCardViewVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f2a412e82b3da267f18da67b9ef0355c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f2a412e82b3da267f18da67b9ef0355c");
            return;
        }
        // A missing card_actions view is ignored; GONE, unlike INVISIBLE, also frees the row's
        // space in the layout.
        View cardActionView = findViewById(R.id.card_actions);
        if (cardActionView != null) {
            if (visible) {
                cardActionView.setVisibility(View.VISIBLE);
            } else {
                cardActionView.setVisibility(View.GONE);
            }
        }
    }

    public void setBindViewVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "45f5935824e98e504452755e97c2dc75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "45f5935824e98e504452755e97c2dc75");
            return;
        }
        // Same pattern as setActionCardViewVisible, applied to the unbound-card row bank_nobind.
        View cardActionView = findViewById(R.id.bank_nobind);
        if (cardActionView != null) {
            if (visible) {
                cardActionView.setVisibility(View.VISIBLE);
            } else {
                cardActionView.setVisibility(View.GONE);
            }
        }
    }

    public TextView getRightAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2bb80a0e495281f47e5404427c5cd4f", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2bb80a0e495281f47e5404427c5cd4f");
        }
        // Hands out the same TextView that setRightAction writes to.
        return (TextView) findViewById(R.id.card_action_right_tv);
    }

    public void setLeftAction(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, "d9f8d77ec0d55c09960d81c5af2cfdb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, "d9f8d77ec0d55c09960d81c5af2cfdb6");
            return;
        }
        // Empty or null content leaves the current text, so the layout's own label stays.
        TextView tv = (TextView) findViewById(R.id.card_action_left_tv);
        if (!TextUtils.isEmpty(content)) {
            tv.setText(content);
        }
    }


    public void setRightAction(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, "990e16af943362af037586504d04e97f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, "990e16af943362af037586504d04e97f");
            return;
        }
        // Same rule as setLeftAction: empty or null input keeps the existing label.
        TextView tv = (TextView) findViewById(R.id.card_action_right_tv);
        if (!TextUtils.isEmpty(content)) {
            tv.setText(content);
        }
    }


    public void setBindViewLeftContent(String subTitle) {
        if (PatchProxy.isSupport(new Object[]{subTitle}, this, changeQuickRedirect, false, "9cc6d0000e529104ab83b2acf437cf37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{subTitle}, this, changeQuickRedirect, false, "9cc6d0000e529104ab83b2acf437cf37");
            return;
        }
        // Writes the unbound row's left text; empty input is skipped, as in the action setters.
        TextView tv = (TextView) findViewById(R.id.bank_nobind_left_tv);
        if (!TextUtils.isEmpty(subTitle)) {
            tv.setText(subTitle);
        }
    }

    public void setBindViewRightContent(String sulTitle) {
        if (PatchProxy.isSupport(new Object[]{sulTitle}, this, changeQuickRedirect, false, "e1f8a90f1449f262ad6ccb15a59fa776", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sulTitle}, this, changeQuickRedirect, false, "e1f8a90f1449f262ad6ccb15a59fa776");
            return;
        }
        // Writes the unbound row's right text under the same empty-input rule.
        TextView tv = (TextView) findViewById(R.id.bank_nobind_right_tv);
        if (!TextUtils.isEmpty(sulTitle)) {
            tv.setText(sulTitle);
        }
    }

}
