/*
 * Request parameters for a face-collection call, holding a token and a collect-source code as
 * Param wrappers. isValid checks presence, fillParams writes both values into the request map, and
 * reset clears them after the base reset.
 */
package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.Param;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class FaceCollectParams extends BaseParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Param<String> token;
    public Param<Integer> collectSource;

    @Override
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f5bd6c66c5d79ea01c03011dccdf84a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f5bd6c66c5d79ea01c03011dccdf84a");
        }
        // Checks only that the wrappers are non-null, not the values they hold.
        return token != null && collectSource != null;
    }

    @Override
    public void fillParams(Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "7b9da3f710312cd33c2fdb2c5998b1f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "7b9da3f710312cd33c2fdb2c5998b1f1");
            return;
        }
        // Both fields are dereferenced, so this throws NullPointerException unless isValid would
        // return true; keys are "token" and "collect_source".
        putParam(map, "token", token.getValue());
        putParam(map, "collect_source", collectSource.getValue());
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "232d0cdfd1d183194497f81a8557fb27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "232d0cdfd1d183194497f81a8557fb27");
            return;
        }
        // Base state is reset first, then each wrapper is cleared in place, which also requires
        // both fields to be non-null.
        super.reset();
        token.clear();
        collectSource.clear();
    }
}
