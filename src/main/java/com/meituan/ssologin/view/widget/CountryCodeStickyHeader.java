/*
 * Reserves a band above every row whose pinyin first letter differs from the row before and paints
 * the letter there, plus one more band pinned at the top of the list for the topmost visible row.
 * getItemOffsets makes the room and onDrawOver paints into it. Both decide through startsLetter,
 * which reads the shared list by adapter position, so the list must be in the adapter's order.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.ssologin.entity.CountryCode;

import java.util.List;

/**
 * The index letter above the first country of each letter in the country list, and the current
 * letter kept at the top while the list scrolls.
 */
public class CountryCodeStickyHeader extends RecyclerView.ItemDecoration {
    /**
     * Indexed directly by adapter position, so its size and order must match the adapter's.
     */
    private final List<? extends CountryCode> countryCodes;
    private final int height;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CountryCodeStickyHeader(Context context, List<? extends CountryCode> countryCodes) {
        this.countryCodes = countryCodes;
        float density = context.getResources().getDisplayMetrics().density;
        // Band height in pixels: 28dp, for example 84 px at density 3.
        height = (int) (28 * density);
        background.setColor(Color.parseColor("#F5F5F5"));
        text.setColor(Color.parseColor("#666666"));
        text.setTextSize(14 * density);
    }

    /**
     * Position 0 always starts a letter; any other row starts one only when its first letter is
     * not equal to the previous row's.
     */
    boolean startsLetter(int position) {
        return position == 0 || !countryCodes.get(position).getPyFirst().equals(countryCodes.get(position - 1).getPyFirst());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed has no adapter position (negative), so it gets no offset.
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, position >= 0 && startsLetter(position) ? height : 0, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0) {
                continue;
            }
            // Child 0 gets the pinned band even when it does not start a letter; for it, this band
            // replaces its own in-flow band.
            if (i == 0 || startsLetter(position)) {
                // Pinned band: with height 84 and a first child whose bottom is at 50, if the next
                // row starts a new letter the band bottom is 50, so the band is pushed up 34 px by
                // the incoming letter. Otherwise it stays at 84. Other letter rows draw in the gap
                // made by getItemOffsets, ending at the child's top.
                int bottom = i == 0 ? (position + 1 < countryCodes.size() && startsLetter(position + 1) ? Math.min(child.getBottom(), height) : height) : child.getTop();
                drawHeader(canvas, parent, bottom, countryCodes.get(position).getPyFirst());
            }
        }
    }

    void drawHeader(Canvas canvas, RecyclerView parent, int bottom, String letter) {
        canvas.drawRect(parent.getPaddingLeft(), bottom - height, parent.getWidth() - parent.getPaddingRight(), bottom, background);
        // The text sits half a band height in from the left padding, with its baseline a third of
        // the band height above the band's bottom.
        canvas.drawText(letter, parent.getPaddingLeft() + height / 2f, bottom - height / 3f, text);
    }
}
