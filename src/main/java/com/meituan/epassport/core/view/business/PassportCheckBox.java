/*
 * Image view that works as a Checkable box styled by the current BizThemeManager theme. At
 * construction it reads checked and unchecked background resource ids from the theme, resolves
 * them to drawables once, and shows the unchecked background. setChecked, which toggle also uses,
 * stores the flag and swaps the background drawable. When both drawables are plain colors, a
 * check-mark image is drawn over the checked state and cleared on uncheck.
 */
package com.meituan.epassport.core.view.business;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.BizThemeManager;

public class PassportCheckBox extends AppCompatImageView implements Checkable
{

    public boolean checked;

    public Drawable checkedDrawable;
    public Drawable uncheckedDrawable;

    /**
     * An id of 0 means the theme gives no resource, and the matching drawable is then null. The
     * setters only store ids; setChecked keeps using the drawables loaded at construction.
     */
    @DrawableRes
    public int checkedBackgroundRes = 0;
    @DrawableRes
    public int uncheckedBackgroundRes = 0;

    public PassportCheckBox(final Context context) {
        this(context, null);
    }

    public PassportCheckBox(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassportCheckBox(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadThemeBackground();
    }

    public int getCheckedBackgroundRes() {
        return checkedBackgroundRes;
    }

    public void setCheckedBackgroundRes(int checkedBackgroundRes) {
        this.checkedBackgroundRes = checkedBackgroundRes;
    }

    public int getUnCheckedBackgroundRes() {
        return uncheckedBackgroundRes;
    }

    public void setUnCheckedBackgroundRes(int uncheckedBackgroundRes) {
        this.uncheckedBackgroundRes = uncheckedBackgroundRes;
    }

    private void loadThemeBackground() {
        uncheckedBackgroundRes = BizThemeManager.theme.getCheckboxUncheckedBackground();
        checkedBackgroundRes = BizThemeManager.theme.getCheckboxCheckedBackground();

        // The drawables are resolved once here and reused on every state change; an id of 0 stays
        // null rather than being passed to getDrawable.
        uncheckedDrawable =
                (uncheckedBackgroundRes == 0) ? null : ContextCompat.getDrawable(getContext(), uncheckedBackgroundRes);
        checkedDrawable =
                (checkedBackgroundRes == 0) ? null : ContextCompat.getDrawable(getContext(), checkedBackgroundRes);

        setBackgroundResource(uncheckedBackgroundRes);
    }

    /**
     * Returns false if either drawable is null or not a ColorDrawable, so with a null checked
     * drawable no check mark is ever drawn.
     */
    public boolean usesColorDrawables() {
        return uncheckedDrawable instanceof ColorDrawable && checkedDrawable instanceof ColorDrawable;
    }

    public void setCheckedBackground() {
        // plain color backgrounds need the check mark drawn on top
        if (usesColorDrawables()) {
            setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.biz_ic_checked));
        }
        setBackgroundDrawable(checkedDrawable);
    }

    public void setUncheckedBackground() {
        setBackgroundDrawable(uncheckedDrawable);
        setImageDrawable(null);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * The background swap runs even when the flag does not change, so setChecked(false) on a new
     * box reapplies the unchecked drawable.
     */
    @Override
    public void setChecked(final boolean checked) {
        this.checked = checked;
        if (checked) {
            setCheckedBackground();
        } else {
            setUncheckedBackground();
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
