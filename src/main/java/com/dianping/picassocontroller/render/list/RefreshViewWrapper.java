/*
 * Builds and binds the view for RefreshViewModel elements. It creates a plain PicassoGroupView and
 * narrows the generic model arguments to RefreshViewModel before binding. It also supplies
 * RefreshViewModel.DECODER so that decoded elements come out as that model type.
 */
package com.dianping.picassocontroller.render.list;

import android.content.Context;
import android.view.View;

import com.dianping.jscore.model.DecodingFactory;
import com.dianping.picasso.PicassoGroupView;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.PicassoModel;

public class RefreshViewWrapper extends BaseViewWrapper {
    public RefreshViewWrapper() {
    }

    @Override
    public View createView(Context context) {
        return createGroupView(context);
    }

    @Override
    public void bindView(View view, PicassoView rootView, PicassoModel oldModel, PicassoModel model) {
        // Both casts need the view to be a PicassoGroupView and the models to be RefreshViewModel,
        // though a null oldModel passes its cast unchanged.
        bindGroupView((PicassoGroupView) view, rootView, (RefreshViewModel) oldModel, (RefreshViewModel) model);
    }

    public PicassoGroupView createGroupView(Context context) {
        return new PicassoGroupView(context);
    }

    public void bindGroupView(PicassoGroupView view, PicassoView rootView, RefreshViewModel oldModel, RefreshViewModel model) {

    }

    @Override
    public DecodingFactory<RefreshViewModel> getDecodingFactory() {
        // Returning this factory makes decoded elements for this wrapper RefreshViewModel
        // instances, which keeps the casts in bindView valid.
        return RefreshViewModel.DECODER;
    }
}
