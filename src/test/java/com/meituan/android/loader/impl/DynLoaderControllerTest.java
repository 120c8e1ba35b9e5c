/*
 * Exercises the dynamic loader's download path against a local HTTP server: fetching the remote
 * file list, downloading each listed archive, checking it against its md5, unpacking it, and
 * saving the kept set so the controller reads it back. setUp starts a loopback server that answers
 * any path found in files and gives 404 otherwise, initialises DynLoaderInit with a fixed params
 * provider, and clears the controller singleton. The run helper drives a whole DynLoaderRunnable
 * with the shared HTTP client swapped for one whose interceptor decides every answer, and reports
 * which callback fired.
 */
package com.meituan.android.loader.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.meituan.android.loader.DynLoaderDownloadCallBack;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DynLoaderControllerTest {

    private HttpServer server;
    /**
     * Path-to-body map read on every request; tests fill it before any request is made, and a path
     * not in it answers 404.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 means no body is sent, which fits the 404; for 200 the exact length
            // is declared before the body is written.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        // The provider's a, b and c answer 7, "test" and "uuid" for every context.
        DynLoaderInit.a((Application) RuntimeEnvironment.getApplication(), new DynParamsProvider() {
            @Override
            public long a(Context context) {
                return 7;
            }

            @Override
            public String b(Context context) {
                return "test";
            }

            @Override
            public String c(Context context) {
                return "uuid";
            }
        });
        // Cleared after init so getInstance builds a new controller instead of reusing one left by
        // an earlier test.
        DynLoaderController.instance = null;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds an in-memory zip with one entry, lib/x86/libfoo.so holding "so", which the first test
     * expects to find unpacked.
     */
    private static byte[] apk() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("lib/x86/libfoo.so"));
            zip.write("so".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /**
     * Lower-case hex md5 with two digits per byte; %02x keeps leading zeros, so byte 0x0a gives
     * "0a", and a negative byte such as -1 gives "ff".
     */
    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * The list names foo, pointing at /foo.apk with the given md5, and nourl, which has no url;
     * the first test expects only foo back from fetchRemoteList.
     */
    private void serveList(String md5) {
        files.put("/list", ("[{\"name\":\"foo\",\"md5\":\"" + md5 + "\",\"url\":\"" + base + "/foo.apk\"},"
                + "{\"name\":\"nourl\",\"md5\":\"00\"}]").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void listedFileIsDownloadedCheckedUnpackedAndKept() throws Exception {
        byte[] apk = apk();
        files.put("/foo.apk", apk);
        serveList(md5(apk));
        DynLoaderController controller = DynLoaderController.getInstance();

        // hash1 is passed as the app hash, and the kept file is expected to carry it as appHash
        // below.
        Set<DynFile> remote = controller.fetchRemoteList(base + "/list", "hash1");
        assertEquals(1, remote.size());
        Set<DynFile> local = new HashSet<>();
        // A null return is expected when no file failed; good files are added to local.
        assertNull(controller.downloadFiles(local, remote));

        DynFile file = local.iterator().next();
        assertEquals("hash1", file.appHash);
        assertTrue(new File(file.localPath, "lib/x86/libfoo.so").exists());

        // Saving the serialised list and reading it back must give an equal set, so DynFile
        // equality has to survive the round trip.
        DynLoaderManager.saveFileList(DynLoaderManager.serializeFileList(local));
        assertEquals(local, controller.getLocalFiles());
    }

    @Test
    public void fileWithWrongMd5IsReportedFailedAndNotKept() throws Exception {
        files.put("/foo.apk", apk());
        // This digest is not the archive's, so the check after download fails.
        serveList("0123456789abcdef0123456789abcdef");
        DynLoaderController controller = DynLoaderController.getInstance();

        Set<DynFile> local = new HashSet<>();
        Set<DynFile> failed = controller.downloadFiles(local, controller.fetchRemoteList(base + "/list", "hash1"));

        // The one listed file that has a url comes back as failed, and nothing is added to local.
        assertEquals(1, failed.size());
        assertTrue(local.isEmpty());
    }

    /** Runs the loader with the network answered by net, and tells what its callback heard. */
    private String run(Interceptor net) throws Exception {
        // Gives the application a real, empty file as its source path before the runnable starts.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = File.createTempFile("app", ".apk").getPath();
        // The shared client is swapped here and restored in finally, so the stub cannot leak into
        // later tests even if the run throws.
        OkHttpClient online = DynPigeon.httpClient;
        DynPigeon.httpClient = new OkHttpClient();
        // Every request made through this client reaches net first, which may answer it, rewrite
        // it or throw.
        DynPigeon.httpClient.interceptors().add(net);
        // A one-slot array lets the anonymous callback write the result; it stays "nothing" if
        // neither callback fires.
        String[] told = {"nothing"};
        try {
            new DynLoaderRunnable(DynLoaderInit.paramsProvider, new DynLoaderDownloadCallBack() {
                @Override
                public void onSuccess() {
                    told[0] = "success";
                }

                @Override
                public void onFailure() {
                    told[0] = "failure";
                }
            }, false).run();
        } finally {
            DynPigeon.httpClient = online;
        }
        return told[0];
    }

    @Test
    public void listThatCannotBeFetchedEndsTheRunInFailure() throws Exception {
        // Every request throws, so the list is never fetched and the run must end in onFailure.
        assertEquals("failure", run(chain -> {
            throw new IOException("offline");
        }));
    }

    /**
     * The timeout turns a retry loop that never ends into a failed test instead of a hung build.
     */
    @Test(timeout = 30000)
    public void listLostAfterAFailedDownloadStillEndsTheRetries() throws Exception {
        serveList("0123456789abcdef0123456789abcdef");
        int[] calls = {0};
        assertEquals("failure", run(chain -> {
            // The first request, whatever its URL, is sent to /list, which names a file with a
            // wrong md5. Every later request throws, so the retries after the failed download
            // cannot fetch the list again and must still end in onFailure.
            if (calls[0]++ > 0) {
                throw new IOException("offline");
            }
            return chain.proceed(chain.request().newBuilder().url(base + "/list").build());
        }));
    }
}
