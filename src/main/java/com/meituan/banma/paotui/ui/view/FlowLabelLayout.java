/*
 * Lays out views supplied by an adapter as tags in left-to-right rows that wrap when a row runs
 * out of width, and tracks which positions the user has toggled on. Setting an adapter registers
 * mObserver, and each data change runs recreateViews. That method reuses or adds child views by
 * position, clears the selection flags and attaches toggle click handlers; the observer then sets
 * mChange so the next onLayout places every child again. onMeasure and onLayout both measure
 * children with measure(0, 0) and wrap with the same strict less-than width test, and the selected
 * positions go to the OnTagSelectListener after each click.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.ui.OnTagSelectListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class FlowLabelLayout extends ViewGroup {
    /**
     * Checked by PatchProxy at the top of each guarded method; when it reports support,
     * accessDispatch handles the call, and most guarded methods then return without running their
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public BaseAdapter mAdapter;

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Passing the current adapter again only re-notifies it, which rebuilds the children. A
     * different adapter drops all children, moves the observer to the new adapter and notifies it.
     * A null adapter leaves the layout empty.
     */
    public void setAdapter(BaseAdapter adapter) {
        Object[] datm = {adapter};
        ChangeQuickRedirect changeQuickRedirect = FlowLabelLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(datm, this, changeQuickRedirect, 9270946)) {
            PatchProxy.accessDispatch(datm, this, changeQuickRedirect, 9270946);
            return;
        }

        if (mAdapter == adapter) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            return;
        }

        // Views built by the old adapter are discarded so recreateViews cannot reuse them as
        // convert views for the new adapter.
        removeAllViews();

        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(this.mObserver);
        }

        mAdapter = adapter;

        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
            // BaseAdapter notifies its observers synchronously, so this runs mObserver.onChanged
            // and builds the children before setAdapter returns.
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 标签之间的水平间距
     */
    public int mHorizontalSpacing;
    /**
     * 标签之间的垂直间距
     */
    public int mVerticalSpacing;

    /**
     * 第一行的上间距
     */
    public int mTopSpace;

    /**
     * 最下面一行的下间距
     */
    public int mBottomSpace;
    /**
     * 每一行的左间距
     */
    public int mLeftSpace;

    /**
     * 每一行的右间距
     */
    public int mRightSpace;
    /**
     * Set after the children are rebuilt so the next onLayout repositions them even when the
     * layout bounds did not change; onLayout clears it.
     */
    public boolean mChange;
    /**
     * Selection flag per adapter position, where true means selected. recreateViews resets each
     * position to false and click handlers toggle it.
     */
    public SparseBooleanArray mCheckedTagArray = new SparseBooleanArray();
    /**
     * This constructor does not read styled attributes, so every spacing stays 0.
     */
    public FlowLabelLayout(Context context) {
        super(context);
        Object[] datm = {context};
        ChangeQuickRedirect changeQuickRedirect = FlowLabelLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(datm, this, changeQuickRedirect, 12424121)) {
            PatchProxy.accessDispatch(datm, this, changeQuickRedirect, 12424121);
        }
    }

    public FlowLabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] datm = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = FlowLabelLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(datm, this, changeQuickRedirect, 10264543)) {
            PatchProxy.accessDispatch(datm, this, changeQuickRedirect, 10264543);
        }
    }

    public FlowLabelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Object[] datm = {context, attrs, new Integer(defStyle)};
        ChangeQuickRedirect changeQuickRedirect = FlowLabelLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(datm, this, changeQuickRedirect, 12053135)) {
            PatchProxy.accessDispatch(datm, this, changeQuickRedirect, 12053135);
            return;
        }

        // Each spacing is read as a pixel dimension and falls back to 0 when the attribute is not
        // set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLabelLayout);

        mHorizontalSpacing = typedArray.getDimensionPixelSize(1, 0);
        mVerticalSpacing = typedArray.getDimensionPixelSize(5, 0);
        mTopSpace = typedArray.getDimensionPixelSize(4, 0);
        mBottomSpace = typedArray.getDimensionPixelSize(0, 0);
        mLeftSpace = typedArray.getDimensionPixelSize(2, 0);
        mRightSpace = typedArray.getDimensionPixelSize(3, 0);
        typedArray.recycle();
    }

    /**
     * Requires a non-null mAdapter; it is only reached through mObserver, which is registered only
     * on a non-null adapter. Children are matched to positions by index: existing children are
     * passed to getView as convert views, missing ones are created and appended, and leftover ones
     * are removed at the end.
     */
    private void recreateViews() {
        Object[] datm = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FlowLabelLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(datm, this, changeQuickRedirect, 12708791)) {
            PatchProxy.accessDispatch(datm, this, changeQuickRedirect, 12708791);
            return;
        }

        int count = mAdapter.getCount();
        int viewCount = getChildCount();

        for (int i = 0; i < count; i++) {
            mCheckedTagArray.put(i, false);
            View child;
            if (i < viewCount) {
                // 复用已有的子View
                child = getChildAt(i);
                // The view returned here is ignored, so the adapter must update the convert view
                // in place for reuse to show the new data.
                mAdapter.getView(i, child, this);
            } else {
                child = mAdapter.getView(i, null, this);
                addView(child);
            }

            final View view = child;
            final int position = i;
            // Each handler captures its own position and view, so the listener has to be replaced
            // on every rebuild to stay in step with the reused children.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mCheckedTagArray.get(position)) {
                        // 原先是选中的
                        mCheckedTagArray.put(position, false);
                        view.setSelected(false);
                    } else {
                        //原先是没有选中的
                        mCheckedTagArray.put(position, true);
                        view.setSelected(true);
                    }
                    if (mOnTagSelectListener != null) {
                        ArrayList<Integer> arrayList = new ArrayList<>();
                        // Scans positions in ascending order, so the listener gets the indexes of
                        // all selected tags sorted, for example [0, 2] after tags 0 and 2 are
                        // toggled on.
                        for (int j = 0; j < mAdapter.getCount(); j++) {
                            if (mCheckedTagArray.get(j)) {
                                arrayList.add(j);
                            }
                        }
                        mOnTagSelectListener.onItemSelect(
                                FlowLabelLayout.this,
                                arrayList);
                    }
                }
            });
        }
        // 移除多余的旧子View
        if (viewCount > count) {
            // With 5 old children and 3 items, this removes 2 views starting at index 3.
            removeViews(count, viewCount - count);
        }
    }


    /**
     * 负责通过Adapter来操作FlowLayout的子View
     */
    public DataSetObserver mObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            // recreateViews adds and removes views, which requests a layout; mChange is set here
            // so that pass repositions everything.
            recreateViews();
            mChange = true;

        }

        @Override
        public void onInvalidated() {
            // mChange is not set here, so onLayout moves children only if its bounds changed.
            requestLayout();
        }

    };

    public OnTagSelectListener mOnTagSelectListener;

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        Object[] datm = {new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)};
        ChangeQuickRedirect changeQuickRedirect = FlowLabelLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(datm, this, changeQuickRedirect, 15572227)) {
            PatchProxy.accessDispatch(datm, this, changeQuickRedirect, 15572227);
            return;
        }
        // When neither the bounds nor the data changed, children keep their earlier positions.
        if (changed || mChange) {
            if (mChange) {
                mChange = false;
            }

            int currentLineLeftOffset = mLeftSpace;
            int nextLineTopOffset = mTopSpace;
            // 记录当前行剩余的宽度，用来判断是否需要换行显示
            int remainWidth = r - l - mLeftSpace - mRightSpace;

            // 当前行的行高
            int lineHeight = 0;
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // Every child is forced visible, so a GONE or INVISIBLE state set by the adapter
                // does not survive layout.
                child.setVisibility(View.VISIBLE);

                // A zero measure spec is UNSPECIFIED, so each child reports its natural size and
                // is never clipped to the row width.
                child.measure(0, 0);
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                // The test is strict: a child exactly as wide as the remaining width starts a new
                // row. The first child goes on a new row when it is at least as wide as the full
                // row, which shifts it down by mVerticalSpacing.
                if (childWidth < remainWidth) {
                    // 如果剩余宽度可以放得下，就直接放
                    child.layout(currentLineLeftOffset, nextLineTopOffset,
                            currentLineLeftOffset + childWidth, nextLineTopOffset + childHeight);
                    currentLineLeftOffset += childWidth + mHorizontalSpacing;
                    remainWidth -= (childWidth + mHorizontalSpacing);
                    if (lineHeight < childHeight) {
                        lineHeight = childHeight;
                    }
                } else {
                    // 换行,那么nextLineTopOffset就需要更新
                    currentLineLeftOffset = mLeftSpace;
                    // The new row starts below the tallest child of the previous row.
                    nextLineTopOffset = nextLineTopOffset + lineHeight + mVerticalSpacing;
                    // 重置remainWidth
                    remainWidth = r - l - mLeftSpace - mRightSpace;

                    child.layout(currentLineLeftOffset, nextLineTopOffset,
                            currentLineLeftOffset + childWidth, nextLineTopOffset + childHeight);
                    currentLineLeftOffset += childWidth + mHorizontalSpacing;
                    remainWidth -= (childWidth + mHorizontalSpacing);

                    //更新新的一行的高度
                    lineHeight = childHeight;
                }

            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] datm = {new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect = FlowLabelLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(datm, this, changeQuickRedirect, 12834764)) {
            PatchProxy.accessDispatch(datm, this, changeQuickRedirect, 12834764);
            return;
        }

        // The size stored by the superclass is replaced by the setMeasuredDimension calls below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 用来记录当前所占用的高度
        int totalHeight = heightSize;
        int count = getChildCount();

        // With no children the view collapses to 0 by 0, whatever the specs ask for.
        if (count == 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        // An EXACTLY height spec is used as given, and the row heights are computed only for other
        // modes.
        if (heightMode != MeasureSpec.EXACTLY) {

            // 判断是不是第一行
            boolean isLineHeightDefined = true;
            int lineHeight = Integer.MIN_VALUE;

            int currentLineRemainWidth = widthSize - mLeftSpace - mRightSpace;
            // 累加新的高度
            totalHeight = mTopSpace + mBottomSpace;

            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);

                //直接测量，不再在这里去获取LayoutParams的宽和高
                child.measure(0, 0);
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                // Example: 280px available, 100px children and 10px spacing leave 170px, then
                // 60px, so the third child wraps.
                if (childWidth < currentLineRemainWidth) {
                    //当前行放的下，不需要换行
                    currentLineRemainWidth -= (childWidth + mHorizontalSpacing);
                    if (isLineHeightDefined) {
                        //第一行
                        isLineHeightDefined = false;
                        totalHeight += childHeight;
                        lineHeight = childHeight;
                    } else {
                        if (lineHeight < child.getMeasuredHeight()) {
                            totalHeight += childHeight - lineHeight;
                            lineHeight = childHeight;
                        }
                    }
                } else {
                    // 当前行放不下，换行
                    currentLineRemainWidth = widthSize - mLeftSpace - mRightSpace - childWidth - mHorizontalSpacing;

                    totalHeight += child.getMeasuredHeight() + mVerticalSpacing;
                    lineHeight = childHeight;
                }
            }
        }
        // The width is always the spec size, even in AT_MOST or UNSPECIFIED mode.
        setMeasuredDimension(widthSize, totalHeight);
    }


    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        mOnTagSelectListener = onTagSelectListener;
    }
}
