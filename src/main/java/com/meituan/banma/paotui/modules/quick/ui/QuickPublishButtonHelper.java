/*
 * Shows a draggable quick-publish button floating over an activity's window, and opens a
 * quick-publish dialog when it is tapped. Callers build one helper per activity and call
 * updateViewState whenever conditions may have changed. That call checks an account type, a global
 * switch and three notification settings, then adds the button to or removes it from the window's
 * decor FrameLayout. The touch listener pins the button to the right edge, lets it slide
 * vertically, and writes the released position into static fields. Because those fields are
 * static, the next attach, in this or another activity, restores the same position. Each method
 * first asks PatchProxy whether to dispatch elsewhere; if so, it returns that result and skips its
 * own body.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.model.QuickSettingsModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickPublishButtonHelper {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static, so the value is shared by every helper instance; it is rewritten on each
     * non-suspended update and is never read in this class.
     */
    private static boolean visible;
    /**
     * Screen coordinates from the last drag release; 0 means the button has never been dragged, so
     * no position is restored.
     */
    private static int buttonX;
    private static int buttonY;
    /**
     * Upper clamp for dragging, read through getTopBound; it stays 0, so the button can reach the
     * very top.
     */
    private static int minY;
    private AppCompatActivity activity;
    private ImageView buttonView;
    /**
     * Tracks whether this helper has put the button into the decor view, so repeated updates
     * neither add it twice nor remove it when absent.
     */
    private boolean attached = false;
    /**
     * While true, updates leave the button exactly as it is; the flag is only read on the next
     * updateViewState call.
     */
    private boolean suspended = false;

    static {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "5d44be151eb26195461c20bf403d8025", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "5d44be151eb26195461c20bf403d8025", new Class[0], Void.TYPE);
        } else {
            visible = true;
            minY = 0;
        }
    }

    public QuickPublishButtonHelper(AppCompatActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "6b13cafb93014b25f154f2cc9bf376b4", 4611686018427387904L, new Class[]{AppCompatActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "6b13cafb93014b25f154f2cc9bf376b4", new Class[]{AppCompatActivity.class}, Void.TYPE);
            return;
        }
        this.activity = activity;
    }

    public void updateViewState() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f393fdb745de6a3a6bf01ab2038e0e1c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f393fdb745de6a3a6bf01ab2038e0e1c", new Class[0], Void.TYPE);
            return;
        }
        // Any failure while changing the view tree is logged and swallowed, so a bad update never
        // reaches the caller.
        try {
            updateButtonVisibility();
        } catch (Exception e) {
            LogUtils.logException("QuickPublish", "更新View状态发生异常", e);
        }
    }

    /**
     * Requires all three: the quick-publish switch is on, the account type is 4 or 1, and at least
     * one of the three notification settings is enabled; for example, type 1 with the switch on
     * but every setting off gives false.
     */
    private boolean isQuickPublishEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "24b982a828fc3419547902335ffdc47e", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "24b982a828fc3419547902335ffdc47e", new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean accountTypeMatches;
        int accountType = AppPrefs.getAccountType();
        if (accountType == 4 || accountType == 1) {
            accountTypeMatches = true;
        } else {
            accountTypeMatches = false;
        }
        boolean isSoundWithPush;
        if (QuickSettingsModel.getInstance().isSoundWithPush() || QuickSettingsModel.getInstance().isAutoReceiveWithBanner() || QuickSettingsModel.getInstance().isVibrateWithVoice()) {
            isSoundWithPush = true;
        } else {
            isSoundWithPush = false;
        }
        if (!AppPrefs.isQuickPublishSwitchOn() || !accountTypeMatches || !isSoundWithPush) {
            return false;
        }
        return true;
    }

    private void updateButtonVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b25b8222fce2f61e7bbdec2cdae45fd2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b25b8222fce2f61e7bbdec2cdae45fd2", new Class[0], Void.TYPE);
        } else if (AppInfo.screenWidth != 0 && AppInfo.screenHeight != 0) {
            boolean active;
            if (this.suspended) {
                active = false;
            } else {
                active = true;
            }
            if (active) {
                visible = isQuickPublishEnabled();
                if (!visible) {
                    // Removal goes through the view's actual parent rather than the decor view, so
                    // it works wherever the button currently sits.
                    if (this.attached) {
                        ImageView obtainButtonView = obtainButtonView();
                        ViewParent parent = obtainButtonView.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(obtainButtonView);
                        }
                        this.attached = false;
                    }
                } else {
                    if (!this.attached) {
                        ImageView obtainButtonView2 = obtainButtonView();
                        ViewParent parent2 = obtainButtonView2.getParent();
                        // The button is detached from any earlier parent first; adding a view that
                        // still has a parent would throw.
                        if (parent2 instanceof ViewGroup) {
                            ((ViewGroup) parent2).removeView(obtainButtonView2);
                        }
                        // peekDecorView can return null before the window has a decor; attached
                        // then stays false, so a later update tries again.
                        View peekDecorView = this.activity.getWindow().peekDecorView();
                        if (peekDecorView != null && (peekDecorView instanceof FrameLayout)) {
                            FrameLayout frameLayout = (FrameLayout) peekDecorView;
                            android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(-2, -2);
                            // 85 is Gravity.BOTTOM | Gravity.RIGHT (80 | 5), so the wrap-content
                            // button starts in the bottom-right corner, 60dp above the bottom
                            // edge.
                            layoutParams.gravity = 85;
                            layoutParams.bottomMargin = UIUtil.dpToPx(60.0f);
                            // Adding at index getChildCount puts the button last, so it draws
                            // above the rest of the window content.
                            frameLayout.addView(obtainButtonView2, frameLayout.getChildCount(), layoutParams);
                            this.attached = true;
                        } else {
                            return;
                        }
                    }
                    // Runs on every visible update, not only the first attach, so the saved drag
                    // position is reapplied each time.
                    if (buttonX == 0 || this.buttonView == null) {
                        return;
                    }
                    // Restore the position the button was last dragged to
                    this.buttonView.post(new Runnable() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "99c28cfa3ff07964d2994739cf388848", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "99c28cfa3ff07964d2994739cf388848", new Class[0], Void.TYPE);
                                return;
                            }
                            // setX and setY work from the view's laid-out position, so they are
                            // posted to run later instead of being applied to a view that may have
                            // only just been added.
                            QuickPublishButtonHelper.getButtonView(QuickPublishButtonHelper.this).setX((float) QuickPublishButtonHelper.getButtonX());
                            QuickPublishButtonHelper.getButtonView(QuickPublishButtonHelper.this).setY((float) QuickPublishButtonHelper.getButtonY());
                        }
                    });
                }
            }
        }
    }

    private ImageView obtainButtonView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "674a22c7aafacda4d550df8b193844fd", 4611686018427387904L, new Class[0], ImageView.class)) {
            return (ImageView) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "674a22c7aafacda4d550df8b193844fd", new Class[0], ImageView.class);
        }
        // Inflated lazily and reused. The decor view is passed only so the layout's parameters
        // resolve; attachToRoot is false, and attaching is left to updateButtonVisibility.
        if (this.buttonView == null) {
            ViewGroup viewGroup = (ViewGroup) this.activity.getWindow().peekDecorView();
            this.buttonView = (ImageView) LayoutInflater.from(this.activity).inflate(R.layout.button_quick_publish, viewGroup, false);
            this.buttonView.setOnTouchListener(new ImageViewTouchListener());
            this.buttonView.setOnClickListener(new ImageViewClickListener());
        }
        return this.buttonView;
    }

    /**
     * Static accessors let the nested listeners and the posted Runnable read and write helper
     * state.
     */
    public static ImageView getButtonView(QuickPublishButtonHelper quickPublishButtonHelper) {
        return quickPublishButtonHelper.buttonView;
    }

    public static int setButtonX(int x) {
        buttonX = x;
        return x;
    }

    public static int getButtonX() {
        return buttonX;
    }

    public static int setButtonY(int y) {
        buttonY = y;
        return y;
    }

    public static int getButtonY() {
        return buttonY;
    }

    public static int getTopBound() {
        return minY;
    }

    public static AppCompatActivity getActivity(QuickPublishButtonHelper quickPublishButtonHelper) {
        return quickPublishButtonHelper.activity;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /**
     * Static nested class with no reference to a helper, so it records positions only through the
     * static setters.
     */
    static class ImageViewTouchListener implements View.OnTouchListener {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Becomes true once the finger gets more than 10px from the down point; on release it
         * decides between saving a position and clicking.
         */
        public boolean moved = false;
        public int lastRawX = 0;
        public int lastRawY = 0;
        public int downRawX = 0;
        public int downRawY = 0;

        public ImageViewTouchListener() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c7f43fe0b5ed4c27c5e8b3f7a146b04a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c7f43fe0b5ed4c27c5e8b3f7a146b04a", new Class[0], Void.TYPE);
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, patchRedirect, false, "94930be344e755233a3a7f208e25b664", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, patchRedirect, false, "94930be344e755233a3a7f208e25b664", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
            }
            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();
            int[] iArr;
            // Action codes 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE. Returning true
            // for DOWN claims the gesture, so a click only happens through performClick on UP.
            switch (motionEvent.getActionMasked()) {
                case 0:
                    this.moved = false;
                    this.lastRawX = rawX;
                    this.lastRawY = rawY;
                    this.downRawX = rawX;
                    this.downRawY = rawY;
                    view.setPressed(true);
                    return true;
                case 1:
                    view.setPressed(false);
                    if (this.moved) {
                        iArr = new int[2];
                        // The position is read on screen after the drag and kept in the static
                        // fields for the next restore.
                        view.getLocationOnScreen(iArr);
                        QuickPublishButtonHelper.setButtonX(iArr[0]);
                        QuickPublishButtonHelper.setButtonY(iArr[1]);
                    } else {
                        // Only vertical travel is checked here; a release within 10px of the down
                        // point vertically counts as a tap.
                        if (Math.abs(motionEvent.getRawY() - ((float) this.downRawY)) < 10.0f) {
                            view.performClick();
                        }
                    }
                    return true;
                case 2:
                    int deltaX = rawX - this.lastRawX;
                    int deltaY = rawY - this.lastRawY;
                    int dx = rawX - this.downRawX;
                    int dy = rawY - this.downRawY;
                    // Straight-line distance from the down point: dx=6, dy=8 gives 10, which
                    // leaves moved false, while dx=9, dy=8 gives sqrt(145)=12, which sets it.
                    int distance = (int) Math.sqrt((double) ((dx * dx) + (dy * dy)));
                    if (distance == 0) {
                        // Coming back exactly to the down point clears moved, so releasing there
                        // can still count as a tap.
                        this.moved = false;
                    } else {
                        if (distance > 10) {
                            this.moved = true;
                        }
                        // Only the vertical position follows the finger; the button stays on the right edge
                        float y = ((float) deltaY) + view.getY();
                        if (y < ((float) QuickPublishButtonHelper.getTopBound())) {
                            y = (float) QuickPublishButtonHelper.getTopBound();
                        } else if (((float) view.getHeight()) + y > ((float) AppInfo.screenHeight)) {
                            y = (float) (AppInfo.screenHeight - view.getHeight());
                        }
                        float x = (float) (AppInfo.screenWidth - view.getWidth());
                        view.setX(x);
                        view.setY(y);
                        // The last-seen coordinates are only updated when the view actually moved,
                        // so the next delta is measured from here.
                        this.lastRawX = rawX;
                        this.lastRawY = rawY;
                    }
                    return true;
                default:
                    return true;
            }
        }
    }

    class ImageViewClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect patchRedirect;

        public ImageViewClickListener() {
            if (PatchProxy.isSupport(new Object[]{QuickPublishButtonHelper.this}, this, patchRedirect, false, "d011081143d88bcb963db58b129e1b1a", 4611686018427387904L, new Class[]{QuickPublishButtonHelper.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{QuickPublishButtonHelper.this}, this, patchRedirect, false, "d011081143d88bcb963db58b129e1b1a", new Class[]{QuickPublishButtonHelper.class}, Void.TYPE);
            }
        }

        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "c1a4c07cf42c2409de8c62d23ffe56ab", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "c1a4c07cf42c2409de8c62d23ffe56ab", new Class[]{View.class}, Void.TYPE);
                return;
            }
            LogUtils.logObject("QuickPublish", (Object) "image view clicked.");
            // A new fragment is created for each click and shown under the tag "quickPublish".
            QuickPublishFragment quickPublishFragment = new QuickPublishFragment();
            try {
                quickPublishFragment.show(QuickPublishButtonHelper.getActivity(QuickPublishButtonHelper.this).getSupportFragmentManager(), "quickPublish");
            } catch (Throwable th) {
                LogUtils.log("QuickPublishButtonHelper", Log.getStackTraceString(th));
                ToastUtil.show(QuickPublishButtonHelper.getActivity(QuickPublishButtonHelper.this).getString(R.string.sys_error));
            }
            // The click event is reported whether or not the dialog opened.
            StatisticsUtil.reportEvent("paotui_b_okord_okord_ck", null);
        }
    }
}
