// Stand-in for the hot-fix library's PatchProxy. Each patched method asks isSupport first;
// with no patch loaded (the redirect field is null) it answers false and the method's own
// body runs. The trailing arguments (static flag, method id or number, types) vary between
// the generations of generated code, so they are taken as they come.
package com.meituan.robust;

public final class PatchProxy {
    private PatchProxy() {
    }

    public static boolean isSupport(Object[] args, Object owner, ChangeQuickRedirect redirect, Object... method) {
        return redirect != null && redirect.isSupport(methodId(method), args);
    }

    @SuppressWarnings("unchecked")
    public static <T> T accessDispatch(Object[] args, Object owner, ChangeQuickRedirect redirect, Object... method) {
        return redirect == null ? null : (T) redirect.accessDispatch(methodId(method), args);
    }

    public static void accessDispatchVoid(Object[] args, Object owner, ChangeQuickRedirect redirect, Object... method) {
        if (redirect != null) {
            redirect.accessDispatch(methodId(method), args);
        }
    }

    private static String methodId(Object[] method) {
        for (Object part : method) {
            if (part instanceof String || part instanceof Integer) {
                return String.valueOf(part);
            }
        }
        return "";
    }
}
