/*
 * Deletes files and directory trees using File.delete. deleteRecursively and deleteEntry call each
 * other through deleteChildrenMatching to walk the tree depth first, removing children before
 * their parent directory. Every method returns a boolean that tells whether all of the intended
 * deletions succeeded.
 */
package com.meituan.android.mrn.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileFilter;

public class DownloadFileUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean deleteRecursively(File fileOrDirectory) {
        if (PatchProxy.isSupport(new Object[]{fileOrDirectory}, null, changeQuickRedirect, true, "312eb728446b45144eb234b3f1b60c9d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{fileOrDirectory}, null, changeQuickRedirect, true, "312eb728446b45144eb234b3f1b60c9d");
        }
        // A path that does not exist counts as already deleted.
        if (!fileOrDirectory.exists()) {
            return true;
        }
        // A plain file has no children to list, so it falls straight through to its own delete.
        if (deleteChildren(fileOrDirectory)) {
            return fileOrDirectory.delete();
        }
        return false;
    }

    public static boolean deleteChildren(File fileOrDirectory) {
        if (PatchProxy.isSupport(new Object[]{fileOrDirectory}, null, changeQuickRedirect, true, "7af432cd77a610e8af4ee50dcce970da", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{fileOrDirectory}, null, changeQuickRedirect, true, "7af432cd77a610e8af4ee50dcce970da");
        }
        return deleteChildrenMatching(fileOrDirectory, null);
    }

    public static boolean deleteChildrenMatching(File fileOrDirectory, FileFilter childFileFilter) {
        if (PatchProxy.isSupport(new Object[]{fileOrDirectory, childFileFilter}, null, changeQuickRedirect, true, "6dd818fb41a239a7544237b4c42bd289", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{fileOrDirectory, childFileFilter}, null, changeQuickRedirect, true, "6dd818fb41a239a7544237b4c42bd289");
        }
        File[] children = listChildren(fileOrDirectory);
        // A path that is not a directory, and a listFiles call that returns null after an I/O
        // error, are both treated as having nothing to delete.
        if (children == null || children.length == 0) {
            return true;
        }
        for (File eachFile : children) {
            // 被过滤器接受的文件保留，其余删除
            boolean shouldKeep = childFileFilter != null && childFileFilter.accept(eachFile);
            // The loop stops at the first failed deletion and returns false. Children later in the
            // list are left untouched, and the parent directory is not deleted.
            if (!shouldKeep && !deleteEntry(eachFile)) {
                return false;
            }
        }
        return true;
    }

    public static boolean deleteEntry(File fileOrDirectory) {
        if (PatchProxy.isSupport(new Object[]{fileOrDirectory}, null, changeQuickRedirect, true, "d98558383f7988fdff492d9104f54cab", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{fileOrDirectory}, null, changeQuickRedirect, true, "d98558383f7988fdff492d9104f54cab");
        }
        // Directories are emptied first, because File.delete fails on a directory that is not
        // empty.
        if (fileOrDirectory.isDirectory()) {
            return deleteRecursively(fileOrDirectory);
        }
        return fileOrDirectory.delete();
    }

    private static File[] listChildren(File fileOrDirectory) {
        if (PatchProxy.isSupport(new Object[]{fileOrDirectory}, null, changeQuickRedirect, true, "29b23216a6cf461e9778a7578eab6f71", 4611686018427387904L)) {
            return (File[]) PatchProxy.accessDispatch(new Object[]{fileOrDirectory}, null, changeQuickRedirect, true, "29b23216a6cf461e9778a7578eab6f71");
        }
        if (fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
            return fileOrDirectory.listFiles();
        }
        return null;
    }

}
