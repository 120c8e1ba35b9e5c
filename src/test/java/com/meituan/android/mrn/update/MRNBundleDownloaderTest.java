/*
 * Checks the bundle downloader against a local HTTP server that is started on a free loopback port
 * before each test and stopped after it. The server answers 200 with a fixed body for one bundle
 * path only, and 404 with an error text for every other path. Each test downloads into a temporary
 * file and waits on a latch that either callback method releases. It then inspects the saved file
 * or the recorded failure code and message.
 */
package com.meituan.android.mrn.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MRNBundleDownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;

    /**
     * A count of one means the first callback, success or failure, releases the waiting test. The
     * test blocks on it because the callback may come after downloadBundle has returned.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private MRNUrlModel model;
    private int failureCode;
    private Throwable failure;

    /**
     * Both callback methods store their result in the fields above before counting down, so the
     * values are set by the time await returns true.
     */
    private final MRNBundleDownloadCallback callback = new MRNBundleDownloadCallback() {
        @Override
        public void onSuccess(MRNUrlModel responseModel) {
            model = responseModel;
            done.countDown();
        }

        @Override
        public void onFailure(Throwable throwable, int code) {
            failure = throwable;
            failureCode = code;
            done.countDown();
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base below, so runs
        // never depend on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/bundles/rn_errand_home.zip");
            byte[] body = (found ? "bundle-js" : "no such bundle").getBytes(StandardCharsets.UTF_8);
            // The length passed here is the exact body size, so the client gets a complete
            // fixed-length response for both 200 and 404.
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void bundleIsSavedAndItsDownloadReported() throws Exception {
        File file = new File(folder.getRoot(), "home.zip");
        new MRNBundleDownloader().downloadBundle(base + "/bundles/rn_errand_home.zip", file, callback);

        // await returns false after ten seconds with no callback, which fails the test instead of
        // leaving it hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("bundle-js", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(200, model.code);
        // "bundle-js" is 9 bytes in UTF-8, which is the response size the model must report.
        assertEquals(9, model.responseBytes);
    }

    @Test
    public void missingBundleFailsWithTheServersStatusAndWritesNothing() throws Exception {
        File file = new File(folder.getRoot(), "gone.zip");
        new MRNBundleDownloader().downloadBundle(base + "/bundles/gone.zip", file, callback);

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(404, failureCode);
        // The body of the server's 404 answer is expected to be carried into the failure's
        // message.
        assertTrue(failure.getMessage().contains("no such bundle"));
        // A failed download must leave nothing at the target path.
        assertFalse(file.exists());
    }
}
