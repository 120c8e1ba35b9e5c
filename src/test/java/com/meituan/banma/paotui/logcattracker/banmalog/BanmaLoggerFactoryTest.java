/*
 * Checks that a logger made by BanmaLoggerFactory writes a log call as a Base64 line, encrypted
 * with FileDES's cipher, into a file named after the logger inside the given directory. The test
 * reads the first line back, Base64-decodes it, decrypts it, and compares the result with tag,
 * level and message joined by " - ".
 */
package com.meituan.banma.paotui.logcattracker.banmalog;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.meituan.banma.paotui.logcattracker.banmalog.util.FileDES;
import com.meituan.banma.paotui.logcattracker.baselog.Level;
import com.meituan.banma.paotui.logcattracker.baselog.Logger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric is needed because android.util.Base64 is a framework class.
 */
@RunWith(RobolectricTestRunner.class)
public class BanmaLoggerFactoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theFactorysLoggerWritesEachLineEncryptedIntoItsFile() throws Exception {
        // The directory does not exist yet and the logger only gets its path, so the read below
        // also relies on the logger creating it.
        File dir = new File(folder.getRoot(), "logcat");
        Logger logger = new BanmaLoggerFactory().createLogger("paotui", dir.getPath());
        logger.log("Net", Level.INFO, "timeout 3s");

        List<String> lines = Files.readAllLines(new File(dir, "paotui").toPath(), StandardCharsets.UTF_8);
        byte[] plain = FileDES.getInstance().getDecryptCipher().doFinal(Base64.decode(lines.get(0), Base64.DEFAULT));
        assertEquals("Net - INFO - timeout 3s", new String(plain, StandardCharsets.UTF_8));
    }
}
