/*
 * Ordinary map view variant: its constructors hand all setup to AbstractMapView, and its
 * createInnerMapView asks the chosen adapter for a standard inner map view, which AbstractMapView
 * then attaches and forwards calls to.
 */
package com.meituan.qcs.android.map;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MapView extends AbstractMapView {
    /**
     * Separate static PatchProxy hook for this subclass, checked by each method here instead of
     * the parent's redirect.
     */
    public static ChangeQuickRedirect redirect2;

    /**
     * The PatchProxy check runs only after super has already resolved the type and attached the
     * map, so a dispatch here cannot prevent that work.
     */
    public MapView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect2, false, "3dd3337c716b917bb02dc009add42f4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect2, false, "3dd3337c716b917bb02dc009add42f4e");
            return;
        }
    }

    /**
     * Passes the explicit type on, so the XML attribute is never consulted.
     */
    public MapView(Context context, int mapType) {
        super(context, mapType);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(mapType)}, this, redirect2, false, "4edbf1354c1941fb7df760795ff76b56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(mapType)}, this, redirect2, false, "4edbf1354c1941fb7df760795ff76b56");
            return;
        }
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, redirect2, false, "8182802ec3692f4fd384906abe3997e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, redirect2, false, "8182802ec3692f4fd384906abe3997e1");
            return;
        }
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirect2, false, "86bac02807158ddb80efee4e6f4afaea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirect2, false, "86bac02807158ddb80efee4e6f4afaea");
            return;
        }
    }

    /**
     * Called from AbstractMapView.initView inside the super constructor, when mapAdapter is
     * already set but this subclass's own instance fields are not yet initialised.
     */
    @Override
    public Pair<? extends View, com.meituan.qcs.android.map.interfaces.MapView> createInnerMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirect2, false, "8e9a716f50ac617af5315dff13a34bb9", 4611686018427387904L)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirect2, false, "8e9a716f50ac617af5315dff13a34bb9");
        } else {
            // Unlike TextureMapView, this asks the adapter for a standard view through
            // createInnerMapView.
            return mapAdapter.createInnerMapView(context, attrs, defStyleAttr);
        }
    }
}
