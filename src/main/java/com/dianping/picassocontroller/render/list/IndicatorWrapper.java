/*
 * Connects IndicatorModel to IndicatorView. a() supplies the model decoder, a(Context) makes a new
 * IndicatorView, and the four-argument a binds model values onto that view. b(view, model) sets
 * the view's layout size and margins from fields read through model.b(). Binding compares against
 * the previous model, so the inner ProgressBar is rebuilt only when the style changes, and the bar
 * is then always refreshed.
 */
package com.dianping.picassocontroller.render.list;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dianping.jscore.model.DecodingFactory;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.PicassoModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IndicatorWrapper extends BaseViewWrapper {

    public static ChangeQuickRedirect quickRedirect;

    public IndicatorWrapper() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5c3b7d06b41daa89ee46d87ee9472697", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5c3b7d06b41daa89ee46d87ee9472697", new Class[0], Void.TYPE);
        }
    }

    @Override
    public DecodingFactory<IndicatorModel> a() {
        return IndicatorModel.decodingFactory;
    }


    @Override
    public View a(Context context) {
        return createView(context);
    }


    @Override
    public void a(View view, PicassoView hostView, PicassoModel model, PicassoModel oldModel) {
        // The casts assume the view came from createView and the models from
        // IndicatorModel.decodingFactory; any other type throws ClassCastException, while a null
        // oldModel casts fine.
        bindView((IndicatorView)view, hostView, (IndicatorModel)model, (IndicatorModel)oldModel);
    }

    @Override
    public void b(View view, PicassoModel model) {
        if (PatchProxy.isSupport(new Object[]{view, model}, this, quickRedirect, false, "a8b9d52a59f752c1a8a24fd5964e7b47", 4611686018427387904L, new Class[]{View.class, PicassoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, model}, this, quickRedirect, false, "a8b9d52a59f752c1a8a24fd5964e7b47", new Class[]{View.class, PicassoModel.class}, Void.TYPE);
            return;
        }
        FrameLayout.LayoutParams lineLayoutParams;
        // There are three cases. With no params, new FrameLayout params get the size and margins.
        // With FrameLayout params, the same object is updated and reassigned. With any other
        // params type, only width and height change.
        if (view.getLayoutParams() == null) {
            lineLayoutParams = new FrameLayout.LayoutParams(model.b().p, model.b().q);
        } else {
            if(!(view.getLayoutParams() instanceof FrameLayout.LayoutParams)){
                view.getLayoutParams().width = model.b().p;
                view.getLayoutParams().height = model.b().q;
                // On this path the existing params object is changed in place, and the method
                // returns before margins or setLayoutParams.
                return;
            }
            lineLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            lineLayoutParams.width = model.b().p;
            lineLayoutParams.height = model.b().q;
        }

        lineLayoutParams.leftMargin = model.b().r;
        lineLayoutParams.topMargin = model.b().s;
        // setLayoutParams requests a new layout, so the new size and margins take effect.
        view.setLayoutParams(lineLayoutParams);
    }

     public IndicatorView createView(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "bc64dee5fa8fb09c9e02a4d52120e128", 4611686018427387904L, new Class[]{Context.class}, IndicatorView.class)) {
            return (IndicatorView) PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "bc64dee5fa8fb09c9e02a4d52120e128", new Class[]{Context.class}, IndicatorView.class);
        } else {
            return new IndicatorView(context);
        }
    }

     public void bindView(final IndicatorView view, PicassoView hostView, final IndicatorModel model, IndicatorModel oldModel){
         if (PatchProxy.isSupport(new Object[]{view, hostView, model, oldModel}, this, quickRedirect, false, "3041d50acc55d779b6b5bb7fc9f56ec4", 4611686018427387904L, new Class[]{IndicatorView.class, PicassoView.class, IndicatorModel.class, IndicatorModel.class}, Void.TYPE)) {
             PatchProxy.accessDispatch(new Object[]{view, hostView, model, oldModel}, this, quickRedirect, false, "3041d50acc55d779b6b5bb7fc9f56ec4", new Class[]{IndicatorView.class, PicassoView.class, IndicatorModel.class, IndicatorModel.class}, Void.TYPE);
             return;
         }
        // setStyle throws away the old bar, so it runs only on the first bind or when the style
        // actually changed; a reused view with the same style keeps its bar.
        if(oldModel == null || model.style != oldModel.style){
            view.setStyle(model.style);
        }

        // Null or empty text clears the tint. Color.parseColor throws IllegalArgumentException on
        // text it cannot read, such as "#12", and that also falls back to no tint instead of
        // failing the bind.
        if(TextUtils.isEmpty(model.color)){
            view.setColor(null);
        }else{
            try {
                view.setColor(Color.parseColor(model.color));
            } catch (Exception e){
                e.printStackTrace();
                view.setColor(null);
            }
        }

        // Pushes the chosen color and the view's stored state onto the bar; it must come after
        // setStyle so it acts on the newly built bar.
        view.refreshProgress();

    }

}
