/*
 * Adapts ADTestService to a Func2 that takes two strings and returns the page-data observable from
 * the service's private requestPageData, reached through its static access method. handleABTest
 * wraps it with ObservableUtils.create only after smsResponse holds the request code, and
 * requestPageData depends on that order.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class ADTestService$$Lambda$4 implements Func2 {
    public static ChangeQuickRedirect quickRedirect;
    private final ADTestService service;

    public ADTestService$$Lambda$4(ADTestService service) {
        this.service = service;
    }

    public static Func2 create(ADTestService service) {
        if (PatchProxy.isSupport(new Object[]{service}, null, quickRedirect, true, "2e5c6845144eb16ba7592b240f96ac3d", 4611686018427387904L, new Class[]{ADTestService.class}, Func2.class)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{service}, null, quickRedirect, true, "2e5c6845144eb16ba7592b240f96ac3d", new Class[]{ADTestService.class}, Func2.class);
        }
        return new ADTestService$$Lambda$4(service);
    }

    @Override
    public Object call(Object yodaRequestCode, Object yodaResponseCode) {
        if (PatchProxy.isSupport(new Object[]{yodaRequestCode, yodaResponseCode}, this, quickRedirect, false, "c3787b9ba268c74d0c00f50ae40d9223", 4611686018427387904L, new Class[]{Object.class, Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{yodaRequestCode, yodaResponseCode}, this, quickRedirect, false, "c3787b9ba268c74d0c00f50ae40d9223", new Class[]{Object.class, Object.class}, Object.class);
        }
        // requestPageData reads smsResponse.requestCode, which handleABTest sets just before it
        // creates this adapter. Non-String arguments throw ClassCastException.
        return ADTestService.accessRequestPageData(this.service, (String) yodaRequestCode, (String) yodaResponseCode);
    }
}
