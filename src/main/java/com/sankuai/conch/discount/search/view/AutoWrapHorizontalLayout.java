/*
 * Lays out child views left to right, starting a new row whenever the next child would pass the
 * available width, with horizontal and vertical gaps and a row cap read from XML attributes.
 * onMeasure and onLayout apply the same wrap rule to the measured children: onMeasure counts rows
 * up to maxLines to get the height, and onLayout places the children, so it depends on measurement
 * having run first. Row offsets come from the current child's measured height, which assumes
 * children of equal height. The three-argument constructor and both overrides first offer the call
 * to PatchProxy and skip their own body when it dispatches.
 */
package com.sankuai.conch.discount.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;

import java.util.List;

public class AutoWrapHorizontalLayout extends ViewGroup {

    /**
     * Shared by all instances and passed to each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gap in pixels after each child in a row; it defaults to 12 raw pixels, not dp.
     */
    public int horizontalDivider;
    /**
     * Gap in pixels between rows, also defaulting to 12 raw pixels.
     */
    public int verticalDivider;

    public List<String> data;
    /**
     * Read only in onMeasure, where it caps the counted rows and so the height; defaults to 2.
     */
    public int maxLines;

    public AutoWrapHorizontalLayout(Context context) {
        // Delegates through the two-argument constructor, so the attributes are read before this
        // PatchProxy check runs.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "03090b842e5df5b2109904fdd9bf070f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "03090b842e5df5b2109904fdd9bf070f");
            return;
        }
    }

    public AutoWrapHorizontalLayout(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so no default style attribute is applied.
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "8fe2c00237549075a6571f4a89062c0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "8fe2c00237549075a6571f4a89062c0e");
            return;
        }
    }

    public AutoWrapHorizontalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "b568ce54b3b90936d3ea7ec8ce339ed6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "b568ce54b3b90936d3ea7ec8ce339ed6");
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoWrapHorizontalLayout);
        horizontalDivider = typedArray.getDimensionPixelSize(R.styleable.AutoWrapHorizontalLayout_horizontalDivider, 12);
        verticalDivider = typedArray.getDimensionPixelSize(R.styleable.AutoWrapHorizontalLayout_verticalDivider, 12);
        maxLines = typedArray.getInteger(R.styleable.AutoWrapHorizontalLayout_maxLines, 2);

        // Returns the TypedArray to the framework, so it must not be read after this point.
        typedArray.recycle();
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "a2462454b3f9bfcb7dafdddaa91c35f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "a2462454b3f9bfcb7dafdddaa91c35f4");
            return;
        }

        // The size is taken whatever the mode, so the view always claims the full width it is
        // offered.
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Measures the children first so that getMeasuredWidth and getMeasuredHeight below hold
        // current values.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();

        int lastX = 0;
        int lastY = 0;
        int lineCount = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            // Wraps when the child's right edge would pass the width, as in onLayout; the divider
            // after the child is not counted. For example, width 300, children 100 wide and
            // divider 12: the third child would end at 324 > 300, so lineCount rises and the
            // child starts the new row at 0.
            if (lastX + width > specWidth) {
                lastX = 0;
                lineCount++;
            }
            lastX += (width + horizontalDivider);

            // Stops once the wrap reaches row index maxLines, so lastY keeps the bottom of the
            // last allowed row. With maxLines 2, heights of 40 and a gap of 12, rows 0 and 1 give
            // 40 and then 92.
            if (lineCount >= maxLines) {
                break;
            }

            // Uses only the current child's height, and with no children the height stays 0.
            lastY = height * (lineCount + 1) + verticalDivider * (lineCount);
        }
        setMeasuredDimension(specWidth, lastY);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{changed ? (byte) 1 : (byte) 0, left, top, right, bottom}, this, changeQuickRedirect, false, "2e626497cbae89d94e40acc062d58c14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{changed ? (byte) 1 : (byte) 0, left, top, right, bottom}, this, changeQuickRedirect, false, "2e626497cbae89d94e40acc062d58c14");
            return;
        }
        int count = getChildCount();

        // The full width is used as the row limit, so it matches the width measured in onMeasure.
        int specWidth = right - left;

        int lastX = 0;
        int lastY = 0;
        int lineCount = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            if (lastX + width > specWidth) {
                lineCount++;
                lastX = 0;

                // Each earlier row adds one child height and one vertical gap; for example, row 2
                // with height 40 and gap 12 starts at 104.
                lastY = lineCount * height + verticalDivider * lineCount;
            }

            child.layout(lastX, lastY, lastX + width, lastY + height);

            // The gap is added after every child, including the last in a row; it only affects the
            // next wrap test.
            lastX = lastX + width + horizontalDivider;
        }
    }
}
