/*
 * Path helpers. getParentPath cuts a path at its last separator, createParentDirs uses it to make
 * sure that directory exists, and getCacheDirPath returns a Context's cache directory as a string.
 * Each static method first offers the call to a patch through PatchProxy.
 */
package com.meituan.banma.paotui.logcattracker.banmalog.util;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class FileUtil {

    public static String getParentPath(String filePath) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{filePath}, null, patchRedirect, true, 5379)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, null, patchRedirect, true, 5379);
        }
        // null or "" comes back unchanged.
        if(TextUtils.isEmpty(filePath)){
            return filePath;
        }
        int index = filePath.lastIndexOf(File.separator);
        // With no separator, as in "app", the result is "", which createParentDirs treats as
        // nothing to create. Examples: "/x/logs/app" gives "/x/logs", and "/app" gives "".
        if(index == -1){
            return "";
        }else {
            return filePath.substring(0,index);
        }
    }

    /**
     * 如果路径不存在，创建路径
     * */
    public static boolean createParentDirs(String filePath){
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{filePath}, null, patchRedirect, true, 5380)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{filePath}, null, patchRedirect, true, 5380)).booleanValue();
        }
        String parentPath = getParentPath(filePath);
        if(TextUtils.isEmpty(parentPath)){
            return false;
        }
        File parent = new File(parentPath);
        // True if the parent is already a directory or mkdirs creates it. False if the path exists
        // as a regular file or creation fails.
        return (parent.exists() && parent.isDirectory()) || parent.mkdirs();
    }

    /**
     * 获取缓存目录
     * */
    public static String getCacheDirPath(Context mContext){
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{mContext}, null, patchRedirect, true, 5381)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mContext}, null, patchRedirect, true, 5381);
        }
        // Returns the path of the app's internal cache directory.
        return mContext.getCacheDir().getPath();
    }

    public static ChangeQuickRedirect patchRedirect;
}
