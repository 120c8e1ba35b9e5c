/*
 * Draws a horizontal row of numbered steps whose count and titles come from a StepAdapter, and
 * marks progress against stepPosition. setAdapter moves the observer to the new adapter and
 * rebuilds the row. A later change notification from that adapter rebuilds it again through the
 * observer. Each rebuild inflates one view per step, wraps it in a StepTag holding its parts and
 * adds it with equal weight. updateStepViews then sets each step's selected and activated state,
 * number and title, while setStepPosition only restyles the existing views.
 */
package com.meituan.epassport.widgets;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.SelectorUtil;

import java.util.ArrayList;
import java.util.List;

public class StepView extends LinearLayout {

    public StepAdapter adapter;
    public LayoutInflater inflater;
    public StepDataSetObserver dataSetObserver;
    /**
     * Zero-based index of the current step. A negative value makes every step pending, and a value
     * at or past the count makes every step done.
     */
    public int stepPosition;
    public ArrayList<StepTag> stepTags;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // The theme color is read once here, so later theme changes do not recolor an existing
        // view.
        setBackgroundColor(ContextCompat.getColor(getContext(), BizThemeManager.theme.getThemeColor()));
    }

    public void setStepPosition(int stepPosition) {
        this.stepPosition = stepPosition;
        // Before any adapter is set, stepTags is null and this does nothing, but the position is
        // kept and applied on the next rebuild.
        updateStepViews();
    }

    public void setAdapter(StepAdapter adapter) {
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // A fresh list must exist before updateSteps, whose clearSteps calls clear on it; with a
        // null adapter the row ends up empty.
        this.stepTags = new ArrayList<>();
        if (adapter != null) {
            // One observer is reused across adapters; the old adapter is unregistered above, so
            // only the current one triggers rebuilds.
            if (dataSetObserver == null) {
                dataSetObserver = new StepDataSetObserver();
            }
            adapter.registerDataSetObserver(dataSetObserver);
        }
        updateSteps();
    }

    public List<StepTag> getStepTags() {
        return stepTags;
    }

    private void updateSteps() {
        clearSteps();
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                View view = adapter.createStepView(inflater, this);
                StepTag tag = new StepTag(view);
                stepTags.add(tag);

                // Zero width with weight 1 splits the row's width equally, e.g. four steps get a
                // quarter each.
                LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
                params.gravity = Gravity.CENTER_VERTICAL;
                addView(view, params);
            }
            updateStepViews();
        }
    }

    private void clearSteps() {
        stepTags.clear();
        removeAllViews();
    }

    private void updateStepViews() {
        if (stepTags != null && stepTags.size() > 0 && adapter != null) {
            final int size = stepTags.size();
            for (int i = 0; i < size; i++) {
                StepTag tag  = stepTags.get(i);

                // Example with stepPosition 1 and three steps: step 0 is selected and activated
                // with a blank circle, step 1 is only selected and shows "2", step 2 is neither
                // and shows "3".
                if (i < stepPosition) {
                    tag.root.setSelected(true);
                    tag.root.setActivated(true);
                    tag.circleText.setText("");
                } else if (i > stepPosition) {
                    tag.root.setSelected(false);
                    tag.root.setActivated(false);
                    tag.circleText.setText(String.valueOf(i + 1));
                } else {
                    tag.root.setSelected(true);
                    tag.root.setActivated(false);
                    tag.circleText.setText(String.valueOf(i + 1));
                }
                tag.titleText.setText(adapter.getTitle(i));

                // The outer connector of the first and last steps is hidden so lines appear only
                // between steps; a single step hides both.
                if (i == 0) {
                    tag.leftLine.setVisibility(INVISIBLE);
                }
                if (i == size - 1) {
                    tag.rightLine.setVisibility(INVISIBLE);
                }
            }
        }
    }

    private class StepDataSetObserver extends DataSetObserver {

        private StepDataSetObserver() {
        }

        @Override
        public void onChanged() {
            // Every change notification discards and re-inflates all step views rather than
            // updating them in place.
            updateSteps();
        }
    }

    public abstract static class StepAdapter {

        public DataSetObservable dataSetObservable;

        public StepAdapter() {
            dataSetObservable = new DataSetObservable();
        }

        public void registerDataSetObserver(DataSetObserver observer) {
            dataSetObservable.registerObserver(observer);
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            dataSetObservable.unregisterObserver(observer);
        }

        /**
         * The view is not attached here because updateSteps adds it with its own layout params; an
         * override should return a view with the ids StepTag looks up.
         */
        public View createStepView(LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.biz_step_tag_item, parent, false);
        }

        public abstract int getCount();

        public abstract String getTitle(int index);
    }

    public static class StepTag {

        public View root;
        public LinearLayout centerPart;
        public TextView titleText;
        public View leftLine;
        public TextView circleText;
        public View rightLine;

        /**
         * Finds the parts of one step view by id. The circle text gets a color state list built
         * from the normal step color twice and the theme color, so its color can follow the
         * selected and activated states set on the root.
         */
        public StepTag(View root) {
            this.root = root;
            centerPart = (LinearLayout) root.findViewById(R.id.center_part);
            titleText = (TextView) root.findViewById(R.id.title_text);
            leftLine = root.findViewById(R.id.left_line);
            circleText = (TextView) root.findViewById(R.id.circle_text);
            rightLine = root.findViewById(R.id.right_line);

            circleText.setTextColor(SelectorUtil.createColorStateList(
                    ContextCompat.getColor(this.root.getContext(), R.color.biz_normal_step_bg)
                    , ContextCompat.getColor(this.root.getContext(), R.color.biz_normal_step_bg)
                    , ContextCompat.getColor(this.root.getContext(), BizThemeManager.theme.getThemeColor()))
            );
        }
    }
}
