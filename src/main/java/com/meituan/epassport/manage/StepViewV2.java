/*
 * A step indicator that shows one item per adapter entry and marks each item as done, current or
 * pending from stepPosition. setAdapter registers a StepDataSetObserver on the new adapter and
 * calls populateSteps. populateSteps inflates one item per entry through StepAdapter.createView
 * and wraps it in a StepTag, which finds the circle, title and line views and gives them
 * state-dependent colors and backgrounds. updateStepViews then sets the selected and activated
 * flags and the texts of each item. setStepPosition and any change the adapter's observable
 * reports both lead back to updateStepViews, the latter through a full rebuild.
 */
package com.meituan.epassport.manage;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.manage.utils.SelectorUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class StepViewV2 extends LinearLayout {
    /**
     * Each method first asks PatchProxy whether a redirect is installed for its id; if so the call
     * goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public StepAdapter adapter;
    public ArrayList<StepTag> stepTags;
    public LayoutInflater inflater;
    public StepDataSetObserver dataSetObserver;

    /**
     * Index of the current step; it may be set before an adapter exists and is applied at the next
     * populateSteps.
     */
    public int stepPosition;

    public StepViewV2(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4672659)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4672659);
            return;
        }
    }

    public StepViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 12826130)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 12826130);
            return;
        }
    }

    public StepViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 12638362)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 12638362);
            return;
        }
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7812893)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7812893);
            return;
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
        setBackgroundColor(context.getResources().getColor(R.color.color_FFFFFF));
    }

    public void setStepPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, 3140091)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, 3140091);
            return;
        }
        this.stepPosition = position;
        // Does nothing while no adapter is set, because updateStepViews returns early on a null
        // stepTags or adapter.
        updateStepViews();
    }

    public void setAdapter(StepAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, 6293520)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, 6293520);
            return;
        }
        // Detaches from the previous adapter so its later changes no longer rebuild this view.
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // A fresh list on each call, so a list obtained earlier from getStepTags no longer
        // reflects the shown items. It must exist before populateSteps, since clearSteps calls
        // clear on it.
        stepTags = new ArrayList<>();
        if (adapter != null) {
            // One observer is reused across adapters.
            if (dataSetObserver == null) {
                dataSetObserver = new StepDataSetObserver();
            }
            adapter.registerObserver(dataSetObserver);
        }
        // Runs even for a null adapter, which leaves the view empty.
        populateSteps();
    }

    /**
     * Returns the live list, which is null until setAdapter has been called once.
     */
    public List<StepTag> getStepTags() {
        return stepTags;
    }

    private void populateSteps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12069881)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12069881);
            return;
        }
        // Views are rebuilt from scratch on every call, so state set on old items (such as a
        // hidden right line) is discarded.
        clearSteps();
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                View itemView = adapter.createView(inflater, StepViewV2.this);
                StepTag stepTag = new StepTag(itemView, context);
                stepTags.add(stepTag);
                LayoutParams layoutParams;
                // Every item but the last gets width 0 and weight 1, so in the default horizontal
                // orientation they split the leftover width equally, while the last takes only its
                // content width. With 3 steps, items 0 and 1 each get half of the space that item
                // 2 leaves.
                if (i == count - 1) {
                    layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                } else {
                    layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                }
                addView(itemView, layoutParams);
            }
            // Skipped with a null adapter, so an empty indicator keeps no state.
            updateStepViews();
        }
    }

    private void clearSteps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14075683)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14075683);
            return;
        }
        stepTags.clear();
        removeAllViews();
    }

    private void updateStepViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8340804)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8340804);
            return;
        }
        // Guards calls that arrive before setAdapter or after a null adapter was set.
        if (stepTags == null || stepTags.size() <= 0 || adapter == null) {
            return;
        }
        int size = stepTags.size();
        for (int i = 0; i < size; i++) {
            StepTag stepTag = stepTags.get(i);
            // With stepPosition 1 and three items: item 0 is selected and activated with an empty
            // circle, item 1 is selected only and shows "2", item 2 is neither and shows "3". A
            // negative position marks all items pending, and one at or past the size marks all
            // done.
            if (i < stepPosition) {
                // Selected and activated are passed down to child views, which lets the
                // state-based drawables built in StepTag change with these flags.
                stepTag.itemView.setSelected(true);
                stepTag.itemView.setActivated(true);
                stepTag.circleText.setText("");
            } else if (i > stepPosition) {
                stepTag.itemView.setSelected(false);
                stepTag.itemView.setActivated(false);
                stepTag.circleText.setText(String.valueOf(i + 1));
            } else {
                stepTag.itemView.setSelected(true);
                stepTag.itemView.setActivated(false);
                stepTag.circleText.setText(String.valueOf(i + 1));
            }
            stepTag.titleText.setText(adapter.getTitle(i));

            // The last step has no line after it.
            if (i == size - 1) {
                stepTag.rightLine.setVisibility(GONE);
            }
        }

    }

    /**
     * Supplies the step count and titles; subclasses may override createView, but the inflated
     * view must contain center_part, title_text, circle_text and right_line, because StepTag calls
     * methods on circle_text and right_line.
     */
    public static abstract class StepAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds the registered observers; a change reported through it makes the view rebuild
         * every item.
         */
        public DataSetObservable observable;

        public StepAdapter() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 168102)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 168102);
                return;
            }
            this.observable = new DataSetObservable();
        }

        public abstract int getCount();

        public abstract String getTitle(int position);

        public void registerObserver(DataSetObserver observer) {
            if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, 15591871)) {
                PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, 15591871);
                return;
            }
            this.observable.registerObserver(observer);
        }

        public void unregisterObserver(DataSetObserver observer) {
            if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, 2691794)) {
                PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, 2691794);
                return;
            }
            this.observable.unregisterObserver(observer);
        }

        public View createView(LayoutInflater inflater, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{inflater, parent}, this, changeQuickRedirect, 13161329)) {
                return (View) PatchProxy.accessDispatch(new Object[]{inflater, parent}, this, changeQuickRedirect, 13161329);
            }
            // The parent is passed so the layout's root attributes are read, but the view is not
            // attached because populateSteps adds it with its own LayoutParams.
            return inflater.inflate(R.layout.epassport_indicator_tag_item, parent, false);
        }
    }

    /**
     * Holds the subviews of one step item, found once when the item is built.
     */
    public static class StepTag {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View itemView;
        public ConstraintLayout centerPart;
        public TextView titleText;
        public TextView circleText;
        public View rightLine;

        public StepTag(View itemView, Context context) {
            if (PatchProxy.isSupport(new Object[]{itemView, context}, this, changeQuickRedirect, 12440044)) {
                PatchProxy.accessDispatch(new Object[]{itemView, context}, this, changeQuickRedirect, 12440044);
                return;
            }
            this.itemView = itemView;
            centerPart = itemView.findViewById(R.id.center_part);
            titleText = itemView.findViewById(R.id.title_text);
            circleText = itemView.findViewById(R.id.circle_text);

            rightLine = itemView.findViewById(R.id.right_line);
            // The circle text color and backgrounds come from SelectorUtil as state-dependent
            // values, so later selected and activated changes repaint them without further calls
            // here.
            circleText.setTextColor(SelectorUtil.createColorStateList(ContextCompat.getColor(itemView.getContext(), R.color.color_73000000), ContextCompat.getColor(itemView.getContext(), R.color.color_73000000), ContextCompat.getColor(itemView.getContext(), R.color.color_222222)));
            Drawable icSelect = context.getDrawable(R.drawable.epassport_step_select_icon);
            Drawable select = context.getDrawable(R.drawable.customer_circle_select);
            circleText.setBackground(SelectorUtil.createStateDrawable(context.getDrawable(R.drawable.customer_circle_unselect), icSelect, select));
            rightLine.setBackground(SelectorUtil.createColorDrawable(context.getResources().getColor(R.color.color_EEEEEE), context.getResources().getColor
                (R.color.color_FFD100)));
        }
    }

    /**
     * Rebuilds all items from the adapter whenever the adapter's observable reports a change.
     */
    private class StepDataSetObserver extends DataSetObserver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private StepDataSetObserver() {
            if (PatchProxy.isSupport(new Object[]{StepViewV2.this}, this, changeQuickRedirect, 6374071)) {
                PatchProxy.accessDispatch(new Object[]{StepViewV2.this}, this, changeQuickRedirect, 6374071);
            }
        }

        @Override
        public void onChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11271306)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11271306);
                return;
            }
            // A full rebuild, not only updateStepViews, so a changed count is also picked up.
            StepViewV2.this.populateSteps();
        }
    }

}
