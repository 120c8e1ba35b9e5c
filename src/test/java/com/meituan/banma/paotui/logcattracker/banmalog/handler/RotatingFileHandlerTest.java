/*
 * Checks RotatingFileHandler's size-based rollover into a ".1" backup, using a layout that writes
 * "tag:message\n". The handler is also expected to create the missing "logs" parent directory.
 */
package com.meituan.banma.paotui.logcattracker.banmalog.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.banma.paotui.logcattracker.baselog.Level;
import com.meituan.banma.paotui.logcattracker.baselog.LogEvent;
import com.meituan.banma.paotui.logcattracker.baselog.layout.Layout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class RotatingFileHandlerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void rollsOverToBackupOnceTheFileReachesItsMaximum() throws Exception {
        File log = new File(folder.getRoot(), "logs/paotui");
        RotatingFileHandler handler = new RotatingFileHandler(log.getPath(), true);
        handler.setLayout(new Layout() {
            @Override
            public String getContentType() {
                return null;
            }

            @Override
            public String format(LogEvent event) {
                return event.getTag() + ":" + event.getMessage() + "\n";
            }
        });
        // Worked sizes: "a:12345\n" is 8 bytes, still under 10, so "b:67890\n" goes into the same
        // file and brings it to 16. The size is then at or over 10, so "c:x\n" first rolls both
        // records into ".1" and starts a fresh main file. The check is on the size before a write,
        // not on whether a record would overflow.
        handler.setMaxFileSize(10);
        handler.append(new LogEvent("paotui", "a", Level.INFO, "12345"));
        handler.append(new LogEvent("paotui", "b", Level.INFO, "67890"));
        handler.append(new LogEvent("paotui", "c", Level.INFO, "x"));
        handler.close();

        assertEquals("a:12345\nb:67890\n", new String(Files.readAllBytes(new File(log.getPath() + ".1").toPath())));
        assertEquals("c:x\n", new String(Files.readAllBytes(log.toPath())));
        assertTrue(log.getParentFile().isDirectory());
    }
}
