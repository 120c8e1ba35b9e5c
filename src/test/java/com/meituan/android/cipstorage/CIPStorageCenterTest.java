/*
 * Checks two behaviours of CIPStorageCenter. Listeners on a channel hear key writes and a clear
 * made through another instance of that channel, but not writes to other channels. requestFilePath
 * puts a file under the cache or files folder depending on the config passed.
 */
package com.meituan.android.cipstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CIPStorageCenterTest {

    @Test
    public void listenersOfAChannelHearEachChangedKeyAndTheClear() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<>();
        // The listener is registered through a three-argument instance of the rules channel, while
        // the writes below go through the two-argument one.
        CIPStorageCenter.instance(context, "rules", 2).registerCIPStorageChangeListener(new ICIPStorageChangeListener() {
            public void a(String channel, CIPStorageConfig config) {
                heard.add(channel + ":cleared");
            }

            public void a(String channel, CIPStorageConfig config, String key) {
                heard.add(channel + ":" + key);
            }
        });

        CIPStorageCenter other = CIPStorageCenter.instance(context, "rules");
        other.setStringSet("forward_rules", Collections.singleton("a"));
        // A write to another channel must not reach the listener.
        CIPStorageCenter.instance(context, "elsewhere").setInteger("n", 1);
        other.clearByDefaultConfig();

        // Exactly one key event and then one clear event, in call order.
        assertEquals(java.util.Arrays.asList("rules:forward_rules", "rules:cleared"), heard);
    }

    @Test
    public void cacheFilesLiveUnderTheCacheFolderAndOthersUnderFiles() {
        Context context = RuntimeEnvironment.getApplication();

        // With config a the path falls under the cache folder; with config d it falls under the
        // files folder, and its parent folder exists on return.
        File cached = CIPStorageCenter.requestFilePath(context, "mrn_default", "logs/1", CIPStorageConfig.a);
        File kept = CIPStorageCenter.requestFilePath(context, "MDMap", "md_map.db", CIPStorageConfig.d);

        assertTrue(cached.getPath().startsWith(context.getCacheDir().getPath()));
        assertTrue(kept.getPath().startsWith(context.getFilesDir().getPath()));
        assertTrue(kept.getParentFile().isDirectory());
        assertEquals("md_map.db", kept.getName());
    }
}
