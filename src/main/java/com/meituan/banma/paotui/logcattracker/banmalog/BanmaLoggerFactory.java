/*
 * Builds named loggers that write encrypted lines to a file that rotates by size. createLogger
 * makes a BanmaLogger, then attachHandler joins the directory and the logger name through
 * buildFilePath and attaches a RotatingFileHandler with an EncryptLayout. Each method first offers
 * the call to a patch through PatchProxy and runs its own body only when no patch takes it.
 */
package com.meituan.banma.paotui.logcattracker.banmalog;

import com.meituan.banma.paotui.logcattracker.banmalog.handler.RotatingFileHandler;
import com.meituan.banma.paotui.logcattracker.banmalog.util.FileUtil;
import com.meituan.banma.paotui.logcattracker.baselog.Logger;
import com.meituan.banma.paotui.logcattracker.baselog.LoggerFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class BanmaLoggerFactory implements LoggerFactory{

    public BanmaLoggerFactory() {
    }

    @Override
    public Logger createLogger(String name, String filePath) throws Exception {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{name, filePath}, this, patchRedirect, false, 5356)) {
            return (Logger) PatchProxy.accessDispatch(new Object[]{name, filePath}, this, patchRedirect, false, 5356);
        }
        // If attachHandler throws, the exception leaves createLogger and the new logger is
        // dropped, so callers never get a logger without its file handler.
        BanmaLogger logger = new BanmaLogger(name);
        attachHandler(logger,filePath);
        return logger;
    }

    private void attachHandler(Logger logger,String filePath) throws Exception{
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{logger, filePath}, this, patchRedirect, false, 5357)) {
            PatchProxy.accessDispatchVoid(new Object[]{logger, filePath}, this, patchRedirect, false, 5357);
            return;
        }
        // handler 创建有可能抛出异常，直接向上抛出
        RotatingFileHandler fileHandler = new RotatingFileHandler(buildFilePath(filePath,logger.getName()),true);
        fileHandler.setLayout(new EncryptLayout());

        // One backup: on rollover the current file becomes name.1 and any older name.1 is deleted.
        fileHandler.setMaxBackupIndex(1);
        // 3145728 bytes is 3 MiB, checked after each written event.
        fileHandler.setMaxFileSize(3145728L);
        logger.addHandler(fileHandler);
    }

    private String buildFilePath(String dir,String name){
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{dir, name}, this, patchRedirect, false, 5358)) {
            return (String) PatchProxy.accessDispatch(new Object[]{dir, name}, this, patchRedirect, false, 5358);
        }
        // For dir "/x/logs" and name "app" this gives "/x/logs/app". createParentDirs is handed
        // the directory, so it makes the directory's parent ("/x"). A missing "/x/logs" is made
        // later by the retry in FileHandler.openOutputStream.
        String fullPath = dir + File.separator + name;
        FileUtil.createParentDirs(dir);
        return fullPath;
    }

    public static ChangeQuickRedirect patchRedirect;
}
