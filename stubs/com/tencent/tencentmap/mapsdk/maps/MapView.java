// Stand-in for the Tencent map SDK's MapView (a vendor renderer, not rebuilt): an empty FrameLayout
// that owns one TencentMap; the map counts as loaded once the view is laid out. Lifecycle calls:
// a start, b stop, c destroy, d resume, e pause, f restart.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final TencentMap map = new TencentMap(this);
    public String lifecycle = "created";

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TencentMap getMap() {
        return map;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.onLaidOut();
    }

    public void a() {
        lifecycle = "started";
    }

    public void b() {
        lifecycle = "stopped";
    }

    public void c() {
        lifecycle = "destroyed";
    }

    public void d() {
        lifecycle = "resumed";
    }

    public void e() {
        lifecycle = "paused";
    }

    public void f() {
        lifecycle = "restarted";
    }
}
