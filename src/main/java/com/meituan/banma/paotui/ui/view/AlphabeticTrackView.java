/*
 * Draws a vertical column of strings, one for each entry of indexList, and maps a touch to the
 * entry under the finger, reporting that entry to an OnTrackListener on press and drag. onDraw
 * derives the row height and top offset from the view height and stores them in itemHeight and
 * startY. onTouchEvent reuses those two values, so touch mapping always follows the most recent
 * draw. The touched row is kept in selectedPosition and painted in selectedTextColor until the
 * finger lifts or the gesture is cancelled. Most methods start with a PatchProxy check that can
 * hand the call to accessDispatch instead.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.banma.paotui.R;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class AlphabeticTrackView extends View {
    /**
     * Static redirect read by the PatchProxy checks; setOnTrackListener is the only method here
     * without one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Spacing in dp that onDraw adds to textHeight to get the preferred row height.
     */
    public static final int DEFAULT_MARGIN_TOP_DP = 6;
    /**
     * Fallback text size in pixels, used when there are no attributes or no size attribute is set.
     */
    public static final int DEFAULT_SIZE = 32;
    public OnTrackListener onTrackListener;
    /**
     * Top of the first row. onDraw writes it and onTouchEvent reads it.
     */
    public int startY;
    public Paint paint;
    public List<String> indexList;//待展示的list
    /**
     * -1 means no row is highlighted; track sets it and ACTION_UP or ACTION_CANCEL clears it.
     */
    public int selectedPosition;//选中list下标
    public int textWidth;//文本宽度
    public int textHeight;//文本高度
    public int textSize;//文本大小
    public int textColor;//文本颜色
    public int selectedTextColor;//选中文本颜色
    /**
     * Recomputed on every onDraw with a list and used by onTouchEvent as the row pitch.
     */
    public int itemHeight;//每个item高度

    public AlphabeticTrackView(Context context) {
        // Delegates to the three-argument constructor, which does all setup; the PatchProxy check
        // below runs only after that.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14774075)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14774075);
        }
    }

    public AlphabeticTrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 14343602)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 14343602);
        }
    }

    public AlphabeticTrackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, 205325)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, 205325);
            return;
        }
        paint = new Paint(); //画笔初始化
        selectedPosition = -1; //初始无选中项
        textSize = DEFAULT_SIZE; //默认大小32
        textColor = Color.BLACK;//默认黑色
        selectedTextColor = textColor;//默认按下文本颜色一致
        itemHeight = 0;//默认每个item高度为0
        startY = 0;//默认从0,0开始绘制字体

        if (attrs != null) {
            // Each attribute read falls back to the default above. The selected color falls back
            // to the resolved text color, so without it the highlight looks the same as other
            // rows.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlphabeticTrackView);
            textSize = typedArray.getDimensionPixelSize(2, DEFAULT_SIZE);
            textColor = typedArray.getColor(1, Color.BLACK);
            selectedTextColor = typedArray.getColor(0, textColor);
            typedArray.recycle();
        }

        paint.setTextSize(textSize);//设置字体大小
        paint.setAntiAlias(true);//设置是否抗锯齿
        // The width of one "A" at the final text size is the content width onMeasure uses for
        // wrap_content.
        this.textWidth = (int) paint.measureText("A");//以A作为宽度
        Paint.FontMetrics fm = paint.getFontMetrics();//获得字体度量
        // ascent is negative, so this is the full line height; ascent -30 and descent 8 give 38.
        this.textHeight = (int) (fm.descent - fm.ascent);//文本的高度
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, 14924204)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, 14924204);
            return;
        }
        // Only an AT_MOST width is replaced, with padding plus textWidth. The height is then the
        // height spec's size whatever its mode. Other width modes use the default View
        // measurement.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) { //如果xml中宽为wrap_content
            int desiredHeight = View.MeasureSpec.getSize(heightMeasureSpec);    //设置高为父控件高，宽为文本宽加内边距
            setMeasuredDimension(getPaddingLeft() + getPaddingRight() + textWidth, desiredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 3879323)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 3879323);
        }
        // Rows start at startY and are itemHeight tall, so y maps to (y - startY) / itemHeight
        // truncated. With startY 100 and itemHeight 55, y 230 gives 130 / 55 = 2.36, which is row
        // 2. A touch above startY leaves -1.
        int position = -1;
        if (event.getY() - startY >= 0) {//从startY开始绘制字体的，所以得除以itemheight
            position = (int) ((event.getY() - startY) / itemHeight);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                track(position, MotionEvent.ACTION_DOWN);
                break;
            case MotionEvent.ACTION_MOVE:
                track(position, MotionEvent.ACTION_MOVE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the selection on release or cancel removes the highlight. No listener
                // call is made for UP or CANCEL.
                selectedPosition = -1;
                setPressed(false);
                invalidate();
                break;
        }
        // Returning true for every event, even one that hits no row, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    private void track(int position, int action) {
        if (PatchProxy.isSupport(new Object[]{position, action}, this, changeQuickRedirect, 11777818)) {
            PatchProxy.accessDispatch(new Object[]{position, action}, this, changeQuickRedirect, 11777818);
            return;
        }
        // Out-of-range positions, including -1 and rows past the last entry, are ignored: the
        // previous selection stays highlighted and no listener is called. A valid row calls the
        // listener on every DOWN and MOVE, even when the finger stays on the same row.
        if (position >= 0 && indexList != null && position < indexList.size()) {
            selectedPosition = position;
            setPressed(true);
            invalidate();//重绘
            if (onTrackListener != null) {
                onTrackListener.onTrack(indexList.get(position), action);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 1961074)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 1961074);
            return;
        }
        if (indexList != null) {
            // If the list does not fit at text height plus margin per row, rows get an equal share
            // of the height from the top. Otherwise each row gets that full slot and the block is
            // centred. Example: textHeight 37 and a margin that converts to 18 px give 55 px
            // slots, so 10 entries need 550 and a 750 px view gets startY (750 - 550) / 2 = 100.
            if (getHeight() < (textHeight + UIUtil.dpToPx(DEFAULT_MARGIN_TOP_DP)) * indexList.size()) {//如果view高度小于x*(dp(6)+字体高度)，则直接绘制
                startY = 0;
                // Integer division drops the remainder, so up to size - 1 pixels below the last
                // row stay unused.
                itemHeight = getHeight() / indexList.size();
            } else {//如果view高度大于x*(dp(6)+字体高度)，则绘制所用item距离顶部的值
                startY = (getHeight() - (textHeight + UIUtil.dpToPx(DEFAULT_MARGIN_TOP_DP)) * indexList.size()) / 2;
                itemHeight = textHeight + UIUtil.dpToPx(DEFAULT_MARGIN_TOP_DP);
            }
            for (int index = 0; index < indexList.size(); index++) {//将list逐个画出
                // The color is reset before every row so that only the selected row keeps
                // selectedTextColor.
                paint.setColor(textColor);
                float xPosition = paint.measureText(indexList.get(index));
                if (index == selectedPosition) {//画字体，如果当前项为正被选中，则使用selectedTextColor
                    paint.setColor(selectedTextColor);
                }
                // drawText takes a baseline, here the row's bottom edge minus half the spare
                // height, and x centres the entry by its own width. With startY 100, itemHeight 55
                // and textHeight 37, row 0's baseline is 100 + 55 - 9 = 146.
                canvas.drawText(indexList.get(index), (getWidth() - xPosition) / 2, startY + (index + 1) * itemHeight - (itemHeight - textHeight) / 2, paint);
            }
        }
        super.onDraw(canvas);
    }

    public void setIndexList(List<String> indexList) {
        if (PatchProxy.isSupport(new Object[]{indexList}, this, changeQuickRedirect, 3185853)) {
            PatchProxy.accessDispatch(new Object[]{indexList}, this, changeQuickRedirect, 3185853);
            return;
        }
        // A null or empty list is ignored and the current one kept. The caller's list object
        // itself is stored, so later edits to it show on the next redraw.
        if (indexList != null && indexList.size() > 0) {
            this.indexList = indexList;
            invalidate();
        }
    }

    public void setOnTrackListener(OnTrackListener onTrackListener) {
        // Passing null turns reporting off, because track checks for a listener before calling it.
        this.onTrackListener = onTrackListener;
    }

    public interface OnTrackListener {
        /**
         * letter is the touched entry from indexList, and action is MotionEvent.ACTION_DOWN or
         * ACTION_MOVE, never UP or CANCEL.
         */
        public void onTrack(String letter, int action);
    }
}
