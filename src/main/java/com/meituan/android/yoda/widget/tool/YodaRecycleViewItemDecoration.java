/*
 * Draws horizontal divider lines across a RecyclerView's padded width and reserves room for them
 * around each item. The constructor sets up one Paint whose stroke width equals the line width.
 * getItemOffsets adds that width, rounded, above and below every item. After the items are drawn,
 * onDrawOver draws a line above the first visible child and one below each child, centred in those
 * gaps.
 */
package com.meituan.android.yoda.widget.tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class YodaRecycleViewItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every draw call; it holds the color, anti-aliasing and a stroke width equal to
     * lineWidth.
     */
    public Paint paint;
    /**
     * Serves both as the stroke thickness and as the size of the offsets reserved in
     * getItemOffsets.
     */
    public float lineWidth;


    public YodaRecycleViewItemDecoration(int color, float lineWidth) {
        Object[] objArr = {new Integer(color), new Float(lineWidth)};
        ChangeQuickRedirect changeQuickRedirect = YodaRecycleViewItemDecoration.changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call goes to it and the body
        // below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e946ebc4ac8a4d0024e5c054d91e3495", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e946ebc4ac8a4d0024e5c054d91e3495");
            return;
        }
        this.paint = new Paint();
        this.paint.setColor(color);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(lineWidth);
        this.lineWidth = lineWidth;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        Object[] objArr = {canvas, parent, state};
        ChangeQuickRedirect changeQuickRedirect = YodaRecycleViewItemDecoration.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bb4c292adc1b5c2ed658d255c9a57e7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bb4c292adc1b5c2ed658d255c9a57e7b");
            return;
        }
        super.onDrawOver(canvas, parent, state);
        int paddingLife = parent.getPaddingLeft();
        // This is the x-coordinate where the right padding starts. For example, width 400 and
        // paddingRight 16 give 384.
        int paddingRight = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = parent.getChildAt(index);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Each child draws a line below itself, so only the first visible child needs one
            // above. Its y sits half a stroke above the top margin, inside the reserved top
            // offset.
            if (index == 0) {
                canvas.drawLine(paddingLife, child.getTop() - params.topMargin - lineWidth / 2,
                        paddingRight, child.getTop() - params.topMargin - lineWidth / 2, paint);

            }

            final float bottom = child.getBottom() + params.bottomMargin;
            // With bottom 200 and lineWidth 2, the line is drawn at y 201 and covers 200 to 202.
            canvas.drawLine(paddingLife, bottom + lineWidth / 2, paddingRight, bottom + lineWidth / 2, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Object[] objArr = {outRect, view, parent, state};
        ChangeQuickRedirect changeQuickRedirect = YodaRecycleViewItemDecoration.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "96859e62febbb1ce11e676c8af42dded", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "96859e62febbb1ce11e676c8af42dded");
            return;
        }
        // Adding 0.5 rounds to the nearest pixel, so lineWidth 1.6 reserves 2 pixels on both the
        // top and the bottom.
        outRect.set(0, (int) (0 + lineWidth + 0.5), 0, (int) (0 + lineWidth + 0.5));
    }

}
