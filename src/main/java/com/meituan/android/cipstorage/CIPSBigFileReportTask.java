/*
 * Scans configured storage paths in the background and reports large files or path totals through
 * CIPStorageContext.report under the key "cips.bigfile". The idle task manager asks shouldExecute
 * and getIntervalSeconds, then calls execute. Execute walks each BigFileReportConfig in one of
 * three modes chosen by its window: one total for the whole path, a full recursive scan, or a scan
 * down to a fixed depth. Files above the size threshold go into a per-config TopBigFileQueue that
 * keeps only the topCount largest BigFileInfo entries, which are reported once that config's scan
 * ends. Paths are compared in canonical form, so exclusions and depths are measured against the
 * canonical root.
 */
package com.meituan.android.cipstorage;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * Holds no scan state between runs: the queue, root and base path are all rebuilt inside execute
 * for each config.
 */
public final class CIPSBigFileReportTask extends CIPSIdleTaskManager.IdleTask {

    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class; when isSupport
     * returns true, the dispatched result is used instead of the method body.
     */
    public static  ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean shouldExecute(ICIPSStrategyController controller) {
        if(PatchProxy.isSupport(new Object[]{controller}, this, changeQuickRedirect, false, "0a8a1e6289797b0dd880814ec4c10d5a", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{controller}, this, changeQuickRedirect, false, "0a8a1e6289797b0dd880814ec4c10d5a");
        }
        // Both the config switch and a reporter must be present; without a reporter there is
        // nowhere to send results, so the whole scan is skipped.
        return controller.isBigFileReportEnabled() && (CIPStorageContext.reporter != null);
    }

    @Override
    public long getIntervalSeconds(ICIPSStrategyController controller) {
        if(PatchProxy.isSupport(new Object[]{controller}, this, changeQuickRedirect, false, "f249577527101f45cc6fd69ba77b542d", 4611686018427387904L)){
            return (long) PatchProxy.accessDispatch(new Object[]{controller}, this, changeQuickRedirect, false, "f249577527101f45cc6fd69ba77b542d");
        }
        // The period is in seconds and floored at one day: a configured 3600 gives 86400, while
        // 172800 is kept as is.
        return Math.max(controller.getBigFileReportPeriod(), 24 * 60 * 60);
    }

    @Override
    public String getName() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "97b4576a0aec1ed1e2c9cc0bf378d1f1", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "97b4576a0aec1ed1e2c9cc0bf378d1f1");
        }
        return "bigfile";
    }

    @Override
    public void execute(ICIPSStrategyController controller) {
        if(PatchProxy.isSupport(new Object[]{controller}, this, changeQuickRedirect, false, "4bb48e19569eac96b5ffde922a6f3e46", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{controller}, this, changeQuickRedirect, false, "4bb48e19569eac96b5ffde922a6f3e46");
            return;
        }
        // Each config gets its own queue, so results from different paths never compete for the
        // same top-N slots.
        Set<ICIPSStrategyController.BigFileReportConfig> configs = controller.getBigFileReportConfigs();
        // Feeds classifyPath, which tags paths by whether they contain the package name followed
        // by "/cache" or "/files".
        String packageName = CIPStorageContext.context.getPackageName();
        for (ICIPSStrategyController.BigFileReportConfig config : configs) {
            // Checked once per config, before any scanning for it begins.
            checkInterrupted();
            //不合法的配置跳过
            if (config == null || TextUtils.isEmpty(config.path)
                    || config.sizeThreshold < 0
                    || config.topCount <= 0
                    || config.window < -1) {
                // Skips null configs, an empty path, a negative threshold, a topCount of zero or
                // less, or a window below -1; past this point window is -1, 0 or positive and the
                // queue capacity is at least one.
                continue;
            }
            //top n 大小文件记录容器
            TopBigFileQueue topBigFileQueue = new TopBigFileQueue(config.topCount);
            File file = new File(config.path);
            // The canonical root is the reference point for every exclusion and depth check; it is
            // final so the anonymous observers can read it.
            final String root = canonicalPath(file);

            //计算整个路径内的大小
            if (config.window < 0) {
                //计算总大小
                long total = CIPUtil.getFileSize(file);
                //计算需要忽略的路径的大小
                String[] excludeDirs = config.excludeDirs;
                if (excludeDirs != null) {
                    for (String excludeDir : excludeDirs) {
                        if (!TextUtils.isEmpty(excludeDir)) {
                            //需要忽略的路径
                            long excludeSize = CIPUtil.getFileSize(new File(root, excludeDir));
                            // Each non-empty exclude entry is resolved under the root and its size
                            // subtracted; a total of 500 with excludes of 120 and 30 reports 350.
                            total -= excludeSize;
                        }
                    }
                }
                //直接上报整个路径的大小
                reportFile(new BigFileInfo(classifyPath(root, packageName), total, root, config.window));
                // Window -1 sends only this single total and never uses the top-N queue.
                continue;
            }

            //配置为全部遍历的，遍历并统计文件大小
            final String basePath;
            // Window 0 scans the whole tree, collecting files from onResult rather than from
            // accept.
            if (config.window == 0) {
                basePath = root;
                CIPSScanner.scan(file
                        , true
                        , new CIPSScanner.ScanObserver() {
                            @Override
                            public boolean accept(File file) {
                                if(PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, "a2319302c16676d0178190566d31b5cd", 4611686018427387904L)){
                                    return (boolean) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, "a2319302c16676d0178190566d31b5cd");
                                }
                                // Accept only filters: an entry equal to or under an exclude dir
                                // is turned away, and everything else is let through.
                                String[] excludeDirs = config.excludeDirs;
                                if (null == excludeDirs) {
                                    return true;
                                }
                                //过滤不需要统计的文件
                                return !isExcluded(canonicalPath(file), root, excludeDirs);
                            }

                            @Override
                            public void onResult(File file, Map<File, CIPSFileInfo> fileInfoMap) {
                                if(PatchProxy.isSupport(new Object[]{file, fileInfoMap}, this, changeQuickRedirect, false, "1325ceb384c407bb73209c0b4e2a330f", 4611686018427387904L)){
                                    PatchProxy.accessDispatch(new Object[]{file, fileInfoMap}, this, changeQuickRedirect, false, "1325ceb384c407bb73209c0b4e2a330f");
                                    return;
                                }

                                for (Map.Entry<File, CIPSFileInfo> entry : fileInfoMap.entrySet()) {
                                    CIPSFileInfo fileInfo = entry.getValue();
                                    // Only sizes strictly above the threshold count; with a
                                    // threshold of 1024, a 1024-byte file is skipped and a
                                    // 1025-byte file is kept.
                                    if (fileInfo.size <= config.sizeThreshold) {
                                        continue;
                                    }
                                    String canonicalPath = canonicalPath(entry.getKey());
                                    String[] excludeDirs = config.excludeDirs;
                                    // Excludes are checked again on every entry of the result map,
                                    // not only in accept.
                                    if (null == excludeDirs || !isExcluded(canonicalPath, root, excludeDirs)) {//不是忽略文件，则记录
                                        // The recorded window here is 0, and the category comes
                                        // from classifyPath with the package name.
                                        topBigFileQueue.offer(new BigFileInfo(classifyPath(canonicalPath, packageName), fileInfo.size, canonicalPath, config.window));
                                    }
                                }

                            }
                        });
            } else {
                // Positive windows also measure depth from the canonical root.
                basePath = root;
            }

            //从配置path开始遍历N级子文件
            if (config.window > 0) {
                // For a positive window all the work happens in accept, which descends to depth
                // window-1 and then measures each child there directly; onResult is left empty.
                CIPSScanner.scan(file
                        , false
                        , new CIPSScanner.ScanObserver() {
                            @Override
                            public boolean accept(File file) {
                                if(PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, "ee182b6425add18b07a3a493c0c537b8", 4611686018427387904L)){
                                    return (boolean) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, "ee182b6425add18b07a3a493c0c537b8");
                                }
                                String canonicalPath = canonicalPath(file);
                                String[] excludeDirs = config.excludeDirs;
                                if (excludeDirs != null && isExcluded(canonicalPath, basePath, excludeDirs)) {
                                    //须忽略的文件跳过
                                    return false;
                                }

                                // With root /r, /r is depth 0, /r/a is depth 1 and /r/a/b is depth
                                // 2.
                                int depth = depthUnder(basePath, canonicalPath);
                                // With window 2, maxDepth is 1: /r (depth 0) is let through, /r/a
                                // (depth 1) has its children such as /r/a/b measured, and nothing
                                // deeper is visited. Reported entries therefore sit exactly window
                                // levels below the root.
                                int maxDepth = config.window - 1;

                                // A negative depth means the path does not start with the root.
                                if (depth < 0 || depth > maxDepth) {//不是basePath的子目录或超出监控深度
                                    return false;
                                } else if (depth < maxDepth) {//还未达到监控深度，继续遍历
                                    // Shallower than maxDepth, so the scan may go on into this
                                    // entry.
                                    return true;
                                } else {
                                    //遍历其下一层
                                    File[] nextLevelFiles = file.listFiles();
                                    // listFiles gives null for a plain file or a failed read, and
                                    // an empty array for an empty directory; both contribute
                                    // nothing.
                                    if (nextLevelFiles == null || nextLevelFiles.length < 1) {
                                        return false;
                                    }
                                    for (File nextLevelFile : nextLevelFiles) {

                                        // Each child is checked against the excludes here, because
                                        // it never passes through accept.
                                        if (excludeDirs != null && isExcluded(canonicalPath(nextLevelFile), basePath, excludeDirs)) {
                                            continue;
                                        }

                                        // Whatever CIPUtil.getFileSize returns for the child is
                                        // ranked as a single entry, even when the child is a
                                        // directory.
                                        long nextFileSize = CIPUtil.getFileSize(nextLevelFile);
                                        if (nextFileSize > config.sizeThreshold) {
                                            String nextFilePath = canonicalPath(nextLevelFile);
                                            topBigFileQueue.offer(new BigFileInfo(classifyPath(nextFilePath, packageName), nextFileSize, nextFilePath, config.window));
                                        }
                                    }
                                    // Returning false keeps the scan from descending past the
                                    // measured level.
                                    return false;
                                }
                            }

                            @Override
                            public void onResult(File file, Map<File, CIPSFileInfo> fileInfoMap) {
                                //no op
                            }

                        });
            }

            // This holds after the validity check, since capacity is topCount and topCount is at
            // least one.
            if (topBigFileQueue.capacity > 0) {
                // A PriorityQueue iterates in heap order, so the largest entries are reported but
                // not sorted by size.
                for (BigFileInfo bigFile : (PriorityQueue<BigFileInfo>) topBigFileQueue.queue) {
                    reportFile(bigFile);
                }
            }
        }
    }

    private String canonicalPath(File file) {
        if(PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, "e17b51fdb34aa6b0a5e68469b66f317b", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, "e17b51fdb34aa6b0a5e68469b66f317b");
        }
        try {
            // The canonical form resolves ".", ".." and symbolic links, so the same file compares
            // equal however it was reached.
            return file.getCanonicalPath();
        } catch (IOException ignored) {
        }
        // On an IOException the absolute path is used instead, and it may not match the canonical
        // form of the same file.
        return file.getAbsolutePath();
    }

    private String classifyPath(String path, String basePath) {
        if(PatchProxy.isSupport(new Object[]{path, basePath}, this, changeQuickRedirect, false, "afa37a48165cd8bd1b21661d70828ada", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{path, basePath}, this, changeQuickRedirect, false, "afa37a48165cd8bd1b21661d70828ada");
        }
        // At every call here basePath holds the package name. With package com.x,
        // /data/data/com.x/cache/img is "cache", /data/data/com.x/files/a is "storage", and
        // anything else is "other". The match can occur anywhere in the path, and the cache test
        // comes first.
        return path.contains(basePath + "/cache") ? "cache" :
                ((path.contains(basePath + "/files")) ? "storage" : "other");
    }

    private boolean isExcluded(String canonicalPath, String basePath, String[] excludeDirs) {
        if(PatchProxy.isSupport(new Object[]{canonicalPath, basePath, excludeDirs}, this, changeQuickRedirect, false, "21e917c830ea322fd747fe115c164467", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{canonicalPath, basePath, excludeDirs}, this, changeQuickRedirect, false, "21e917c830ea322fd747fe115c164467");
        }
        // Each non-empty exclude entry is resolved under basePath and canonicalised before
        // comparing.
        for (String excludeDir : excludeDirs) {
            if (!TextUtils.isEmpty(excludeDir)) {
                String excludePath = canonicalPath(new File(basePath, excludeDir));
                // Matching the path itself, or the path plus "/", keeps out a sibling with a
                // shared prefix: excluding "log" covers /r/log and /r/log/a but not /r/logs.
                if (canonicalPath.equals(excludePath) || canonicalPath.startsWith(excludePath + "/")) {
                    return true;
                }
            }
        }
        // Reached when nothing matched, including when the array is empty.
        return false;
    }

    private int depthUnder(String basePath, String subPath) {
        if(PatchProxy.isSupport(new Object[]{basePath, subPath}, this, changeQuickRedirect, false, "4bb0a57276c9d40d7a998a0606b6073b", 4611686018427387904L)){
            return (int) PatchProxy.accessDispatch(new Object[]{basePath, subPath}, this, changeQuickRedirect, false, "4bb0a57276c9d40d7a998a0606b6073b");
        }
        // A path outside basePath gives -1, which accept treats as out of range.
        if (!subPath.startsWith(basePath)) {
            return -1;
        } else {
            String subTail = subPath.substring(basePath.length());
            int ret = 0;
            for (int i = 0; i < subTail.length(); i++) {
                // Only '/' is counted, so the result is the number of separators in the part of
                // the path after basePath.
                if (subTail.charAt(i) == '/') {
                    ret += 1;
                }
            }
            // Equal paths give 0.
            return ret;
        }
    }

    private void reportFile(BigFileInfo bigFileInfo) {
        if(PatchProxy.isSupport(new Object[]{bigFileInfo}, this, changeQuickRedirect, false, "7997ddd5fee145e9e34c6e1ee3e0daef", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{bigFileInfo}, this, changeQuickRedirect, false, "7997ddd5fee145e9e34c6e1ee3e0daef");
            return;
        }
        // LinkedHashMap keeps the four fields in insertion order for the report.
        Map<String, Object> reportLx = new LinkedHashMap<>(4);
        reportLx.put("category", bigFileInfo.category);
        reportLx.put("size", bigFileInfo.size);
        reportLx.put("path", bigFileInfo.path);
        reportLx.put("window", bigFileInfo.window);
        // Each call sends one event; execute sends one per config for window -1, and up to
        // topCount per config otherwise.
        CIPStorageContext.report("cips.bigfile", reportLx);
    }

    /**
     * 大文件信息
     */
    private static class BigFileInfo implements Comparable {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * One of "cache", "storage" or "other", as returned by classifyPath.
         */
        public String category;//所属路径
        public long size;//占用字节大小
        public String path;   //文件绝对路径
        /**
         * The config's window: -1 for a whole-path total, 0 for a full scan, otherwise the depth
         * measured.
         */
        public int window;      //向下遍历的窗口

        public BigFileInfo(String category, long size, String path, int window) {
            if(PatchProxy.isSupport(new Object[]{category, new Long(size), path, new Integer(window)}, this, changeQuickRedirect, false, "e3c68c4e878ddbbdb0d3a1e5d9e919e9", 4611686018427387904L)){
                PatchProxy.accessDispatch(new Object[]{category, new Long(size), path, new Integer(window)}, this, changeQuickRedirect, false, "e3c68c4e878ddbbdb0d3a1e5d9e919e9");
                return;
            }
            this.category = category;
            this.size = size;
            this.path = path;
            this.window = window;
        }

        @Override
        public int compareTo(Object o) {
            // Ordering uses size only, and the cast fails for any object of another type.
            return compareBySize((BigFileInfo) o);
        }

        public int compareBySize(BigFileInfo o) {
            if(PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "9250d55e858a6686d88beda4ef6461bb", 4611686018427387904L)){
                return (int) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "9250d55e858a6686d88beda4ef6461bb");
            }
            // Comparing instead of subtracting avoids overflow from subtracting two longs and the
            // narrowing to int; equal sizes return 0, which the queue treats as a tie.
            if (this.size > o.size) {
                return 1;
            } else if (this.size < o.size) {
                return -1;
            }
            return 0;
        }

    }

    /**
     * 容量受限的排序队列，只保留最大的若干个元素
     *
     * @param <E> The type of elements held in this collection.
     */
    private static class TopBigFileQueue<E extends Comparable<E>> {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Upper bound on the entries kept; it is set once in the constructor.
         */
        public int capacity;
        /**
         * A min-heap whose head is always the smallest entry kept.
         */
        public PriorityQueue<E> queue;

        public TopBigFileQueue(int capacity) {
            if(PatchProxy.isSupport(new Object[]{new Integer(capacity)}, this, changeQuickRedirect, false, "9a013fbdb1ac83fac006f76277a6137b", 4611686018427387904L)){
                PatchProxy.accessDispatch(new Object[]{new Integer(capacity)}, this, changeQuickRedirect, false, "9a013fbdb1ac83fac006f76277a6137b");
                return;
            }
            // A negative capacity is rejected with an IllegalStateException.
            if (capacity < 0) {
                throw new IllegalStateException();
            }
            this.capacity = capacity;
            this.queue = new PriorityQueue<>(
                    capacity,
                    new Comparator<E>() {
                        @Override
                        public int compare(E left, E right) {
                            if(PatchProxy.isSupport(new Object[]{left, right}, this, changeQuickRedirect, false, "d5bd1a14808fef407415fdc13e15724d", 4611686018427387904L)){
                                return (int) PatchProxy.accessDispatch(new Object[]{left, right}, this, changeQuickRedirect, false, "d5bd1a14808fef407415fdc13e15724d");
                            }
                            // Delegates to natural order, so the queue head is the smallest
                            // element.
                            return left.compareTo(right);
                        }
                    });
        }

        public void offer(E e) {
            if(PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "d6a84cab57f2163643c9514e3a3ff166", 4611686018427387904L)){
                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "d6a84cab57f2163643c9514e3a3ff166");
                return;
            }
            // Below capacity, every offer is kept whatever its size.
            if (queue.size() < capacity) {
                queue.add(e);
            } else {
                E min = queue.peek();
                // At capacity, a newcomer replaces the smallest entry only if it is strictly
                // larger. With capacity 2 holding 5 and 9, offering 7 evicts 5 and leaves 7 and 9;
                // offering 7 again is dropped, because ties keep the earlier entry.
                if (min != null && e.compareTo(min) > 0) {
                    queue.poll();
                    queue.offer(e);
                }
            }

        }
    }
}
