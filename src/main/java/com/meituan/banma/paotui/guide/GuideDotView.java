/*
 * Draws a row of equally spaced circles centered in the view, all in the inactive color, then
 * draws one circle in the active color over them to mark the current page. Colors, count, radius
 * and gap come from XML attributes. setDotNumber and setPosition change the count and the marked
 * index and request a redraw. The marked circle's x is shifted by pageOffset times the gap, so a
 * fractional offset places it between two dots.
 */
package com.meituan.banma.paotui.guide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.banma.paotui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GuideDotView extends View {
    /**
     * Robust patch hook, checked the same way at the start of each method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int activeColor;
    /**
     * Index of the active dot. setPosition keeps it below dotNumber but does not raise negative
     * values.
     */
    public int currentPosition;
    public int dotNumber;
    public float dotRadius;
    public float dotgap;
    public int inactiveColor;
    public Paint paint;
    /**
     * Fraction of one gap added to the active dot's x. A value of 0 puts it exactly on a dot.
     */
    public float pageOffset;

    public GuideDotView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = new Object[]{context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = GuideDotView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6281709)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6281709);
            return;
        }
        // These defaults hold even when attributeSet is null. In that case colors, radius and gap
        // keep their default 0, so the circles have radius 0 and a fully transparent color.
        this.pageOffset = 0.0f;
        this.currentPosition = 0;
        this.dotNumber = 3;
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.GuideDotView);
            // dotSelectedColor gives the active color and falls back to black. dotRestColor
            // gives the inactive color and falls back to gray.
            int selectedColorRes = obtainStyledAttributes.getResourceId(R.styleable.GuideDotView_dotSelectedColor, -1);
            if (selectedColorRes != -1) {
                this.activeColor = context.getResources().getColor(selectedColorRes);
            } else {
                this.activeColor = context.getResources().getColor(com.horcrux.svg.R.color.black);
            }
            int restColorRes = obtainStyledAttributes.getResourceId(R.styleable.GuideDotView_dotRestColor, -1);
            if (restColorRes != -1) {
                this.inactiveColor = context.getResources().getColor(restColorRes);
            } else {
                this.inactiveColor = context.getResources().getColor(com.meituan.banma.errand.R.color.gray);
            }
            // When an attribute is absent, the count falls back to 3, and radius and gap fall back
            // to the app's guide dimension resources.
            this.dotNumber = obtainStyledAttributes.getInteger(R.styleable.GuideDotView_dotNumber, 3);
            this.dotRadius = obtainStyledAttributes.getDimension(R.styleable.GuideDotView_dotRadius, getResources().getDimension(com.meituan.banma.errand.R.dimen.guide_dot_radius));
            this.dotgap = obtainStyledAttributes.getDimension(R.styleable.GuideDotView_dotGap, getResources().getDimension(com.meituan.banma.errand.R.dimen.guide_dot_interval));
            // A TypedArray must be recycled after its last read, and no value is taken from it
            // after this point.
            obtainStyledAttributes.recycle();
        }
        // A single Paint is reused on every draw, and onDraw switches its color between the two
        // passes.
        this.paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Object[] objArr = new Object[]{canvas};
        ChangeQuickRedirect changeQuickRedirect = GuideDotView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13434410)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13434410);
            return;
        }
        super.onDraw(canvas);
        float width = (float) getWidth();
        float height = (float) getHeight();
        this.paint.setAntiAlias(true);
        this.paint.setColor(this.inactiveColor);
        for (int i = 0; i < this.dotNumber; i++) {
            // The center of dot i is w/2 + (i - n/2)·gap, plus half a gap when n is even, which
            // keeps the row centered. With width 200 and gap 20, n = 3 gives 80, 100, 120, and n =
            // 4 gives 70, 90, 110, 130.
            canvas.drawCircle((width / 2.0f) + (((float) (i - (this.dotNumber / 2))) * this.dotgap) + (((float) (1 - (this.dotNumber % 2))) * (this.dotgap / 2.0f)), height / 2.0f, this.dotRadius, this.paint);
        }
        this.paint.setColor(this.activeColor);
        // Same formula at currentPosition, plus pageOffset·gap. Drawing it after the loop covers
        // the inactive dot underneath. With n = 3, position 1 and offset 0.5, it sits at 110 in
        // the example above. It is drawn even when dotNumber is 0.
        canvas.drawCircle((width / 2.0f) + (((float) (this.currentPosition - (this.dotNumber / 2))) * this.dotgap) + (((float) (1 - (this.dotNumber % 2))) * (this.dotgap / 2.0f)) + (this.pageOffset * this.dotgap), height / 2.0f, this.dotRadius, this.paint);
    }

    public void setPosition(int position, float pageOffset) {
        Object[] objArr = new Object[]{Integer.valueOf(position), Float.valueOf(pageOffset)};
        ChangeQuickRedirect changeQuickRedirect = GuideDotView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9311171)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9311171);
            return;
        }
        this.currentPosition = position;
        // Only the upper bound is clamped: with three dots, position 5 becomes 2.
        if (this.currentPosition >= this.dotNumber) {
            this.currentPosition = this.dotNumber - 1;
        }
        this.pageOffset = pageOffset;
        // postInvalidate schedules onDraw and may be called off the UI thread.
        postInvalidate();
    }

    public void setDotNumber(int dotNumber) {
        Object[] objArr = new Object[]{Integer.valueOf(dotNumber)};
        ChangeQuickRedirect changeQuickRedirect = GuideDotView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11082643)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11082643);
            return;
        }
        // The current position is not re-clamped here, so a smaller count can leave it past the
        // last dot until the next setPosition.
        this.dotNumber = dotNumber;
        postInvalidate();
    }
}
