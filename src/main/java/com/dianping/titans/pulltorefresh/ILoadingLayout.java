/*
 * Contract for loading views that can show a last-updated label.
 */
package com.dianping.titans.pulltorefresh;

public interface ILoadingLayout {

    public void setLastUpdatedLabel(CharSequence label);

}
