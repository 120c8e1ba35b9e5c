/*
 * Abstract base for share images built from a downloaded picture plus bean data. The constructor
 * stores the context and at once calls initView. A subclass's loadBitmap fetches the picture into
 * a BitmapTarget. That target passes the result to fillTemplate on success, or to the listener's
 * onLoadFailed on failure. captureView renders any view off screen into a new bitmap that
 * subclasses can hand to the listener.
 */
package com.sankuai.android.share.template;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.MiniProgramBaseBean;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public abstract class MiniProgramBaseTemplate {

    public interface MiniProgramBitmapLoadListener {
        void onLoadSuccess(Bitmap fullPathBitmap);

        void onLoadFailed();
    }

    /**
     * When PatchProxy reports support for a call, every method here dispatches through it and
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;


    /**
     * initView runs here, before the subclass constructor body, so subclass fields set in initView
     * must not carry initializers of their own, which Java would run afterwards and overwrite them
     * with.
     */
    public MiniProgramBaseTemplate(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b01123a57b4d4ea9c234442d63783098", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b01123a57b4d4ea9c234442d63783098");
            return;
        }

        this.context = context;
        initView();
    }

    /**
     * Works on a view that is not attached to a window, so the view is measured and laid out here
     * first. A zero measured width or height makes Bitmap.createBitmap throw.
     */
    public Bitmap captureView(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "bb4c41b56962e63b8751b2b57bc9ae2b", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "bb4c41b56962e63b8751b2b57bc9ae2b");
        }

        rootView.setDrawingCacheEnabled(true);
        // UNSPECIFIED in both directions lets the view take its full natural size, unconstrained
        // by any screen.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        rootView.buildDrawingCache();
        // ARGB_4444 stores each pixel in two bytes, so colours lose precision.
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        rootView.draw(canvas);
        return bitmap;
    }

    /**
     * 初始化view 对象
     */
    public abstract void initView();


    /**
     * 装配数据
     */
    public abstract void fillTemplate(MiniProgramBaseBean bean, Bitmap full, MiniProgramBitmapLoadListener listener);


    /**
     * 加载模板图片
     */
    public abstract void loadBitmap(MiniProgramBaseBean bean, MiniProgramBitmapLoadListener listener);

    /**
     * Inner class, so it reads the outer context and calls the outer fillTemplate. Each instance
     * carries one bean and listener from loadBitmap to the callback.
     */
    class BitmapTarget implements Target {

        public static ChangeQuickRedirect changeQuickRedirect;
        public MiniProgramBaseBean bean;
        public MiniProgramBitmapLoadListener listener;

        public BitmapTarget(MiniProgramBaseBean bean, MiniProgramBitmapLoadListener listener) {
            if (PatchProxy.isSupport(new Object[]{MiniProgramBaseTemplate.this, bean, listener}, this, changeQuickRedirect, false, "3f16bceb955d9bc97952041b6348b35f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MiniProgramBaseTemplate.this, bean, listener}, this, changeQuickRedirect, false, "3f16bceb955d9bc97952041b6348b35f");
                return;
            }

            this.bean = bean;
            this.listener = listener;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (PatchProxy.isSupport(new Object[]{bitmap, from}, this, changeQuickRedirect, false, "98654dd1affdee7dfd0979d89c8e2094", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{bitmap, from}, this, changeQuickRedirect, false, "98654dd1affdee7dfd0979d89c8e2094");
                return;
            }


            // Only an Activity that is not finishing gets the template filled. For any other
            // context the result is dropped and the listener is not called.
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                fillTemplate(bean, bitmap, listener);
            }

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, changeQuickRedirect, false, "1eb74194d64c41dc95eb31a3aaef70bf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, changeQuickRedirect, false, "1eb74194d64c41dc95eb31a3aaef70bf");
                return;
            }


            // The same Activity check as on success. The listener hears of a failure only while
            // that Activity is alive.
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    }
}
