/*
 * Shows a small white text panel reporting how long after a start timestamp several milestones
 * were recorded, with a node count beside two of them. Callers push timestamps through the
 * setters; every setter except setStartTime redraws the text via updateText, so startTime must be
 * set first for the differences to mean anything. startTracking attaches a drag listener that
 * moves the panel with the finger in screen coordinates, and creates a frame callback bound to
 * this view; the listening flag stops repeated calls from doing this twice. The constructors run
 * initStyle, which fixes the panel's position, size and colours.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.modules.core.ChoreographerCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FmpView extends AppCompatTextView {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Baseline that every displayed time is measured from; values are in whatever unit callers
     * pass, and the differences are printed unchanged.
     */
    public long startTime;
    public long realTime;
    public long fmpByLayout;
    /**
     * Node counts paired with the layout and interaction times; updateText prints them raw, not as
     * differences from startTime.
     */
    public long fmpByLayoutTreeNode;
    public long fmpByInteraction;
    public long fmpByInteractionTreeNode;
    /**
     * Created by startTracking with this view and the ChoreographerCompat instance; null until
     * then.
     */
    public FmpDebugFrameCallback frameCallback;
    /**
     * Guards startTracking so the touch listener and frame callback are created only on the first
     * call after construction or after stopTracking.
     */
    public boolean listening;

    public FmpView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4b524122d65ae18eba200a2d43824478", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4b524122d65ae18eba200a2d43824478");
            return;
        }
        this.listening = false;
        initStyle();
    }

    public FmpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c417f8bcbf5d659dc3cda8781399bb85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c417f8bcbf5d659dc3cda8781399bb85");
            return;
        }
        this.listening = false;
        initStyle();
    }

    public FmpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "f3ad5f043877c1d71329c388378347bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "f3ad5f043877c1d71329c388378347bf");
            return;
        }
        this.listening = false;
        initStyle();
    }

    public void setStartTime(long t) {
        if (PatchProxy.isSupport(new Object[]{new Long(t)}, this, changeQuickRedirect, false, "fc2b9627393fe07af98dd12515138326", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(t)}, this, changeQuickRedirect, false, "fc2b9627393fe07af98dd12515138326");
        } else {
            // Only stores the baseline and does not redraw, so a new start shows up the next time
            // one of the other setters calls updateText.
            this.startTime = t;
        }
    }

    public void setFmpByLayout(long t) {
        if (PatchProxy.isSupport(new Object[]{new Long(t)}, this, changeQuickRedirect, false, "71a30add2d24678f215ec99493048a9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(t)}, this, changeQuickRedirect, false, "71a30add2d24678f215ec99493048a9e");
            return;
        }
        this.fmpByLayout = t;
        updateText();
    }

    public void setFmpByLayoutTreeNode(long t) {
        if (PatchProxy.isSupport(new Object[]{new Long(t)}, this, changeQuickRedirect, false, "2c7b4384aadb83b57043ef0f892d1182", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(t)}, this, changeQuickRedirect, false, "2c7b4384aadb83b57043ef0f892d1182");
            return;
        }
        this.fmpByLayoutTreeNode = t;
        updateText();
    }

    public void setFmpByInteraction(long t) {
        if (PatchProxy.isSupport(new Object[]{new Long(t)}, this, changeQuickRedirect, false, "42775842a74ea8652c8c3db903bc4a5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(t)}, this, changeQuickRedirect, false, "42775842a74ea8652c8c3db903bc4a5a");
            return;
        }
        this.fmpByInteraction = t;
        updateText();
    }

    public void setFmpByInteractionTreeNode(long t) {
        if (PatchProxy.isSupport(new Object[]{new Long(t)}, this, changeQuickRedirect, false, "a0a8c35c5aefc93816cbd5dcf632afcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(t)}, this, changeQuickRedirect, false, "a0a8c35c5aefc93816cbd5dcf632afcc");
            return;
        }
        this.fmpByInteractionTreeNode = t;
        updateText();
    }

    public void setRealTime(long t) {
        if (PatchProxy.isSupport(new Object[]{new Long(t)}, this, changeQuickRedirect, false, "d92a4822a0ba2d3390a4540fdc0aaaa4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(t)}, this, changeQuickRedirect, false, "d92a4822a0ba2d3390a4540fdc0aaaa4");
            return;
        }
        this.realTime = t;
        updateText();
    }

    public void updateText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3bb13d0b0f026fc368c0903141febc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3bb13d0b0f026fc368c0903141febc4");
            return;
        }
        String realTimeText;
        String fmpLayoutText;
        String fmpInteractionText;

        // A milestone is shown only when it lies strictly after startTime; an unset field (0), or
        // one not later than the start, gives a zero or negative difference and shows "--".
        // Example: startTime 1000 and fmpByLayout 1350 give "350", while fmpByLayout 0 gives -1000
        // and so "--".
        if (realTime - startTime > 0) {
            realTimeText = realTime - startTime + "";
        } else {
            realTimeText = "--";
        }
        if (fmpByLayout - startTime > 0) {
            fmpLayoutText = (fmpByLayout - startTime) + "";
        } else {
            fmpLayoutText = "--";
        }
        if (fmpByInteraction - startTime > 0) {
            fmpInteractionText = (fmpByInteraction - startTime) + "";
        } else {
            fmpInteractionText = "--";
        }

        // Three lines: realtime, then each milestone difference followed by its node count in
        // parentheses; the node counts are printed with %d even when the time beside them is "--".
        this.setText(String.format("realtime:%s\nfmpByLayout:%s(:%d)\nfmpByInteraction:%s(:%d)", realTimeText, fmpLayoutText, fmpByLayoutTreeNode, fmpInteractionText, fmpByInteractionTreeNode));
    }

    private void initStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bbfa81ae345c04fa54492ea7c4e9b441", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bbfa81ae345c04fa54492ea7c4e9b441");
            return;
        }
        // Any exception while styling is swallowed, so a failing step leaves the later settings
        // unapplied but still lets construction finish.
        try {
            this.setText("");
            // setY, setWidth and setHeight take pixels, so the panel is drawn at y 80 px in its
            // parent and is 440 by 330 px whatever the screen density; setTextSize(12) uses scaled
            // pixels.
            this.setY(80);
            this.setTextSize(12);
            this.setGravity(Gravity.CENTER);
            this.setTextColor(Color.BLACK);
            this.setWidth(440);
            this.setHeight(330);
            this.setBackgroundColor(this.getResources().getColor(android.R.color.white));
        } catch (Exception ignore) {

        }
    }

    public void stopTracking() {
        // Clearing the flag lets a later startTracking create a new touch listener and frame
        // callback.
        if (this.listening) {
            this.listening = false;
        }
    }

    public void startTracking() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43e9325015b25a0e931e592172dc65aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43e9325015b25a0e931e592172dc65aa");
            return;
        }
        try {
            // Checking the flag first keeps repeated calls from replacing the listener and
            // creating extra frame callbacks.
            if (!listening) {
                this.setOnTouchListener(new FloatViewOnTouchListener());
                this.listening = true;
                this.frameCallback = new FmpDebugFrameCallback(this, ChoreographerCompat.getInstance());
            }
        } catch (Exception ignore) {

        }
    }

    // Lets the overlay be dragged around the screen.
    class FloatViewOnTouchListener implements View.OnTouchListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean dragging;
        /**
         * Screen position of the previous touch event; each move shifts the view by the distance
         * from here and then overwrites it.
         */
        public float lastRawX;
        public float lastRawY;

        public FloatViewOnTouchListener() {
            if (PatchProxy.isSupport(new Object[]{FmpView.this}, this, changeQuickRedirect, false, "45c9a378fa9d4162a939b4ee118956db", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{FmpView.this}, this, changeQuickRedirect, false, "45c9a378fa9d4162a939b4ee118956db");
                return;
            }
            this.lastRawX = 0;
            this.lastRawY = 0;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "5101e794f136f8206332a459bc25eb8b", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "5101e794f136f8206332a459bc25eb8b");
            }
            // Every event returns true so this listener keeps receiving the whole gesture; if
            // ACTION_DOWN were not consumed, the MOVE and UP events would not reach it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.dragging = true;
                    // Raw coordinates are screen-based and stay put as the view moves, whereas
                    // view-local coordinates would shift with each setX/setY call and distort the
                    // next delta.
                    this.lastRawX = event.getRawX();
                    this.lastRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveView(event);
                    break;
                case MotionEvent.ACTION_UP:
                    dragging = false;
                    break;
            }
            return true;
        }

        private void moveView(MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "27fba3533387a6f95642bdae6c626f2a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "27fba3533387a6f95642bdae6c626f2a");
                return;
            }
            this.dragging = true;
            float curX = event.getRawX();
            float curY = event.getRawY();
            // Example: a last raw X of 100 and a current raw X of 130 give distX 30, so the panel
            // moves 30 px right and 130 becomes the reference for the next move.
            float distX = curX - this.lastRawX;
            float distY = curY - this.lastRawY;
            FmpView.this.setX(FmpView.this.getX() + distX);
            FmpView.this.setY(FmpView.this.getY() + distY);
            this.lastRawX = curX;
            this.lastRawY = curY;
        }
    }
}
