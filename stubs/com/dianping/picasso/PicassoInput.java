/* Stand-in for the Picasso renderer's layout input (a renderer is not rebuilt here): it holds the
 * fields the app sets. There is no JS engine to run a layout, so computing one only keeps its JS
 * and data as they are; a layout without its JS fails. */
package com.dianping.picasso;

import android.content.Context;

import rx.Observable;

public class PicassoInput {
    public int width;
    public int height;
    public String name;
    public String jsonData;
    public String layoutString;
    public boolean isComputeSuccess;

    public Observable<Object> computePicassoInput(Context context) {
        if (layoutString == null) {
            return Observable.error(new IllegalStateException("no layout JS for " + name));
        }
        isComputeSuccess = true;
        return Observable.just(this);
    }

    public static Observable<Object> computePicassoInputList(Context context, PicassoInput[] inputs) {
        return Observable.error(new IllegalStateException("no Picasso renderer here"));
    }
}
