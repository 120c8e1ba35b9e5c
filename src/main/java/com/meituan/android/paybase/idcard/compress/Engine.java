/*
 * Shrinks an image file for upload by reducing its pixel size and then its JPEG quality, writing
 * the result to a separate output path. The constructor fixes the source path, the output path and
 * a byte threshold. compress() uses computeSampleSize to choose a decode sample size, then
 * re-encodes at falling quality until the output fits under the threshold. Results go through the
 * optional ICompressCallback, and errors are reported through AnalyseUtils.
 */
package com.meituan.android.paybase.idcard.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Engine {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String sourcePath;
    public String outputPath;
    /**
     * Byte threshold used twice: a source below it is returned unchanged, and the quality loop
     * stops once an encoding fits under it.
     */
    public long minSize;

    public Engine(String sourcePath, String outPath, long minSize) {
        // When PatchProxy reports a redirect for this call, it handles the call and the body below
        // is skipped; every method here starts with the same guard.
        if (PatchProxy.isSupport(new Object[]{sourcePath, outPath, new Long(minSize)}, this, changeQuickRedirect, false, "d63be4b47a7c82cd0b62f6d41da88dd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sourcePath, outPath, new Long(minSize)}, this, changeQuickRedirect, false, "d63be4b47a7c82cd0b62f6d41da88dd7");
            return;
        }
        // Clamps the threshold to at least 10240 bytes, so passing 4096 still gives minSize =
        // 10240.
        if (minSize < 10 * 1024) {//最小10kb 如果小于这个值 固定最小值10kb
            this.minSize = 10 * 1024;
        } else {
            this.minSize = minSize;
        }

        this.outputPath = outPath;
        this.sourcePath = sourcePath;
    }

    /**
     * 此处一定要尽量控制内存 防止OOM
     */
    private int computeSampleSize(BitmapFactory.Options options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, false, "c25255ced5f6b202d63c348e090cac5f", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, false, "c25255ced5f6b202d63c348e090cac5f");
        }
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        // Odd dimensions are rounded up to even, so 1081 becomes 1082, before the ratio is taken.
        if ((srcWidth & 1) == 1) {
            srcWidth++;
        }
        if ((srcHeight & 1) == 1) {
            srcHeight++;
        }
        // After the swap, srcWidth holds the longer side, so the ratio falls in (0, 1].
        if (srcWidth <= srcHeight) {
            int temp = srcWidth;
            srcWidth = srcHeight;
            srcHeight = temp;
        }
        double ratio = srcHeight / (double) srcWidth;
        int inSampleSize;
        // Example: a 3000x4000 image becomes long 4000 and short 3000, giving ratio 0.75; this is
        // the first branch, and 4000 < 4990 gives 2.
        if (ratio <= 1 && ratio > 0.5625) {
            //1:1 到 9:16 之间的比例
            if (srcWidth < 1664) {
                inSampleSize = 1;//大小有保证大小设置为1
            } else if (srcWidth < 4990) {
                inSampleSize = 2;
            } else if (srcWidth < 1024 * 10) {
                inSampleSize = 4;
            } else {
                // Example: a long side of 12000 gives 12000 / 1280 = 9.
                inSampleSize = srcWidth / 1280;//压缩到1280左右
                if (inSampleSize == 0) {
                    inSampleSize = 1;
                }
            }

        } else if (ratio <= 0.5625 && ratio > 0.5) {
            //9:16 到 1:2 之间的比例
            inSampleSize = srcWidth / 1280;
            // Example: 1080x1920 has a ratio of exactly 0.5625, so it takes this branch, and 1920
            // / 1280 gives 1.
            if (inSampleSize == 0) {
                inSampleSize = 1;
            }
        } else {
            //压缩到length在1280左右
            inSampleSize = (int) Math.ceil(srcWidth / (1280.0 / ratio));
        }
        // In the last branch, srcWidth / (1280 / ratio) equals the short side / 1280 rounded up,
        // so 2000x6000 gives ceil(1.5625) = 2.
        Log.d("aaa", "computeSize:" + inSampleSize);
        return inSampleSize;
    }

    /**
     * 压缩 压缩分为两步 尺寸和质量的压缩
     */
    public void compress(ICompressCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "2574b3fa8a389b4cee61d2df01f70d3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "2574b3fa8a389b4cee61d2df01f70d3c");
            return;
        }

        if (callback != null) {
            callback.onStart(sourcePath);
        }


        File source = new File(sourcePath);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(source);
            // available() on a fresh file stream serves as the file size here; a small source is
            // handed back as its own output.
            if (fis.available() < minSize) {//源始文件已经很小了
                if (callback != null) {
                    callback.onSuccess(sourcePath, sourcePath);
                }
                return;
            }
        } catch (Exception e) {
            // If opening the source fails, the error is only reported and the method goes on to
            // the decode steps below.
            AnalyseUtils.reportEvent("b_an74lgy8", new AnalyseUtils.MapBuilder()
                    .add("scene", "Engine_compress").add("message", e.getMessage())
                    .build());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    AnalyseUtils.reportEvent("b_an74lgy8", new AnalyseUtils.MapBuilder()
                            .add("scene", "Engine_compress").add("message", e.getMessage())
                            .build());
                }
            }
        }


        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        try {
            File desFile = new File(outputPath);
            // An existing output file is passed back as the result without decoding the source
            // again.
            if (desFile.isFile() && desFile.exists()) {//文件已经存在 不需要压缩
                if (callback != null) {
                    callback.onSuccess(sourcePath, outputPath);
                }
                return;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this first decode only fills outWidth and outHeight, so
            // no pixel memory is allocated.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourcePath, opts);

            int sampleSize = computeSampleSize(opts);
            opts.inSampleSize = sampleSize;
            opts.inJustDecodeBounds = false;
            // The second decode allocates the bitmap, already shrunk by the chosen sample size.
            Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, opts);
            //开始质量的压缩
            int fileQuality = 90;
            baos = new ByteArrayOutputStream();
            // Tries qualities 90, 80, 70, 60 and then 50, stopping early once the output is at
            // most minSize. The last encoding made at 50 is kept even if it is still too large.
            do {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, fileQuality, baos);
                Log.d("aaa", fileQuality + "压缩等级(KB):" + baos.toByteArray().length / 1024);
                if (fileQuality <= 50) {//压缩到50 质量不能再减小 图像质量也不能太低
                    break;
                }
                fileQuality -= 10;
            } while (baos.toByteArray().length > minSize);
            // The bitmap is freed once encoding is done, since only the bytes in baos are needed
            // from here on.
            bitmap.recycle();

            fos = new FileOutputStream(outputPath);
            fos.write(baos.toByteArray());
            fos.flush();
            if (callback != null) {
                callback.onSuccess(sourcePath, outputPath);
            }
        } catch (Exception e) {
            // A non-null fos means the output file was already opened, so any partial output is
            // removed before the error is reported.
            if (fos != null) {//写入中途失败 删除不完整的输出文件
                new File(outputPath).delete();
            }
            AnalyseUtils.reportEvent("b_an74lgy8", new AnalyseUtils.MapBuilder()
                    .add("scene", "Engine_compress").add("message", e.getMessage())
                    .build());
            if (callback != null) {
                callback.onError(sourcePath, e);
            }
        } finally {
            // Each stream is closed separately, so a failure closing one still lets the other
            // close.
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    AnalyseUtils.reportEvent("b_an74lgy8", new AnalyseUtils.MapBuilder()
                            .add("scene", "Engine_compress").add("message", e.getMessage())
                            .build());
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    AnalyseUtils.reportEvent("b_an74lgy8", new AnalyseUtils.MapBuilder()
                            .add("scene", "Engine_compress").add("message", e.getMessage())
                            .build());
                }
            }
        }
    }
}
