// Stand-in for ButterKnife's view lookups used by the generated _ViewBinding classes; a(...) and
// b(...) are the names the app's bindings call for the required and optional lookups, and
// a(views) the name they call listOf by.
package butterknife.internal;

import android.view.View;

public final class Utils {
    private Utils() {
    }

    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view == null) {
            String name = source.getResources().getResourceEntryName(id);
            throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for "
                    + who + " was not found.");
        }
        return view;
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return castView(findRequiredView(source, id, who), id, who, cls);
    }

    public static <T> T findOptionalViewAsType(View source, int id, String who, Class<T> cls) {
        View view = source.findViewById(id);
        return view == null ? null : castView(view, id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            throw new IllegalStateException("View with ID " + id + " for " + who + " was of the wrong type.", e);
        }
    }

    public static View a(View source, int id, String who) {
        return findRequiredView(source, id, who);
    }

    public static <T> T a(View source, int id, String who, Class<T> cls) {
        return findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T b(View source, int id, String who, Class<T> cls) {
        return findOptionalViewAsType(source, id, who, cls);
    }

    /** The non-null views, in order, as an unmodifiable list (ButterKnife's listOf). */
    @SafeVarargs
    public static <T> java.util.List<T> a(T... views) {
        java.util.List<T> list = new java.util.ArrayList<>(views.length);
        for (T view : views) {
            if (view != null) {
                list.add(view);
            }
        }
        return java.util.Collections.unmodifiableList(list);
    }
}
