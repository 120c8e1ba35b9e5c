/*
 * Exposes Glide's SquaringDrawable in this package through public constructors that pass their
 * arguments unchanged to the superclass.
 */
package com.squareup.picasso;

import android.content.res.Resources;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.SquaringDrawable;

public class PicassoSquaringDrawable extends SquaringDrawable {
    public PicassoSquaringDrawable(GlideDrawable drawable, int i) {
        super(drawable, i);
    }

    public PicassoSquaringDrawable(SquaringDrawable.State state, GlideDrawable drawable, Resources resources) {
        super(state, drawable, resources);
    }
}
