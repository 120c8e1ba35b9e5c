/*
 * Hosts a map inside a FrameLayout by choosing an SDK adapter from an integer map type, building
 * the SDK's view through a subclass hook and forwarding map and lifecycle calls to it. The type
 * comes from the int constructor or, if that was not used, from the mapType XML attribute.
 * initView loads the matching adapter class by name through reflection, asks createInnerMapView
 * for a view plus MapView pair, and adds that view as the only child. An unknown type or a failed
 * adapter load ends construction with MapCreateException.
 */
package com.meituan.qcs.android.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.qcs.android.map.business.LBSReporter;
import com.meituan.qcs.android.map.interfaces.MapViewAdapter;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.model.MapCreateException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;

public abstract class AbstractMapView extends FrameLayout implements com.meituan.qcs.android.map.interfaces.MapView {
    /**
     * Static hook checked by PatchProxy at the top of each method here; when PatchProxy.isSupport
     * reports support, the call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * 内部使用的地图SDK
     */
    protected com.meituan.qcs.android.map.interfaces.MapView innerMapView;
    /**
     * 不同地图SDK的适配器
     */
    protected MapViewAdapter mapAdapter;
    /**
     * 地图SDK的类型
     */
    private int mapType;

    /**
     * Leaves the type unset and passes no attributes, so unless dispatched, initView reaches its
     * default branch and throws MapCreateException.
     */
    public AbstractMapView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, "d865a7b636c2c829ce823e378ffdca6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, "d865a7b636c2c829ce823e378ffdca6c");
            return;
        }
        // -1 marks the type as not chosen yet; initView reads the XML attribute only while mapType
        // still holds -1.
        mapType = -1;
        initView(context, null, 0);
    }

    /**
     * The type is read from the mapType XML attribute; a layout without that attribute also ends
     * in MapCreateException.
     */
    public AbstractMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, redirect, false, "4c05a36b7dd0985670fc414113f49b99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, redirect, false, "4c05a36b7dd0985670fc414113f49b99");
            return;
        }
        mapType = -1;
        initView(context, attrs, 0);
    }

    /**
     * defStyleAttr is only passed through to createInnerMapView; it plays no part in reading
     * mapType.
     */
    public AbstractMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirect, false, "bd463098e580a926c1aad14015e9d59d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirect, false, "bd463098e580a926c1aad14015e9d59d");
            return;
        }
        mapType = -1;
        initView(context, attrs, defStyleAttr);
    }

    /**
     * @param mapType 指定地图SDK类型
     */
    public AbstractMapView(Context context, int mapType) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(mapType)}, this, redirect, false, "cf193707ee6ce3a21a40434011bdfeaa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(mapType)}, this, redirect, false, "cf193707ee6ce3a21a40434011bdfeaa");
            return;
        }
        // An explicit type set here wins, because initView consults the XML attribute only when
        // mapType is -1.
        this.mapType = mapType;
        initView(context, null, 0);
    }

    /**
     * Runs from every constructor, so it executes while a subclass is still being constructed, and
     * createInnerMapView is called before any subclass instance fields are initialised. The steps
     * must stay in this order: resolve the type, build the adapter, ask the subclass for the view,
     * then attach it.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirect, false, "a3c4c5c38f04f7ccb853e4c8251ccc0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirect, false, "a3c4c5c38f04f7ccb853e4c8251ccc0a");
            return;
        }
        // Example: a layout with mapType=2 turns -1 into 2 and selects case 2; without the
        // attribute, getInt returns the -1 fallback.
        if (attrs != null && mapType == -1) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MapView);
            mapType = array.getInt(R.styleable.MapView_mapType, -1);
            // The TypedArray must be recycled once its value has been read.
            array.recycle();
        }

        // Reported before the type is validated, so an unknown type is still reported; the first
        // argument tells whether this instance is a TextureMapView.
        LBSReporter.reportMapNew(this instanceof TextureMapView, mapType);

        // Holds the reflection failure from whichever case ran so that it can be wrapped below.
        Exception createException = null;
        // Each case loads its adapter by class name, so those adapter classes are not compile-time
        // dependencies here; a missing class or constructor is caught as an Exception and leaves
        // mapAdapter null.
        switch (mapType) {
            case 1:
                try {
                    Class clazz = Class.forName("com.meituan.qcs.android.map.amapadapter.AmapMapAdapterImpl");
                    final Constructor constructor = clazz.getDeclaredConstructor();
                    // setAccessible lets a non-public constructor be invoked.
                    constructor.setAccessible(true);
                    mapAdapter = (MapViewAdapter) constructor.newInstance();
                } catch (Exception e) {
                    createException = e;
                }
                break;
            case 2:
                try {
                    Class clazz = Class.forName("com.meituan.qcs.android.map.tencentadapter.TencentMapAdapter");
                    final Constructor constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    mapAdapter = (MapViewAdapter) constructor.newInstance();
                } catch (Exception e) {
                    createException = e;
                }
                break;
            // Cases 3, 4 and 8 build the same class and differ only in the int passed to its
            // constructor: 0, 1 and 2 respectively.
            case 3:
                try {
                    Class clazz = Class.forName("com.meituan.qcs.android.map.meituanadapter.mapsdk.MeituanMapAdapter");
                    final Constructor constructor = clazz.getDeclaredConstructor(int.class);
                    constructor.setAccessible(true);
                    mapAdapter = (MapViewAdapter) constructor.newInstance(0);
                } catch (Exception e) {
                    createException = e;
                }
                break;
            case 4:
                try {
                    Class clazz = Class.forName("com.meituan.qcs.android.map.meituanadapter.mapsdk.MeituanMapAdapter");
                    final Constructor constructor = clazz.getDeclaredConstructor(int.class);
                    constructor.setAccessible(true);
                    mapAdapter = (MapViewAdapter) constructor.newInstance(1);
                } catch (Exception e) {
                    createException = e;
                }
                break;
            // This adapter's constructor takes the view's Context rather than no arguments.
            case 5:
                try {
                    Class clazz = Class.forName("com.meituan.qcs.android.navi.map.baiduadapter.BaiduMapAdapterImpl");
                    final Constructor constructor = clazz.getDeclaredConstructor(Context.class);
                    constructor.setAccessible(true);
                    mapAdapter = (MapViewAdapter) constructor.newInstance(getContext());
                } catch (Exception e) {
                    createException = e;
                }
                break;
            case 6:
                try {
                    Class clazz = Class.forName("com.meituan.qcs.android.navi.amap.map.NaviAMapMapAdapterImpl");
                    Constructor constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    mapAdapter = (MapViewAdapter) constructor.newInstance();
                } catch (Exception e) {
                    createException = e;
                }
                break;
            // Loads a different class from case 2 even though both are named TencentMapAdapter,
            // since they sit in different packages.
            case 7:
                try {
                    Class clazz = Class.forName("com.meituan.qcs.android.map.meituanadapter.TencentMapAdapter");
                    Constructor constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    mapAdapter = (MapViewAdapter) constructor.newInstance();
                } catch (Exception e) {
                    createException = e;
                }
                break;
            case 8:
                try {
                    Class clazz = Class.forName("com.meituan.qcs.android.map.meituanadapter.mapsdk.MeituanMapAdapter");
                    final Constructor constructor = clazz.getDeclaredConstructor(int.class);
                    constructor.setAccessible(true);
                    mapAdapter = (MapViewAdapter) constructor.newInstance(2);
                } catch (Exception e) {
                    createException = e;
                }
                break;
            // A different class from case 1 despite the shared simple name AmapMapAdapterImpl.
            case 9:
                try {
                    Class clazz = Class.forName("com.meituan.qcs.android.map.amap2dadapter.AmapMapAdapterImpl");
                    Constructor constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    mapAdapter = (MapViewAdapter) constructor.newInstance();
                } catch (Exception e) {
                    createException = e;
                }
                break;

            // Any other value, including the unset -1, fails here before any adapter is loaded.
            default:
                throw new MapCreateException("this mapType '" + mapType + "' is not exist");
        }
        // A caught exception is wrapped so its cause is kept; the message-only branch covers a
        // null adapter with no recorded exception.
        if (mapAdapter == null) {
            if (createException != null) {
                throw new MapCreateException(createException);
            } else {
                throw new MapCreateException("please set MapView's or TextureMapView's mapType in xml or constructor");
            }
        }

        // The subclass decides which SDK view to build; pair.first is the Android view to show and
        // pair.second receives the forwarded map calls.
        Pair<? extends View, com.meituan.qcs.android.map.interfaces.MapView> pair = createInnerMapView(context, attrs, defStyleAttr);
        innerMapView = pair.second;

        // Clears any existing children so the SDK view ends up as the only child.
        removeAllViews();

        // Views built from XML get explicit MATCH_PARENT sizing; views built in code let the child
        // keep its own layout params or take the FrameLayout defaults.
        if (attrs != null) {
            final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            addView(pair.first, layoutParams);
        } else {
            addView(pair.first);
        }

        // Reached only when construction succeeded and the inner view is attached.
        LBSReporter.recordStartTime();
    }

    /**
     * Returns the inner SDK's map; innerMapView is set only once initView completes, so this and
     * the lifecycle delegates assume construction finished normally.
     */
    @Override
    public QcsMap getMap() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "5b32a68a3d2f7c6c6b6181166e48f4c8", 4611686018427387904L)) {
            return (QcsMap) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "5b32a68a3d2f7c6c6b6181166e48f4c8");
        }
        return innerMapView.getMap();
    }

    /**
     * The host must forward its onCreate, onResume, onPause and onDestroy callbacks here; each is
     * passed straight to the inner SDK view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirect, false, "9bc72638ce99f3f620e3f77874550f91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirect, false, "9bc72638ce99f3f620e3f77874550f91");
            return;
        }
        innerMapView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "38d0dde04f00489fd63876554db46786", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "38d0dde04f00489fd63876554db46786");
            return;
        }
        innerMapView.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "fee29873d7dba07452225db35c442af1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "fee29873d7dba07452225db35c442af1");
            return;
        }
        innerMapView.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "f80c868e93aa88cc15143d60d887476e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "f80c868e93aa88cc15143d60d887476e");
            return;
        }
        innerMapView.onDestroy();
    }

    /**
     * Implemented by subclasses to choose which adapter call builds the inner view; initView calls
     * it during construction, after mapAdapter is set and before the view is attached.
     */
    public abstract Pair<? extends View, com.meituan.qcs.android.map.interfaces.MapView> createInnerMapView(Context context, AttributeSet attrs, int defStyleAttr);
}
