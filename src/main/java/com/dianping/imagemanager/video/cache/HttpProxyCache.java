/*
 * Serves a player's HTTP GET over a socket by writing response headers and then streaming bytes
 * from a FileCache, which a background download from an HttpUrlSource fills in. respond builds the
 * headers, then transferData calls readData in a loop. readData waits in one-second steps while
 * the requested range is not cached, calling requestSourceAt each time to start, retarget or
 * replace the single HttpSourceRequireTask. The task finds gaps through the cache index, appends
 * bytes under sourceLock and calls notifyProgress to wake readers and report percentages to the
 * listener. shutdown sets stopped under the same lock before closing the cache, so the task cannot
 * append after the close.
 */
package com.dianping.imagemanager.video.cache;

import android.text.TextUtils;

import com.dianping.imagemanager.video.cache.file.FileCache;
import com.dianping.imagemanager.video.cache.file.FileCacheIndex;
import com.dianping.util.Log;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpProxyCache {
    private static final String TAG = "ProxyCache";
    public HttpUrlSource source;
    public FileCache cache;
    private CacheListener listener;
    /**
     * Monitor that readers wait on in waitForData and that notifyProgress notifies after each
     * downloaded chunk.
     */
    private final Object waitLock = new Object();
    /**
     * Last percentage computed. Starting at -1 means the first update with a non-negative count
     * always differs from it and reaches the listener.
     */
    private volatile int progress = -1;


    /**
     * Pool of one thread: at most one submitted task runs at a time, and a newly submitted task
     * queues until the previous run returns.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    private HttpSourceRequireTask sourceTask = null;

    //避免shutdown和sourceTask中冲突
    public Object sourceLock = new Object();

    /**
     * Incremented each time a task's run throws; readData compares it against Integer.MAX_VALUE.
     */
    public AtomicInteger failureCount;


    /**
     * Set only by shutdown, and read from both the player's thread and the download thread.
     */
    private volatile boolean stopped;


    public HttpProxyCache(HttpUrlSource source, FileCache cache) {
        failureCount = new AtomicInteger();
        this.source = Preconditions.checkNotNull(source);
        this.cache = Preconditions.checkNotNull(cache);
    }

    /**
     * 响应播放器请求：先写响应头，再从请求的Range起始位置开始输出数据
     *
     * @param request
     * @param socket
     * @throws IOException
     * @throws ProxyCacheException
     */
    public void respond(GetRequest request, Socket socket) throws IOException, ProxyCacheException {
        // Closing the buffered stream in finally also closes the socket's output stream, even when
        // transferData throws.
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(socket.getOutputStream());
            String responseHeaders = buildResponseHeaders(request);
            out.write(responseHeaders.getBytes("UTF-8"));

            int offset = request.rangeOffset; //本次请求范围 offset
            Log.d("ProxyCache", "GetRequest=" + request.hashCode() + "  offset=" + offset);
            transferData(request, out, offset);
            Log.d("ProxyCache", "GetRequest=" + request.hashCode() + "  DONE");
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * request是为了生成response 它跟踪了本次请求的范围
     * Content-Type,总长度，Content-Length（总长度-起始位置），Content-Range等
     */
    private String buildResponseHeaders(GetRequest request) throws IOException, ProxyCacheException {
        String mime = source.getMime();
        boolean mimeKnown = !TextUtils.isEmpty(mime);
        // Uses the cached file's length once the cache is complete, otherwise the source's length,
        // which is negative when unknown.
        int length = cache.isCompleted() ? cache.length() : source.length();
        //长度未知时为负数
        boolean lengthKnown = length >= 0;
        // Example: with length 1000 and a partial request at rangeOffset 200, this gives
        // Content-Length 800 and Content-Range "bytes 200-999/1000".
        long contentLength = request.partial ? length - request.rangeOffset : length;
        boolean addRange = lengthKnown && request.partial;

        return new StringBuilder()
                //断点续传
                .append(request.partial ? "HTTP/1.1 206 PARTIAL CONTENT\n" : "HTTP/1.1 200 OK\n")
                .append("Accept-Ranges: bytes\n") //告诉客户端我支持断点续传
                .append(lengthKnown ? String.format("Content-Length: %d\n", contentLength) : "") //数据字节长度
                .append(addRange ?
                        String.format("Content-Range: bytes %d-%d/%d\n", request.rangeOffset, length - 1, length) : "") //以字节为单位的范围 比如video标签发起的Range
                .append(mimeKnown ? String.format("Content-Type: %s\n", mime) : "") //资源mime类型
                .append("\n") // headers end
                .toString();
    }

    /**
     * 把网络源或者文件流 传输给out
     * 从本次请求范围的起始位置[request.rangeOffset]开始传输
     */
    private void transferData(GetRequest request, OutputStream out, int offset) throws ProxyCacheException, IOException {
        int readBytes;
        byte[] buffer = new byte[1024 * 8];
        // readData returns -1 only when offset reaches the source length; each chunk written moves
        // offset forward by its size.
        while ((readBytes = readData(request, buffer, offset, buffer.length)) != -1) {
            out.write(buffer, 0, readBytes);
            offset += readBytes;
        }
        out.flush();
    }

    /**
     * 从缓存读取数据
     * 数据尚未缓存时异步请求源数据，并等待notifyProgress唤醒后再检查
     */
    public int readData(GetRequest request, byte[] buffer, int offset, int length) throws ProxyCacheException {
        // End of data is judged by the source length, not the cache length.
        if (offset == source.length()) { //如果当前偏移量为文件末尾,结束即可
            return -1;
        }
        ProxyCacheUtils.assertBuffer(buffer, offset, length);
        //本次读取长度
        int readLength = Math.min(length, source.length() - offset);
        boolean waitoop = false;
        // Each pass makes sure a task is downloading toward offset, then waits up to a second or
        // until notified, and checks again. The loop ends when the cache is complete, the range is
        // cached, or shutdown has run.
        while (!cache.isCompleted() && !cache.isCached(offset, readLength) && !stopped) {
            requestSourceAt(request, offset);
            waitForData();
            // When the failure count reaches Integer.MAX_VALUE, it is reset and this call returns
            // 0 bytes instead of reading the cache.
            if (failureCount.get() >= Integer.MAX_VALUE) {
                failureCount.set(0);
                waitoop = true;
                break;
            }
        }
        int read = waitoop ? 0 : cache.read(buffer, offset, readLength);
        // Reports 100% once, the first time a read sees the cache complete.
        if (cache.isCompleted() && progress != 100) {
            progress = 100;
            notifyListener(progress);
        }
        return read;
    }

    /**
     * 终止加载 释放资源
     */
    public synchronized void shutdown() {
        // Holding sourceLock means a task that is about to append sees stopped before the cache is
        // closed under it.
        synchronized (sourceLock) {
            Log.d("ProxyCache", "Shutdown proxy for " + source);
            try {
                stopped = true;
                if (executor != null) {
                    // executor.shutdown does not interrupt the running task. The task ends at its
                    // next isStopped check.
                    executor.shutdown();
                }
                cache.close();
            } catch (ProxyCacheException e) {
                handleError(e);
            }
        }
    }

    /**
     * 异步请求offset处的源数据
     * 必要时中断旧任务并从新的offset开始下载
     */
    private synchronized void requestSourceAt(GetRequest request, int offset) throws ProxyCacheException {
        if (stopped || cache.isCompleted()) {
            Log.d(TAG, "readSourceAsync abort: task stopped or cache.isCompleted()");
            return;
        }
        // The task states are 0 for created, 1 for running, 2 for ended and 3 for stopped. With no
        // task, or one in state 2 or 3, a fresh task is created for offset.
        if (sourceTask == null || sourceTask.getState() >= 2) { //end
            //没有任何任务在执行
            sourceTask = new HttpSourceRequireTask(offset);
            Log.d(TAG, "new HttpSourceRequireTask@" + sourceTask.hashCode() + ", offset=" + offset);
            executor.submit(sourceTask);

        } else if (sourceTask.getState() == 0) {
            //任务已创建但尚未开始执行
            Log.d(TAG, "HttpSourceRequireTask@" + sourceTask.hashCode() + ", change offset=" + offset);
            // A task still waiting in the queue is pointed at the new offset instead of queuing
            // another one.
            sourceTask.resetOffset(offset);
        } else if (sourceTask.getState() == 1) { //start

            if (offset >= sourceTask.getStartOffset()) {
                int internalSize = 2 * 1024 * 1024;
                //阀值
                float delta = .2f * (cache.length());
                //offset超出当前下载位置太远时才重新开始任务
                if (offset > sourceTask.getCurrentOffset() + delta && offset >= sourceTask.getCurrentOffset() + internalSize) {
                    synchronized (sourceLock) {
                        Log.d(TAG, "interrupt old HttpSourceRequireTask@" + sourceTask.hashCode() + " start offset=" + sourceTask.getStartOffset());
                        //保证每次只能存在一个异步任务
                        sourceTask.stop();
                        sourceTask = null;
                    }
                    // The new task runs on the single thread only after the stopped task's run
                    // returns.
                    sourceTask = new HttpSourceRequireTask(offset);
                    Log.d(TAG, "new HttpSourceRequireTask@" + sourceTask.hashCode() + ", offset=" + offset);
                    //保证每次只能存在一个异步任务
                    executor.submit(sourceTask);
                }
            } else {
                //请求位置在当前任务起点之前
                synchronized (sourceLock) {
                    Log.d(TAG, "interrupt old HttpSourceRequireTask@" + sourceTask.hashCode() + " start offset=" + sourceTask.getStartOffset());
                    //保证每次只能存在一个异步任务
                    sourceTask.stop();
                    sourceTask = null;
                }
                sourceTask = new HttpSourceRequireTask(offset);
                Log.d(TAG, "new HttpSourceRequireTask@" + sourceTask.hashCode() + ", offset=" + offset);
                executor.submit(sourceTask);
            }
        }
    }

    /**
     * 等待源数据写入，最多等待1s
     */
    private void waitForData() throws ProxyCacheException {
        synchronized (waitLock) {
            try {
                // The wait is bounded so that readers re-check the cache even if no notification
                // arrives.
                waitLock.wait(1000);
            } catch (InterruptedException e) {
                throw new ProxyCacheException("Waiting source data is interrupted!", e);
            }
        }
    }

    /**
     * HttpSourceRequireTask写入数据后调用，更新进度并唤醒等待数据的读取
     */
    public void notifyProgress(long current, long count) {
        updateProgress(current, count);
        synchronized (waitLock) {
            waitLock.notifyAll(); //唤醒waitForData
        }
    }

    /**
     * 根据已缓存位置和总长度更新进度百分比
     */
    public void updateProgress(long current, long count) {
        // A count of 0 counts as 100%. A negative count updates progress but does not notify.
        // Example: current 2500 with count 10000 gives 25.
        boolean fullyCompleted = count == 0;
        int percentsAvailable = fullyCompleted ? 100 : (int) (current * 100L / count);
        boolean percentsChanged = percentsAvailable != progress;
        boolean notifiable = count >= 0;
        if (notifiable && percentsChanged) {
            notifyListener(percentsAvailable);
        }
        // Stored even when the listener was not notified, so repeating the same percentage does
        // not notify again.
        progress = percentsAvailable;
    }

    /**
     * 进度设为100%并通知监听器
     */
    private void publishFullProgress() {
        progress = 100;
        notifyListener(progress);
    }

    public void closeIfComplete() throws ProxyCacheException {
        synchronized (sourceLock) {
            // Runs under sourceLock so that shutdown cannot close the cache between the check and
            // complete.
            if (!isStopped() && cache.isAllCached()) {
                cache.complete();
            }
        }
    }

    public static void onSourceComplete(HttpProxyCache cache) {
        cache.publishFullProgress();
    }

    public boolean isStopped() {
        // An interrupt on the calling thread also counts as stopped.
        return Thread.currentThread().isInterrupted() || stopped;
    }


    public void closeSource() {
        try {
            source.close();
        } catch (ProxyCacheException e) {
            handleError(new ProxyCacheException("Error closing source " + source, e));
        }
    }


    public final void handleError(Throwable e) {
        // Errors are only logged, never rethrown. An interruption is logged at debug level and
        // anything else as an error.
        if (e instanceof InterruptedProxyCacheException) {
            Log.d(TAG, "ProxyCache is interrupted");
        } else {
            Log.e(TAG, "ProxyCache error", e);
        }
    }

    public void setListener(CacheListener listener) {
        this.listener = listener;
    }

    public void notifyListener(int percentsAvailable) {
        if (listener != null) {
            listener.onCacheAvailable(cache.file, source.getUrl(), percentsAvailable);
        }
    }


    /**
     * Downloads the missing intervals of the cache, starting at currentOffset and moving forward
     * gap by gap, until the cache is complete, no gap remains, or the task is stopped.
     */
    private class HttpSourceRequireTask implements Runnable {

        private int startOffset;
        private volatile int currentOffset;
        /**
         * The return statements inside run's try block skip the final assignment of 2.
         */
        private volatile int state = 0;//0: inited, 1: start, 2: end, 3: stop.

        public HttpSourceRequireTask(int startOffset) {
            state = 0;
            this.startOffset = startOffset;
            this.currentOffset = startOffset;
            state = 0;
        }

        @Override
        public void run() {
            Log.d("ProxyCache", "HttpSourceRequireTask@" + hashCode() + " start. currentOffset = " + currentOffset);

            state = 1;
            try {
                //逐段下载缓存中缺失的区间
                int readBytes;
                byte[] buffer = new byte[1024 * 8];
                while (!cache.isCompleted() && state != 3) {
                    // findGap looks for the next uncached interval from currentOffset; null means
                    // nothing is missing from there on.
                    FileCacheIndex.Interval abcentInterval = cache.getIndex().findGap(currentOffset);
                    Log.d("ProxyCache", "HttpSourceRequireTask@" + hashCode() + " currentOffset = " + currentOffset + " abcentInterval=" + abcentInterval);
                    if (abcentInterval == null) {
                        break;
                    }
                    int lengthToGo = abcentInterval.getLength();
                    synchronized (sourceLock) {
                        if (isStopped()) {
                            return;
                        }
                    }
                    Log.d("ProxyCache", "HttpSourceRequireTask@" + hashCode() + " source.open() = " + abcentInterval.start + " lengthToGo=" + lengthToGo);

                    // Opens the source at the gap's start, so the download can jump over data
                    // already cached.
                    source.open(abcentInterval.start); //call open or reopen


                    //可以跳到缓存的任意位置加载数据
                    currentOffset = abcentInterval.start;
                    while (lengthToGo > 0) {
                        // 从源中循环读取数据
                        readBytes = source.read(buffer, Math.min(buffer.length, lengthToGo));
                        if (readBytes == -1) { //读到末尾
                            break;
                        }

                        // The stop check and the append share sourceLock with shutdown and with
                        // requestSourceAt's stop, so neither can take effect between them.
                        synchronized (sourceLock) {
                            if (isStopped() || state == 3) {
                                return;
                            }
                            // 将读取到的数据写入cache
                            cache.append(currentOffset, buffer, readBytes);
                        }
                        // 减去已经读取的数据长度
                        lengthToGo -= readBytes;
                        // 更新偏移量
                        currentOffset += readBytes;

                        // Wakes waiting readers, using cache.length() as the total for the
                        // percentage.
                        notifyProgress(currentOffset, cache.length());
                    }
                    source.close();
                }
                // After the loop, the cache is marked complete if everything is cached, and 100%
                // is then published through onSourceComplete.
                closeIfComplete();
                onSourceComplete(HttpProxyCache.this);

            } catch (Throwable e) {
                // Counted so that readData can see repeated failures.
                failureCount.incrementAndGet();
                handleError(e);
            } finally {
                closeSource();
                // Runs even after an error: it reports the end of the cached interval around
                // currentOffset, which also wakes any waiting readers.
                FileCacheIndex.Interval abcentInterval = cache.getIndex().findInterval(currentOffset);
                if (abcentInterval != null) {
                    notifyProgress(abcentInterval.end, cache.length());
                }
            }
            state = 2;
            Log.d("ProxyCache", "HttpSourceRequireTask@" + hashCode() + " end. currentOffset = " + currentOffset);
        }

        public int getCurrentOffset() {
            return currentOffset;
        }

        public int getStartOffset() {
            return startOffset;
        }

        public void stop() {
            state = 3;
        }

        public int getState() {
            return state;
        }

        public void resetOffset(int newOffset) {
            // Only a task that has not started running can be moved to a new offset.
            if (state != 0) {
                return;
            }
            startOffset = newOffset;
            currentOffset = newOffset;
        }


    }

}
