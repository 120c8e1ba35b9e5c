/*
 * Names cache files by passing the url through ProxyCacheUtils.computeMd5 and appending the url's
 * extension when getFileExtension finds a short one.
 */
package com.dianping.imagemanager.video.cache.file;

import android.text.TextUtils;

import com.dianping.imagemanager.video.cache.ProxyCacheUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Md5FileNameGenerator implements FileNameGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Md5FileNameGenerator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96acb149b8cf3e987916de6558a2a4c3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96acb149b8cf3e987916de6558a2a4c3", new Class[0], Void.TYPE);
        }
    }

    @Override
    public String generateName(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "e003aef06669b30f38ce2f82a11c0182", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "e003aef06669b30f38ce2f82a11c0182", new Class[]{String.class}, String.class);
        }
        String fileExtension = getFileExtension(url);
        String name = ProxyCacheUtils.computeMd5(url);
        // With no extension found, the bare name is returned and no dot is appended.
        if (TextUtils.isEmpty(fileExtension)) {
            return name;
        }
        return name + "." + fileExtension;
    }

    private String getFileExtension(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "2811c37db365f6c61011cb4236004dd0", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "2811c37db365f6c61011cb4236004dd0", new Class[]{String.class}, String.class);
        }
        // An extension counts only if the last dot comes after the last slash and one to four
        // characters follow it. "a/b.mp4" gives "mp4". "a/b.dir/c" gives "" because the dot comes
        // before the slash. "a/b.abcde" gives "" because 3 + 2 + 4 <= 9. "a/b." gives an empty
        // substring.
        int index = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        return (index == -1 || index <= slashIndex || index + 2 + 4 <= url.length()) ? "" :
                url.substring(index + 1, url.length());
    }
}
