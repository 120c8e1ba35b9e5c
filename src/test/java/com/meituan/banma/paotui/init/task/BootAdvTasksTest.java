/*
 * Tests the two boot-advert launch tasks against a local server on which BootAdvApi publishes
 * images. The preload task downloads the published image into the manager's cache directory under
 * its md5 name and deletes files that are no longer offered. The check task picks, among the
 * published adverts, the one whose image is already cached. setUp signs in user 7 and resets the
 * manager's shared bean and request time. The last test shows that the check sends no request when
 * the user id is 0.
 */
package com.meituan.banma.paotui.init.task;

import static org.junit.Assert.assertEquals;

import com.meituan.banma.paotui.bootadv.BootAdvBean;
import com.meituan.banma.paotui.bootadv.BootAdvManager;
import com.meituan.banma.paotui.net.LocalApi;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import apiserver.ApiServer;
import apiserver.BootAdvApi;

/** The boot advert's launch tasks for a logged-in user: the preload fetches the published image, the check asks which held one to show. */
@RunWith(RobolectricTestRunner.class)
public class BootAdvTasksTest {
    private ApiServer server;
    private BootAdvApi adverts;

    @Before
    public void setUp() throws Exception {
        server = LocalApi.start();
        adverts = BootAdvApi.register(server);
        // User 7 with type 1 and a token gives the tasks a logged-in user; the last test
        // overwrites the id with 0.
        AppPrefs.saveUserId(7);
        AppPrefs.saveUserType(1);
        EPassportPersistUtil.setAccessToken("token-7");
        // The manager is a singleton, so its bean and request time are reset to keep one test's
        // response out of the next.
        BootAdvManager.getInstance().bootAdvBean = new BootAdvBean();
        BootAdvManager.getInstance().lastRequestTime = 0;
        // The cache directory must exist before the tests write files into it.
        new File(BootAdvManager.cachePath).mkdirs();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePreloadStoresThePublishedImageAndDropsOnesNoLongerOffered() throws Exception {
        File stale = new File(BootAdvManager.cachePath, "stale");
        Files.write(stale.toPath(), new byte[]{1});
        // Bytes that start with a PNG signature; only their count is compared after the download.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 9, 8, 7};
        // publish returns the image's md5, which is the name the cached file is expected under.
        String md5 = adverts.publish(image, "http://127.0.0.1/adv");
        new BootAdvPreloadTask().init(RuntimeEnvironment.getApplication());
        File cached = new File(BootAdvManager.cachePath, md5);
        // The preload is asynchronous, so the test waits until the new file exists and the stale
        // one is gone.
        LocalApi.waitFor(() -> cached.exists() && !stale.exists());
        assertEquals(image.length, cached.length());
    }

    @Test
    public void theCheckKeepsTheAdvertOfTheHeldImage() throws Exception {
        String older = adverts.publish(new byte[]{1, 2}, "http://127.0.0.1/older");
        adverts.publish(new byte[]{3, 4}, "http://127.0.0.1/newer");
        // Only the older image is in the cache, so the check should choose its advert even though
        // a newer one was published after it.
        Files.write(new File(BootAdvManager.cachePath, older).toPath(), new byte[]{1, 2});
        new BootAdvCheckTask().init(RuntimeEnvironment.getApplication());
        BootAdvBean bean = BootAdvManager.getInstance().bootAdvBean;
        LocalApi.waitFor(() -> bean.hasResponse);
        assertEquals(older, bean.md5);
        assertEquals("http://127.0.0.1/older", bean.clickUrl);
    }

    @Test
    public void withoutALoginTheCheckAsksNothing() throws Exception {
        AppPrefs.saveUserId(0);
        Files.write(new File(BootAdvManager.cachePath, "held").toPath(), new byte[]{1});
        new BootAdvCheckTask().init(RuntimeEnvironment.getApplication());
        // A request time still at the 0 set in setUp shows that no request was made.
        assertEquals(0, BootAdvManager.getInstance().lastRequestTime);
    }
}
