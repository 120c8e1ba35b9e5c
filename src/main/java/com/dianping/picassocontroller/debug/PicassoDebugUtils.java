/*
 * Reloads a PicassoView in debug mode from a layout pushed as JSON with "layoutFileName" and
 * "content" fields. refreshDebugLayout checks the pushed file name against the view's current
 * input, stores the new layout text on that input, and subscribes to the input's computation. A
 * successful result goes to the view, and an error is reported through LiveLoadOldClient. A
 * playground input borrows the pushed file's base name during the computation and gets its fixed
 * name back when either callback fires. The static method and both non-empty callbacks first offer
 * the call to PatchProxy, which can run a dispatched replacement instead.
 */
package com.dianping.picassocontroller.debug;

import android.content.Context;

import com.dianping.picasso.PicassoInput;
import com.dianping.picasso.PicassoManager;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.rx.PicassoSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class PicassoDebugUtils {
    /**
     * Class-wide hook passed to PatchProxy.isSupport by refreshDebugLayout.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * debug模式下用收到的布局内容实时reload
     */
    public static void refreshDebugLayout(final PicassoView picassoView, JSONObject data, final PicassoInput input) {
        Object[] objArr = {picassoView, data, input};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, accessDispatch handles the call and none of the reload
        // logic below runs.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "475753e5b9f1045554025e16dcbbd04a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "475753e5b9f1045554025e16dcbbd04a");
        } else if (PicassoManager.isDebugMode()) {
            if (!(data == null || input == null)) {
                final String layoutFileName = data.optString("layoutFileName");
                if (layoutFileName != null) {
                    final String layoutString = data.optString("content");
                    if (layoutString != null) {
                        final Context context = picassoView.getContext();
                        final String tempName = input.name;
                        final boolean isPlayground = "picasso_playground".equals(tempName);
                        // A regular input named "home" accepts only "home.js" or "home.jsData",
                        // while the playground input accepts any pushed file name.
                        if (layoutFileName.equals(input.name + ".js") || layoutFileName.equals(input.name + ".jsData") || isPlayground) {
                            // The new layout is written onto the existing input object, so the
                            // computation below works from the pushed content.
                            input.layoutString = layoutString;
                            if (isPlayground) {
                                // The name is cut at the first dot, so "demo.js" becomes "demo",
                                // "a.b.js" becomes "a", and a name without a dot is kept whole.
                                input.name = layoutFileName.indexOf(".") >= 0 ? layoutFileName.substring(0, layoutFileName.indexOf(".")) : layoutFileName;
                            }
                            // The renamed input keeps its borrowed name until onNext or onError
                            // fires.
                            input.computePicassoInput(context).subscribe(new PicassoSubscriber<PicassoInput>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void onCompleted() {
                                }

                                public void onError(Throwable e) {
                                    Object[] objArr = {e};
                                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "10a6460c5bfcce7b670985a0f36c7b01", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "10a6460c5bfcce7b670985a0f36c7b01");
                                        return;
                                    }
                                    if (PicassoManager.isDebugMode()) {
                                        // The error text goes to the live-load client only if
                                        // debug mode is still on when the failure arrives.
                                        LiveLoadOldClient.getInstance().sendMessage(e.toString(), 0);
                                    }
                                    if (isPlayground) {
                                        // Restoring the fixed name lets the playground check above
                                        // match the next pushed layout, whatever its file name.
                                        input.name = "picasso_playground";
                                    }
                                }

                                public void onNext(PicassoInput picassoInput) {
                                    Object[] objArr = {picassoInput};
                                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34c099744a3bed63df2235f2dab20054", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34c099744a3bed63df2235f2dab20054");
                                        return;
                                    }
                                    // The view receives the computed input, not the original
                                    // object.
                                    picassoView.setPicassoInput(picassoInput);
                                    PicassoManager.isDebugMode();
                                    if (isPlayground) {
                                        // The same restore as in onError, so a playground input is
                                        // renamed back after success too.
                                        input.name = "picasso_playground";
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    public PicassoDebugUtils() {
    }
}
