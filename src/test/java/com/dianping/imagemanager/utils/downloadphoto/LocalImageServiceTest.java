/*
 * Runs LocalImageService on real files: submitTask on a Session answers its SessionEntry listener
 * asynchronously, while loadImageSync returns a DownloadContent directly.
 */
package com.dianping.imagemanager.utils.downloadphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dianping.imagemanager.utils.ImageManagerInitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LocalImageServiceTest {
    private static LocalImageService service() {
        // init runs on every call, so each test gets the shared service only after the image
        // manager has been set up.
        new ImageManagerInitHelper(RuntimeEnvironment.getApplication()).init();
        return LocalImageService.getInstance();
    }

    /** A local PNG of unknown type is detected, decoded and handed to the entry on the main thread. */
    @Test
    public void submittedSessionDecodesLocalFileAndAnswersEntry() throws Exception {
        File png = File.createTempFile("local", ".png");
        // An 8 by 6 black RGB image written by javax.imageio gives a real PNG file to decode.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        LocalImageRequest request = new LocalImageRequest(png.getPath(), 0, -1, 0, 0, false, null);
        List<DownloadContent> answers = new ArrayList<>();
        // Both callbacks add to the same list, so a failure also ends the wait below and is told
        // apart only by isSuccess.
        SessionEntry entry = new SessionEntry(request, new SessionEntry.DownloadListener() {
            @Override
            public void onDownloadSucceed(BaseImageRequest r, DownloadContent content) {
                answers.add(content);
            }

            @Override
            public void onDownloadFailed(BaseImageRequest r, DownloadContent content) {
                answers.add(content);
            }
        });
        Session session = new Session(entry);
        LocalImageService service = service();
        assertTrue(service.canHandle(request));

        service.submitTask(session);
        // Polls up to 100 times, 50 ms apart (about 5 s), running the main looper each round
        // because the answer is delivered there; it stops at the first answer.
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, answers.size());
        assertTrue(answers.get(0).isSuccess());
        assertNotNull(answers.get(0).getBitmap());
        assertEquals(1, answers.get(0).getSource());
        assertEquals(SessionState.FINISHED, session.getState());
    }

    @Test
    public void gifComesAsBytesAndMissingOrEmptyPathsFail() throws Exception {
        File gif = File.createTempFile("local", ".gif");
        // Text that opens with the GIF89a signature; the assertions show these bytes come back
        // unchanged, with image type 1, and are not decoded.
        byte[] bytes = "GIF89a....".getBytes(StandardCharsets.US_ASCII);
        Files.write(gif.toPath(), bytes);
        LocalImageService service = service();

        DownloadContent content = service.loadImageSync(new LocalImageRequest(gif.getPath(), 0, -1, 0, 0, false, null));
        assertEquals(1, content.getImageType());
        assertArrayEquals(bytes, content.getData());

        // A path with ".none" appended names no file and fails with 10009, and an empty path fails
        // with 10004.
        DownloadContent missing = service.loadImageSync(new LocalImageRequest(gif.getPath() + ".none", 0, -1, 0, 0, false, null));
        assertFalse(missing.isSuccess());
        assertEquals(10009, missing.getErrorCode());
        assertEquals(10004, service.loadImageSync(new LocalImageRequest("", 0, 0, 0, 0, false, null)).getErrorCode());
    }
}
