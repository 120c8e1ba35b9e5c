/* Stand-in for the Picasso renderer's layout input (a renderer is not rebuilt here): it holds the
 * fields the app sets, and computing a layout fails, as there is no JS engine to run it. */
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
        return Observable.error(new IllegalStateException("no Picasso renderer here: " + name));
    }

    public static Observable<Object> computePicassoInputList(Context context, PicassoInput[] inputs) {
        return Observable.error(new IllegalStateException("no Picasso renderer here"));
    }
}
