/*
 * Serves as the custom info window for a map marker: one line of text plus a navigation area. The
 * constructor inflates the layout into this FrameLayout and wires clicks on the navigation area to
 * the OnNavClickListener set at that moment; with none set, clicks are ignored. setInfo changes
 * only the text.
 */
package com.sankuai.conch.discount.map;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;

public class MapMarkerInfoView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout navLayout;
    private TextView infoText;
    private OnNavClickListener navClickListener;

    public MapMarkerInfoView(Context context) {
        // A constructor must call super first, so this stays outside the PatchProxy guard.
        super(context);
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "609c7a0f32be14a69e51b0e3756ac0a2", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            // Inflating with this view as the root attaches the layout's children directly, so the
            // ids below are found among them.
            inflate(getContext(), R.layout.conch_map_marker_info_view, this);
            infoText = (TextView) findViewById(R.id.info_tv);
            navLayout = (LinearLayout) findViewById(R.id.nav_layout);
            navLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (!PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f86d6bd6d8f66b4338ad8cfc0a4a7268", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        // The listener is read at click time, so it can be set or replaced after
                        // construction; a click before setOnNavClickListener does nothing.
                        if (navClickListener != null) {
                            navClickListener.onNavClick(MapMarkerInfoView.this);
                        }
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f86d6bd6d8f66b4338ad8cfc0a4a7268", new Class[]{View.class}, Void.TYPE);
                }
            });
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "609c7a0f32be14a69e51b0e3756ac0a2", new Class[]{Context.class}, Void.TYPE);
    }

    public void setInfo(String info) {
        if (!PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "f529c17a1376ab7a726e0dc022580a23", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            // Changes only the text line; the navigation area is left as it is.
            infoText.setText(info);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "f529c17a1376ab7a726e0dc022580a23", new Class[]{String.class}, Void.TYPE);
    }

    public void setOnNavClickListener(OnNavClickListener listener) {
        this.navClickListener = listener;
    }

    /**
     * Receives the info view whose navigation area was tapped.
     */
    interface OnNavClickListener {
        void onNavClick(MapMarkerInfoView infoView);
    }
}
