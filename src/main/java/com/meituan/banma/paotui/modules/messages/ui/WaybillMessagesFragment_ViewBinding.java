/*
 * Binds the notice TextView and its click handler for WaybillMessagesFragment on top of the base
 * fragment's bindings. The constructor looks the view up by id, stores it in the fragment field
 * and attaches a debounced listener that calls onContainerInnerNoticeClick. unbind undoes these
 * steps, and a second call throws.
 */
package com.meituan.banma.paotui.modules.messages.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.ui.BaseRecyclerViewFragment_ViewBinding;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaybillMessagesFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {

  public static ChangeQuickRedirect changeQuickRedirect;

  @UiThread
  public WaybillMessagesFragment_ViewBinding(final WaybillMessagesFragment target, View source) {
    // The base bindings are set up first, even when a redirect then skips the rest.
    super(target, source);
    if (PatchProxy.isSupport(new Object[]{target, source}, this, changeQuickRedirect, 15560331)) {
      PatchProxy.accessDispatch(new Object[]{target, source}, this, changeQuickRedirect, 15560331);
      return;
    }
    this.target = target;

    View view;
    // Throws if the id is missing, and the message names both the field and the method that need
    // the view.
    view = Utils.findRequiredView(source, R.id.message_change_notice, "field 'tvMessageChangeNotice' and method 'onContainerInnerNoticeClick'");
    target.tvMessageChangeNotice = Utils.b(view, R.id.message_change_notice, "field 'tvMessageChangeNotice'", TextView.class);
    // Kept so unbind can remove the click listener from the same view.
    noticeView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap starts only one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onContainerInnerNoticeClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9076376)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9076376);
      return;
    }
    WaybillMessagesFragment target = this.target;
    // A null target means unbind already ran; a second call throws instead of clearing the fields
    // again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvMessageChangeNotice = null;

    // The listener is cleared before the reference is dropped, so the view no longer holds the
    // fragment through the click handler.
    noticeView.setOnClickListener(null);
    noticeView = null;

    super.unbind();
  }

  public WaybillMessagesFragment target;

  public View noticeView;

}
