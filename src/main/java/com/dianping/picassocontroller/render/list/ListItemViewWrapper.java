/*
 * Connects ListItemModel to a PicassoGroupView. a() gives the decoder, and a(Context) creates an
 * empty PicassoGroupView. a(PicassoModel) exposes the item's nested models through getChildren,
 * and the four-argument a binds by passing model, view and host to PicassoUtils.a. The overrides
 * only cast and delegate, so createView, bindView and getChildren hold all the logic.
 */
package com.dianping.picassocontroller.render.list;

import android.content.Context;
import android.view.View;

import com.dianping.jscore.model.DecodingFactory;
import com.dianping.picasso.PicassoGroupView;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.PicassoModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ListItemViewWrapper extends BaseViewWrapper {
    public static ChangeQuickRedirect quickRedirect;

    public ListItemViewWrapper() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1ad898bba50e0e478fefe476dfddc234", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1ad898bba50e0e478fefe476dfddc234", new Class[0], Void.TYPE);
        }
    }

    @Override
    public DecodingFactory<ListItemModel> a() {
        return ListItemModel.decodingFactory;
    }

    @Override
    public View a(Context context) {
        return createView(context);
    }

    @Override
    public PicassoModel[] a(PicassoModel model) {
        return getChildren((ListItemModel)model);
    }

    @Override
    public void a(View view, PicassoView hostView, PicassoModel model, PicassoModel preModel) {
        // The casts assume the view came from createView and both models from
        // ListItemModel.decodingFactory; preModel may be null on a first bind, and casting null is
        // allowed.
        bindView((PicassoGroupView)view, hostView, (ListItemModel)model, (ListItemModel)preModel);
    }

     public PicassoGroupView createView(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "1a7e4e42d982025005faddbb4a7745bb", 4611686018427387904L, new Class[]{Context.class}, PicassoGroupView.class)) {
            return (PicassoGroupView) PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "1a7e4e42d982025005faddbb4a7745bb", new Class[]{Context.class}, PicassoGroupView.class);
        } else {
            return new PicassoGroupView(context);
        }
    }

     public void bindView(final PicassoGroupView view, PicassoView hostView, final ListItemModel model, ListItemModel oldModel){
        if (PatchProxy.isSupport(new Object[]{view, hostView, model, oldModel}, this, quickRedirect, false, "47b8081a3ca1d4266d9b74360977c1e0", 4611686018427387904L, new Class[]{PicassoGroupView.class, PicassoView.class, ListItemModel.class, ListItemModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, hostView, model, oldModel}, this, quickRedirect, false, "47b8081a3ca1d4266d9b74360977c1e0", new Class[]{PicassoGroupView.class, PicassoView.class, ListItemModel.class, ListItemModel.class}, Void.TYPE);
        } else {
            // This path ignores oldModel, so every bind passes the whole model to PicassoUtils.a.
            PicassoUtils.a(model, view, hostView);
        }
    }

     public PicassoModel[] getChildren(ListItemModel model){
        // Returns the model's own b array, not a copy, so a caller that changes it changes the
        // model.
        return model.b;
    }
}
