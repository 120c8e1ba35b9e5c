/*
 * Supplies empty evaluateJs and onExited, so subclasses need only implement handleOpenUrl.
 */
package com.sankuai.ehwebview.module;

public abstract class AbstractEHModulePerformer implements IEHModulePerformer {
    @Override
    public void evaluateJs(String js) {

    }

    @Override
    public void onExited() {

    }
}
