/*
 * Keeps floating views laid over Activity windows: each FloatViewConfig pairs an IViewCreator with
 * optional start position and drag settings, and the manager attaches the created view to the
 * decor view of each matching Activity. After registerLifecycle hooks the Application, every
 * started Activity becomes the fallback target and receives the views of all listed configs, while
 * destroyed activities are dropped from each config's view map. addFloatView and removeFloatView
 * change the config list at once but touch views only through UIThreadUtil.runOnUiThread. A
 * draggable config shares one DraggableTouchListener among all its views, so the last dragged
 * position follows the view into other activities.
 */
package com.meituan.android.mrn.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FloatViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Instance returned by getInstance; the public constructor still allows other instances, each
     * with its own configs and callbacks.
     */
    public static FloatViewManager sInstance = new FloatViewManager();
    /**
     * Most recently started Activity, held weakly; addFloatView and removeFloatView fall back to
     * it when given a null activity, and it stays null until the first onActivityStarted.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Set once the callbacks are registered, so repeated registerLifecycle calls don't register
     * them twice.
     */
    public boolean attached;
    /**
     * Copy-on-write, so the loops in the lifecycle callbacks walk a snapshot while addFloatView or
     * removeFloatView change the list.
     */
    public List<FloatViewConfig> configs;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Builds the floating view for one Activity; showFloatView calls it when that activity has no
     * stored view, and a null result stores nothing, so the next show tries again.
     */
    public interface IViewCreator {
        View createView(Activity activity);
    }

    /**
     * Moves the view under the finger and records where it was left. A draggable FloatViewConfig
     * owns one instance and sets it on every view it creates, so posX and posY carry over between
     * activities.
     */
    protected static class DraggableTouchListener implements View.OnTouchListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Screen coordinates at ACTION_DOWN, used only for the click distance test on ACTION_UP.
         */
        public float downRawX;
        public float downRawY;
        /**
         * Offset from the view's top-left corner to the finger at ACTION_DOWN, so the view keeps
         * that offset while moving instead of jumping its corner under the finger.
         */
        public float downViewX;
        public float downViewY;
        // Float.MIN_VALUE marks a position that has not been dragged yet.
        public float posX;
        public float posY;

        public static float getPosX(DraggableTouchListener draggableTouchListener) {
            return draggableTouchListener.posX;
        }

        public static float getPosY(DraggableTouchListener draggableTouchListener) {
            return draggableTouchListener.posY;
        }

        public DraggableTouchListener() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "79f0ad3e653a9e559166f5d637aa1f04", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "79f0ad3e653a9e559166f5d637aa1f04");
                return;
            }
            this.posX = Float.MIN_VALUE;
            this.posY = Float.MIN_VALUE;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            Object[] objArr = {view, motionEvent};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7df4eae87b0f7d3867c7bf7dbb08151", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7df4eae87b0f7d3867c7bf7dbb08151")).booleanValue();
            }
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.downRawX = motionEvent.getRawX();
                    this.downRawY = motionEvent.getRawY();
                    // Example: a press at raw (300, 500) on a view at (250, 420) stores the offset
                    // (50, 80); a move to raw (400, 600) then places the view at (350, 520).
                    this.downViewX = motionEvent.getRawX() - view.getX();
                    this.downViewY = motionEvent.getRawY() - view.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A release close to the press point counts as a click.
                    if (Math.abs(motionEvent.getRawX() - this.downRawX) <= 50.0f && Math.abs(motionEvent.getRawY() - this.downRawY) <= 50.0f) {
                        view.performClick();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Stored as well as applied so applyDragPosition can restore it on a view
                    // created later or shown again.
                    this.posX = motionEvent.getRawX() - this.downViewX;
                    this.posY = motionEvent.getRawY() - this.downViewY;
                    view.setX(this.posX);
                    view.setY(this.posY);
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Start settings: x and y are applied by applyBehaviorPosition when a view is created, and
     * draggable decides whether the FloatViewConfig gets a DraggableTouchListener.
     */
    public static class BehaviorConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean draggable;
        public float x;
        public float y;

        public BehaviorConfig() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c8f1ffaef7d10dee19c87a4fcae2a062", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c8f1ffaef7d10dee19c87a4fcae2a062");
                return;
            }
            // Float.MIN_VALUE leaves that axis unset; applyBehaviorPosition skips any axis still
            // holding it.
            this.x = Float.MIN_VALUE;
            this.y = Float.MIN_VALUE;
        }
    }

    /**
     * One floating view across all activities; removeFloatView acts only on an instance found in
     * configs, which without an equals override means the same object passed to addFloatView.
     */
    public static class FloatViewConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public BehaviorConfig behavior;
        /**
         * Null shows the view in every activity; otherwise only an activity whose class getName()
         * equals the tag gets it, e.g. a fully qualified name like com.example.MainActivity.
         */
        public String tag;
        /**
         * Created only for draggable behavior and null otherwise; bindTouchListener and
         * applyDragPosition do nothing without it.
         */
        public DraggableTouchListener touchListener;
        public IViewCreator viewCreator;
        /**
         * Weak keys keep an Activity from being held alive by its entry; onActivityDestroyed and
         * removeFloatView also remove entries explicitly.
         */
        public Map<Activity, View> viewsByActivity;

        public static String getTag(FloatViewConfig floatViewConfig) {
            return floatViewConfig.tag;
        }

        public static DraggableTouchListener getTouchListener(FloatViewConfig floatViewConfig) {
            return floatViewConfig.touchListener;
        }

        public static BehaviorConfig getBehavior(FloatViewConfig floatViewConfig) {
            return floatViewConfig.behavior;
        }

        public static IViewCreator getViewCreator(FloatViewConfig floatViewConfig) {
            return floatViewConfig.viewCreator;
        }

        /**
         * Tagless form: views from this config go to every activity.
         */
        public FloatViewConfig(BehaviorConfig behaviorConfig, IViewCreator iViewCreator) {
            this(null, behaviorConfig, iViewCreator);
            Object[] objArr = {behaviorConfig, iViewCreator};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ccb411b0a8f2a7e96c07defd6e4bfdfe", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ccb411b0a8f2a7e96c07defd6e4bfdfe");
            }
        }

        public FloatViewConfig(String tag, BehaviorConfig behaviorConfig, IViewCreator iViewCreator) {
            Object[] objArr = {tag, behaviorConfig, iViewCreator};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fdace0fd832d8de7a81aa012f73c7d7a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fdace0fd832d8de7a81aa012f73c7d7a");
                return;
            }
            this.viewsByActivity = new WeakHashMap<>();
            this.viewCreator = iViewCreator;
            this.tag = tag;
            this.behavior = behaviorConfig;
            if (behaviorConfig != null && behaviorConfig.draggable) {
                this.touchListener = new DraggableTouchListener();
            }
        }
    }

    public static FloatViewManager getInstance() {
        return sInstance;
    }

    public FloatViewManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0afbe0019e5ddee98cc78fc1c2aa7cb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0afbe0019e5ddee98cc78fc1c2aa7cb9");
            return;
        }
        this.attached = false;
        this.configs = new CopyOnWriteArrayList<>();
        // Only the started and destroyed callbacks do anything; the rest are empty.
        this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Object[] objArr = {activity};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4c8086b372c05fbc9c03baddf3ea1f09", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4c8086b372c05fbc9c03baddf3ea1f09");
                } else if (activity != null) {
                    // Recorded before showing, so this activity becomes the fallback target for
                    // later add and remove calls. showFloatView creates a view for each matching
                    // config that has none here yet and only reapplies the drag position to one
                    // that exists, as when a stopped activity starts again.
                    FloatViewManager.this.activityRef = new WeakReference<>(activity);
                    for (FloatViewConfig config : FloatViewManager.this.configs) {
                        FloatViewManager.this.showFloatView(config, activity);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Object[] objArr = {activity};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b280232fecb18bb3c168d0bab511e93f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b280232fecb18bb3c168d0bab511e93f");
                    return;
                }
                if (activity != null) {
                    for (FloatViewConfig floatViewConfig : FloatViewManager.this.configs) {
                        // Uses the same tag test as showFloatView, so only configs that could have
                        // shown a view here lose an entry.
                        if (floatViewConfig != null && (FloatViewConfig.getTag(floatViewConfig) == null || FloatViewConfig.getTag(floatViewConfig).equals(activity.getClass().getName()))) {
                            floatViewConfig.viewsByActivity.remove(activity);
                        }
                    }
                }
            }
        };
    }

    /**
     * Needed before configs reach newly started activities; only the first call with a non-null
     * Application registers, and later calls, even with another Application, change nothing.
     */
    public void registerLifecycle(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cde5091792ae4550ff23992e1bac9782", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cde5091792ae4550ff23992e1bac9782");
        } else if (!this.attached && application != null) {
            application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
            this.attached = true;
        }
    }

    /**
     * The config is listed at once so later started activities get it, while the first show runs
     * on the UI thread. A null activity falls back to the last started one; if there is none,
     * showFloatView ignores the null and the view first appears on the next onActivityStarted.
     * Adding the same config twice lists it twice, yet each activity still gets at most one view
     * from it because showFloatView checks viewsByActivity first.
     */
    public void addFloatView(FloatViewConfig floatViewConfig, Activity activity) {
        Object[] objArr = {floatViewConfig, activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff143284f8e72c15cc54c5213f7c4671", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff143284f8e72c15cc54c5213f7c4671");
        } else if (floatViewConfig != null) {
            this.configs.add(floatViewConfig);
            if (activity == null && this.activityRef != null) {
                activity = this.activityRef.get();
            }
            // A separate final local is needed because the Runnable captures it and the parameter
            // was reassigned above.
            final Activity targetActivity = activity;
            UIThreadUtil.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "334a59c7559ec90279e5e799172a1631", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "334a59c7559ec90279e5e799172a1631");
                    } else {
                        FloatViewManager.this.showFloatView(floatViewConfig, targetActivity);
                    }
                }
            });
        }
    }

    /**
     * Ignores configs not in the list. When no view is stored, the config is dropped at once
     * without posting; otherwise views are detached on the UI thread and the config is dropped
     * only after its map is cleared.
     */
    public void removeFloatView(FloatViewConfig floatViewConfig, Activity activity) {
        Object[] objArr = {floatViewConfig, activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "79ba2df37f5d5422a2889d95ce62ff44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "79ba2df37f5d5422a2889d95ce62ff44");
        } else if (floatViewConfig != null && this.configs.contains(floatViewConfig)) {
            if (activity == null && this.activityRef != null) {
                activity = this.activityRef.get();
            }
            if (floatViewConfig.viewsByActivity == null || floatViewConfig.viewsByActivity.size() == 0) {
                this.configs.remove(floatViewConfig);
                return;
            }
            final Activity targetActivity = activity;
            UIThreadUtil.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "858bd99bb7b4a67a880cb8a698d66859", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "858bd99bb7b4a67a880cb8a698d66859");
                        return;
                    }
                    // The target activity's view is removed even if that activity is finishing;
                    // the loop below covers every tracked activity but skips finishing ones.
                    if (targetActivity != null) {
                        View view = floatViewConfig.viewsByActivity.get(targetActivity);
                        if (view != null) {
                            ((ViewGroup) targetActivity.getWindow().getDecorView()).removeView(view);
                        }
                    }
                    for (Map.Entry<Activity, View> entry : floatViewConfig.viewsByActivity.entrySet()) {
                        View entryView = entry.getValue();
                        Activity activity = entry.getKey();
                        if (!(entryView == null || activity == null || activity.isFinishing())) {
                            ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
                            if (viewGroup != null) {
                                viewGroup.removeView(entryView);
                            }
                        }
                    }
                    // Clearing means a later addFloatView of the same instance finds no stored
                    // views and creates fresh ones.
                    floatViewConfig.viewsByActivity.clear();
                    FloatViewManager.this.configs.remove(floatViewConfig);
                }
            });
        }
    }

    /**
     * Does nothing for non-draggable configs. Otherwise it attaches the shared listener and
     * applies any dragged position, which wins over the start position because showFloatView calls
     * applyBehaviorPosition first; e.g. behavior x 100 with a dragged posX of 400 ends at 400.
     */
    public void bindTouchListener(View view, FloatViewConfig floatViewConfig) {
        Object[] objArr = {view, floatViewConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d55188d7cd98c72a8a2ddeb04f3bae7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d55188d7cd98c72a8a2ddeb04f3bae7");
        } else if (floatViewConfig != null && FloatViewConfig.getTouchListener(floatViewConfig) != null) {
            view.setOnTouchListener(FloatViewConfig.getTouchListener(floatViewConfig));
            applyDragPosition(view, floatViewConfig);
        }
    }

    /**
     * Each axis is restored on its own; before any drag both hold Float.MIN_VALUE and the view
     * keeps its position.
     */
    public void applyDragPosition(View view, FloatViewConfig floatViewConfig) {
        Object[] objArr = {view, floatViewConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50f4202e86489689b9a5de32c462823e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50f4202e86489689b9a5de32c462823e");
            return;
        }
        DraggableTouchListener listener = FloatViewConfig.getTouchListener(floatViewConfig);
        if (listener != null) {
            if (DraggableTouchListener.getPosX(listener) != Float.MIN_VALUE) {
                view.setX(DraggableTouchListener.getPosX(listener));
            }
            if (DraggableTouchListener.getPosY(listener) != Float.MIN_VALUE) {
                view.setY(DraggableTouchListener.getPosY(listener));
            }
        }
    }

    /**
     * Same per-axis rule with the BehaviorConfig start values, so x 100 with y left at
     * Float.MIN_VALUE moves only the horizontal position; a null behavior changes nothing.
     */
    public void applyBehaviorPosition(View view, FloatViewConfig floatViewConfig) {
        Object[] objArr = {view, floatViewConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "53693ac8b1cde50bce3712964ad3b6ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "53693ac8b1cde50bce3712964ad3b6ba");
            return;
        }
        BehaviorConfig behavior = FloatViewConfig.getBehavior(floatViewConfig);
        if (behavior != null) {
            if (behavior.x != Float.MIN_VALUE) {
                view.setX(behavior.x);
            }
            if (behavior.y != Float.MIN_VALUE) {
                view.setY(behavior.y);
            }
        }
    }

    /**
     * Creates and attaches views, so it has to run on the UI thread; here it is reached from a
     * lifecycle callback or a runnable posted through UIThreadUtil. A null config or activity, or
     * a tag that doesn't match the activity class name, makes it a no-op.
     */
    public void showFloatView(FloatViewConfig floatViewConfig, Activity activity) {
        Object[] objArr = {floatViewConfig, activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1dafb8de8296fcfa6dc2c4a812182c1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1dafb8de8296fcfa6dc2c4a812182c1b");
        } else if (floatViewConfig != null && activity != null && (FloatViewConfig.getTag(floatViewConfig) == null || FloatViewConfig.getTag(floatViewConfig).equals(activity.getClass().getName()))) {
            View view = floatViewConfig.viewsByActivity.get(activity);
            if (view == null) {
                // Position and touch listener are set before the view is added at WRAP_CONTENT
                // size to the decor view, and the entry is stored only after adding, so an add
                // that throws leaves no entry.
                View createView = FloatViewConfig.getViewCreator(floatViewConfig).createView(activity);
                if (createView != null) {
                    applyBehaviorPosition(createView, floatViewConfig);
                    bindTouchListener(createView, floatViewConfig);
                    ((ViewGroup) activity.getWindow().getDecorView()).addView(createView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    floatViewConfig.viewsByActivity.put(activity, createView);
                    return;
                }
                return;
            }
            // An existing view is not recreated; only the drag position is reapplied, so a drag
            // made in another activity moves this one too.
            applyDragPosition(view, floatViewConfig);
        }
    }
}
