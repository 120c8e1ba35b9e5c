/*
 * A text view that owns a popup list of T items and opens it directly below an anchor view, using
 * its own selected flag to mark the popup as open. The constructor builds the popup once through
 * initPopup. setData stores the list and, when it is non-empty, updateAdapter binds a new adapter
 * to the popup's list. showAt and show post the opening to the view's queue. The popup is closed
 * by dismiss, by a touch on its content while cancelable, or by the popup's own dismiss callback;
 * after each close the view refuses clicks for 200 ms and the dismiss listener is told. Opening
 * and closing do nothing unless the context is a FragmentActivity.
 */
package com.meituan.epassport.base.widgets.dropdown;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.epassport.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@SuppressLint("AppCompatCustomView")
public class EPassportDropDown<T extends DropModelInterface> extends TextView{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept from the constructor; dismiss and showAt cast it to FragmentActivity and showPopupAt
     * casts it to Activity, so popup actions need an activity context.
     */
    public Context context;
    /**
     * Created once in initPopup and reused for every show; the shown code never replaces it.
     */
    public PopupWindow popupWindow;
    /**
     * The list inside the popup layout; updateAdapter gives it a new adapter each time data is
     * set.
     */
    public DropDownListView listView;
    public OnDropDownDismissListener dismissListener;
    public OnDropDownItemClickListener itemClickListener;
    /**
     * May be null; hasData treats null and empty alike.
     */
    public List<T> data;
    /**
     * When false, touches on the popup content no longer close it and outside touch is turned off
     * on the popup.
     */
    public boolean cancelable;

    public EPassportDropDown(Context context){
        // Chains to the three-argument constructor, so the popup is already built before this
        // constructor's own check runs.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 1297346)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 1297346);
            return;
        }
    }

    public EPassportDropDown(Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 3447326)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 3447326);
            return;
        }
    }

    public EPassportDropDown(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 13431406)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 13431406);
            return;
        }
        cancelable = true;
        this.context = context;
        initPopup();
    }

    private void initPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12209407)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12209407);
            return;
        }
        // Inflated with no parent and with padding cleared, so the content starts flush at the
        // popup's edges.
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.epassport_pop_up_window, null);
        view.setPadding(0, 0, 0, 0);
        listView = (DropDownListView) view.findViewById(R.id.drop_down_list_view);
        // Full width and full height at first; on API 24 and later showPopupAt replaces the height
        // before each show.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A transparent drawable gives the popup a background without visibly covering what lies
        // beneath it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.epassport_color_transparent)));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        // A touch that reaches the container closes the popup when cancelable; handleTouch returns
        // false, which leaves the event to normal handling.
        view.setOnTouchListener(this::handleTouch);
        popupWindow.setOnDismissListener(this::onPopupDismiss);
    }

    private boolean handleTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, 8930735)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, 8930735);
        }
        if (cancelable) {
            dismiss();
        }
        return false;
    }

    private void onPopupDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14128849)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14128849);
            return;
        }
        // Calls dismiss again to clear the selected state, which also happens when the popup
        // closed on its own, e.g. from an outside touch.
        dismiss();
        setClickable(false);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        // The view refuses clicks until restoreClickable runs on the main thread 200 ms later.
        handler.postDelayed(this::restoreClickable, 200);
    }

    private void restoreClickable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9098599)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9098599);
            return;
        }
        setClickable(true);
    }

    public void setCancelable(boolean cancelable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13897024)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13897024);
            return;
        }
        this.cancelable = cancelable;
        // Outside-touch dismissal and the view's clickability follow the same flag.
        popupWindow.setOutsideTouchable(cancelable);
        setClickable(cancelable);
    }

    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14336826)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14336826);
            return;
        }
        // Without a FragmentActivity context nothing changes, not even the selected state.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        setSelected(false);
        // Skipped when the popup is already closed or the activity is finishing.
        if (popupWindow != null && popupWindow.isShowing() && !((FragmentActivity) context).isFinishing()) {
            popupWindow.dismiss();
        }
    }

    public void showAt(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 3523616)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 3523616);
            return;
        }
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        if (view == null) {
            return;
        }
        // Selected is set even when the popup then stays closed because it is already showing or
        // the activity is finishing.
        setSelected(true);
        if (popupWindow != null && !popupWindow.isShowing() && !((FragmentActivity) context).isFinishing()) {
            // Deferred to the view's queue; showPopupAt checks the anchor again because it may
            // have lost its window by then.
            post(()-> showPopupAt(view));
        }
    }

    private void showPopupAt(final View anchor) {
        if (PatchProxy.isSupport(new Object[]{anchor}, this, changeQuickRedirect, 237091)) {
            PatchProxy.accessDispatch(new Object[]{anchor}, this, changeQuickRedirect, 237091);
            return;
        }
        // An anchor without a window token is not attached to a window, so the popup is not shown.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Before API 24 the popup is shown as a drop-down one pixel below the anchor, with its
            // height left as set.
            popupWindow.showAsDropDown(anchor, 0, 1);
            return;
        }
        // From API 24 on, place the popup manually below the anchor and fit its height to the remaining screen
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        DisplayMetrics dim = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(dim);
        // Height is the screen's real height minus the anchor's visible bottom, e.g. 2340 - 600 =
        // 1740 pixels.
        int h = dim.heightPixels - rect.bottom;
        popupWindow.setHeight(h);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Left edge at 0 and top one pixel below the anchor's on-screen bottom: an anchor at top
        // 480 with height 120 gives y = 601.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight() + 1);
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5783021)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5783021);
            return;
        }
        // Uses this view itself as the anchor.
        showAt(this);
    }

    public void setData(List<T> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 7959525)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 7959525);
            return;
        }
        this.data = data;
        // Null, like an empty list, leaves the current adapter and its items in place.
        if (this.data == null) {
            return;
        }
        if (hasData()) {
            updateAdapter();
        }
    }

    public boolean hasData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11565874)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11565874);
        }
        // instanceof is false for null, so a null list returns false here.
        if (!(data instanceof List)) {
            return false;
        }
        return data != null && !data.isEmpty();
    }

    public void updateAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8002342)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8002342);
            return;
        }
        // A new adapter is built on each call and is handed this view along with the context.
        EPassportDropDownAdapter adapter = new EPassportDropDownAdapter<>(context, this);
        listView.setAdapter(adapter);
        // The list is passed in after the adapter is attached to the list view.
        adapter.setData(data);
    }

    public OnDropDownItemClickListener getOnItemClickListener() {
        return this.itemClickListener;
    }

    public void setOnItemClickListener(OnDropDownItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnDropDownDismissListener {
        void onDismiss();
    }

    public interface OnDropDownItemClickListener<T> {
        void onItemClick(T item);
    }
}
