/*
 * Decodes an animated GIF from a byte array into Bitmaps, one composited frame at a time. loadData
 * parses the bytes into a GifImage and sets the frame pointer to -1, so a caller must call
 * advanceFrame before getNextFrame can draw anything. getNextFrame keeps the composed picture in
 * frameBuffer between calls. It applies the previous frame's disposal and the current frame's
 * blend rule, draws the new frame through a shared scratch bitmap, then copies the result into
 * outputBitmap. getFirstFrame renders frame 0 separately and shares it through the memory cache
 * under cacheKey. Each method that checks PatchProxy hands the call to PatchProxy.accessDispatch
 * and skips its own body when isSupport accepts the redirect.
 */
package com.dianping.imagemanager.animated.dpgif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import com.dianping.imagemanager.animated.AnimatedImageDecoder;
import com.dianping.imagemanager.animated.AnimatedImageFrameInfo;
import com.dianping.imagemanager.image.cache.CacheBucket;
import com.dianping.imagemanager.image.cache.memory.ImageMemoryCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnimatedGifDecoder implements AnimatedImageDecoder {

    public final static String TAG = "AnimatedGifDecoder";
    /**
     * Static redirect read at the start of each method that checks PatchProxy; while it is not
     * accepted, the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public GifImage gifImage;
    /**
     * Index of the frame getNextFrame will draw; -1 means no frame is selected yet and is set by
     * the constructor, resetFrame and loadData.
     */
    public int framePointer;
    /**
     * Composition target: each frame is drawn on top of what earlier frames left here, so it must
     * survive between getNextFrame calls.
     */
    public Bitmap frameBuffer;
    public Canvas frameCanvas;
    /**
     * Bitmap handed to callers of getNextFrame; the same object is reused, so its pixels change on
     * the next call.
     */
    public Bitmap outputBitmap;
    public Canvas outputCanvas;
    /**
     * Image-sized bitmap that each frame is rendered into before being drawn onto a canvas;
     * created lazily and used under this object's lock.
     */
    public Bitmap scratchBitmap;
    /**
     * First frame, kept after getFirstFrame renders it or reads it from ImageMemoryCache.
     */
    public Bitmap cachedBitmap;
    public String cacheKey;
    /**
     * 0 after a successful load or decode, 1 when getNextFrame or getFirstFrame found nothing to
     * draw, 2 when loadData failed.
     */
    public int decodeStatus;

    public int imageWidth;
    public int imageHeight;
    public int frameCount;

    public Paint clearPaint;

    public AnimatedGifDecoder() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AnimatedGifDecoder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1e84470194420aa9a52a953c64fe57c7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1e84470194420aa9a52a953c64fe57c7");
            return;
        }

        framePointer = -1;
        imageWidth = 0;
        imageHeight = 0;
        // SRC mode with colour 0 writes transparent pixels instead of blending over them, which is
        // how clearFrameRect erases a region.
        clearPaint = new Paint();
        clearPaint.setColor(0);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    @Override
    public int getWidth() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AnimatedGifDecoder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "dbed3ca37e711e1db71ed6ab0d211f5a",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "dbed3ca37e711e1db71ed6ab0d211f5a");
        }
        // Reads from gifImage rather than imageWidth, so the result is 0 while no image is loaded.
        return gifImage != null ? gifImage.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AnimatedGifDecoder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2eb37291240910cedd3ed6d64de36891",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "2eb37291240910cedd3ed6d64de36891");
        }
        return gifImage != null ? gifImage.getHeight() : 0;
    }

    @Override
    public int getDecodeStatus() {
        return decodeStatus;
    }

    @Override
    public void advanceFrame() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AnimatedGifDecoder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9714564baad2ebb49688828185a5758d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9714564baad2ebb49688828185a5758d");
            return;
        }

        // The guard avoids a modulo by zero; from -1 with 3 frames the pointer goes 0, 1, 2, then
        // wraps to 0.
        if (getFrameCount() > 0) {
            framePointer = (framePointer + 1) % getFrameCount();
        }
    }

    public int getFrameDuration(int frameIndex) {
        Object[] args = new Object[]{frameIndex};
        ChangeQuickRedirect redirect = AnimatedGifDecoder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8cb91248a566628727e694ab500dc0f6",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "8cb91248a566628727e694ab500dc0f6");
        }

        // The index wraps by the frame count: frameIndex 5 with 3 frames reads the duration at
        // index 2; a negative index gives 0.
        if (gifImage != null && frameIndex >= 0) {
            return gifImage.getFrameDurations()[frameIndex % gifImage.getFrameCount()];
        }

        return 0;
    }

    @Override
    public int getCurrentFrameDuration() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AnimatedGifDecoder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3849eb60713461ef4a758c637b0469b6",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "3849eb60713461ef4a758c637b0469b6");
        }

        // framePointer stays -1 until the first advanceFrame, so 0 is returned before playback
        // starts.
        if (getFrameCount() > 0 && framePointer >= 0) {
            return getFrameDuration(framePointer);
        }

        return 0;
    }

    @Override
    public int getFrameCount() {
        // frameCount is kept from the last successful loadData; the null check makes it 0 when no
        // image is loaded.
        return gifImage != null ? frameCount : 0;
    }

    @Override
    public void resetFrame() {

        // After a reset, the next advanceFrame selects frame 0, which isFrameReplaced always
        // treats as a full redraw.
        framePointer = -1;
    }

    @Override
    public synchronized Bitmap getNextFrame() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AnimatedGifDecoder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4a472e89c18606d0ef69d88ca8befffa",
                4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(args, this, redirect, false,
                    "4a472e89c18606d0ef69d88ca8befffa");
        }

        // Nothing can be drawn when there are no frames, or before advanceFrame has selected one.
        if (frameCount <= 0 || framePointer < 0) {
            Log.d(TAG, "Unable to decode frame, frameCount=" + frameCount + ", framePointer=" + framePointer);
            decodeStatus = 1;
        }

        // A status of 1 or 2, whether set just now or earlier, makes every later call return null
        // until loadData sets it back to 0.
        if (decodeStatus == 1 || decodeStatus == 2) {
            Log.d(TAG, "Unable to decode frame, status=" + decodeStatus);
            return null;
        }

        decodeStatus = 0;

        // Created once and then reused, so earlier frames stay underneath the next one.
        if (frameBuffer == null) {
            frameBuffer = createFrameBitmap();
            frameCanvas = new Canvas(frameBuffer);
        }

        // If the frame does not replace the whole canvas, the previous frame's region is cleared
        // only when that frame asked to dispose to background; otherwise the old pixels stay as
        // the backdrop. framePointer is at least 1 here, because frame 0 always counts as
        // replaced.
        if (!isFrameReplaced(framePointer) && frameBuffer != null) {
            AnimatedImageFrameInfo prevFrameInfo = gifImage.getFrameInfo(framePointer - 1);
            if (prevFrameInfo.disposalMethod == AnimatedImageFrameInfo.DisposalMethod.DISPOSE_TO_BACKGROUND) {
                clearFrameRect(frameCanvas, prevFrameInfo);
            }
        } else {
            // A full replacement wipes the whole buffer to transparent, for example at frame 0
            // after the animation wraps.
            frameCanvas.drawColor(0, PorterDuff.Mode.SRC);
        }

        AnimatedImageFrameInfo frameInfo = gifImage.getFrameInfo(framePointer);
        // A frame that does not blend first clears its own rectangle, so that what lay beneath
        // does not show through its transparent pixels.
        if (frameInfo.blendOperation == AnimatedImageFrameInfo.BlendOperation.NO_BLEND) {
            clearFrameRect(frameCanvas, frameInfo);
        }

        drawFrame(framePointer, frameCanvas);

        if (outputBitmap == null) {
            outputBitmap = createFrameBitmap();
            outputCanvas = new Canvas(outputBitmap);
        }

        // The same outputBitmap object is returned on each call, with frameBuffer drawn onto it at
        // 0,0.
        outputCanvas.drawBitmap(frameBuffer, 0, 0, null);

        return outputBitmap;
    }

    @Override
    public synchronized Bitmap getFirstFrame() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AnimatedGifDecoder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7d4aa779da5f2d7e07186ca86b5614d8",
                4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(args, this, redirect, false,
                    "7d4aa779da5f2d7e07186ca86b5614d8");
        }

        // Lookup order: the field first, then the memory cache by cacheKey, then a fresh render of
        // frame 0.
        if (cachedBitmap != null) {
            return cachedBitmap;
        }

        cachedBitmap = ImageMemoryCache.getInstance().getBitmap(cacheKey, CacheBucket.DEFAULT, false, true);
        if (cachedBitmap != null) {
            return cachedBitmap;
        }

        // Unlike getNextFrame, this needs only frames to exist, not a selected frame pointer.
        if (getFrameCount() <= 0) {
            Log.d(TAG, "Unable to decode frame, frameCount=" + getFrameCount());
            decodeStatus = 1;
        }

        if (decodeStatus == 1 || decodeStatus == 2) {
            Log.d(TAG, "Unable to decode frame, status=" + decodeStatus);
            return null;
        }

        decodeStatus = 0;
        GifFrame gifFrame = gifImage.getFrame(0);
        int width = gifImage.getWidth();
        int height = gifImage.getHeight();
        // Allocated at full image size so that frame 0 renders straight into it, bypassing the
        // composition buffer.
        cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            gifFrame.renderFrame(width, height, cachedBitmap);
        } finally {
            gifFrame.dispose();
        }
        // Stores the render so that a later call using the same cacheKey can take it from the
        // cache.
        ImageMemoryCache.getInstance().putBitmap(cacheKey, CacheBucket.DEFAULT, cachedBitmap, true);

        return cachedBitmap;
    }

    @Override
    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public synchronized void release() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AnimatedGifDecoder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "199effdf170ffa0677291662a4ef171b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "199effdf170ffa0677291662a4ef171b");
            return;
        }

        // Finalizes the image and recycles the two work bitmaps; outputBitmap and cachedBitmap are
        // only dropped, not recycled.
        if (gifImage != null) {
            gifImage.finalize();
        }

        if (frameBuffer != null) {
            frameBuffer.recycle();
            frameBuffer = null;
        }

        if (scratchBitmap != null) {
            scratchBitmap.recycle();
            scratchBitmap = null;
        }

        outputBitmap = null;
        cachedBitmap = null;

    }

    @Override
    public int loadData(byte[] data) {
        Object[] args = new Object[]{data};
        ChangeQuickRedirect redirect = AnimatedGifDecoder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "356c8ceff880a2cc0326158af7084ef4",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "356c8ceff880a2cc0326158af7084ef4");
        }

        try {
            // Releases any previous image first, so one decoder can be reloaded with new data.
            release();
            gifImage = GifImage.create(data);
            imageWidth = gifImage.getWidth();
            imageHeight = gifImage.getHeight();
            frameCount = gifImage.getFrameCount();
            // The pointer goes back to -1, so playback restarts from frame 0 after the next
            // advanceFrame.
            framePointer = -1;
            decodeStatus = 0;

        } catch (Throwable e) {
            gifImage = null;
            frameCount = 0;
            decodeStatus = 2;
            return 2;
        }

        return 0;
    }

    // Whether the canvas is cleared completely before drawing the frame at frameNumber.
    private boolean isFrameReplaced(int frameNumber) {
        Object[] args = new Object[]{frameNumber};
        ChangeQuickRedirect redirect = AnimatedGifDecoder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "00fb33c09f94141f2cb0fa8c0df971f4",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "00fb33c09f94141f2cb0fa8c0df971f4");
        }

        // Frame 0 has no predecessor, so the canvas always starts empty for it.
        if (frameNumber == 0) {
            return true;
        }

        AnimatedImageFrameInfo prevFrameInfo = gifImage.getFrameInfo(frameNumber - 1);
        AnimatedImageFrameInfo frameInfo = gifImage.getFrameInfo(frameNumber);

        // The canvas is replaced either when this frame overwrites all of it without blending, or
        // when the previous frame disposes to background across the whole canvas and leaves
        // nothing behind.
        if ((frameInfo.blendOperation == AnimatedImageFrameInfo.BlendOperation.NO_BLEND) && coversFullCanvas(frameInfo)) {
            return true;
        }

        return (prevFrameInfo.disposalMethod == AnimatedImageFrameInfo.DisposalMethod.DISPOSE_TO_BACKGROUND)
                && coversFullCanvas(prevFrameInfo);
    }

    private boolean coversFullCanvas(AnimatedImageFrameInfo frameInfo) {
        Object[] args = new Object[]{frameInfo};
        ChangeQuickRedirect redirect = AnimatedGifDecoder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "60dc73bd5b3d3fbce1b08b3207a627db",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "60dc73bd5b3d3fbce1b08b3207a627db");
        }

        // Example: in a 100x80 image, a frame at offset 0,0 with size 100x80 covers the canvas;
        // the same size at offset 1,0 does not.
        return frameInfo.xOffset == 0 && frameInfo.yOffset == 0 && frameInfo.width == gifImage.getWidth()
                && frameInfo.height == gifImage.getHeight();
    }

    // Draws a frame into the canvas.
    private void drawFrame(int frameNumber, Canvas canvas) {
        Object[] args = new Object[]{frameNumber, canvas};
        ChangeQuickRedirect redirect = AnimatedGifDecoder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "12641aff1cd94be33112e41a77a34c21",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "12641aff1cd94be33112e41a77a34c21");
            return;
        }

        // The frame is fetched fresh for each draw and disposed in finally, even if drawing
        // throws.
        GifFrame gifFrame = gifImage.getFrame(frameNumber);

        try {
            // drawsAtOffset chooses between drawing the scratch bitmap at the frame's offset and
            // translating the canvas; both put the frame's top-left corner at its offset.
            if (gifImage.drawsAtOffset()) {
                drawFrameAt(canvas, gifFrame);
            } else {
                renderFrame(canvas, gifFrame);
            }

        } finally {
            gifFrame.dispose();
        }
    }

    private void drawFrameAt(Canvas canvas, GifFrame frame) {
        Object[] args = new Object[]{canvas, frame};
        ChangeQuickRedirect redirect = AnimatedGifDecoder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8f810c6b1446fd5e67c8eb3a7a4f796d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8f810c6b1446fd5e67c8eb3a7a4f796d");
            return;
        }

        int xOffset = frame.getXOffset();
        int yOffset = frame.getYOffset();
        int frameWidth = frame.getWidth();
        int frameHeight = frame.getHeight();
        // The scratch bitmap is shared with renderFrame, so erasing, rendering and drawing all
        // happen under one lock.
        synchronized (this) {
            if (scratchBitmap == null) {
                scratchBitmap =
                        Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            }

            // Erasing is needed because the scratch bitmap is reused across frames.
            scratchBitmap.eraseColor(Color.TRANSPARENT);
            frame.renderFrame(frameWidth, frameHeight, scratchBitmap);
            // Example: a frame at offset 10,5 lands with its top-left corner at 10,5 on the
            // canvas.
            canvas.drawBitmap(scratchBitmap, xOffset, yOffset, null);
        }
    }

    // Renders the frame at its offset by translating the canvas.
    public void renderFrame(Canvas canvas, GifFrame frame) {
        Object[] args = new Object[]{canvas, frame};
        ChangeQuickRedirect redirect = AnimatedGifDecoder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "122bf6c7cce74d75eedee55069ffbceb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "122bf6c7cce74d75eedee55069ffbceb");
            return;
        }

        int xOffset = frame.getXOffset();
        int yOffset = frame.getYOffset();
        int frameWidth = frame.getWidth();
        int frameHeight = frame.getHeight();
        synchronized (this) {
            if (scratchBitmap == null) {
                scratchBitmap =
                        Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            }
            scratchBitmap.eraseColor(Color.TRANSPARENT);
            frame.renderFrame(frameWidth, frameHeight, scratchBitmap);
            // save and restore stop the translation from carrying into later draws on the same
            // canvas.
            canvas.save();
            canvas.translate(xOffset, yOffset);
            canvas.drawBitmap(scratchBitmap, 0, 0, null);
            canvas.restore();
        }
    }

    // Clear pixels in the frame region
    private void clearFrameRect(Canvas canvas, AnimatedImageFrameInfo frameInfo) {
        Object[] args = new Object[]{canvas, frameInfo};
        ChangeQuickRedirect redirect = AnimatedGifDecoder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "06516bdf6d155b85db1523de28f51ae7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "06516bdf6d155b85db1523de28f51ae7");
            return;
        }

        // The rectangle spans from the offset to the offset plus the size: xOffset 10 with width
        // 20 clears x from 10 to 30.
        canvas.drawRect(frameInfo.xOffset, frameInfo.yOffset, frameInfo.xOffset
                + frameInfo.width,
                frameInfo.yOffset + frameInfo.height, clearPaint);
    }

    private Bitmap createFrameBitmap() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AnimatedGifDecoder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "602f6af324e9e3903576b33ef6141e63",
                4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(args, this, redirect, false,
                    "602f6af324e9e3903576b33ef6141e63");
        }

        // Sized by imageWidth and imageHeight from the last load; ARGB_8888 keeps an alpha channel
        // for transparent areas.
        return Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
    }
}
