/*
 * A panel text item that shows a playback time as mm:ss in one of three forms chosen by its type:
 * elapsed (410), total (411) or remaining with a leading minus (412). The type comes from the
 * timeTextType attribute, defaults to 410, and overwrites the one PanelTextItem read. Times arrive
 * through updateTimeText. On a status change the item reuses the parent's visibility logic, and it
 * resets to 00:00 when the previous status was IDLE, except for the total type.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dianping.imagemanager.R;
import com.dianping.imagemanager.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public class TimeTextItem extends PanelTextItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TimeTextItem(Context context) {
        this(context, null, 0);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "002f8653cbf53d6b1af691b6c055ded2", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "002f8653cbf53d6b1af691b6c055ded2", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public TimeTextItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "030dd1014158d67bcd20900b71d8b683", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "030dd1014158d67bcd20900b71d8b683", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * Delegated to by the shorter constructors; the superclass runs first and sets up attributes.
     */
    public TimeTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "e9f985e5e27733298c02ac00ba1f176e", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "e9f985e5e27733298c02ac00ba1f176e", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // This runs after PanelTextItem has stored a type, so the timeTextType value, or 410 when
        // absent, replaces it. getType therefore returns this value unless it is -1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeTextItem);
        attributes.type = typedArray.getInt(R.styleable.TimeTextItem_timeTextType, 410);
        typedArray.recycle();
    }

    @Override
    public void onPanelStatusChanged(SimpleControlPanel.PanelStatus lastStatus, SimpleControlPanel.PanelStatus currentStatus) {
        if (PatchProxy.isSupport(new Object[]{lastStatus, currentStatus}, this, changeQuickRedirect, false, "81e9c7ea02b0f9ddcb760fe66c96b2d0", 4611686018427387904L, new Class[]{SimpleControlPanel.PanelStatus.class, SimpleControlPanel.PanelStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lastStatus, currentStatus}, this, changeQuickRedirect, false, "81e9c7ea02b0f9ddcb760fe66c96b2d0", new Class[]{SimpleControlPanel.PanelStatus.class, SimpleControlPanel.PanelStatus.class}, Void.TYPE);
            return;
        }
        // Visibility is updated first, then the text is cleared.
        super.onPanelStatusChanged(lastStatus, currentStatus);
        // the total time text (411) keeps its value when the panel goes idle
        if (lastStatus == SimpleControlPanel.PanelStatus.IDLE && attributes.type != 411) {
            setText("00:00");
        }
    }

    /**
     * Rounds to the nearest second, clamps negatives to zero and never wraps minutes into hours.
     * For example, 61499 ms gives 61999/1000 = 61 s, shown as 01:01, and 3725000 ms shows as
     * 62:05.
     */
    private static String formatTime(long timeMillis) {
        if (PatchProxy.isSupport(new Object[]{new Long(timeMillis)}, null, changeQuickRedirect, true, "88036207933662871d20fd6e2a67e9dd", 4611686018427387904L, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(timeMillis)}, null, changeQuickRedirect, true, "88036207933662871d20fd6e2a67e9dd", new Class[]{Long.TYPE}, String.class);
        }
        long totalSeconds = (timeMillis < 0 ? 0 : timeMillis + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60);
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.ENGLISH,"%02d:%02d", minutes, seconds);
    }

    /**
     * Both values go to formatTime, which treats them as milliseconds.
     */
    public void updateTimeText(int currentTime, int totalTime) {
        if (PatchProxy.isSupport(new Object[]{currentTime, totalTime}, this, changeQuickRedirect, false, "c06b8cfca2bcdf20830b2368a7f2bbcb", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{currentTime, totalTime}, this, changeQuickRedirect, false, "c06b8cfca2bcdf20830b2368a7f2bbcb", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Any type other than 410, 411 or 412 leaves the text empty.
        String timeText = "";
        if (attributes.type == 410) {

            timeText = formatTime(currentTime);
        } else if (attributes.type == 412) {

            // Example: a total of 90000 and a current of 30000 give -01:00. If current passes
            // total, the negative difference clamps to 0, giving -00:00.
            timeText = "-" + formatTime(totalTime - currentTime);
        } else if (attributes.type == 411) {

            timeText = formatTime(totalTime);
        }
        setText(timeText);
    }
}
