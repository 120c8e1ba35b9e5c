package com.meituan.banma.errandvender.errandvender_libadi;

import com.meituan.robust.ChangeQuickRedirect;

public final class R {
    public static ChangeQuickRedirect changeQuickRedirect;
}
