/*
 * Loads images from local files for LocalImageRequest requests. loadImageSync does this on the
 * caller's thread; submitTask wraps the session in a LocalImageTask and hands it to executeTask.
 * Both paths end in loadContent, which checks the path and detects the format when the type is -1.
 * It returns raw bytes for types 1 and 2, and for types 0 and -1 it decodes a bitmap, preferring a
 * media store thumbnail when a content id is given. The task then gives the single result to every
 * entry of the session, running each entry's image processor on its own bitmap copy, and posts one
 * message per entry. Most methods first defer to PatchProxy when it reports a replacement.
 */
package com.dianping.imagemanager.utils.downloadphoto;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dianping.imagemanager.utils.ImageManagerEnvironment;
import com.dianping.imagemanager.utils.ImageProcessor;
import com.dianping.util.image.BitmapUtils;
import com.dianping.util.image.ImageTypeHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Iterator;

public class LocalImageService extends BaseImageDownloadService {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * With 4 processors, CORE_POOL_SIZE is 5 and MAX_POOL_SIZE is 9; both are passed to the base
     * constructor.
     */
    private final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public final static int CORE_POOL_SIZE = CPU_COUNT + 1;
    public final static int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * Taken from ImageManagerEnvironment.context in the constructor, so that context must be set
     * before getInstance is first called. The same resolver is shared by every thumbnail query.
     */
    private ContentResolver contentResolver;

    private static class LocalImageServiceInnerClass {
        public static final LocalImageService INSTANCE = new LocalImageService();
    }

    public static LocalImageService getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "f3a714a5402e81b661d7d55c1d30b7dc", 4611686018427387904L, new Class[0], LocalImageService.class)) {
            return (LocalImageService) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "f3a714a5402e81b661d7d55c1d30b7dc", new Class[0], LocalImageService.class);
        }
        return LocalImageServiceInnerClass.INSTANCE;
    }

    private LocalImageService() {
        super(CORE_POOL_SIZE, MAX_POOL_SIZE);
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "89074264421261f76a8879fe99edf363", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "89074264421261f76a8879fe99edf363", new Class[0], Void.TYPE);
        } else {
            this.contentResolver = ImageManagerEnvironment.context.getContentResolver();
        }

    }

    /**
     * Only LocalImageRequest is accepted, which is what the casts in loadImageSync and
     * LocalImageTask.run rely on.
     */
    @Override
    public boolean canHandle(BaseImageRequest request) {
        return request instanceof LocalImageRequest;
    }

    /**
     * Wraps the session so that loading happens inside LocalImageTask.run, dispatched through
     * executeTask.
     */
    @Override
    public void submitTask(Session session) {
        if (PatchProxy.isSupport(new Object[]{session}, this, patchRedirect, false, "0486281c07b71f08a7dca497022499ff", 4611686018427387904L, new Class[]{Session.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{session}, this, patchRedirect, false, "0486281c07b71f08a7dca497022499ff", new Class[]{Session.class}, Void.TYPE);
            return;
        }
        executeTask(new LocalImageTask(session));
    }

    @Override
    public void cancel(Session session) {

    }

    /**
     * Blocking counterpart of submitTask: it loads on the caller's thread and returns the content
     * without messaging any session entry.
     */
    @Override
    public DownloadContent loadImageSync(BaseImageRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, patchRedirect, false, "8c831ed648c72d83e21f64da73a1d2ab", 4611686018427387904L, new Class[]{BaseImageRequest.class}, DownloadContent.class)) {
            return (DownloadContent) PatchProxy.accessDispatch(new Object[]{request}, this, patchRedirect, false, "8c831ed648c72d83e21f64da73a1d2ab", new Class[]{BaseImageRequest.class}, DownloadContent.class);
        }
        return loadContent(request.getImageType(), request.getUrl(), ((LocalImageRequest) request).getContentId(), request.getWidth(), request.getHeight(), request.isAutoResize());
    }

    /**
     * One job per session. Every queued entry receives the same load result and is removed from
     * the session as it is served.
     */
    class LocalImageTask extends BaseTask {
        public static ChangeQuickRedirect patchRedirect;

        public LocalImageTask(Session session) {
            super(session);
            if (PatchProxy.isSupport(new Object[]{LocalImageService.this, session}, this, patchRedirect, false, "a0f29a2b6c525e618903f423202844b4", 4611686018427387904L, new Class[]{LocalImageService.class, Session.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{LocalImageService.this, session}, this, patchRedirect, false, "a0f29a2b6c525e618903f423202844b4", new Class[]{LocalImageService.class, Session.class}, Void.TYPE);
            }
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "44b91111506bf869d8b0b62a68155b15", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "44b91111506bf869d8b0b62a68155b15", new Class[0], Void.TYPE);
                return;
            }
            // A session that is already finished gets no load and no messages.
            if (session.getState() == SessionState.FINISHED) {
                return;
            }
            int contentId = ((LocalImageRequest) (session.request)).getContentId();
            DownloadContent content;
            content = loadContent(session.getImageType(), session.getUrl(), contentId, session.getWidth(), session.getHeight(), session.isAutoResize());

            // Success path: source is set to 1 once here, and entries without a processor all
            // share this same content object.
            if (content != null && content.isSuccess()) {
                content.setSource(1);
                Iterator<SessionEntry> iterator = session.entryIterator();
                while (iterator.hasNext()) {
                    SessionEntry entry = iterator.next();
                    DownloadContent copyContent = content;
                    ImageProcessor imageProcessor = entry.request.getImageProcessor();
                    // Processors run only on static images (type 0 or -1). GIF and animated WebP
                    // content of types 1 and 2 reaches every entry unchanged.
                    if (imageProcessor != null && (copyContent.getImageType() == 0 || copyContent.getImageType() == -1)) {
                        // Each processing entry works on its own immutable ARGB_8888 copy, so the
                        // shared bitmap given to other entries is never passed to a processor.
                        Bitmap bitmap = content.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
                        bitmap = imageProcessor.process(bitmap);
                        copyContent = new DownloadContent(true, 0).setBitmap(bitmap).setUrl(session.getUrl());
                        copyContent.setSource(1);
                    }
                    entry.content = copyContent;
                    LocalImageService.this.sendMessage(3, entry);
                    // Removing each entry after it is messaged drains the session by the end of
                    // the loop.
                    session.removeEntry(iterator);
                }
            } else {
                // Failure path, taken on null or unsuccessful content: each entry gets its own
                // DownloadContent with code 10001 and the session URL, and is sent as message 4.
                Iterator<SessionEntry> iterator = session.entryIterator();
                while (iterator.hasNext()) {
                    SessionEntry entry = iterator.next();
                    entry.content = new DownloadContent(10001);
                    entry.content.setUrl(session.getUrl());
                    LocalImageService.this.sendMessage(4, entry);
                    session.removeEntry(iterator);
                }
            }
        }
    }

    /**
     * Checks come first: an empty path gives code 10004 and a missing file gives 10009. Both still
     * reach the source tag at the end.
     */
    public DownloadContent loadContent(int imageType, String filePath, int contentId, int width, int height, boolean autoResize) {

        if (PatchProxy.isSupport(new Object[]{new Integer(imageType), filePath, new Integer(contentId), new Integer(width), new Integer(height), new Byte(autoResize ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "38520a9b803f5ee3f8d6a40cab9ea558", 4611686018427387904L, new Class[]{Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, DownloadContent.class)) {
            return (DownloadContent) PatchProxy.accessDispatch(new Object[]{new Integer(imageType), filePath, new Integer(contentId), new Integer(width), new Integer(height), new Byte(autoResize ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "38520a9b803f5ee3f8d6a40cab9ea558", new Class[]{Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, DownloadContent.class);
        }
        String imgPath = "";
        DownloadContent downloadContent = null;
        if (TextUtils.isEmpty(filePath)) {
            downloadContent = new DownloadContent(10004);
        } else if (!new File(filePath).exists()) {
            downloadContent = new DownloadContent(10009);
        } else {
            boolean isJpeg = true;

            // Type -1 asks for detection from the file itself. Static formats map to 0, GIF to 1
            // and animated WebP to 2; an unrecognised type stays -1 and is still decoded as a
            // bitmap below.
            if (imageType == -1) {
                ImageTypeHelper.ImageType type = ImageTypeHelper.getImageType(filePath);

                switch (type) {
                    case JPEG:
                    case BMP:
                    case PNG:
                    case PNG_A:
                    case SIMPLE_WEBP:
                    case LOSSLESS_WEBP:
                    case EXTENDED_WEBP_WITH_ALPHA:
                        imageType = 0;
                        break;
                    case GIF:
                        imageType = 1;
                        break;
                    case ANIMATED_WEBP:
                        imageType = 2;
                        break;
                    default:
                        break;
                }

                // isJpeg is recomputed only when detecting. With an explicit imageType it keeps
                // its default of true, so a type 0 request always has its rotation angle read.
                isJpeg = (type == ImageTypeHelper.ImageType.JPEG);
            }

            switch (imageType) {
                case 1:
                case 2:
                    // Animated formats are returned as the raw file bytes from readFile, with no
                    // bitmap decoding.
                    downloadContent = new DownloadContent(true, imageType).setData(readFile(filePath)).setUrl(filePath);
                    break;
                case 0:
                case -1:
                    int rotateAngle = 0;
                    if (isJpeg) {
                        rotateAngle = BitmapUtils.getRotateAngle(filePath);
                    }
                    boolean extendThumbnail = false;
                    // The thumbnail lookup runs only for a positive content id. Any query error is
                    // printed, and the load falls back to the original file.
                    if (contentId > 0) {
                        Cursor cursor = null;

                        // prefer the media store thumbnail of this image when it exists on disk
                        try {
                            String[] projection = {MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.IMAGE_ID};
                            cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Thumbnails.IMAGE_ID + "=" + contentId, null, null);
                            // Only the first matching thumbnail row is used, and its path counts
                            // only if it names an existing regular file.
                            if (cursor != null && cursor.moveToFirst()) {
                                imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                                File img = new File(imgPath);
                                if (img.exists() && img.isFile()) {
                                    extendThumbnail = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }

                    // imgPath may still hold a thumbnail path that failed the file check; it is
                    // overwritten here so that decoding uses the original file.
                    if (!extendThumbnail) {
                        imgPath = filePath;
                    }
                    // The original filePath is passed alongside imgPath even when a thumbnail is
                    // the file being decoded.
                    downloadContent = decodeBitmap(imgPath, isJpeg, filePath, width, height, autoResize);
                    // Rotation is applied here only to a decoded thumbnail, about its center. For
                    // example, an angle of 90 turns a 320×240 thumbnail into 240×320.
                    if (extendThumbnail && rotateAngle != 0 && downloadContent != null && downloadContent.isSuccess()) {
                        Matrix matrix = new Matrix();
                        Bitmap loadedImg = downloadContent.getBitmap();
                        matrix.setRotate(rotateAngle, (float) loadedImg.getWidth() / 2, (float) loadedImg.getHeight() / 2);
                        Bitmap rotatedImg = Bitmap.createBitmap(loadedImg, 0, 0, loadedImg.getWidth(), loadedImg.getHeight(), matrix, false);
                        // createBitmap can return the source itself when nothing changes, so the
                        // old bitmap is recycled only when a new one was made.
                        if (rotatedImg != loadedImg) {
                            loadedImg.recycle();
                        }
                        downloadContent.setBitmap(rotatedImg);
                    }
                    break;
                default:
                    // Any other type yields a success content that carries only the URL, with no
                    // data and no bitmap.
                    downloadContent = new DownloadContent(true, imageType).setUrl(filePath);
                    break;
            }
        }

        // Every content returned here, success or error, is tagged with source 1, the same tag the
        // task sets on its results.
        downloadContent.setSource(1);
        return downloadContent;
    }
}
