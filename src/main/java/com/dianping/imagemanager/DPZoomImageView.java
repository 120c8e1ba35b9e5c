/*
 * Adds pinch, tap and drag zooming to the network image view by handing scale type, image matrix,
 * click listeners and zoom state to a PhotoViewAttacher created in initAttributes, while the base
 * view itself is kept on MATRIX scaling. Zoom is switched off when a request starts or fails, and
 * is reapplied from isZoomable() each time a drawable is set. advancedMode selects the behaviour:
 * modes 1 and 2 force zooming on, while mode 21 turns it off and feeds gyroscope readings to the
 * attacher. The gyroscope listener is registered after a successful load, on resume or on a mode
 * change, and is unregistered on pause, on destroy or when leaving mode 21. Most methods first ask
 * PatchProxy whether a redirect is installed and, if so, run that instead of their own body.
 */
package com.dianping.imagemanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;

import com.dianping.imagemanager.utils.DataRequireState;
import com.dianping.imagemanager.utils.downloadphoto.BaseImageRequest;
import com.dianping.imagemanager.utils.downloadphoto.DownloadContent;
import com.dianping.imagemanager.utils.lifecycle.LifecycleHelper;
import com.dianping.imagemanager.utils.lifecycle.LifecycleListener;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnSingleFlingListener;
import com.github.chrisbanes.photoview.OnViewDragListener;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 图片缩放组件
 */
public class DPZoomImageView extends DPNetworkImageView implements SensorEventListener, LifecycleListener {

    /**
     * Shared by all instances. Each method that opens with PatchProxy.isSupport passes it along;
     * when isSupport returns true, the result comes from accessDispatch and the method's own body
     * is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Created once in initAttributes and null before that, so any method reachable from the
     * superclass constructor has to cope with null. It holds the logical scale type, the matrix,
     * the listeners and the zoom state.
     */
    private PhotoViewAttacher photoViewAttacher;
    /**
     * Holds a scale type requested before the attacher exists. It has no initializer: Java runs
     * field initializers after the superclass constructor returns, so adding one would wipe a
     * value stored during that constructor.
     */
    private ScaleType pendingScaleType;

    /**
     * Zoom setting from XML (default true) or from setZoomable. It decides zoom only in modes
     * other than 1, 2 and 21; see isZoomable.
     */
    private boolean zoomable;

    /**
     * 通过设置这个属性可以选择不同的缩放模式，模式21使用陀螺仪控制图片移动
     */
    public int advancedMode = 0;

    /**
     * 传感器服务
     */
    private SensorManager sensorManager;

    /**
     * 旋转传感器
     */
    private Sensor sensor;

    /**
     * 传感器初始化标志
     */
    private boolean sensorInitialized = false;

    /**
     * 传感器服务注册状态标志
     */
    private boolean sensorRegistered = false;

    /**
     * 最后获取到传感器数据的时间
     */
    private long lastSensorTimestamp;

    //旋转传感器感应灵敏度
    private float sensitivity = 0.2f;

    /**
     * Chains through to the three-argument constructor, so initAttributes has already run by the
     * time the redirect check here executes.
     */
    public DPZoomImageView(Context paramContext) {
        this(paramContext, null);
        if (PatchProxy.isSupport(new Object[]{paramContext}, this, patchRedirect, false, "e041793d0d8f5a3d5ffe3f23936b90a9", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramContext}, this, patchRedirect, false, "e041793d0d8f5a3d5ffe3f23936b90a9", new Class[]{Context.class}, Void.TYPE);
        }
    }

    /**
     * Passes defStyle 0 to the three-argument constructor, which does all of the setup.
     */
    public DPZoomImageView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
        if (PatchProxy.isSupport(new Object[]{paramContext, paramAttributeSet}, this, patchRedirect, false, "171fef377ea57ca8c8af95b14311311d", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramContext, paramAttributeSet}, this, patchRedirect, false, "171fef377ea57ca8c8af95b14311311d", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * Only this constructor calls initAttributes, and it skips that call when a redirect is
     * installed, which leaves photoViewAttacher null.
     */
    public DPZoomImageView(Context paramContext, AttributeSet paramAttributeSet, int defStyle) {
        super(paramContext, paramAttributeSet, defStyle);
        if (PatchProxy.isSupport(new Object[]{paramContext, paramAttributeSet, new Integer(defStyle)}, this, patchRedirect, false, "f1260f3e11ef6998fb6f90d67789e8b3", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramContext, paramAttributeSet, new Integer(defStyle)}, this, patchRedirect, false, "f1260f3e11ef6998fb6f90d67789e8b3", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            initAttributes(paramContext, paramAttributeSet);
        }
    }

    /**
     * 初始化参数
     */
    private void initAttributes(Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, patchRedirect, false, "0e951d6f6f9f8fdba2e3f922d33ef5e7", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, patchRedirect, false, "0e951d6f6f9f8fdba2e3f922d33ef5e7", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // zoomable defaults to true and advancedMode to 0 when the attributes are absent. The XML
        // value replaces advancedMode's field initializer, which has already run at this point.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.DPZoomImageView);
        zoomable = typedArray.getBoolean(R.styleable.DPZoomImageView_zoomable, true);
        advancedMode = typedArray.getInt(R.styleable.DPZoomImageView_advancedMode, 0);
        // The values have been copied into fields, so the TypedArray can be recycled before the
        // attacher is built.
        typedArray.recycle();

        // From here on, the overridden getters, setters and listener methods delegate to this
        // attacher.
        photoViewAttacher = new PhotoViewAttacher(this);
        photoViewAttacher.setZoomable(zoomable);

        //注册生命周期监听
        registerLifecycle();

        // Calls the base ImageView setter directly, so the view's own scale type stays MATRIX and
        // the attacher's matrix controls drawing. The overridden setScaleType would instead route
        // the value to the attacher.
        super.setScaleType(ScaleType.MATRIX);

        // Applies a scale type that setScaleType stored before the attacher existed, then clears
        // it so it is applied only once.
        if (pendingScaleType != null) {
            setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    //注册生命周期管理
    private void registerLifecycle() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "35df08741eb30589a86bf8d2b1ec1b36", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "35df08741eb30589a86bf8d2b1ec1b36", new Class[0], Void.TYPE);
            return;
        }
        // lifecycle is an inherited field. It is looked up from the context only when not already
        // set, and stays null if LifecycleHelper returns none.
        if (lifecycle == null) {
            lifecycle = LifecycleHelper.getLifecycle(getContext());
        }
        // With no lifecycle, this registration does not drive onResume, onPause or onDestroy, so
        // the gyroscope listener is not paused or removed through it.
        if (lifecycle != null) {
            lifecycle.addListener(this);
        }
    }

    /**
     * Gives callers direct access to the attacher for settings not wrapped here. Returns null if
     * initAttributes did not run.
     */
    public PhotoViewAttacher getAttacher() {
        return photoViewAttacher;
    }

    @Override
    public ScaleType getScaleType() {
        // Reports the attacher's scale type rather than the base view's, which this class keeps at
        // MATRIX.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1003b3f23637725b8461e024050e5510", 4611686018427387904L, new Class[0], ScaleType.class) ? (ScaleType) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1003b3f23637725b8461e024050e5510", new Class[0], ScaleType.class) : photoViewAttacher.getScaleType();
    }

    @Override
    public Matrix getImageMatrix() {
        // Returns the attacher's matrix, which carries the current zoom and pan, instead of the
        // base ImageView's.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e5e4aed9f41fdc3f56598483fc1b9bb3", 4611686018427387904L, new Class[0], Matrix.class) ? (Matrix) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e5e4aed9f41fdc3f56598483fc1b9bb3", new Class[0], Matrix.class) : photoViewAttacher.getImageMatrix();
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        if (PatchProxy.isSupport(new Object[]{onLongClickListener}, this, patchRedirect, false, "c5f78f115945c794f32ab3b34d4eda5c", 4611686018427387904L, new Class[]{OnLongClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onLongClickListener}, this, patchRedirect, false, "c5f78f115945c794f32ab3b34d4eda5c", new Class[]{OnLongClickListener.class}, Void.TYPE);
        } else {
            // Registered on the attacher rather than on the view, because the attacher processes
            // this view's touch events.
            photoViewAttacher.setOnLongClickListener(onLongClickListener);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{onClickListener}, this, patchRedirect, false, "7a3cc692f868334ae22bcbfe043a0655", 4611686018427387904L, new Class[]{OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onClickListener}, this, patchRedirect, false, "7a3cc692f868334ae22bcbfe043a0655", new Class[]{OnClickListener.class}, Void.TYPE);
        } else {
            // Handed to the attacher for the same reason as the long-click listener.
            photoViewAttacher.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (PatchProxy.isSupport(new Object[]{scaleType}, this, patchRedirect, false, "baae802ee7dc51f07de45c82f24e5fab", 4611686018427387904L, new Class[]{ScaleType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scaleType}, this, patchRedirect, false, "baae802ee7dc51f07de45c82f24e5fab", new Class[]{ScaleType.class}, Void.TYPE);
        } else if (photoViewAttacher == null) {
            pendingScaleType = scaleType;
        } else {
            photoViewAttacher.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, patchRedirect, false, "a6bf778b4523ff3e71874d488bd095a4", 4611686018427387904L, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, patchRedirect, false, "a6bf778b4523ff3e71874d488bd095a4", new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        // After the base view takes the drawable, MATRIX is reasserted on the base view. Then the
        // attacher re-reads zoom permission and recalculates for the new drawable.
        super.setImageDrawable(drawable);
        super.setScaleType(ScaleType.MATRIX);
        // Null when called before initAttributes, for example from the superclass constructor. In
        // that case the drawable is still set, but the attacher steps are skipped.
        if (photoViewAttacher != null) {
            // This is where zoom, turned off by onRequestStart or onLoadError, comes back. For
            // example, in mode 0 with zoomable true it is re-enabled, and in mode 21 it stays off.
            photoViewAttacher.setZoomable(isZoomable());
            photoViewAttacher.update();
        }
    }

    @Override
    public void setImageResource(int paramInt) {
        if (PatchProxy.isSupport(new Object[]{new Integer(paramInt)}, this, patchRedirect, false, "c4d79e8f9d42d124fb7b3735c59c082a", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(paramInt)}, this, patchRedirect, false, "c4d79e8f9d42d124fb7b3735c59c082a", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Only refreshes the attacher and leaves zoom permission as it was, unlike
            // setImageDrawable. The attacher must already exist.
            super.setImageResource(paramInt);
            photoViewAttacher.update();
        }
    }

    @Override
    public void setImageURI(Uri paramUri) {
        if (PatchProxy.isSupport(new Object[]{paramUri}, this, patchRedirect, false, "6cf71c9ab43a3830c3c1de24b73dbdb3", 4611686018427387904L, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramUri}, this, patchRedirect, false, "6cf71c9ab43a3830c3c1de24b73dbdb3", new Class[]{Uri.class}, Void.TYPE);
        } else {
            // Like setImageResource, this refreshes the attacher without reapplying zoom
            // permission, and it requires the attacher to exist.
            super.setImageURI(paramUri);
            photoViewAttacher.update();
        }
    }

    @Override
    public boolean setFrame(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        if (PatchProxy.isSupport(new Object[]{new Integer(paramInt1), new Integer(paramInt2), new Integer(paramInt3), new Integer(paramInt4)}, this, patchRedirect, false, "a67e371f8d37e8cdb65b8763066b4a0b", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(paramInt1), new Integer(paramInt2), new Integer(paramInt3), new Integer(paramInt4)}, this, patchRedirect, false, "a67e371f8d37e8cdb65b8763066b4a0b", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // The attacher is updated only when the base class reports that the frame changed, so a
        // layout pass with the same frame does not trigger an update.
        boolean changed = super.setFrame(paramInt1, paramInt2, paramInt3, paramInt4);
        if (changed) photoViewAttacher.update();
        return changed;
    }

    /**
     * Modes 1 and 2 always allow zooming and mode 21 never does, whatever zoomable holds. Mode 0
     * and any other value fall back to the field; for example, mode 5 with zoomable false returns
     * false.
     */
    public boolean isZoomable() {
        switch (advancedMode) {
            case 1:
            case 2:
                return true;
            case 21:
                return false;
            default:
                return zoomable;
        }
    }

    public void setZoomable(boolean zoomable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(zoomable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "5aa3076e0678b2fa707d3065655dd117", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(zoomable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "5aa3076e0678b2fa707d3065655dd117", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only mode 0 accepts the change. In any other mode the call is ignored and the stored
        // value is kept, so after switching from mode 3 back to 0, the old zoomable still applies.
        if (advancedMode == 0) {
            this.zoomable = zoomable;
            photoViewAttacher.setZoomable(zoomable);
        }
    }

    /**
     * Forwarded to the attacher, which detects the taps. This setter and the listener setters
     * below all require the attacher to exist.
     */
    public void setOnPhotoTapListener(OnPhotoTapListener onPhotoTapListener) {
        if (PatchProxy.isSupport(new Object[]{onPhotoTapListener}, this, patchRedirect, false, "8d25b6d446f2781b99dca2cffef513d5", 4611686018427387904L, new Class[]{OnPhotoTapListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onPhotoTapListener}, this, patchRedirect, false, "8d25b6d446f2781b99dca2cffef513d5", new Class[]{OnPhotoTapListener.class}, Void.TYPE);
        } else {
            photoViewAttacher.setOnPhotoTapListener(onPhotoTapListener);
        }
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener onOutsidePhotoTapListener) {
        if (PatchProxy.isSupport(new Object[]{onOutsidePhotoTapListener}, this, patchRedirect, false, "6bb885e1742bda68711dc6328eb0bc50", 4611686018427387904L, new Class[]{OnOutsidePhotoTapListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onOutsidePhotoTapListener}, this, patchRedirect, false, "6bb885e1742bda68711dc6328eb0bc50", new Class[]{OnOutsidePhotoTapListener.class}, Void.TYPE);
        } else {
            photoViewAttacher.setOnOutsidePhotoTapListener(onOutsidePhotoTapListener);
        }
    }

    public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
        if (PatchProxy.isSupport(new Object[]{onViewTapListener}, this, patchRedirect, false, "ab96b6eb4f4901ce3d3c6d2bb9aa2ec5", 4611686018427387904L, new Class[]{OnViewTapListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onViewTapListener}, this, patchRedirect, false, "ab96b6eb4f4901ce3d3c6d2bb9aa2ec5", new Class[]{OnViewTapListener.class}, Void.TYPE);
        } else {
            photoViewAttacher.setOnViewTapListener(onViewTapListener);
        }
    }

    public void setOnViewDragListener(OnViewDragListener onDragListener) {
        if (PatchProxy.isSupport(new Object[]{onDragListener}, this, patchRedirect, false, "4b4b0bd566b79e5298741b306bc8315b", 4611686018427387904L, new Class[]{OnViewDragListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onDragListener}, this, patchRedirect, false, "4b4b0bd566b79e5298741b306bc8315b", new Class[]{OnViewDragListener.class}, Void.TYPE);
        } else {
            photoViewAttacher.setOnViewDragListener(onDragListener);
        }
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener paramOnDoubleTapListener) {
        if (PatchProxy.isSupport(new Object[]{paramOnDoubleTapListener}, this, patchRedirect, false, "af2c77f95751c243284fbf44e8b2c48f", 4611686018427387904L, new Class[]{GestureDetector.OnDoubleTapListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramOnDoubleTapListener}, this, patchRedirect, false, "af2c77f95751c243284fbf44e8b2c48f", new Class[]{GestureDetector.OnDoubleTapListener.class}, Void.TYPE);
        } else {
            photoViewAttacher.setOnDoubleTapListener(paramOnDoubleTapListener);
        }
    }

    public void setOnSingleFlingListener(OnSingleFlingListener paramOnSingleFlingListener) {
        if (PatchProxy.isSupport(new Object[]{paramOnSingleFlingListener}, this, patchRedirect, false, "94cb065b59bce58bed777a4b52c2e5b3", 4611686018427387904L, new Class[]{OnSingleFlingListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramOnSingleFlingListener}, this, patchRedirect, false, "94cb065b59bce58bed777a4b52c2e5b3", new Class[]{OnSingleFlingListener.class}, Void.TYPE);
        } else {
            photoViewAttacher.setOnSingleFlingListener(paramOnSingleFlingListener);
        }
    }

    @Override
    public void onRequestStart(BaseImageRequest paramImageRequest) {
        if (PatchProxy.isSupport(new Object[]{paramImageRequest}, this, patchRedirect, false, "1fc6ed24276025c18615339138a27be2", 4611686018427387904L, new Class[]{BaseImageRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramImageRequest}, this, patchRedirect, false, "1fc6ed24276025c18615339138a27be2", new Class[]{BaseImageRequest.class}, Void.TYPE);
            return;
        }
        // Zoom stays off while a request is in flight. It is turned back on only when
        // setImageDrawable applies isZoomable().
        super.onRequestStart(paramImageRequest);
        photoViewAttacher.setZoomable(false);
    }

    @Override
    public void onRequestComplete(BaseImageRequest paramImageRequest, DownloadContent paramImageResponse) {
        if (PatchProxy.isSupport(new Object[]{paramImageRequest, paramImageResponse}, this, patchRedirect, false, "14ec0c5daeb3bda3e8b33e0d56d95d7c", 4611686018427387904L, new Class[]{BaseImageRequest.class, DownloadContent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramImageRequest, paramImageResponse}, this, patchRedirect, false, "14ec0c5daeb3bda3e8b33e0d56d95d7c", new Class[]{BaseImageRequest.class, DownloadContent.class}, Void.TYPE);
            return;
        }
        // Only mode 21 acts here, starting gyroscope updates after a successful load. Other modes
        // leave zoom off until a drawable is set.
        super.onRequestComplete(paramImageRequest, paramImageResponse);
        if (advancedMode == 21) {
            initSensor();
            // sensorRegistered is recorded so that onPause and onDestroy know to unregister.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            sensorRegistered = true;
            // Matches isZoomable(), which returns false in mode 21.
            photoViewAttacher.setZoomable(false);
        }
    }

    @Override
    public void onLoadError(int paramInt1) {
        if (PatchProxy.isSupport(new Object[]{new Integer(paramInt1)}, this, patchRedirect, false, "0b91ee3d716c590d1978b5bd14203bcb", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(paramInt1)}, this, patchRedirect, false, "0b91ee3d716c590d1978b5bd14203bcb", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Zoom is turned off before the superclass handles the error.
        photoViewAttacher.setZoomable(false);
        super.onLoadError(paramInt1);
    }

    public void setAdvancedMode(int advancedMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(advancedMode)}, this, patchRedirect, false, "3c6b0d67a6e01e12bef6f376993139da", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(advancedMode)}, this, patchRedirect, false, "3c6b0d67a6e01e12bef6f376993139da", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // A repeat call with the current mode does no work at all, including no sensor
        // registration.
        if (this.advancedMode == advancedMode) {
            return;
        }
        this.advancedMode = advancedMode;


        // The new mode is passed to the attacher on every actual change, before the sensor
        // handling.
        photoViewAttacher.a(advancedMode);

        if (this.advancedMode == 21) {
            initSensor();
            // initSensor has run either way, but the listener is registered only if an image has
            // already loaded. Otherwise onRequestComplete registers it later.
            if (getDataRequireState() == DataRequireState.SUCCEED) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
                sensorRegistered = true;
                photoViewAttacher.setZoomable(false);
            }
        } else if (sensorInitialized) {
            sensorManager.unregisterListener(this);
            sensorRegistered = false;
        }

    }

    /**
     * Synchronized and guarded by sensorInitialized, so the service and gyroscope lookup happen at
     * most once per view, however many callers reach it.
     */
    private synchronized void initSensor() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0ca0f78e73015b7c979f50c5eda22483", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0ca0f78e73015b7c979f50c5eda22483", new Class[0], Void.TYPE);
            return;
        }
        if (sensorInitialized) return;
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // The gyroscope reports angular speed in rad/s around each device axis, not an
        // orientation.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        sensorInitialized = true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "33dc48eb602185948e276149e7f8e4ba", 4611686018427387904L, new Class[]{SensorEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "33dc48eb602185948e276149e7f8e4ba", new Class[]{SensorEvent.class}, Void.TYPE);
            return;
        }
        // Only gyroscope events are handled. An event seen while lastSensorTimestamp is still 0
        // only records its time. The field is never reset, so only the very first event after
        // construction is skipped.
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            if (lastSensorTimestamp != 0) {
                // values[1] is the rotation rate around the device's y axis. Rates within ±0.2 are
                // dropped; larger ones are scaled by 200, truncated, and passed with 100 to the
                // attacher. For example, 0.25 gives 50, -0.5 gives -100, and 0.15 is ignored.
                final float floatY = event.values[1];
                if (Math.abs(floatY) > sensitivity) {
                    photoViewAttacher.a((int) (floatY * 200), 100);
                }
            }
            lastSensorTimestamp = event.timestamp;
        }
    }

    /**
     * Required by SensorEventListener; accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bcb32ec8b92eff9a7f2d70a3ceb456b8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bcb32ec8b92eff9a7f2d70a3ceb456b8", new Class[0], Void.TYPE);
            return;
        }
        // Re-registers only in mode 21 after a successful load. Zoom state is not changed here.
        if (advancedMode == 21 && getDataRequireState() == DataRequireState.SUCCEED) {
            initSensor();
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            sensorRegistered = true;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4eaddd9a6e214c7c203bd1d1ee288eaf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4eaddd9a6e214c7c203bd1d1ee288eaf", new Class[0], Void.TYPE);
            return;
        }
        // Both flags are checked, so sensorManager is used only after initSensor has created it.
        if (sensorRegistered && sensorInitialized) {
            sensorManager.unregisterListener(this);
            sensorRegistered = false;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b859fea779f0ddc896f23da9e9ffa4eb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b859fea779f0ddc896f23da9e9ffa4eb", new Class[0], Void.TYPE);
            return;
        }
        if (photoViewAttacher != null) {
            photoViewAttacher.i();
        }

        if (sensorRegistered && sensorInitialized) {
            sensorManager.unregisterListener(this);
            sensorRegistered = false;
        }

        // Back in mode 0, isBasicMode returns true, checkRequestSize defers to the superclass, and
        // setZoomable takes effect again.
        advancedMode = 0;

        // Removes this view from the lifecycle it was added to in registerLifecycle, so no further
        // callbacks arrive from it.
        lifecycle.removeListener(this);
    }

    //高级模式下不限制请求的图片尺寸
    @Override
    public boolean checkRequestSize() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "aae02c38c0beabb236ebb196923a11c6", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "aae02c38c0beabb236ebb196923a11c6", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Any non-zero mode sets the inherited requestWidth and requestHeight to Integer.MAX_VALUE
        // and returns true without consulting the superclass. Mode 0 defers to the superclass.
        if (advancedMode != 0) {
            this.requestWidth = Integer.MAX_VALUE;
            this.requestHeight = Integer.MAX_VALUE;
            return true;
        }
        return super.checkRequestSize();
    }

    @Override
    public boolean isBasicMode() {
        // True only for mode 0. Any other value counts as advanced, including values such as 5
        // that isZoomable treats like mode 0.
        return advancedMode == 0;
    }

}
