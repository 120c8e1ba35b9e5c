/*
 * Checks the debug panel's first React package. It must produce fifteen native modules, build new
 * module objects on every createNativeModules call instead of reusing old ones, and supply no view
 * managers.
 */
package com.meituan.android.mrn.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MRNDebugPanelPackageTest {
    @Test
    public void panelPackageMakesItsModulesAfreshForEachContextAndNoViews() {
        ReactPackage panel = new MRNDebugPanelPackage().getReactPackages().get(0);
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        List<NativeModule> modules = panel.createNativeModules(context);
        assertEquals(15, modules.size());
        // A second call with the same context must still return a different first module object,
        // so no instance is cached and shared between calls.
        assertNotSame(modules.get(0), panel.createNativeModules(context).get(0));
        assertTrue(panel.createViewManagers(context).isEmpty());
    }
}
