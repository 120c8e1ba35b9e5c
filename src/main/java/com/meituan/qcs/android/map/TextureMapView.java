/*
 * Texture-based variant of the map view: its constructors hand all setup to AbstractMapView, which
 * reports true for its TextureMapView check. Its createInnerMapView asks the chosen adapter for a
 * texture inner view that AbstractMapView attaches and forwards calls to.
 */
package com.meituan.qcs.android.map;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextureMapView extends AbstractMapView {
    /**
     * Static PatchProxy hook for this subclass, separate from the parent's redirect; when
     * supported, a method's body is replaced by accessDispatch.
     */
    public static ChangeQuickRedirect redirect3;

    /**
     * super resolves the type, builds the adapter and attaches the inner view before the
     * PatchProxy check here runs, so a dispatch cannot skip that setup; with no attrs and no type,
     * super throws MapCreateException.
     */
    public TextureMapView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect3, false, "3870d8c0938995a70bf996a08ca377c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect3, false, "3870d8c0938995a70bf996a08ca377c3");
            return;
        }
    }

    /**
     * An explicit mapType bypasses the XML attribute.
     */
    public TextureMapView(Context context, int mapType) {
        super(context, mapType);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(mapType)}, this, redirect3, false, "747bc8f16f4a9df2987f77ef594cdd07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(mapType)}, this, redirect3, false, "747bc8f16f4a9df2987f77ef594cdd07");
            return;
        }
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, redirect3, false, "e8b3136e0128a2b7048fb273d5c1f35a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, redirect3, false, "e8b3136e0128a2b7048fb273d5c1f35a");
            return;
        }
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirect3, false, "ef48816afdb845cecbe4f76950a11058", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirect3, false, "ef48816afdb845cecbe4f76950a11058");
            return;
        }
    }

    /**
     * Runs inside initView during the super constructor, so this class's instance fields are not
     * yet set, while mapAdapter is already non-null by then.
     */
    @Override
    public Pair<? extends View, com.meituan.qcs.android.map.interfaces.MapView> createInnerMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirect3, false, "1a3f7bf170beba71bb1f7f83cf76d407", 4611686018427387904L)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirect3, false, "1a3f7bf170beba71bb1f7f83cf76d407");
        } else {
            // Calling createInnerTextureMapView is the only difference from MapView, which calls
            // createInnerMapView on the adapter.
            return mapAdapter.createInnerTextureMapView(context, attrs, defStyleAttr);
        }
    }
}
