/*
 * Draws a vertical column of index strings centered in the view and reports which one the finger
 * is over while dragging. The height is split into 27 equal slots: onSizeChanged derives the slot
 * height and the top offset startY from the measured size, and setIndexList recomputes startY for
 * the new list and redraws. onDraw and onTouchEvent both treat slot i as the band starting at
 * startY + i * letterHeight, so drawing and hit-testing stay aligned. Lifting or cancelling the
 * touch sends onTouchUp.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.R;
import com.meituan.ssologin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LetterIndexView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * onLetterSelected fires on every move event inside a slot, so the same string can arrive many
     * times in a row; onTouchUp fires on both ACTION_UP and ACTION_CANCEL.
     */
    public interface OnLetterListener {
        void onLetterSelected(String letter);
        void onTouchUp();
    }

    public Paint paint;
    public int viewWidth;
    public int viewHeight;
    /**
     * Height of one slot in pixels, set in onSizeChanged; it stays 0 until the first layout.
     */
    public float letterHeight;
    /**
     * Top offset that vertically centers the block of slots; for example a 540 px height gives 20
     * px slots, and 26 entries then give (540 - 520) / 2 = 10.
     */
    public float startY;

    public List<String> indexList;
    public OnLetterListener letterListener;

    public LetterIndexView(Context context) {
        // Delegates to the two-argument constructor, which sets the defaults and creates the paint
        // before this patch check runs.
        this(context,null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8722369)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8722369);
            return;
        }
    }

    public LetterIndexView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 698213)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 698213);
            return;
        }

        viewWidth = 0;
        viewHeight = 0;
        letterHeight = 0;
        startY = 0;
        // Starts as an empty list so onDraw and onTouchEvent can call isEmpty and size before
        // setIndexList is used.
        indexList = new ArrayList<>();
        initPaint();
    }

    public LetterIndexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 9555283)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 9555283);
            return;
        }

        viewWidth = 0;
        viewHeight = 0;
        letterHeight = 0;
        startY = 0;
        indexList = new ArrayList<>();
        initPaint();
    }

    private void initPaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13411056)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13411056);
            return;
        }

        paint = new Paint();
        // The 14sp size is converted to pixels with the current display metrics.
        paint.setTextSize(Utils.sp2px(14,getResources().getDisplayMetrics()));//普通的字体大小
        paint.setColor(getResources().getColor(R.color.color_333333));
    }

    /**
     * 设置滑动时候字符的监听
     * @param letterListener
     */
    public void setOnLetterListener(OnLetterListener letterListener) {
        this.letterListener = letterListener;
    }

    /**
     * 设置要显示的索引
     * @param indexList
     */
    public void setIndexList(List<String> indexList) {
        if (PatchProxy.isSupport(new Object[]{indexList}, this, changeQuickRedirect, 6924740)) {
            PatchProxy.accessDispatch(new Object[]{indexList}, this, changeQuickRedirect, 6924740);
            return;
        }

        // The list is kept by reference, so later changes to it show on the next redraw; it must
        // not be null because its size is read at once.
        this.indexList = indexList;
        // If called before the first layout, viewHeight and letterHeight are still 0 and startY
        // becomes 0; onSizeChanged later recomputes it from the real size.
        startY = (viewHeight - letterHeight * indexList.size()) / 2;
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, 4363714)) {
            PatchProxy.accessDispatch(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, 4363714);
            return;
        }

        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // With more than 27 entries the block is taller than the view, so startY turns negative
        // and the first entries are drawn above the top edge.
        letterHeight = viewHeight / 27f;
        startY = (viewHeight - letterHeight * indexList.size()) / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 1092358)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 1092358);
            return;
        }

        super.onDraw(canvas);
        if (indexList.isEmpty()) {
            return;
        }

        if (canvas != null) {
            for (int i = 0; i < indexList.size(); i++) {
                // The x position centers the glyph bounds horizontally; the baseline is the slot's
                // middle plus half the glyph height, e.g. slot 2 with 20 px slots, startY 10 and a
                // 10 px glyph gives 10 + 5 + 40 + 10 = 65.
                String letter = indexList.get(i);
                //需要通过Rect去获取字符的宽高，不然文字不能完全居中
                canvas.drawText(letter, viewWidth/2f - measureTextWidth(letter)/2, letterHeight/2 + measureTextHeight(letter)/2 + letterHeight * i + startY, paint);
            }
        }
    }

    /**
     * Both measurements allocate a new Rect and read the paint's text bounds for the whole string,
     * so they depend on the paint's current text size.
     */
    private float measureTextWidth(String letter) {
        if (PatchProxy.isSupport(new Object[]{letter}, this, changeQuickRedirect, 4003709)) {
            return (float) PatchProxy.accessDispatch(new Object[]{letter}, this, changeQuickRedirect, 4003709);
        }
        Rect rect = new Rect();
        paint.getTextBounds(letter, 0, letter.length(), rect);
        return rect.width();
    }

    private float measureTextHeight(String letter) {
        if (PatchProxy.isSupport(new Object[]{letter}, this, changeQuickRedirect, 13631732)) {
            return (float) PatchProxy.accessDispatch(new Object[]{letter}, this, changeQuickRedirect, 13631732);
        }
        Rect rect = new Rect();
        paint.getTextBounds(letter, 0, letter.length(), rect);
        return rect.height();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 1217376)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 1217376);
        }

        // ACTION_DOWN is not handled, but returning true for every event keeps this view receiving
        // the rest of the gesture, including the move events.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The value is rounded down. For example, y = 185 with startY = 170 gives
                // 0.75 → 0, and y = 165 gives -0.25 → -1.
                int index = (int) Math.floor((event.getY() - startY) / letterHeight);
                // Touches above the first slot or below the last give an out-of-range index and
                // are ignored without calling the listener.
                if (index >= 0 && index < indexList.size()) {
                    if (letterListener != null) {
                        letterListener.onLetterSelected(indexList.get(index));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (letterListener != null) {
                    letterListener.onTouchUp();
                }
                break;
        }

        return true;
    }
}
