// Stand-in for ButterKnife, in the two API generations that the app's generated classes use:
// bind(...) returns the Unbinder of the target's generated X_ViewBinding, inject(...) runs the
// static inject of its generated X$$ViewInjector and reset(...) that class's reset. Each call uses
// whichever of the two generated classes exists for the target (or its nearest superclass).
// a(activity) / a(target, view) and a(target) are the names some files call inject and reset by.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ButterKnife {
    private ButterKnife() {
    }

    /** Finds the views of an injected target in its source: a view, an activity or a dialog. */
    public static class Finder {
        public static final Finder FINDER = new Finder();

        public View findRequiredView(Object source, int id, String who) {
            View root = rootOf(source);
            return butterknife.internal.Utils.findRequiredView(root, id, who);
        }
    }

    public static Unbinder bind(Activity target) {
        return bindTo(target, target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(View target) {
        return bindTo(target, target, target);
    }

    public static Unbinder bind(Dialog target) {
        return bindTo(target, target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        return bindTo(target, source, source);
    }

    public static Unbinder bind(Object target, Activity source) {
        return bindTo(target, source, source.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, Dialog source) {
        return bindTo(target, source, source.getWindow().getDecorView());
    }

    public static void inject(Object target) {
        bindTo(target, target, rootOf(target));
    }

    public static void inject(Object target, Object source) {
        bindTo(target, source, rootOf(source));
    }

    public static void a(Activity target) {
        inject(target);
    }

    public static void a(Object target, View source) {
        inject(target, source);
    }

    public static void a(Object target) {
        reset(target);
    }

    public static void reset(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Class<?> injector = Class.forName(c.getName() + "$$ViewInjector", true, c.getClassLoader());
                for (Method m : injector.getMethods()) {
                    if (m.getName().equals("reset") && m.getParameterTypes().length == 1) {
                        m.invoke(null, target);
                        return;
                    }
                }
            } catch (ClassNotFoundException e) {
                // try the superclass
            } catch (Exception e) {
                throw new RuntimeException("Unable to reset views for " + target, e);
            }
        }
    }

    static Unbinder bindTo(Object target, Object source, View root) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Class<?> binding = Class.forName(c.getName() + "_ViewBinding", true, c.getClassLoader());
                for (Constructor<?> ctor : binding.getConstructors()) {
                    if (ctor.getParameterTypes().length == 2 && ctor.getParameterTypes()[1] == View.class) {
                        return (Unbinder) ctor.newInstance(target, root);
                    }
                }
            } catch (ClassNotFoundException e) {
                // no binding of this generation
            } catch (Exception e) {
                throw new RuntimeException("Unable to bind views for " + target, e);
            }
            try {
                Class<?> injector = Class.forName(c.getName() + "$$ViewInjector", true, c.getClassLoader());
                for (Method m : injector.getMethods()) {
                    if (m.getName().equals("inject") && m.getParameterTypes().length == 3) {
                        m.invoke(null, Finder.FINDER, target, source);
                        return () -> reset(target);
                    }
                }
            } catch (ClassNotFoundException e) {
                // try the superclass
            } catch (Exception e) {
                throw new RuntimeException("Unable to inject views for " + target, e);
            }
        }
        return Unbinder.EMPTY;
    }

    static View rootOf(Object source) {
        if (source instanceof View) {
            return (View) source;
        }
        if (source instanceof Activity) {
            return ((Activity) source).getWindow().getDecorView();
        }
        if (source instanceof Dialog) {
            return ((Dialog) source).getWindow().getDecorView();
        }
        throw new IllegalArgumentException("No views to bind in " + source);
    }
}
