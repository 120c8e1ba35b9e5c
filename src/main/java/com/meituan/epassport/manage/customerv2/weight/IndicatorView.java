/*
 * Draws a horizontal step indicator whose items come from a StepView.StepAdapter. setAdapter swaps
 * the adapter's observer, then builds one child view and one StepTag per adapter item, with all
 * children sharing the width equally. updateSteps then restyles every tag against stepPosition,
 * marking earlier steps done, the current step selected and later steps numbered. When the adapter
 * reports a change, the observer rebuilds all steps from scratch.
 */
package com.meituan.epassport.manage.customerv2.weight;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.manage.StepView;

import java.util.ArrayList;
import java.util.List;

public class IndicatorView extends LinearLayout {

    /**
     * stepTags is null until setAdapter runs, and updateSteps checks for that, so setStepPosition
     * can be called first.
     */
    public StepView.StepAdapter adapter;
    public StepDataSetObserver dataObserver;
    public LayoutInflater inflater;
    public ArrayList<StepView.StepTag> stepTags;
    public int stepPosition;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        setBackgroundColor(BizThemeManager.INSTANCE.getBackgroundColor());
    }

    /**
     * Stores the position and restyles the existing tags; it does not check the position against
     * the step count.
     */
    public void setStepPosition(int position) {
        stepPosition = position;
        updateSteps();
    }

    /**
     * StepView setAdapter
     *
     * @param adapter
     */
    public void setAdapter(StepView.StepAdapter adapter) {

        // Detaches the observer from the old adapter, so a later change in that adapter no longer
        // rebuilds this view.
        if (this.adapter != null && this.dataObserver != null) {
            this.adapter.unregisterObserver(this.dataObserver);
        }

        this.adapter = adapter;
        // A fresh list must exist before buildSteps, because clearSteps calls clear on it without
        // a null check.
        stepTags = new ArrayList<>();

        if (this.adapter != null) {

            // The single observer instance is reused across adapters and is created on first use.
            if (this.dataObserver == null) {
                this.dataObserver = new StepDataSetObserver();
            }
            this.adapter.registerObserver(this.dataObserver);
        }
        buildSteps();
    }

    public List<StepView.StepTag> getStepTags() {
        return stepTags;
    }

    /**
     * Removes all children, then inflates count new items. Width 0 with weight 1 gives each item
     * an equal share; 4 steps each take a quarter of the width.
     */
    private void buildSteps() {
        clearSteps();

        if (adapter != null) {
            int count = adapter.getCount();

            for (int i = 0; i < count; i++) {
                View itemView = adapter.createView(inflater, IndicatorView.this);
                StepView.StepTag tag = new StepView.StepTag(itemView);
                stepTags.add(tag);
                LayoutParams stepLp = new LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 1.0f);
                stepLp.gravity = Gravity.CENTER_VERTICAL;
                addView(itemView, stepLp);
            }
            updateSteps();
        }
    }

    private void clearSteps() {
        stepTags.clear();
        removeAllViews();
    }

    /**
     * With 3 steps and stepPosition 1, step 0 is selected and activated with an empty circle, step
     * 1 is selected but not activated and shows "2", and step 2 is plain and shows "3".
     */
    private void updateSteps() {
        if (stepTags != null && stepTags.size() > 0 && adapter != null) {

            int stepsSize = stepTags.size();

            for (int i = 0; i < stepsSize; i++) {
                StepView.StepTag tag = stepTags.get(i);

                if (i < stepPosition) {
                    tag.centerPart.setSelected(true);
                    tag.centerPart.setActivated(true);
                    tag.circleText.setText("");

                } else if (i > stepPosition) {
                    tag.centerPart.setSelected(false);
                    tag.centerPart.setActivated(false);
                    tag.circleText.setText((i + 1) + "");

                } else {
                    tag.centerPart.setSelected(true);
                    tag.centerPart.setActivated(false);
                    tag.circleText.setText((i + 1) + "");
                }

                tag.titleText.setText(adapter.getTitle(i));

                // The outer connector lines are hidden on the first and last items. Because each
                // rebuild creates new views, a step that stops being first or last gets its lines
                // back.
                if (i == 0) {
                    tag.leftLine.setVisibility(View.INVISIBLE);
                }

                if (i == stepsSize - 1) {
                    tag.rightLine.setVisibility(View.INVISIBLE);
                }

            }

        }
    }

    /**
     * Static entry used by the observer; it rebuilds all step views and keeps the current
     * stepPosition.
     */
    public static void onDataChanged(IndicatorView ins) {
        ins.buildSteps();
    }

    private class StepDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            onDataChanged(IndicatorView.this);
        }
    }


}
