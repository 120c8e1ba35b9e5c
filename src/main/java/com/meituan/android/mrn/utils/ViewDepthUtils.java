/*
 * Measures how deeply the current activity's view tree nests and warns when it gets too deep.
 * checkViewDepthDelayed posts a runnable that runs one second later on a Handler bound to the
 * calling thread. The runnable starts an async task whose background step resets the shared
 * maxDepth, walks from the decor view at depth 1 through measureViewDepth and traverseViewDepth,
 * and copies the result into the task. onPostExecute then may show the depth in a toast, and above
 * 19 levels it shows a long warning toast and throws. maxDepth is the only state the walk shares
 * with its callers.
 */
package com.meituan.android.mrn.utils;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.content.MRNModernAsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewDepthUtils {

    /**
     * Hook field read by every PatchProxy check in this class; when PatchProxy reports a patch for
     * a method, the call goes to accessDispatch and that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays -1 until a measurement runs. checkViewDepthDelayed resets it to 0 before each walk and
     * holds the class lock for the reset, walk and read, so its walks do not overlap.
     */
    private static int maxDepth = -1;

    public static int getMaxDepth() {
        return maxDepth;
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression;
     * checkViewDepthDelayed calls it with 0 to start a fresh walk.
     */
    public static int setMaxDepth(int depth) {
        ViewDepthUtils.maxDepth = depth;
        return depth;
    }

    /**
     * Public entry to the private recursive walk; currentDepth is the depth credited to rootView,
     * so passing 1 counts the root itself as level one. The walk only ever raises maxDepth, so a
     * caller must reset it first to get a fresh result.
     */
    public static void measureViewDepth(View rootView, int currentDepth) {
        traverseViewDepth(rootView, currentDepth);
    }

    public static void checkViewDepthDelayed(final Activity activity,
                                                     final boolean showDepth) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(showDepth ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "fc89906bbd5f966ab1fa773630247e75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(showDepth ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "fc89906bbd5f966ab1fa773630247e75");
            return;
        }
        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e92381896315e18fbff9dfd98cce7941", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e92381896315e18fbff9dfd98cce7941");
                    return;
                }
                // Checked when the runnable runs, not when it is posted, because the activity may
                // have begun finishing during the delay; in that case no task is started.
                if (activity != null && !activity.isFinishing()) {
                    new MRNModernAsyncTask<Void, Void, Void>() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        // Carries the depth from the background step to onPostExecute, so the
                        // toasts do not read the shared maxDepth after a later walk could have
                        // reset it.
                        private int measuredDepth;

                        @Override
                        public Void doInBackground(Void... params) {
                            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "01c8d423aceb0516779acf0582246258", 4611686018427387904L)) {
                                return (Void) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "01c8d423aceb0516779acf0582246258");
                            }
                            synchronized (ViewDepthUtils.class) {
                                ViewDepthUtils.setMaxDepth(0);
                                View decorView = activity.getWindow().getDecorView();
                                // Starting at the decor view with depth 1 counts every level of
                                // the window, with the decor view itself as level one.
                                ViewDepthUtils.measureViewDepth(decorView, 1);
                                measuredDepth = ViewDepthUtils.getMaxDepth();
                            }
                            return null;
                        }

                        @Override
                        public void onPostExecute(Void aVoid) {
                            if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "957d380a2baccbaf3118106acf24bb46", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "957d380a2baccbaf3118106acf24bb46");
                                return;
                            }
                            // The first toast only appears when showDepth is true; the warning
                            // below does not depend on showDepth.
                            if (showDepth && activity != null && !activity.isFinishing()) {
                                Toast.makeText(
                                        activity.getApplicationContext(),
                                        activity.getClass().getSimpleName() + " view" + "深度"
                                                + " " + measuredDepth, Toast.LENGTH_SHORT)
                                        .show();
                            }
                            // Strictly greater than 19: a depth of 19 passes, while 20 shows the
                            // long warning toast and then throws IllegalStateException from
                            // onPostExecute.
                            if (measuredDepth > 19) {
                                Toast.makeText(
                                        activity.getApplicationContext(),
                                        activity.getClass().getSimpleName()
                                                + " view" + "深度" + " "
                                                + measuredDepth + "，"
                                                + "可能引起StackOverFlowException，"
                                                + "【请重构！！】", Toast.LENGTH_LONG).show();
                                throw new IllegalStateException("View深度>19，请重构");
                            }
                        }
                    }.execute();
                }
            }
        };
        // The measurement runs no sooner than 1000 ms after this call.
        handler.postDelayed(runnable, 1000L);
    }

    private static void traverseViewDepth(View view, int depth) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(depth)}, null, changeQuickRedirect, true, "bc8f522c267e9c10e6b1c6a041163d21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(depth)}, null, changeQuickRedirect, true, "bc8f522c267e9c10e6b1c6a041163d21");
            return;
        }
        // Example: decor view (depth 1) holding a LinearLayout (2) holding a TextView (3) records
        // 3. A ViewGroup with no children records nothing, so a tree made only of empty groups
        // leaves maxDepth at its prior value.
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                traverseViewDepth(vg.getChildAt(i), depth + 1);
            }
        } else {
            // only leaf views record their depth
            maxDepth = Math.max(maxDepth, depth);
        }
    }
}
