/*
 * Runs the ID card capture flow end to end, with native graphics and a camera shadow that returns
 * queued JPEG bytes. Setup configures the pay settings, grants camera and storage permissions,
 * registers one back camera rotated 90 degrees and gives the server a real name for card c1.
 * Helpers open the demo screen, check that each started intent targets the expected activity, and
 * take a picture into the preview screen. One test takes front and back, checks the cropped
 * orientation, uploads the hand-held photo and cleans the cache; the other picks one album picture
 * for both sides and expects a refusal.
 */
package com.meituan.android.paybase.idcard;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.widgets.actionsheetdialog.ActionSheetDialog;
import com.meituan.android.payserver.PayServerRule;
import com.meituan.banma.paotui.utility.PayUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;

/**
 * Native graphics make Bitmap encoding, decoding and pixel reads real, which the crop assertions
 * depend on; the Lens shadow replaces the camera for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = IdCardOcrFlowTest.Lens.class)
public class IdCardOcrFlowTest {
    /** The phone's back camera: each picture taken is the next one that the test puts before it. */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        /**
         * Static and shared across tests; each shot removes the head, so a test queues one picture
         * per press of the shutter.
         */
        static final Deque<byte[]> pictures = new ArrayDeque<>();

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback is invoked, synchronously; poll gives null when nothing is
            // queued, so a shot with an empty queue passes null data on.
            jpeg.onPictureTaken(pictures.poll(), null);
        }
    }

    @Rule
    public final PayServerRule rule = new PayServerRule();

    @Before
    public void setUp() {
        PayUtils.initPayConfig(RuntimeEnvironment.getApplication());
        // Granted up front so that no permission request interrupts the capture or album screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // An orientation of 90 means the sensor image must be turned a quarter turn to stand
        // upright, which the back-side assertions check.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // c1 is the card id passed to the demo screen below, so this name appears in its titles.
        rule.server.idCard.realNames.put("c1", "张三");
    }

    /** A landscape JPEG of the camera's picture size: its left half in one colour, its right in another. */
    private static byte[] picture(int left, int right) {
        // 1280 by 960 is landscape; the rectangle below covers x from 0 to 640, exactly the left
        // half.
        Bitmap bitmap = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(right);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(left);
        new android.graphics.Canvas(bitmap).drawRect(0, 0, 640, 960, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Asserts the intent targets the expected class before building it; an implicit intent is
        // resolved through the package manager to find its target.
        assertEquals(type.getName(), intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The demo screen opened by its link, once the server said whose card it wants. */
    private static IdCardOcrDemoActivity openDemo(String needHandIdPhoto) throws Exception {
        // A bare host activity gives the static start method something to start from, so its
        // started intent can be captured.
        Activity host = Robolectric.setupActivity(Activity.class);
        IdCardOcrDemoActivity.startActivity(host, "b1", needHandIdPhoto, "c1");
        IdCardOcrDemoActivity demo = open(IdCardOcrDemoActivity.class, next(host));
        // The capture button becomes enabled once the server's answer about the card holder has
        // arrived.
        waitFor(() -> demo.findViewById(R.id.start_capture).isEnabled());
        assertEquals("请上传 张三 本人身份证正反面照片", ((TextView) demo.findViewById(R.id.demo_title)).getText().toString());
        // Clicking shows the action sheet the callers then pick from: item 0 leads to the camera,
        // item 1 to the album.
        demo.findViewById(R.id.start_capture).performClick();
        return demo;
    }

    private static OcrCapturePreviewActivity takeAndPreview(OcrCaptureActivity capture, byte[] picture) {
        // Queued just before the shutter so the Lens hands this exact picture to the capture
        // screen.
        Lens.pictures.add(picture);
        capture.findViewById(R.id.take_picture).performClick();
        return open(OcrCapturePreviewActivity.class, next(capture));
    }

    @Test
    public void bothSidesAreTakenPreviewedAndCheckedThenTheHandHeldPhotoEndsTheFlowAuthenticated() throws Exception {
        IdCardOcrDemoActivity demo = openDemo("1");
        ((ActionSheetDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 0, 0);
        IdCardCaptureActivity capture = open(IdCardCaptureActivity.class, next(demo));

        // A one-colour red picture for the front side.
        OcrCapturePreviewActivity front = takeAndPreview(capture, picture(0xFFFF0000, 0xFFFF0000));
        Intent frontIntent = front.getIntent();
        front.findViewById(R.id.txt_confirm).performClick();
        // The preview's result is delivered to the capture screen by hand, using the original
        // request intent.
        shadowOf(capture).receiveResult(frontIntent, shadowOf(front).getResultCode(), shadowOf(front).getResultIntent());
        // cardType must now be 1, the value expected once the front has been accepted.
        assertEquals(1, capture.cardType);
        OcrCapturePreviewActivity back = takeAndPreview(capture, picture(0xFFFF0000, 0xFF0000FF));
        // Decodes the file the preview holds at index 1, the picture kept for the back side.
        Bitmap kept = android.graphics.BitmapFactory.decodeFile(back.paths[1]);
        // The 1280 by 960 sensor picture turned a quarter becomes 960 by 1280 upright; a crop
        // wider than tall shows the card was cut across that upright frame.
        assertTrue("the card is cut out across the upright picture", kept.getWidth() > kept.getHeight());
        // The sensor's left half is red and its right half blue; after the turn red lies on top,
        // so pixel (0,0) is red and the bottom-left pixel is blue.
        assertTrue("the sensor's left is the picture's top", android.graphics.Color.red(kept.getPixel(0, 0)) > 200);
        assertTrue(android.graphics.Color.blue(kept.getPixel(0, kept.getHeight() - 1)) > 200);
        back.findViewById(R.id.txt_confirm).performClick();

        // Confirming the back sends the check to the server, after which the preview starts the
        // next screen.
        waitFor(() -> shadowOf(back).peekNextStartedActivity() != null);
        // The server must record exactly one authentication, for card c1.
        assertEquals(Collections.singletonList("c1"), rule.server.idCard.authenticated);
        PeopleOcrDemoActivity people = open(PeopleOcrDemoActivity.class, next(back));
        assertEquals("拍摄 张三 手持身份证照片", ((TextView) people.findViewById(R.id.demo_title)).getText().toString());
        people.findViewById(R.id.start_capture).performClick();
        PeopleCaptureActivity hand = open(PeopleCaptureActivity.class, next(people));
        OcrCapturePreviewActivity handPreview = takeAndPreview(hand, picture(0xFF00FF00, 0xFF00FF00));
        handPreview.findViewById(R.id.txt_confirm).performClick();

        waitFor(() -> shadowOf(handPreview).peekNextStartedActivity() != null);
        // Exactly one hand-held upload must have reached the server.
        assertEquals(1, rule.server.idCard.handheld.size());
        Intent done = next(handPreview);
        assertEquals("success", done.getStringExtra("result"));
        // The final intent is handed back to the demo screen as a new intent, which must end the
        // flow and pass the success result to its caller.
        demo.onNewIntent(done);
        assertTrue(demo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(demo).getResultCode());
        assertEquals("success", shadowOf(demo).getResultIntent().getStringExtra("result"));
        // Finishing starts the cache cleaning service; its intent is taken from the application
        // shadow and run directly through onHandleIntent.
        Intent clean = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(CleanOcrCacheService.class, clean).create().get().onHandleIntent(clean);
        // The cleaning must delete the front picture file.
        assertTrue("the pictures are gone", !new File(back.paths[0]).exists());
    }

    @Test
    public void theSamePicturePickedFromTheAlbumForBothSidesIsRefused() throws Exception {
        // Both files go into the public DCIM folder, where the album selector looks.
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        album.mkdirs();
        byte[] same = picture(0xFFFF0000, 0xFFFF0000);
        // The same bytes are written under two names, so the two files are identical.
        for (String name : Arrays.asList("a.jpg", "b.jpg")) {
            try (FileOutputStream out = new FileOutputStream(new File(album, name))) {
                out.write(same);
            }
        }
        // needHandIdPhoto 0 leaves out the hand-held step; the flow must stop at the side check
        // before reaching it.
        IdCardOcrDemoActivity demo = openDemo("0");
        ((ActionSheetDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 1, 1);
        // Kept, because the selector's result is later delivered with this same request intent.
        Intent toAlbum = next(demo);
        PhotoSelectorActivity selector = open(PhotoSelectorActivity.class, toAlbum);
        RecyclerView list = selector.findViewById(R.id.photo_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // With only one picture selected the upload button must stay disabled; both are needed.
        list.getChildAt(0).findViewById(R.id.iv_select).performClick();
        assertTrue(!selector.findViewById(R.id.upload).isEnabled());
        list.getChildAt(1).findViewById(R.id.iv_select).performClick();
        selector.findViewById(R.id.upload).performClick();
        // Delivered by hand, as with the preview result in the other test.
        shadowOf(demo).receiveResult(toAlbum, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        // Waits until the newest dialog is a PayDialog, which carries the duplicate-picture
        // message.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.meituan.android.paybase.common.dialog.PayDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.paybase__dialog_message);
        assertEquals("身份证正反面是同一张照片，请重新上传", message.getText().toString());
        // No authentication may reach the server for a duplicated picture.
        assertTrue(rule.server.idCard.authenticated.isEmpty());
    }
}
