/*
 * File-backed StreamHandler. The constructor records the file name and append flag, then setFile
 * opens a FileOutputStream through openOutputStream and passes it to the stream handler. Because
 * the constructor calls setFile, a subclass override such as RotatingFileHandler's runs there
 * instead. openOutputStream retries once after creating a missing parent directory.
 */
package com.meituan.banma.paotui.logcattracker.banmalog.handler;

import com.meituan.banma.paotui.logcattracker.baselog.handler.StreamHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class FileHandler extends StreamHandler {

    /**
     * Kept so RotatingFileHandler can rename and reopen the same path on rollover.
     */
    protected String fileName;
    protected boolean append = true;

    public FileHandler(String filename, boolean append) throws FileNotFoundException {
        this.fileName = filename;
        this.append = append;
        setFile(filename,append);
    }

    public FileOutputStream openOutputStream(String filePath, boolean append) throws FileNotFoundException {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{filePath, new Boolean(append)}, this, patchRedirect, false, 5364)) {
            return (FileOutputStream) PatchProxy.accessDispatch(new Object[]{filePath, new Boolean(append)}, this, patchRedirect, false, 5364);
        }
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(filePath,append);
        }catch (FileNotFoundException ex){
            // Retries only when the path has a parent, that parent is absent and mkdirs creates
            // it. In every other case (no parent, parent already present, mkdirs failing) the
            // original exception is rethrown. Example: for "/x/logs/app" with "/x/logs" missing,
            // it makes "/x/logs" and opens the file again.
            String parentPath = new File(filePath).getParent();
            if (parentPath == null) {
                throw ex;
            }
            File parentDir = new File(parentPath);
            if (!parentDir.exists() && parentDir.mkdirs()){
                // A second FileNotFoundException here propagates unchanged.
                fos = new FileOutputStream(filePath,append);
            }else {
                throw ex;
            }
        }
        return fos;
    }

    public void setFile(String filePath,boolean append) throws FileNotFoundException {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{filePath, new Boolean(append)}, this, patchRedirect, false, 5365)) {
            PatchProxy.accessDispatchVoid(new Object[]{filePath, new Boolean(append)}, this, patchRedirect, false, 5365);
        } else {
            setOutputStream(openOutputStream(filePath,append));
        }
    }

    @Override
    public void close() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5366)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 5366);
        } else {
            // Closing is left to StreamHandler.
            super.close();
        }
    }

    public static ChangeQuickRedirect patchRedirect;
}
