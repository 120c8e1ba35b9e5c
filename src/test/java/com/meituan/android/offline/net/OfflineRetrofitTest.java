/*
 * Tests the offline package client against a local HTTP server, together with the file helpers
 * that store and unpack what it fetches. setUp serves bytes from the files map by request path,
 * answers 404 for any other path, and points OfflineRetrofit at the server under /olp/. The first
 * test builds a gzipped tar and serves both a config naming it by md5 and the package itself. It
 * then fetches, writes, checks and unpacks the package. The second test checks that a tar entry
 * whose path climbs out of the target folder is refused.
 */
package com.meituan.android.offline.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.meituan.android.offline.file.FileHelper;
import com.meituan.android.offline.utils.GZipUtils;
import com.meituan.android.offline.utils.TarUtils;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OfflineRetrofitTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    /**
     * Keyed by full request path, such as /olp/errand/config.json; each test fills it before
     * making any request.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A -1 length sends a 404 with no body; otherwise the length is the exact byte count
            // written below.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        context = RuntimeEnvironment.getApplication();
        OfflineRetrofit.setInstance(new OfflineRetrofit(context,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/olp/"));
    }

    @After
    public void tearDown() {
        // Cleared so no later test reuses a client bound to this stopped server.
        OfflineRetrofit.setInstance(null);
        server.stop(0);
    }

    /**
     * Builds a tar archive in memory that holds one file with the given name and UTF-8 content.
     */
    private static byte[] tar(String name, String content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(bytes)) {
            byte[] data = content.getBytes(StandardCharsets.UTF_8);
            TarArchiveEntry entry = new TarArchiveEntry(name);
            // Tar headers carry the entry size, so the exact byte count is set before the entry is
            // put.
            entry.setSize(data.length);
            tar.putArchiveEntry(entry);
            tar.write(data);
            tar.closeArchiveEntry();
        }
        // Closing the tar stream above writes the archive's closing blocks, so the bytes are read
        // only after it.
        return bytes.toByteArray();
    }

    /**
     * Gzips bytes in memory; the bytes are read after the stream closes, once the gzip trailer has
     * been written.
     */
    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(data);
        }
        return bytes.toByteArray();
    }

    @Test
    public void configAndPackageAreFetchedWrittenCheckedAndUnpacked() throws Exception {
        byte[] gz = gzip(tar("index.html", "<p>offline</p>"));
        // computeMd5 takes a File, so the archive bytes are written to a probe file to learn the
        // md5 the server will name them by.
        File probe = folder.newFile("probe");
        Files.write(probe.toPath(), gz);
        String md5 = FileHelper.computeMd5(probe);
        // The config names one unit with the package's real md5 and size; its increment entry is
        // there only to check that gzipSize is parsed.
        files.put("/olp/errand/config.json", ("{\"version\":3,\"interceptList\":[\"https://h5.example/\"],"
                + "\"data\":[{\"pid\":\"p1\",\"unitName\":\"home\",\"md5\":\"" + md5 + "\",\"size\":" + gz.length
                + ",\"category\":[\"main\"],\"increments\":[{\"md5\":\"old\",\"gzipSize\":10}]}]}")
                .getBytes(StandardCharsets.UTF_8));
        // The path is built from errand, the unit name and the md5; downloadFullData below must
        // ask for exactly this path, or the server answers 404.
        files.put("/olp/errand/package/home/" + md5 + ".tar.gz", gz);

        // toBlocking().first() waits for the single config the observable emits.
        OfflineConfig config = OfflineRetrofit.getInstance(context).getConfig("errand").toBlocking().first();
        assertEquals(3, config.version);
        UnitConfig unit = config.data.get(0);
        assertEquals("home", unit.unitName);
        assertEquals(10, unit.increments.get(0).gzipSize);

        // The body is streamed: it is written while the call is open, as the file manager does.
        final File dir = folder.newFolder("download");
        OfflineRetrofit.getInstance(context).downloadFullData("errand", unit.unitName, unit.md5)
                .map(body -> {
                    try {
                        FileHelper.writeResponseBody(body, dir.getPath(), md5 + ".tar.gz");
                        return true;
                    } catch (IOException e) {
                        return false;
                    }
                }).toBlocking().first();
        // A matching md5 shows the written file holds exactly the bytes served.
        assertEquals(md5, FileHelper.computeMd5(new File(dir, md5 + ".tar.gz")));

        // Unpacking takes two steps: gunzip to a .tar file beside it, then untar into a fresh
        // folder.
        GZipUtils.unGzip(new File(dir, md5 + ".tar.gz").getPath(), new File(dir, md5 + ".tar").getPath());
        File out = folder.newFolder("tar");
        TarUtils.untarPath(new File(dir, md5 + ".tar").getPath(), out.getPath());
        assertEquals("<p>offline</p>", new String(Files.readAllBytes(new File(out, "index.html").toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void tarEntryOutsideTheTargetIsRefused() throws Exception {
        File archive = folder.newFile("evil.tar");
        // The entry name ../evil.txt would resolve to the parent of out.
        Files.write(archive.toPath(), tar("../evil.txt", "x"));
        File out = folder.newFolder("out");
        try {
            TarUtils.untar(archive, out);
            fail();
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("outside"));
        }
        // Checks that nothing was written next to out before the refusal.
        assertTrue(!new File(out.getParentFile(), "evil.txt").exists());
    }
}
