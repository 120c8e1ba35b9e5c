/*
 * A compass widget: a square image view whose rotation is set in degrees, and which is hidden
 * while disabled and shown while enabled. Each constructor calls initView, which disables the view
 * at once, so it starts hidden and fully transparent. Calling updateRotation while the view is
 * enabled cancels any animator, makes the view visible and applies the angle. Every method first
 * asks PatchProxy whether a replacement is registered on changeQuickRedirect; if one is, it
 * delegates to that replacement and skips its own body.
 */
package com.meituan.mtmap.mtsdk.core.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CompassView extends AppCompatImageView {
    /**
     * Static, so one redirect target is shared by all instances; when it is null the normal method
     * bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ViewPropertyAnimatorCompat rotationAnimator;
    /**
     * The last angle passed to updateRotation, stored even while disabled; re-enabling does not
     * apply it, only a later updateRotation call does.
     */
    public float rotation;

    /**
     * Cancels the current animator if one exists, then clears the reference.
     */
    private void cancelAnimation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6b82f77235ef6af74d3333b3170a0171", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6b82f77235ef6af74d3333b3170a0171");
            return;
        }
        if (this.rotationAnimator != null) {
            this.rotationAnimator.cancel();
        }
        this.rotationAnimator = null;
    }

    /**
     * If a patch handles construction, rotation stays at its default of zero and initView is
     * skipped, so the view is not hidden or sized here.
     */
    public CompassView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "401232a95ce3a9103f6514a1c0f2f620", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "401232a95ce3a9103f6514a1c0f2f620");
            return;
        }
        this.rotation = 0.0f;
        initView(context);
    }

    public CompassView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b71f828cf7e7a2ea6a27a03b9298f1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b71f828cf7e7a2ea6a27a03b9298f1f");
            return;
        }
        this.rotation = 0.0f;
        initView(context);
    }

    public CompassView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d81dc2225bbcd858cbca6e2b7f6a12df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d81dc2225bbcd858cbca6e2b7f6a12df");
            return;
        }
        this.rotation = 0.0f;
        initView(context);
    }

    private void initView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "007d12acd98c3f6d90caa3da58322c25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "007d12acd98c3f6d90caa3da58322c25");
            return;
        }
        // Goes through the override below, so a new compass has alpha 0 and is INVISIBLE until it
        // is enabled.
        setEnabled(false);
        // The side is five density-independent pixels converted to pixels, truncated to an int;
        // for example, a density of 2.0 gives a 10 by 10 pixel square.
        int side = (int) (context.getResources().getDisplayMetrics().density * 5.0f);
        // Replaces any layout params set before, including those built from XML attributes in the
        // inflating constructors.
        setLayoutParams(new ViewGroup.LayoutParams(side, side));
    }

    @Override
    public void setEnabled(boolean enabled) {
        Object[] objArr = {new Byte(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "558282ccbceb5090d7d335d79d551740", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "558282ccbceb5090d7d335d79d551740");
            return;
        }
        // The base state is updated first, so isEnabled in updateRotation sees the new value.
        super.setEnabled(enabled);
        if (enabled) {
            // Both branches cancel animation first, so an animator cannot change alpha or rotation
            // after the state is set.
            cancelAnimation();
            setAlpha(1.0f);
            setVisibility(VISIBLE);
            return;
        }
        cancelAnimation();
        setAlpha(0.0f);
        // INVISIBLE keeps the view's layout space, unlike GONE.
        setVisibility(INVISIBLE);
    }

    public void updateRotation(double degrees) {
        Object[] objArr = {new Double(degrees)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7966a4be25b238c7aab2076d4788ff8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7966a4be25b238c7aab2076d4788ff8c");
            return;
        }
        // Narrowing from double to float can lose precision; for example, 45.000000001 is stored
        // as 45.0.
        this.rotation = (float) degrees;
        // When disabled, only the field changes and the view stays hidden with its old rotation.
        if (isEnabled()) {
            cancelAnimation();
            setAlpha(1.0f);
            setVisibility(VISIBLE);
            // View.setRotation turns the image clockwise about its pivot, which is the view's
            // centre by default.
            setRotation(this.rotation);
        }
    }

    public void setCompassImage(Drawable drawable) {
        Object[] objArr = {drawable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b12825415f0d010ed3f86f620aece87f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b12825415f0d010ed3f86f620aece87f");
            return;
        }
        setImageDrawable(drawable);
    }

    public Drawable getCompassImage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8984df5b376a4e7de66081fffad8c1c7", 4611686018427387904L)) {
            // On the patched path, the dispatch result is cast to Drawable, so the replacement
            // must return a Drawable or null.
            return (Drawable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8984df5b376a4e7de66081fffad8c1c7");
        }
        return getDrawable();
    }
}
