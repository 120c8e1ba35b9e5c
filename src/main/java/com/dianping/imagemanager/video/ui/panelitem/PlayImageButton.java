/*
 * An image button in the control panel that requests playback when clicked, then lets
 * PanelImageButton run its own click handling. Its constructors funnel into the three-argument
 * one, which only calls the superclass. getType supplies this button's fallback type.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Acts as a View.OnClickListener; its onClick overrides the superclass version and calls it at the
 * end.
 */
public class PlayImageButton extends PanelImageButton implements View.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Delegates with a null AttributeSet and style 0, so getType falls back to its default.
   */
  public PlayImageButton(Context context) {
    this(context, null, 0);
    if (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, false, "ece1b55c82eebfc3f21e3622a904cc81", 4611686018427387904L, new Class[] { Context.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect, false, "ece1b55c82eebfc3f21e3622a904cc81", new Class[] { Context.class }, Void.TYPE);
    }
  }

  public PlayImageButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    if (PatchProxy.isSupport(new Object[] { context, attrs }, this, changeQuickRedirect, false, "d8b9e37809916359c1a49dd72495ff5d", 4611686018427387904L, new Class[] { Context.class, AttributeSet.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { context, attrs }, this, changeQuickRedirect, false, "d8b9e37809916359c1a49dd72495ff5d", new Class[] { Context.class, AttributeSet.class }, Void.TYPE);
    }
  }

  public PlayImageButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    if (PatchProxy.isSupport(new Object[] { context, attrs, new Integer(defStyle) }, this, changeQuickRedirect, false, "5048d394220b1c312c8207080c8344ed", 4611686018427387904L, new Class[] { Context.class, AttributeSet.class, Integer.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { context, attrs, new Integer(defStyle) }, this, changeQuickRedirect, false, "5048d394220b1c312c8207080c8344ed", new Class[] { Context.class, AttributeSet.class, Integer.TYPE }, Void.TYPE);
    }
  }

  @Override
  public int getType() {
    // Falls back to 111 when the layout left the type at -1.
    return attributes.type == -1 ?
            111 :
            attributes.type;
  }

  @Override
  public void onClick(View v) {
    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "428dcbd37bd050c32db3d2e13a317879", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "428dcbd37bd050c32db3d2e13a317879", new Class[]{View.class}, Void.TYPE);
      return;
    }
    // Playback is requested only when both the panel and its media player control exist. The
    // superclass click handling runs either way, always after the start call.
    if (attributes.controlPanel != null && attributes.controlPanel.getMediaPlayerControl() != null) {
      // The second argument here is 1, whereas PlayControlItem passes 2 to the same start call.
      attributes.controlPanel.getMediaPlayerControl().start(true, 1);
    }
    super.onClick(v);
  }
}
