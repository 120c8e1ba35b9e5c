/*
 * Shows an enhanced page inside a tab. It builds the same EHViewGroup as ActivityModule but leaves
 * the window untouched. State changes reach the view group only on devices that pass isAvailable.
 * onShow tells the page's script that the tab entry was shown.
 */
package com.sankuai.ehwebview.module;

import android.app.Activity;
import android.view.View;

import com.sankuai.ehwebview.analyse.AnalyseUtils;
import com.sankuai.ehwebview.view.EHViewGroup;
import com.sankuai.ehwebview.view.ViewHolderFactory;

public class TabModule extends EHModule  {

    public EHViewGroup viewGroup;

    public TabModule(Activity activity, ViewHolderFactory viewHolderFactory, IEHModulePerformer performer) {
        super(activity, viewHolderFactory, performer);
    }

    @Override
    public View createView() {
        viewGroup = new EHViewGroup(activity, viewHolderFactory);
        return viewGroup;
    }

    @Override
    public void setupWindow() {

    }

    @Override
    public void onShow() {
        // performer must be non-null here; the script creates window.EH if absent, calls
        // tabsEntryShow only when it is defined, and then sets tabsEntryShowed to true.
        performer.evaluateJs("window.EH = window.EH || {};" +
                "window.EH.tabsEntryShow && window.EH.tabsEntryShow();" +
                "window.EH.tabsEntryShowed = true;");
    }

    @Override
    public void onStateChanged(int state) {
        if (!isAvailable()) {
            return;
        }
        AnalyseUtils.reportPayEvent(analyseId, "b_mw3qu2nv", "c_tq4wzwxe");
        // As in ActivityModule, a negative state that the view group cannot step finishes the
        // hosting activity.
        if (state < 0 && !viewGroup.canStep(state)) {
            activity.finish();
            return;
        }
        viewGroup.step(state);
    }

    @Override
    public void onStateChangedForced(int state, boolean forced) {
        if (!isAvailable()) {
            return;
        }
        AnalyseUtils.reportPayEvent(analyseId, "b_czhw1z6k", "c_tq4wzwxe");
        viewGroup.navigate(state, forced);
    }
}
