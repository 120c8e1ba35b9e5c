package com.dianping.imagemanager.video.ui.panelitem;

import com.dianping.imagemanager.video.ui.SimpleControlPanel;

/**
 * Implemented by each view placed in a SimpleControlPanel. Through PanelStatusListener it also
 * hears every panel status change.
 */
public interface BasicControlPanelItem extends SimpleControlPanel.PanelStatusListener {
    /**
     * get the type of this panel item
     * @return the item type
     */
    int getType();

    /**
     * notify that the visibility of this control just updated
     * @param force true to use the fullscreen visibility settings
     */
    void updateVisibility(boolean force);

    /**
     * set the parent panel of this control
     * @param controlPanel The parent of this control
     */
    void setControlPanelParent(SimpleControlPanel controlPanel);
}
