/*
 * Single settings row inflated from the layout given by getLayoutResId, holding a name, a
 * description and a red dot, optionally filled from the XML attributes name, description and
 * rightArrowVisible. The right arrow is not a separate view but the description's right compound
 * drawable. Hiding the description text or the arrow stores what was removed in a field so that a
 * later show call can put it back, while the red dot is toggled through its visibility.
 */
package com.meituan.banma.errand.quickpublish.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.banma.errand.quickpublish.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 单行设置项
 */
public class SettingsItemView extends RelativeLayout {
    /**
     * Same patch hook as the other views: a reported patch takes over the method and its body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView descriptionView;
    /**
     * Plain-text copy of the description saved by setDescriptionVisibile(false); null until the
     * first hide, so a show before any hide changes nothing.
     */
    public String descriptionText;
    public TextView nameView;
    /**
     * Right-hand compound drawable of the description, saved when the arrow is hidden; null until
     * then.
     */
    public Drawable rightArrowDrawable;
    public TextView redDotView;

    /**
     * The constructors do not chain to each other; each calls initView itself, so the layout is
     * inflated once per instance.
     */
    public SettingsItemView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2fbc3cd098ed9f3058302d1d78770304", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2fbc3cd098ed9f3058302d1d78770304");
        } else {
            initView(context, null);
        }
    }

    public SettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a2e7c38acddd1181a2539d027e88065", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a2e7c38acddd1181a2539d027e88065");
        } else {
            initView(context, attrs);
        }
    }

    public SettingsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c1f889e83a32ac789268ff0db1f56a8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c1f889e83a32ac789268ff0db1f56a8c");
        } else {
            initView(context, attrs);
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "543ac881a4ba4b83e0abaf25d1b4febd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "543ac881a4ba4b83e0abaf25d1b4febd");
            return;
        }
        // getLayoutResId is public and read here during construction, so a subclass can supply
        // another layout that must still contain the three ids looked up below; its override runs
        // before the subclass's own fields are initialised.
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
        this.nameView = (TextView) findViewById(R.id.setting_item_name);
        this.descriptionView = (TextView) findViewById(R.id.setting_item_description);
        this.redDotView = (TextView) findViewById(R.id.setting_item_red_dot);
        // Without attributes, as for rows created in code, the texts stay as the layout defines
        // them and the arrow is left untouched.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.errand_qp_SettingsItemView);
            String name = typedArray.getString(R.styleable.errand_qp_SettingsItemView_name);
            String description = typedArray.getString(R.styleable.errand_qp_SettingsItemView_description);
            // The arrow defaults to shown when the attribute is absent; true only restores a saved
            // drawable, and none is saved yet, so the layout's own arrow simply stays.
            boolean rightArrowVisible = typedArray.getBoolean(R.styleable.errand_qp_SettingsItemView_rightArrowVisible, true);
            setName(name);
            setDescription(description);
            setRightArrowVisibility(rightArrowVisible);
            // Recycling hands the TypedArray back for reuse, so it must come after all the reads
            // above.
            typedArray.recycle();
        }
    }

    public void setName(CharSequence name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "034d9c61fdbf00cea78e11fdeb50e049", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "034d9c61fdbf00cea78e11fdeb50e049");
        } else {
            this.nameView.setText(name);
        }
    }

    public void setName(int resId) {
        Object[] objArr = {Integer.valueOf(resId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fbdc9a248049c365596421eb2ef845dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fbdc9a248049c365596421eb2ef845dd");
        } else {
            // setText(int) loads a string resource; an unknown id makes TextView throw
            // Resources.NotFoundException.
            this.nameView.setText(resId);
        }
    }

    public void setNameVisibility(int visibility) {
        Object[] objArr = {Integer.valueOf(visibility)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca3b113d6d042fd2740347843309b475", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca3b113d6d042fd2740347843309b475");
        } else {
            this.nameView.setVisibility(visibility);
        }
    }

    public void setDescription(CharSequence description) {
        Object[] objArr = {description};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7d4925f9c59457c1e4f195843ad5ca94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7d4925f9c59457c1e4f195843ad5ca94");
        } else {
            this.descriptionView.setText(description);
        }
    }

    /**
     * Reads the live text, so it returns an empty string while setDescriptionVisibile(false) is in
     * effect.
     */
    public CharSequence getDescription() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fdadf135a6cc63e8870c801ec29f5fce", 4611686018427387904L)) {
            return (CharSequence) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fdadf135a6cc63e8870c801ec29f5fce");
        }
        return this.descriptionView.getText();
    }

    public void setDescription(int resId) {
        Object[] objArr = {Integer.valueOf(resId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ecae56b4f0dd6298e01cdf26033197ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ecae56b4f0dd6298e01cdf26033197ef");
        } else {
            this.descriptionView.setText(resId);
        }
    }

    /**
     * Hides by blanking the text instead of changing visibility, so the view, and the arrow drawn
     * on it, keep their place in the row.
     */
    public void setDescriptionVisibile(boolean visibility) {
        Object[] objArr = {new Byte(visibility ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8aa848c9bbed283a531fb6b031de6b3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8aa848c9bbed283a531fb6b031de6b3f");
        } else if (!visibility) {
            // toString keeps only the plain characters, so styling spans on the description are
            // not restored later.
            this.descriptionText = this.descriptionView.getText().toString();
            this.descriptionView.setText("");
        } else if (this.descriptionText != null) {
            this.descriptionView.setText(this.descriptionText);
        }
    }

    public void setRightArrowVisibility(boolean visible) {
        Object[] objArr = {new Byte(visible ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2fdf38e79d9c8289e523c0a545bbcc2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2fdf38e79d9c8289e523c0a545bbcc2b");
        } else if (!visible) {
            // getCompoundDrawables returns left, top, right and bottom, so index 2 is the arrow;
            // nulling all four also removes any drawables on the other sides.
            this.rightArrowDrawable = this.descriptionView.getCompoundDrawables()[2];
            this.descriptionView.setCompoundDrawables(null, null, null, null);
        } else if (this.rightArrowDrawable != null) {
            // setCompoundDrawables uses the drawable's existing bounds, and the saved drawable
            // still carries the bounds it had while shown, so it reappears at the same size.
            this.descriptionView.setCompoundDrawables(null, null, this.rightArrowDrawable, null);
        }
    }

    public void setRedDotVisible(boolean visible) {
        Object[] objArr = {new Byte(visible ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cc9c8544c6ef433de27e27732ea74822", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cc9c8544c6ef433de27e27732ea74822");
        } else if (visible) {
            // GONE also frees the space the dot takes.
            this.redDotView.setVisibility(View.VISIBLE);
        } else {
            this.redDotView.setVisibility(View.GONE);
        }
    }

    /**
     * Overridable hook for the row's layout, which must provide setting_item_name,
     * setting_item_description and setting_item_red_dot for initView to find.
     */
    public int getLayoutResId() {
        return R.layout.errand_qp_view_settings_item;
    }
}
