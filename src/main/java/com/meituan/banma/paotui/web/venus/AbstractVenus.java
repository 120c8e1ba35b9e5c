/*
 * Turns a local photo ID into an upload-ready JPEG multipart part, and supplies createPhotoInfo so
 * subclasses can report the uploaded result. buildBean resolves the file through LocalIdUtils and
 * reads its bounds. It scales them to the optional maxWidth/maxHeight query limits, decodes at
 * that size and compresses at the optional quality. Subclasses implement uploadLocalPhoto to send
 * the part. Decode and compress failures set errorMsg on the shared uploadPhoto and return null.
 */
package com.meituan.banma.paotui.web.venus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;

import com.dianping.titansmodel.TTPhotoInfo;
import com.dianping.titansmodel.TTUploadPhoto;
import com.meituan.banma.paotui.web.LocalIdUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.image.KNBImageUtil;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

public abstract class AbstractVenus {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This object is shared with whoever passed it in, and buildBean and subclasses write errorMsg
     * here to explain a null result.
     */
    public TTUploadPhoto uploadPhoto;

    public abstract TTPhotoInfo uploadLocalPhoto(String str);

    public AbstractVenus(@NonNull TTUploadPhoto photo) {
        Object[] objArr = new Object[]{photo};
        ChangeQuickRedirect changeQuickRedirect = AbstractVenus.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ae45ba4a1a315efd3aeabe413293b32e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ae45ba4a1a315efd3aeabe413293b32e");
            return;
        }
        this.uploadPhoto = photo;
    }

    public VenusBean buildBean(String str) {
        Object[] objArr = new Object[]{str};
        ChangeQuickRedirect changeQuickRedirect = AbstractVenus.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "32dd192f5b2451ec8d485ff78c54627b", 4611686018427387904L)) {
            return (VenusBean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "32dd192f5b2451ec8d485ff78c54627b");
        }
        File localFile = LocalIdUtils.getLocalFile(str);
        if (localFile == null || !localFile.exists() || !localFile.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localFile.getAbsolutePath(), options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        Map queryParams = LocalIdUtils.getQueryParams(str);
        int maxWidth = 0;
        int maxHeight;
        try {
            // Both limits are parsed inside the outer try. A non-numeric maxHeight resets it to 0
            // and skips parsing maxWidth, while a bad maxWidth is ignored and maxHeight is kept. A
            // missing or zero value means no limit.
            maxHeight = (queryParams == null || !queryParams.containsKey("maxHeight")) ? 0 : Integer.valueOf((String) queryParams.get("maxHeight")).intValue();
            try {
                if (queryParams != null && queryParams.containsKey("maxWidth")) {
                    maxWidth = Integer.valueOf((String) queryParams.get("maxWidth")).intValue();
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
            maxHeight = 0;
        }
        if (maxHeight > 0 || maxWidth > 0) {
            double widthRatio;
            double heightRatio = Double.MAX_VALUE;
            if (maxWidth <= 0) {
                widthRatio = Double.MAX_VALUE;
            } else {
                widthRatio = ((double) maxWidth) / ((double) outWidth);
            }
            if (maxHeight > 0) {
                heightRatio = ((double) maxHeight) / ((double) outHeight);
            }
            // Taking the smaller ratio keeps the aspect ratio, and an unset side uses
            // Double.MAX_VALUE so it never wins. For example, 4000x3000 with maxWidth=1000 gives
            // scale 0.25 and a size of 1000x750. Limits larger than the image give a ratio above
            // 1, which enlarges it.
            double scale = Math.min(widthRatio, heightRatio);
            outWidth = (int) (((double) outWidth) * scale);
            outHeight = (int) (scale * ((double) outHeight));
        }
        Bitmap bitmap = KNBImageUtil.createBitmap(outWidth, outHeight, options, localFile);
        if (bitmap == null) {
            this.uploadPhoto.errorMsg = "decode the bitmap, but is null";
            return null;
        }
        int quality = 0;
        try {
            if (queryParams != null && queryParams.containsKey("quality")) {
                quality = Integer.valueOf((String) queryParams.get("quality")).intValue();
            }
        } catch (Exception e) {
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            // A missing, zero, negative or unparsable quality becomes 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality <= 0 ? 100 : quality, outputStream);
            bitmap.recycle();
        } catch (Exception e) {
            bitmap.recycle();
            bitmap = null;
        }
        // bitmap is set to null only in the catch, so this branch runs only when compress threw.
        // After a successful compress, bitmap still refers to the recycled object.
        if (bitmap == null) {
            this.uploadPhoto.errorMsg = "scale bitmap failed, bitmap is null";
            return null;
        }
        RequestBody requestBody = RequestBodyBuilder.build(outputStream.toByteArray(), "multipart/form-data");
        StringBuilder stringBuilder = new StringBuilder();
        // String.hashCode may be negative, giving names such as -42.jpeg, and the same ID always
        // maps to the same name.
        stringBuilder.append(str.hashCode());
        stringBuilder.append(".jpeg");
        // The width and height are the target sizes computed above; they are not read back from
        // the decoded bitmap.
        return new VenusBean(MultipartBody.Part.createFormData("file", stringBuilder.toString(), requestBody), outWidth, outHeight);
    }

    public TTPhotoInfo createPhotoInfo(String localId, double width, double height, String url) {
        Object[] objArr = new Object[]{localId, new Double(width), new Double(height), url};
        ChangeQuickRedirect changeQuickRedirect = AbstractVenus.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e494f93301a626a69d72ef003420c9a8", 4611686018427387904L)) {
            return (TTPhotoInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e494f93301a626a69d72ef003420c9a8");
        }
        TTPhotoInfo photoInfo = new TTPhotoInfo();
        photoInfo.a = localId;
        photoInfo.d = url;
        photoInfo.c = height;
        photoInfo.b = width;
        return photoInfo;
    }
}
