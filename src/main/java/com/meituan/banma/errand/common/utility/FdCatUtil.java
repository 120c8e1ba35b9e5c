/*
 * Watches how many file descriptors this process has open and logs a one-off report once the count
 * reaches 768. checkFdCount counts the entries under /proc/<pid>/fd and, at the threshold, runs
 * printFdInfo on an RxJava io thread. printFdInfo runs `ls -l` on that directory, reads the output
 * through readStream, and adds the names of live HandlerThreads from getHandlerThreadNames before
 * sending everything to CLogUtils. The shared fdPrinted flag, which readStream sets after a
 * successful read, stops later checks from scheduling the report again.
 */
package com.meituan.banma.errand.common.utility;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @ClassName:FdCatUtil
 * @Description:打印文件描述符
 */
public class FdCatUtil {
    /**
     * Checked by PatchProxy.isSupport at each method's start, as in DialogUtil.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Points at this process's fd directory; each entry stands for one open descriptor.
     */
    public File fdDir;
    /**
     * Volatile because readStream writes it on an io thread while checkFdCount reads it on the
     * caller's thread.
     */
    public volatile boolean fdPrinted;
    /**
     * Both paths embed the pid read once at class initialisation.
     */
    public static final String procFdPath = "/proc/" + android.os.Process.myPid() + "/fd";
    public static final String lsFdCommand = "ls -l /proc/" + android.os.Process.myPid() + "/fd/";


    /**
     * The holder's instance is created only when getInstance first touches InstanceHolder, which
     * gives lazy, class-loader-guarded singleton creation.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final FdCatUtil instance = new FdCatUtil();

        public static FdCatUtil getInstance() {
            return instance;
        }
    }

    private FdCatUtil() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 395488)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 395488);
            return;
        }
        fdDir = new File(procFdPath);
    }

    public static FdCatUtil getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11908841)) {
            return (FdCatUtil) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11908841);
        }
        return InstanceHolder.getInstance();
    }

    /**
     * 如果当前fd数不少于768且尚未打印过，则在io线程打印所有的fd信息
     */
    public void checkFdCount(final String className) {
        if (PatchProxy.isSupport(new Object[]{className}, this, changeQuickRedirect, 7573582)) {
            PatchProxy.accessDispatch(new Object[]{className}, this, changeQuickRedirect, 7573582);
            return;
        }
        // list() returns null when the directory cannot be read, and then nothing is reported.
        final String[] files = fdDir.list();
        // For example, 800 entries with fdPrinted false schedules a report, while 767 entries or
        // an earlier report skips it.
        if (files != null && files.length >= 768 && !fdPrinted) {
            // The work runs on Schedulers.io() to keep the process spawn and read off the calling
            // thread; both subscriber callbacks ignore their input, so results and errors are
            // dropped.
            Single.create(new Single.OnSubscribe<Integer>() {
                @Override
                public void call(SingleSubscriber<? super Integer> singleSubscriber) {
                    FdCatUtil.this.printFdInfo(className, files != null ? files.length : -1);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            //ignore
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            //ignore
                        }
                    });
        }
    }

    private void printFdInfo(String className, int fdCount) {
        if (PatchProxy.isSupport(new Object[]{className, new Integer(fdCount)}, this, changeQuickRedirect, 15104974)) {
            PatchProxy.accessDispatch(new Object[]{className, new Integer(fdCount)}, this, changeQuickRedirect, 15104974);
            return;
        }
        // A null or empty class name is replaced so the log line still names something.
        className = TextUtils.isEmpty(className)? "empty className" : className;
        Process process = null;
        try {
            // The command lists the directory again, so the listing may differ from the count
            // captured in checkFdCount.
            process = Runtime.getRuntime().exec(lsFdCommand);
            if (process != null) {
                InputStream in = process.getInputStream();
                if (in != null) {
                    String fdInfo = readStream(in);
                    if (!TextUtils.isEmpty(fdInfo)) {
                        String log = "The Class which execute print fd info : " + className + "\n" +
                                "current number of fd : " + fdCount + "\n"
                                + "start fd print ------------------------------------------------- " + "\n"
                                + fdInfo + "\n" + "end fd print ------------------------------------------------- "
                                + "\n";
                        // The thread section is added only when at least one HandlerThread was
                        // found.
                        String handlerThreadNames = getHandlerThreadNames();
                        if (!TextUtils.isEmpty(handlerThreadNames)) {
                            log += "\n" + "start print thread ---------------------------------------- " + "\n"
                                    + handlerThreadNames
                                    + "end print thread ------------------------------------------";
                        }
                        CLogUtils.log("FdCatUtil", (Object) log);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed; the finally block still destroys the spawned
            // process.
            CLogUtils.log("FdCatUtil", "in method FdCatUtil.execFd() exception: " + e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private String readStream(@NotNull InputStream in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 5032518)) {
            return (String) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 5032518);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len;
            // Reads 1024-byte chunks until read returns -1 at end of stream.
            while ((len = in.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            // ByteArrayOutputStream.toString decodes with the platform default charset.
            String ret = baos.toString();
            // The flag is set only after a complete read, so a read that throws leaves it false
            // and a later check can try again.
            fdPrinted = true;
            return ret;
        } catch (Exception e) {
            CLogUtils.log("FdCatUtil", "in method FdCatUtil.readInputStream() exception: " + e.getMessage());
            // An empty result makes printFdInfo skip logging altogether.
            return "";
        } finally {
            try {
                in.close();
                baos.close();
            } catch (Exception e) {
                CLogUtils.log("FdCatUtil", "in method FdCatUtil.readInputStream() exception: " + e.getMessage());
            }
        }
    }

    private String getHandlerThreadNames() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6777270)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6777270);
        }
        try {
            StringBuilder builder = new StringBuilder();
            // This is a snapshot of all live threads at the moment of the call.
            Map<Thread, StackTraceElement[]> threadMap = Thread.getAllStackTraces();
            if (threadMap != null) {
                Set<Thread> threadSet = threadMap.keySet();
                if (threadSet != null) {
                    for (Thread thread : threadSet) {
                        // Only HandlerThread instances are kept; Thread.toString gives each one's
                        // name, priority and group.
                        if (thread instanceof HandlerThread) {
                            builder.append(thread.toString()).append("\n");
                        }
                    }
                }
            }
            // Every entry ends with a newline, so the end marker that printFdInfo appends starts
            // on its own line.
            return builder.toString();
        } catch (Exception ignore) {
        }
        return "";
    }
}
