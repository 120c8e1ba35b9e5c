/*
 * A mute toggle built on the toggle image item: status 0 mutes the player and status 1 unmutes it.
 * The mute change happens only through notifyStatusChanged, so setCurrentStatus alone changes the
 * icon but not the sound.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.util.AttributeSet;

public class VolumnItem extends com.dianping.imagemanager.video.ui.panelitem.ToggleImageItem {

    public VolumnItem(Context context) {
        super(context);
    }

    public VolumnItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VolumnItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getType() {
    	// 230 replaces the base default of 200 when no type attribute was given.
    	return this.attributes.type == -1 ? 230 : this.attributes.type;
    }

    @Override
    public void notifyStatusChanged(int newStatus) {
        // The listener runs first; the player mute is then set and the panel refreshed, but only
        // when both a panel and its media player control are attached.
        super.notifyStatusChanged(newStatus);
        if (this.attributes.controlPanel != null) {
            if (this.attributes.controlPanel.getMediaPlayerControl() != null) {
                this.attributes.controlPanel.getMediaPlayerControl().setMute(newStatus == 0, true);
                this.attributes.controlPanel.refresh();
            }
        }
    }

}
