/*
 * Loads images bundled in the app's assets into DownloadContent results. It does this either
 * synchronously through loadContent or asynchronously by queuing an AssetImageTask per session on
 * the thread pool that the ImageLoader base class is built with. loadFromAssets reads the whole
 * asset into memory and picks a load type, either from the caller or from the detected image type.
 * GIF and animated WebP are kept as raw bytes, while static images go to decodeContent, which
 * downsamples, scales and rotates them to fit the target and records how far the result was
 * shrunk. The methods that do work first ask PatchProxy whether to hand the call to accessDispatch
 * instead of running their own body.
 */
package com.dianping.imagemanager.image.loader;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.dianping.imagemanager.animated.AnimatedImageDecoder;
import com.dianping.imagemanager.animated.webp.AnimatedWebpDecoder;
import com.dianping.imagemanager.base.DPImageEnvironment;
import com.dianping.imagemanager.utils.CodeLogUtils;
import com.dianping.imagemanager.utils.ImageTypeHelper;
import com.dianping.imagemanager.utils.downloadphoto.AssetImageRequest;
import com.dianping.imagemanager.utils.downloadphoto.BaseImageRequest;
import com.dianping.imagemanager.utils.downloadphoto.DownloadContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public class AssetImageLoader extends ImageLoader {
    /**
     * Passed to this class's PatchProxy calls; the nested classes declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the single loader held by the holder class, which the JVM creates on first access to
     * AssetImageLoaderInnerClass, so construction happens once and lazily.
     */
    public static AssetImageLoader getInstance() {
        return AssetImageLoaderInnerClass.instance;
    }

    /**
     * Pool bounds handed to the ImageLoader constructor; with 4 processors the core size is 5 and
     * the maximum 9.
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    public static final int MAX_POOL_SIZE = (2 * CPU_COUNT) + 1;

    /**
     * Set once in the constructor. If the environment context is missing it stays null, and every
     * loadFromAssets call then fails inside its try and returns code 10011.
     */
    public AssetManager assetManager;

    private static class AssetImageLoaderInnerClass {
        public static ChangeQuickRedirect changeQuickRedirect;
        //静态内部类
        public static final AssetImageLoader instance = new AssetImageLoader();
    }

    /**
     * Private, so the holder's instance is the only one getInstance hands out.
     */
    private AssetImageLoader() {
        super(CORE_POOL_SIZE, MAX_POOL_SIZE);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c0e73158c561235bc3269af811f1f3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c0e73158c561235bc3269af811f1f3a");
        } else {
            // DPImageEnvironment.getInstance().context may still be null if the environment was
            // not set up first. The resulting NullPointerException is logged with the registered
            // flag instead of breaking class initialisation.
            try {
                assetManager = DPImageEnvironment.getInstance().context.getAssets();
            } catch (NullPointerException e) {
                CodeLogUtils.error(AssetImageLoader.class, "DPImageEnvironment.applicationContext == null, isInited=" + DPImageEnvironment.getInstance().registered);
            }
        }
    }

    /**
     * The cast in the overload means this loader only works with AssetSession objects, such as
     * those made by createSession.
     */
    @Override
    public BaseSession newSession() {
        return createSession();
    }

    public AssetSession createSession() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4efb5e37aa95c249eedb7674bed41eb", 4611686018427387904L)) {
            return (AssetSession) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4efb5e37aa95c249eedb7674bed41eb");
        } else {
            return new AssetSession();
        }
    }

    @Override
    public void startSession(BaseSession session) {
        startSession((AssetSession) session);
    }

    public void startSession(AssetSession session) {
        if (PatchProxy.isSupport(new Object[]{session}, this, changeQuickRedirect, false, "5c2045d030582215c5ec78b2da4f60e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{session}, this, changeQuickRedirect, false, "5c2045d030582215c5ec78b2da4f60e5");
        } else {
            // The read and decode happen later on a pool thread in AssetImageTask.run, not on the
            // caller's thread.
            submitTask(new AssetImageTask(session));
        }
    }

    @Override
    public void finishSession(BaseSession session) {
        finishSession((AssetSession) session);
    }

    public void finishSession(AssetSession session) {
        if (PatchProxy.isSupport(new Object[]{session}, this, changeQuickRedirect, false, "6f3c25cb19868ff86d1b8562783eb9a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{session}, this, changeQuickRedirect, false, "6f3c25cb19868ff86d1b8562783eb9a0");
        } else {
            // Marking the session FINISHED makes a task that has not started yet return at its
            // first check without touching the asset. A task already past that check still runs to
            // the end.
            session.setState(SessionState.FINISHED);
        }
    }

    /**
     * Any request that is not an AssetImageRequest throws ClassCastException here.
     */
    @Override
    public DownloadContent loadContent(BaseImageRequest request) {
        return loadContent((AssetImageRequest) request);
    }

    /**
     * 尽最大努力加载Asset图片
     *
     * @param request 加载请求
     * @return DownloadContent对象
     */
    public DownloadContent loadContent(AssetImageRequest request) {
        if (PatchProxy.isSupport(new Object[] { request }, this, changeQuickRedirect, false, "422b3fdb2b10e4d6cf08b0e8442a8779", 4611686018427387904L)) {
            return (DownloadContent) PatchProxy.accessDispatch(new Object[] { request }, this, changeQuickRedirect, false, "422b3fdb2b10e4d6cf08b0e8442a8779");
        } else {
            // Only the URI's path part is used as the asset name; leading slashes in it are
            // stripped by loadFromAssets.
            DownloadContent content = loadFromAssets(request.getLoadType(), request.getImageUri().getPath(),
                    request.getTargetWidth(), request.getTargetHeight(), request.isDecodeARGB());
            // Only a successful raw result goes through processContent with this request's
            // settings. Failures are returned unchanged with their error code.
            if (content != null && content.isSuccess()) {
                return processContent(request, content);
            }
            return content;
        }
    }

    /**
     * 尽最大努力加载Asset图片
     *
     * @param getType    获取类型：-1 自动检测，0 普通图片，1 GIF，2 动态WebP
     * @param url        图片url在Asset中的相对路径，如果url以"/"开头则会自动去掉
     * @param width      最大允许宽度
     * @param height     最大允许高度
     * @param decodeARGB 是否希望解码得到ARGB的图片
     * @return DownloadContent对象
     */
    public DownloadContent loadFromAssets(int getType, String url, int width, int height, boolean decodeARGB) {
        if (PatchProxy.isSupport(new Object[] { getType, url, width, height, new Byte(decodeARGB ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "35c85dac5ec240647a34123e7f34a278", 4611686018427387904L)) {
            return (DownloadContent) PatchProxy.accessDispatch(new Object[] { getType, url, width, height, new Byte(decodeARGB ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "35c85dac5ec240647a34123e7f34a278");
        } else {
            InputStream inputStream = null;
            try {
                int i = 0;
                // 去掉相对路径开头多余的/符号
                while (i < url.length() && url.charAt(i) == '/') {
                    i++;
                }
                // For "/img/a.png" the loop above stops at index 1, so "img/a.png" is opened.
                inputStream = assetManager.open(url.substring(i));
                byte[] data = null;
                if (inputStream != null) {
                    // Sizes the buffer from available() plus 4096 bytes of slack, so 10000
                    // reported bytes gives 14096. When available() reports nothing it uses 16 KB
                    // instead.
                    int estimatedSize = inputStream.available() > 0 ? (inputStream.available() + 4096) : 16 * 1024;
                    ByteArrayOutputStream output = new ByteArrayOutputStream(estimatedSize);
                    byte[] buf = new byte[16 * 1024];
                    int readLen;
                    // Reads until end of stream in 16 KB chunks, since available() is only an
                    // estimate and one read may return fewer bytes.
                    while ((readLen = inputStream.read(buf, 0, buf.length)) != -1) {
                        output.write(buf, 0, readLen);
                    }
                    output.flush();
                    data = output.toByteArray();
                }
                // data is null only when open returned null, and that case yields code 10010.
                if (data == null) {
                    return new DownloadContent(10010);
                } else {
                    // The detected type drives auto-detection and is also passed on to
                    // decodeContent and into the result.
                    ImageTypeHelper.ImageType type = ImageTypeHelper.getImageType(data);
                    int localType = getType;
                    // -1 表示根据数据自动检测类型
                    if (getType == -1) {
                        switch (type) {
                            case ANIMATED_WEBP:
                                localType = 2;
                                break;
                            case GIF:
                                localType = 1;
                                break;
                            default:
                                localType = 0;
                        }
                    }
                    DownloadContent content = null;
                    // Type 0 is decoded to a Bitmap now, while types 1 and 2 keep the raw bytes
                    // undecoded. For example, getType -1 with GIF data becomes type 1 and returns
                    // the bytes as they are.
                    if (localType == 0 || localType == -1) {
                        content = decodeContent(data, type, url, width, height, decodeARGB);
                    } else if (localType == 1 || localType == 2) {
                        content = new DownloadContent(true, localType).setImageType(type).setBytes(data);
                    }
                    // 未知类型时content为null，由下面的catch返回读取失败
                    content.setSourceType(3);
                    return content;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return new DownloadContent(10011);
            } finally {
                // Runs on every return path. A close failure is only printed, so it never replaces
                // the result.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 尽最大努力解码图片数据
     *
     * @param bytes      数据
     * @param type       数据的图片类型
     * @param url        图片url（解码出错时上报使用）
     * @param width      最大允许宽度
     * @param height     最大允许高度
     * @param decodeARGB 是否希望解码得到ARGB的图片
     * @return DownloadContent对象
     */
    public DownloadContent decodeContent(byte[] bytes, ImageTypeHelper.ImageType type, String url, int width, int height, boolean decodeARGB) {
        if (PatchProxy.isSupport(new Object[] { bytes, type, url, width, height, new Byte(decodeARGB ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "0b96b69c74e4836af5d7de25ed6b8948", 4611686018427387904L)) {
            return (DownloadContent) PatchProxy.accessDispatch(new Object[] { bytes, type, url, width, height, new Byte(decodeARGB ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "0b96b69c74e4836af5d7de25ed6b8948");
        } else if (bytes == null) {
            // A null array gives 10004 before any decoding starts.
            return new DownloadContent(10004);
        } else {
            Bitmap bitmap = null;
            int originWidth = 0, originHeight = 0;
            int samplSize = 1;
            int angle = 0;
            try {
                // Only the first frame of an animated WebP is decoded here. It skips the bounds
                // pass and subsampling, so originWidth and originHeight stay 0 for it.
                if (type == ImageTypeHelper.ImageType.ANIMATED_WEBP) {
                    AnimatedImageDecoder decoder = new AnimatedWebpDecoder();

                    decoder.setData(bytes);
                    decoder.setUrl(url);

                    bitmap = decoder.decodeFirstFrame();
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This first decode only fills outWidth and outHeight without allocating
                    // pixels, so the sample size can be picked before the real decode.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    // ARGB_8888 keeps alpha at 4 bytes per pixel, while RGB_565 uses 2 bytes and
                    // drops alpha.
                    options.inPreferredConfig = decodeARGB ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;

                    // Only JPEG data is passed to getAsset for a rotation angle; other formats
                    // stay at 0.
                    if (type == ImageTypeHelper.ImageType.JPEG) {
                        angle = getAsset(bytes);
                    }
                    // Any angle other than 0 or 180 is treated as a quarter turn, so the reported
                    // size is the size after rotation. A 3000x2000 JPEG at 90 degrees reports
                    // 2000x3000.
                    if (angle != 0 && angle != 180) {
                        originWidth = options.outHeight;
                        originHeight = options.outWidth;
                    } else {
                        originWidth = options.outWidth;
                        originHeight = options.outHeight;
                    }

                    // Divides by the looser-fitting side so the sampled image still covers the
                    // target. For example, an original of 2000x1000 with a 400x400 target gives
                    // 2000*400 > 1000*400, so samplSize = 1000/400 = 2.5, truncated to 2. With one
                    // target side set, that side alone decides; with neither, it stays 1.
                    if (width > 0 && height > 0) {
                        samplSize = (int) ((originWidth * height > originHeight * width) ? (originHeight / (float) (height))
                                : (originWidth / (float) (width)));
                    } else if (width > 0) {
                        samplSize = (int) (originWidth / (float) width);
                    } else if (height > 0) {
                        samplSize = (int) (originHeight / (float) height);
                    }
                    // BitmapFactory treats a value below 1, which happens for images smaller than
                    // the target, as 1. Larger values may be rounded down to a power of two by the
                    // decoder.
                    options.inSampleSize = samplSize;
                    options.inJustDecodeBounds = false;

                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                }
            } catch (OutOfMemoryError e) {
                // Running out of memory while decoding is reported and returned as 10002, keeping
                // whatever original size was already read.
                reportError(10002, url);
                DownloadContent content = new DownloadContent(10002).setImageType(type);
                content.originWidth = originWidth;
                content.originHeight = originHeight;
                return content;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null bitmap means the decoder rejected the data or an exception was swallowed
            // above. The result is 10001 with the original size kept.
            if (bitmap == null) {
                DownloadContent content = new DownloadContent(10001).setImageType(type);
                content.originWidth = originWidth;
                content.originHeight = originHeight;
                return content;
            }
            // Stays -1 if the block below throws before setting it, and scaleRatio then ignores
            // it.
            float needCutSize = -1;
            try {
                float saveWidth, saveHeight;
                if (angle != 0 && angle != 180) {
                    saveHeight = bitmap.getWidth();
                    saveWidth = bitmap.getHeight();
                } else {
                    saveWidth = bitmap.getWidth();
                    saveHeight = bitmap.getHeight();
                }
                // Compares the target with the decoded size in its displayed orientation.
                // Continuing the example, a decoded 1000x500 gives sx 0.4 and sy 0.8. The larger
                // factor, 0.8, is taken so the image still covers the target, which scales it to
                // 800x400.
                float sx = (width > 0 ? (float) width / saveWidth : 1);
                float sy = (height > 0 ? (float) height / saveHeight : 1);
                needCutSize = (float) Math.max(sx, sy);
                Matrix mMatrix = new Matrix();
                // Only shrinking is applied; a factor of 1 or more leaves the decoded size as it
                // is.
                if (needCutSize < 1) {
                    mMatrix.postScale(needCutSize, needCutSize);
                }
                if (angle != 0) {
                    mMatrix.postRotate(angle);
                }
                // 构建 Bitmap 对象
                if (needCutSize < 1 || angle != 0) {
                    // createBitmap scales and rotates in one pass. The source is recycled only
                    // when a new bitmap was made, since createBitmap can return the same object.
                    Bitmap old = bitmap;
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, true);
                    if (old != bitmap) {
                        old.recycle();
                    }
                }
            } catch (Throwable e) {
                try {
                    // If scaling or rotation throws, for example for lack of memory, the decoded
                    // bitmap is forced to 700x700 whatever its aspect ratio. If even that throws,
                    // the result is 10006.
                    bitmap = Bitmap.createScaledBitmap(bitmap, 700, 700, true);
                } catch (Throwable e1) {
                    DownloadContent content = new DownloadContent(10006).setImageType(type);
                    content.originWidth = originWidth;
                    content.originHeight = originHeight;
                    return content;
                }
            }
            DownloadContent content = new DownloadContent(true, 0).setBitmap(bitmap).setImageType(type);
            content.originWidth = originWidth;
            content.originHeight = originHeight;
            // Total shrink from original to result: in the example 2 / 0.8 = 2.5, matching 2000 /
            // 800. The divisor is 1 when no shrink was applied, and a sample size under 1 counts
            // as 1.
            content.scaleRatio = Math.max(1, samplSize) / ((needCutSize > 0 && needCutSize < 1) ? needCutSize : 1f);
            return content;
        }
    }

    /**
     * Background job for one session: it loads the asset once and serves every waiting request
     * from that single load.
     */
    class AssetImageTask extends BaseTask<AssetImageRequest, AssetSession> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public AssetImageTask(AssetSession session) {
            super(session);
            if (PatchProxy.isSupport(new Object[]{AssetImageLoader.this, session}, this, changeQuickRedirect, false, "a763866a67f5d285633a208c0a0f4993", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{AssetImageLoader.this, session}, this, changeQuickRedirect, false, "a763866a67f5d285633a208c0a0f4993");
            }
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49d529ed6b33a3aeb67d7c6709f2d1f2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49d529ed6b33a3aeb67d7c6709f2d1f2");
                return;
            }
            // A session finished before the task ran is skipped without reading the asset.
            if (session.getState() == SessionState.FINISHED) return;
            // The load runs before the session lock is taken, so the lock is held only while
            // results are handed out.
            DownloadContent content = AssetImageLoader.this.loadFromAssets(session.getLoadType(), session.getImageUri().getPath(),
                    session.getTargetWidth(), session.getTargetHeight(), session.isDecodeARGB());
            // Iteration and removal happen while holding the session's monitor, so they do not
            // interleave with other code synchronized on the same session.
            synchronized (session) {
                if (content != null && content.isSuccess()) {
                    // Each entry gets its own processContent result from the shared raw content
                    // and is dispatched with code 3 on success or 4 on failure. The loop's update
                    // step then removes it, so the session empties as results go out.
                    for (Iterator<SessionEntry<AssetImageRequest>> iter = session.entryIterator(); iter.hasNext(); session.removeEntry(iter)) {
                        SessionEntry<AssetImageRequest> entry = iter.next();
                        entry.content = AssetImageLoader.this.processContent(entry.request, content);
                        if (entry.content != null && entry.content.isSuccess()) {
                            AssetImageLoader.this.dispatchResult(3, entry);
                        } else {
                            AssetImageLoader.this.dispatchResult(4, entry);
                        }
                    }
                } else for (Iterator<SessionEntry<AssetImageRequest>> iter = session.entryIterator(); iter.hasNext(); session.removeEntry(iter)) {
                    SessionEntry<AssetImageRequest> entry = iter.next();
                    // On a failed load every entry receives the same failure content, or a new
                    // 10001 when loadFromAssets returned null, and is dispatched with code 4.
                    entry.content = content != null ? content : new DownloadContent(10001);
                    AssetImageLoader.this.dispatchResult(4, entry);
                }
            }
        }
    }

}
