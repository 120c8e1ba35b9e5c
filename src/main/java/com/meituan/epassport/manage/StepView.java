/*
 * Draws a horizontal row of numbered steps whose count and titles come from a StepAdapter. Each
 * step is marked done, current or upcoming according to stepPosition. setAdapter moves the
 * observer to the new adapter and rebuilds the row through populateSteps, which inflates one
 * equally weighted child per step, wraps it in a StepTag and then applies the states. A change
 * notification from the adapter rebuilds the whole row, while setStepPosition only restyles the
 * existing tags.
 */
package com.meituan.epassport.manage;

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

import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.manage.utils.SelectorUtil;

import java.util.ArrayList;
import java.util.List;

public class StepView extends LinearLayout {

    public StepAdapter adapter;
    public LayoutInflater layoutInflater;
    public StepDataSetObserver dataSetObserver;
    /**
     * Holds one entry per child view, in the same order. It is null until setAdapter first runs,
     * and updateStepStates guards against that.
     */
    public ArrayList<StepTag> stepTags;
    /**
     * Zero-based index of the current step. It may be set before an adapter exists, and it is then
     * applied when the row is built.
     */
    public int stepPosition;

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
        layoutInflater = LayoutInflater.from(context);
        setBackgroundColor(BizThemeManager.THEME.getThemeColor());
    }

    public void setStepPosition(int stepPosition) {
        this.stepPosition = stepPosition;
        updateStepStates();
    }

    public void setAdapter(StepAdapter adapter) {
        // Detaches the observer from the old adapter, so that adapter's later notifications no
        // longer rebuild this view.
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // A list must exist before populateSteps, because clearSteps calls clear on it; with a
        // null adapter the row simply ends up empty.
        stepTags = new ArrayList<>();
        if (adapter != null) {
            if (dataSetObserver == null) {
                dataSetObserver = new StepDataSetObserver();
            }
            adapter.registerObserver(dataSetObserver);
        }
        populateSteps();
    }

    public List<StepTag> getStepTags() {
        return stepTags;
    }

    private void populateSteps() {
        clearSteps();
        if (adapter != null) {
            for (int i = 0, size = adapter.getCount(); i < size; i++) {
                View v = adapter.createView(layoutInflater, this);
                StepTag stepTag = new StepTag(v);
                stepTags.add(stepTag);
                // A width of 0 with weight 1 gives every step an equal share of the row's width.
                LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                addView(v, layoutParams);
            }
            updateStepStates();
        }
    }

    private void clearSteps() {
        stepTags.clear();
        removeAllViews();
    }

    /**
     * Example with 4 steps and stepPosition 2: steps 0 and 1 are selected and activated with blank
     * circles, step 2 is selected only and shows "3", and step 3 is neither and shows "4".
     */
    private void updateStepStates() {
        if (stepTags != null && stepTags.size() > 0 && adapter != null) {
            int size = stepTags.size();
            for (int i = 0; i < size; i++) {
                StepTag stepTag = stepTags.get(i);
                if (i < stepPosition) {
                    stepTag.root.setSelected(true);
                    stepTag.root.setActivated(true);
                    stepTag.circleText.setText("");
                } else if (i > stepPosition) {
                    stepTag.root.setSelected(false);
                    stepTag.root.setActivated(false);
                    stepTag.circleText.setText(String.valueOf(i + 1));
                } else {
                    stepTag.root.setSelected(true);
                    stepTag.root.setActivated(false);
                    stepTag.circleText.setText(String.valueOf(i + 1));
                }
                stepTag.titleText.setText(adapter.getTitle(i));

                // The first step hides its left connector and the last step hides its right one;
                // with a single step, both connectors are hidden.
                if (0 == i) {
                    stepTag.leftLine.setVisibility(INVISIBLE);
                }
                if (i == size - 1) {
                    stepTag.rightLine.setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Caches the subviews of one inflated step layout, which must contain the center_part,
     * title_text, left_line, circle_text and right_line ids.
     */
    public static class StepTag {
        public View root;
        public LinearLayout centerPart;
        public TextView titleText;
        public View leftLine;
        public View rightLine;
        public TextView circleText;

        public StepTag(View root) {
            this.root = root;
            centerPart = (LinearLayout) root.findViewById(R.id.center_part);
            titleText = (TextView) root.findViewById(R.id.title_text);
            leftLine = root.findViewById(R.id.left_line);
            circleText = (TextView) root.findViewById(R.id.circle_text);
            rightLine = root.findViewById(R.id.right_line);

            circleText.setTextColor(SelectorUtil.createColorStateList(
                    ContextCompat.getColor(this.root.getContext(), R.color.epassport_normal_step_bg),
                            ContextCompat.getColor(this.root.getContext(), R.color.epassport_normal_step_bg),
                                    BizThemeManager.THEME.getThemeColor()));
        }
    }

    /**
     * Supplies the step count and titles. Calling notifyChanged on observable makes every bound
     * StepView rebuild its row.
     */
    public static abstract class StepAdapter {
        public DataSetObservable observable;

        public StepAdapter() {
            this.observable = new DataSetObservable();
        }

        public void registerObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        public void unregisterObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }

        public abstract String getTitle(int position);

        public abstract int getCount();

        /**
         * Default layout for one step; an override must still provide the ids that StepTag looks
         * up. attachToRoot is false because populateSteps adds the view itself with its own layout
         * params.
         */
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.epassport_step_tag_item, parent, false);
        }
    }

    private class StepDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Rebuilds every step view from scratch rather than updating the tags in place, so a
            // changed step count is picked up.
            populateSteps();
        }
    }
}
