/*
 * Draws one row of a message-settings list: a name label, an optional divider, a help icon and a
 * two-state switch whose look comes from the status and isSwitchEnable fields. Both constructors
 * fix the layout and set the row to open and enabled, then init inflates it, reads the XML
 * attributes and wires the switch tap. A tap goes first to mSpecialClickListener if one is set.
 * Otherwise, when the row is enabled and the network is up, the OnSwitchListener gets the row's
 * type with the flipped status before the view repaints. setStatus and setSwitchEnable change the
 * state without firing any callback.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.utility.NetUtil;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MsgSettingItemView extends RelativeLayout {
    /**
     * setSwitchIcon and getTurnStatus compare status against the literal 1, which equals
     * STATUS_OPEN.
     */
    public static final int STATUS_CLOSE = 0;
    public static final int STATUS_OPEN = 1;
    /**
     * Shared by every guarded method here. When PatchProxy.isSupport reports a redirect for the
     * method's number, accessDispatch runs in place of the body and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public OnSwitchListener listener;
    public int layoutResId;
    public View.OnClickListener mSpecialClickListener;
    public ImageView ivSwitchBg;
    public ImageView ivSwitchCircle;
    public View switchView;
    public boolean isSwitchEnable;
    public TextView tvName;
    public ImageView ivHelp;
    /**
     * Starts at 1 in both constructors. Any value other than 1 is drawn as closed and toggles to
     * 1.
     */
    public int status;
    /**
     * Passed back unchanged to onSwitch so one listener can tell rows apart. It stays 0 until
     * setType is called.
     */
    public int type;

    /**
     * onSwitch receives the status the switch is about to show. onSwitchError is called when a tap
     * arrives with no network, and nothing else changes in that case.
     */
    public interface OnSwitchListener {
        void onSwitch(int type, int status);

        void onSwitchError();
    }

    public MsgSettingItemView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = MsgSettingItemView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4404007)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4404007);
            return;
        }
        // layoutResId must be set before init, which inflates it. The two constructors repeat the
        // same defaults for that reason.
        this.layoutResId = R.layout.item_push_setting;
        this.status = 1;
        this.isSwitchEnable = true;
        init(context, null);
    }

    public MsgSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = MsgSettingItemView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7132138)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7132138);
            return;
        }
        this.layoutResId = R.layout.item_push_setting;
        this.status = 1;
        this.isSwitchEnable = true;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = MsgSettingItemView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14111752)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14111752);
            return;
        }
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout, so the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(this.layoutResId, this);
        this.tvName = (TextView) findViewById(R.id.setting_item_name);
        if (attrs != null) {
            // Index 0 is read as the divider flag and index 1 as the name text, following the
            // order of the styleable's entries.
            TypedArray ta = context.obtainStyledAttributes(attrs, com.meituan.banma.paotui.R.styleable.MsgSettingItemView);
            this.tvName.setText(ta.getString(1));
            // The divider is only ever made visible here. When the flag is false it keeps the
            // visibility the layout gives it.
            if (ta.getBoolean(0, false)) {
                findViewById(R.id.setting_item_divider).setVisibility(View.VISIBLE);
            }
            // Returns the TypedArray to the shared pool, so it must not be read after this.
            ta.recycle();
        }
        this.switchView = findViewById(R.id.switch_view);
        this.ivSwitchBg = (ImageView) findViewById(R.id.switch_view_bg);
        this.ivSwitchCircle = (ImageView) findViewById(R.id.switch_view_center_circle);
        // This must come after the lookups above, because open and close paint ivSwitchBg and
        // ivSwitchCircle directly.
        setSwitchIcon();
        this.switchView.setOnClickListener(v -> {
            Object[] clickArgs = {v};
            ChangeQuickRedirect clickRedirect = MsgSettingItemView.changeQuickRedirect;
            if (!PatchProxy.isSupport(clickArgs, this, clickRedirect, 16576791)) {
                // A special listener takes over the tap completely. The row's status is not
                // flipped and OnSwitchListener is not told.
                View.OnClickListener onClickListener = this.mSpecialClickListener;
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                } else if (this.listener != null && this.isSwitchEnable) {
                    if (NetUtil.isNetworkConnected()) {
                        // The listener gets the target status before the field changes. With
                        // status 1 it receives 0, then status becomes 0 and the switch is drawn
                        // closed.
                        this.listener.onSwitch(this.type, getTurnStatus(this.status));
                        this.status = getTurnStatus(this.status);
                        setSwitchIcon();
                        return;
                    }
                    // Offline, status and the drawing stay unchanged and only the error callback
                    // fires.
                    this.listener.onSwitchError();
                }
            } else {
                PatchProxy.accessDispatch(clickArgs, this, clickRedirect, 16576791);
            }
        });
        this.ivHelp = (ImageView) findViewById(R.id.setting_item_help);
        // The same pixel amount enlarges the hit area on all four sides of both the help icon and
        // the switch.
        int touchArea = getResources().getDimensionPixelOffset(R.dimen.legwork_b_view_expand_touch_size);
        UIUtil.expandTouchArea(this.ivHelp, touchArea, touchArea, touchArea, touchArea);
        UIUtil.expandTouchArea(this.switchView, touchArea, touchArea, touchArea, touchArea);
    }

    /**
     * Status 1 paints the on look and every other value, for example 0 or 2, paints the off look.
     */
    private void setSwitchIcon() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MsgSettingItemView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13957431)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13957431);
        } else if (this.status == 1) {
            open();
        } else {
            close();
        }
    }

    /**
     * Paints the on look. The background uses the theme color when enabled and a fixed color when
     * not, and the circle is white either way.
     */
    public void open() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MsgSettingItemView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7600435)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7600435);
            return;
        }
        if (this.isSwitchEnable) {
            this.ivSwitchBg.setColorFilter(getResources().getColor(R.color.errand_common_theme_color));
            this.ivSwitchCircle.setColorFilter(getResources().getColor(com.horcrux.svg.R.color.white));
        } else {
            this.ivSwitchBg.setColorFilter(Color.parseColor("#FFE8B0"));
            this.ivSwitchCircle.setColorFilter(getResources().getColor(com.horcrux.svg.R.color.white));
        }
        // Zero translation leaves the circle where the layout puts it, which is the on position.
        // close moves it away from there.
        this.ivSwitchCircle.setTranslationX(0.0f);
    }

    public void close() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MsgSettingItemView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10669572)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10669572);
            return;
        }
        if (this.isSwitchEnable) {
            this.ivSwitchBg.setColorFilter(Color.parseColor("#CDCDCD"));
            this.ivSwitchCircle.setColorFilter(getResources().getColor(com.horcrux.svg.R.color.white));
        } else {
            this.ivSwitchBg.setColorFilter(Color.parseColor("#F0F0F0"));
            this.ivSwitchCircle.setColorFilter(Color.parseColor("#F9F9F9"));
        }
        // The negated dimension moves the circle left by that many pixels, to the off side of the
        // track.
        this.ivSwitchCircle.setTranslationX((float) (-getResources().getDimensionPixelOffset(R.dimen.legwork_b_common_switch_close_translation)));
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Repaints to match the given value without calling the listener, so loading state from
     * outside does not echo back as a switch event.
     */
    public void setStatus(int status) {
        Object[] objArr = {new Integer(status)};
        ChangeQuickRedirect changeQuickRedirect = MsgSettingItemView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9962310)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9962310);
            return;
        }
        this.status = status;
        setSwitchIcon();
    }

    public void setSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * Flips between the two states: 1 gives 0, and anything else gives 1, so 0 gives 1 and an
     * unexpected 5 also gives 1.
     */
    private int getTurnStatus(int currentStatus) {
        Object[] objArr = {new Integer(currentStatus)};
        ChangeQuickRedirect changeQuickRedirect = MsgSettingItemView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2958059)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2958059)).intValue();
        }
        if (currentStatus == 1) {
            return 0;
        }
        return 1;
    }

    /**
     * Takes a View visibility constant such as View.GONE and applies it only to the help icon.
     */
    public void setHelpViewVisibility(int visibility) {
        Object[] objArr = {new Integer(visibility)};
        ChangeQuickRedirect changeQuickRedirect = MsgSettingItemView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10085433)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10085433);
        } else {
            this.ivHelp.setVisibility(visibility);
        }
    }

    public void setHelpViewClickListener(View.OnClickListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = MsgSettingItemView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14367338)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14367338);
        } else {
            this.ivHelp.setOnClickListener(listener);
        }
    }

    /**
     * The flag has to be stored before setSwitchIcon runs, since open and close read it to choose
     * the enabled or disabled colors.
     */
    public void setSwitchEnable(boolean enable) {
        Object[] objArr = {new Byte(enable ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = MsgSettingItemView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14306451)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14306451);
            return;
        }
        this.isSwitchEnable = enable;
        // With enable false and a special listener already set, the switch view stays enabled so
        // the special listener still gets taps.
        this.switchView.setEnabled(enable || this.mSpecialClickListener != null);
        if (this.isSwitchEnable) {
            this.tvName.setTextColor(getResources().getColor(R.color.black_primary));
        } else {
            this.tvName.setTextColor(getResources().getColor(R.color.gray_heavy));
        }
        setSwitchIcon();
    }

    /**
     * Updates the switch view's enabled state by the same rule as setSwitchEnable but does not
     * repaint, so the colors still follow isSwitchEnable alone.
     */
    public void setSpecialClickListener(View.OnClickListener specialClickListener) {
        this.mSpecialClickListener = specialClickListener;
        this.switchView.setEnabled(this.isSwitchEnable || specialClickListener != null);
    }
}
