/*
 * An image view that toggles between a negative and a positive drawable, and shows or hides itself
 * according to the control panel's state. The constructor reads the two drawables, the starting
 * status and the item type from XML, then shows the matching image. A click flips currentStatus,
 * swaps the image and passes the new status to the listener. Visibility comes from the attributes'
 * fullscreen and normal tables, indexed by the panel status. The panel reference starts as null
 * and must be set through setControlPanelParent before updateVisibility(boolean) is called, since
 * that method reads the panel without a null check.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dianping.imagemanager.R;
import com.dianping.imagemanager.video.ui.SimpleControlPanel;

public abstract class ToggleImageItem extends ImageView implements View.OnClickListener, BasicControlPanelItem {
    /**
     * 标注当前控件所处的状态
     * 1正，0负
     */
    protected int currentStatus;

    /**
     * Indexed directly by currentStatus: [0] holds the negative drawable and [1] the positive one,
     * so the status must stay 0 or 1.
     */
    protected int[] imageResIds;
    private OnStatusChangedListener statusListener;

    protected PanelItemAttributes attributes;

    /**
     * This constructor sets no drawables, leaves currentStatus at 0, shows no image and registers
     * no click listener, so clicks do nothing until a listener is set.
     */
    public ToggleImageItem(Context context) {
        super(context, null, 0);
        this.imageResIds = new int[2];
        this.attributes = new PanelItemAttributes();
    }

    public ToggleImageItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleImageItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.imageResIds = new int[2];
        this.attributes = new PanelItemAttributes();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ToggleImageItem);
        this.imageResIds[0] = ta.getResourceId(R.styleable.ToggleImageItem_srcNegative, 0);
        this.imageResIds[1] = ta.getResourceId(R.styleable.ToggleImageItem_srcPositive, 0);
        // If the attribute is absent the item starts positive (1); any value other than 0 or 1
        // would fail the array lookup below.
        this.currentStatus = ta.getInteger(R.styleable.ToggleImageItem_defaultStatus, 1);
        // -1 marks that no type was configured, and getType then substitutes its default.
        this.attributes.type = ta.getInteger(R.styleable.ToggleImageItem_panelItemType, -1);

        ta.recycle();

        this.attributes.applyAttributes(context, attrs);
        this.setImageResource(imageResIds[currentStatus]);
        this.setOnClickListener(this);
    }

    @Override
    public void onPanelStatusChanged(SimpleControlPanel.PanelStatus status, SimpleControlPanel.PanelStatus lastStatus) {
        // Fullscreen counts as false when there is no panel or the panel has no media player
        // control.
        updateVisibility(status, this.attributes.controlPanel != null
                && this.attributes.controlPanel.getMediaPlayerControl() != null
                ? this.attributes.controlPanel.getMediaPlayerControl().isFullScreen() : false);
    }

    @Override
    public void updateVisibility(boolean isFullScreen) {
        updateVisibility(this.attributes.controlPanel.getPanelStatus(), isFullScreen);
    }

    public void updateVisibility(SimpleControlPanel.PanelStatus status, boolean isFullScreen) {
        // Each table is indexed by the PanelStatus ordinal; for example, in fullscreen with
        // ordinal 1, fullscreenVisibility[1] being true gives VISIBLE and false gives GONE, never
        // INVISIBLE.
        this.setVisibility(isFullScreen ? this.attributes.fullscreenVisibility[status.ordinal()]
                ? View.VISIBLE : View.GONE : this.attributes.normalVisibility[status.ordinal()] ? View.VISIBLE
                : View.GONE);
    }

    public void setPanelItemVisibility(String visibility) {
        // The same string is applied to both modes; it takes effect at once only when a panel is
        // attached, otherwise at the next panel status change.
        this.attributes.applyVisibilityStrings(visibility, visibility);
        if (this.attributes.controlPanel != null) {
            updateVisibility(this.attributes.controlPanel.getPanelStatus(),
                    this.attributes.controlPanel.isFullScreen());
        }
    }

    public void setPanelItemVisibility(String fullscreen, String normal) {
        this.attributes.applyVisibilityStrings(fullscreen, normal);
        if (this.attributes.controlPanel != null) {
            updateVisibility(this.attributes.controlPanel.getPanelStatus(),
                    this.attributes.controlPanel.isFullScreen());
        }
    }

    @Override
    public int getType() {
        // 200 is the default type when none was set in XML.
        return this.attributes.type == -1 ? 200
                : this.attributes.type;
    }

    @Override
    public void setControlPanelParent(SimpleControlPanel parent) {
        this.attributes.controlPanel = parent;
    }

    @Override
    public void onClick(View v) {
        // The panel hears about the click before the status flips and the listener runs.
        if (this.attributes.controlPanel != null) {
            this.attributes.controlPanel.onPanelItemClick();
        }
        int newStatus = currentStatus == 1 ? 0 : 1;
        if (newStatus != currentStatus) {
            setCurrentStatus(newStatus);
            notifyStatusChanged(currentStatus);
        }
    }

    /**
     * Swaps the image only; nothing is notified, so callers who want the callback must also call
     * notifyStatusChanged, as onClick does.
     */
    public void setCurrentStatus(int newStatus) {
        this.currentStatus = newStatus;
        this.setImageResource(imageResIds[currentStatus]);
    }

    public void notifyStatusChanged(int newStatus) {
        if (statusListener != null) {
            statusListener.onStatusChanged(this, newStatus);
        }
    }

    public void setOnStatusChangedListener(OnStatusChangedListener listener) {
        this.statusListener = listener;
    }

    public OnStatusChangedListener getOnStatusChangedListener() {
        return statusListener;
    }

    public interface OnStatusChangedListener {
        public void onStatusChanged(ToggleImageItem item, int newStatus);
    }
}
