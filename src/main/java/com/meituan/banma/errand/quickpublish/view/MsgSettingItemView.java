/*
 * Shows one settings row with a title and an image switch, and reports taps on the switch to an
 * OnSwitchListener. status holds the switch state, with 1 meaning on and any other value off, and
 * refreshImage draws the on or off drawable from it. A tap changes state only when a listener is
 * set and the network is available. The listener gets the row's type and the new status before the
 * row flips and redraws. Callers set type, initial status and the listener after construction, and
 * the title can come from the msg_name XML attribute.
 */
package com.meituan.banma.errand.quickpublish.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.errand.quickpublish.utility.QuickCommonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MsgSettingItemView extends RelativeLayout {
    /**
     * Used by the PatchProxy checks in this class; when a redirect is accepted, the rest of that
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView titleView;
    public ImageView switchView;

    /**
     * Must hold a value before init runs, since init inflates this layout into the view.
     */
    public int layoutId;

    /**
     * Passed back unchanged in onSwitch, so one listener can tell rows apart.
     */
    public int type;
    /**
     * A value of 1 draws the on image; any other value draws the off image.
     */
    public int status;

    public OnSwitchListener switchListener;
    public int switchOnResId;
    public int switchOffResId;


    /**
     * The defaults are assigned before init because init inflates layoutId and draws the image for
     * status. If the PatchProxy redirect is taken, init never runs and the child views stay null.
     */
    public MsgSettingItemView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ae89a4b6e6a3bdebf93c12e209efec27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ae89a4b6e6a3bdebf93c12e209efec27");
            return;
        }
        layoutId = R.layout.errand_qp_item_push_setting;
        status = 1;
        switchOnResId = R.drawable.errand_qp_switch_on;
        switchOffResId = R.drawable.errand_qp_switch_off;
        init(context, null);
    }

    /**
     * Same defaults as the one-argument constructor, but attrs lets init read the title from XML.
     */
    public MsgSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2e4ebb9ab36fad6e9f71256dda75aab5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2e4ebb9ab36fad6e9f71256dda75aab5");
            return;
        }
        layoutId = R.layout.errand_qp_item_push_setting;
        status = 1;
        switchOnResId = R.drawable.errand_qp_switch_on;
        switchOffResId = R.drawable.errand_qp_switch_off;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "04c12288057a2d5d54826d8a05184c47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "04c12288057a2d5d54826d8a05184c47");
            return;
        }
        // Inflates with this RelativeLayout as parent, so the row's views become its children and
        // can be found by id below.
        LayoutInflater.from(getContext()).inflate(layoutId, this);
        titleView = (TextView) this.findViewById(R.id.setting_item_name);
        switchView = (ImageView) this.findViewById(R.id.push_switch);

        //设置属性
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.errand_qp_MsgSettingItemView);
            String titleStr = typedArray.getString(R.styleable.errand_qp_MsgSettingItemView_msg_name);
            titleView.setText(titleStr);
            // The TypedArray is recycled as soon as the title is read, as the platform requires.
            typedArray.recycle();
        }


        // Draws the starting image, which is on unless status was changed before this point.
        refreshImage();

        switchView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8fc0fbd0d2e37796aa2f49ace14e3e72", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8fc0fbd0d2e37796aa2f49ace14e3e72");
                    return;
                }
                // Without a listener a tap is ignored and the image stays as it is.
                if (switchListener != null) {
                    if (QuickCommonUtil.isNetworkAvailable()) {
                        // The listener gets the new status before the field changes: with status 1
                        // it receives 0, then status becomes 0 and the off image is drawn.
                        switchListener.onSwitch(type, invertStatus(status));
                        status = invertStatus(status);
                        refreshImage();
                    } else {
                        // With no network the status and image are left unchanged.
                        switchListener.onSwitchError();
                    }
                }
            }
        });

    }

    private void refreshImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e48b7137f7dc7c807b8d94c501f1e8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e48b7137f7dc7c807b8d94c501f1e8e");
            return;
        }
        // 根据状态显示响应的enable和disable图片
        if (status == 1) {
            setSwitchOnImage();
        } else {
            setSwitchOffImage();
        }
    }

    /**
     * Draws the current on drawable without changing status, so a later refreshImage redraws from
     * status.
     */
    public void setSwitchOnImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14d3b0b35b27ebe575f6739d476c03ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14d3b0b35b27ebe575f6739d476c03ab");
            return;
        }
        switchView.setImageResource(switchOnResId);
    }

    public void setSwitchOffImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a47360d27bf9f409b8f5dd957f30adc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a47360d27bf9f409b8f5dd957f30adc0");
            return;
        }
        switchView.setImageResource(switchOffResId);
    }

    /**
     * Stores the drawables only; the shown image changes on the next setStatus or successful tap.
     */
    public void setImageResourceId(int onResId, int offResId) {
        this.switchOnResId = onResId;
        this.switchOffResId = offResId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets the state without notifying the listener, then redraws.
     */
    public void setStatus(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "e4f1e95cfa0745a064dbe6e7ff387b52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "e4f1e95cfa0745a064dbe6e7ff387b52");
            return;
        }
        this.status = status;
        refreshImage();
    }

    public void setSwitchListener(OnSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * Maps 1 to 0 and every other value to 1, so an unexpected status such as 2 turns into on.
     */
    private int invertStatus(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "4e9380b17f24264d736fa2c959c30a4a", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "4e9380b17f24264d736fa2c959c30a4a");
        }
        return status == 1 ? 0 : 1;
    }

    public interface OnSwitchListener {
        void onSwitch(int type, int status);
        void onSwitchError();
    }
}
