/*
 * Schedules download tasks into cells keyed by task key and runs each cell on one of two thread
 * pools, one for picture streams and one for big-file streams. scheduleTask merges a task into an
 * existing running or ready cell for the same key where the cell accepts it. Otherwise it parks a
 * new cell in the sync map behind a running cell of that key, starts it if its pool is below its
 * limit, or queues it as ready. onCellFinished is the other half: it frees the slot, promotes the
 * waiting sync cell for that key to ready, and starts the next ready cell of the same type. The
 * maps, the ready list and the counters are changed only under lock.
 */
package com.dianping.starman;

import com.dianping.starman.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载调度器
 * 维护running、ready、sync三个队列，按任务类型分配到图片和大文件两个线程池
 */

public class DownloadDispatcher {

    /**
     * Each map holds at most one cell per task key; a key may be present in several maps at once,
     * for example a running cell and a sync cell waiting for it.
     */
    public HashMap<String, DownloadCell> runningCells = new HashMap<>();
    public HashMap<String, DownloadCell> readyCells = new HashMap<>();
    public HashMap<String, DownloadCell> syncCells = new HashMap<>();

    /**
     * Holds the same cells as readyCells, kept sorted by DownloadCell's natural order; it is the
     * order in which waiting cells get started.
     */
    public List<DownloadCell> readyQueue = new LinkedList<>();
    public Object lock = new Object();

    /**
     * Number of cells handed to each pool and not yet finished, compared against the matching
     * limit before starting another cell.
     */
    public AtomicInteger runningBigStreamCount = new AtomicInteger();
    public AtomicInteger runningPictureCount = new AtomicInteger();
    public volatile ThreadPoolExecutor bigStreamExecutor = null;
    public volatile ThreadPoolExecutor pictureExecutor = null;
    /**
     * Read from StarmanConfig once, on the first addTask; later config changes do not affect these
     * limits.
     */
    public volatile int pictureLimit = 0;
    public volatile int bigStreamLimit = 0;
    public AtomicBoolean initialized = new AtomicBoolean(false);

    public void addTask(DownloadTask task) {
        initExecutors();
        scheduleTask(task);
    }

    /**
     * Logs queue sizes only when breakpoints are enabled in StarmanConfig; the active thread count
     * and counter reported are those of the picture pool only.
     */
    private void reportStatus(String exename) {
        if (StarmanConfig.isBreakPointEnabled()) {
            int readyQCnt = readyCells.size();
            int syncQCnt = syncCells.size();
            int runningQCnt = runningCells.size();
            int activityThreads = pictureExecutor.getActiveCount();
            DownloadMonitor.getInstance().logDispatcherStatus(exename, readyQCnt, syncQCnt, runningQCnt, activityThreads, runningPictureCount.get());
        }
    }

    /**
     * Lazy, once-only creation of both pools, guarded by the flag plus a class lock so concurrent
     * first calls build a single pair.
     */
    private void initExecutors() {
        if (!initialized.get()) {
            synchronized (DownloadDispatcher.class) {
                if (!initialized.get()) {
                    bigStreamLimit = StarmanConfig.getConnectionCount();
                    pictureLimit = StarmanConfig.getThreadCount();

                    // Each pool gets 1.5 times its running limit, truncated: a limit of 4 gives 6
                    // threads, a limit of 3 gives 4.
                    int picturePoolSize = (int) (pictureLimit * 1.5f);
                    int bigstreamPoolSize = (int) (bigStreamLimit * 1.5f);
                    // Core size equals max size and the queue is unbounded, so the pool never
                    // grows past the core size and extra cells wait in the queue.
                    pictureExecutor = new ThreadPoolExecutor(picturePoolSize, picturePoolSize,
                            300, TimeUnit.SECONDS,
                            new LinkedBlockingDeque<Runnable>(),
                            new ThreadFactory() {
                                @Override
                                public Thread newThread(Runnable r) {
                                    return new Thread(r, "StarmanPictureService");
                                }
                            });
                    // Lets even core threads exit after 300 seconds idle, so an unused pool holds
                    // no threads.
                    pictureExecutor.allowCoreThreadTimeOut(true);
                    bigStreamExecutor = new ThreadPoolExecutor(bigstreamPoolSize, bigstreamPoolSize,
                            300, TimeUnit.SECONDS,
                            new LinkedBlockingDeque<Runnable>(),
                            new ThreadFactory() {
                                @Override
                                public Thread newThread(Runnable r) {
                                    return new Thread(r, "StarmanBigStreamService");
                                }
                            });
                    bigStreamExecutor.allowCoreThreadTimeOut(true);
                    // Set last, after both executors are assigned, so a caller that sees the flag
                    // true also finds both pools ready.
                    initialized.compareAndSet(false, true);
                }
            }
        }

    }

    private void scheduleTask(DownloadTask task) {
        if (task.isRunning() == true) {
            Log.debug("DownloadTask > task is running");
            return;
        }
        // prepare runs outside the lock; everything after it reads and changes the shared maps and
        // must stay inside.
        task.prepare();
        synchronized (lock) {
            reportStatus("exec");
            task.setStatus(DownloadTask.DOWNLOAD_TASK_STATUS.NONE);
            //step1：粗筛，是否重复下载？是否增量下载？
            boolean isNewEvent = true;
            // a running cell with the same key exists but did not take the task
            boolean needSync = false;


            DownloadCell runningCell = runningCells.get(task.getKey());
            DownloadCell readyCell = readyCells.get(task.getKey());
            DownloadCell synCell = syncCells.get(task.getKey());
            // A restore task cancels every task in the running cell and never joins it; it waits
            // for that cell to finish through the sync path instead.
            if (runningCell != null) {
                if (task.isRestore()) {
                    //cancel all events
                    runningCell.cancelAll();
                    Log.debug("starman > restore cancel all : " + task.getName());
                    needSync = true;
                } else {
                    if (runningCell.addTask(task)) {
                        Log.debug("starman > addTask to running success :  " + task.getName());
                        isNewEvent = false;

                    } else {
                        needSync = true;
                    }
                }
            }
            // Joining a ready cell is tried even when needSync is set, so a task refused by a
            // running cell can still merge into a waiting cell for the same key.
            if (isNewEvent && (readyCell != null)) {
                if (readyCell.addTask(task)) {
                    isNewEvent = false;
                    Log.debug("starman > add to ready queue : " + task.getName());
                }
            }
            // Only one sync cell per key exists; later tasks for the key join it, and when it
            // refuses they fall through to a new cell that replaces it in syncCells.
            if (needSync && (synCell != null)) {
                if (synCell.addTask(task)) {
                    needSync = false;
                    isNewEvent = false;
                    Log.debug("starman > add to sync queue : " + task.getName());
                }
            }

            //创建新的单元，执行队列调度算法
            if (isNewEvent) {
                Log.debug("starman > is NewCell : " + task.getName());
                DownloadCell cell = new DownloadCell(task);
                cell.addTask(task);
                cell.setType(task.getType());
                // A sync cell is never started here; onCellFinished moves it to the ready queue
                // once the running cell for the key completes.
                if (needSync) {
                    //a cell with the same key is running, wait in the sync queue
                    cell.setQueueType(DownloadCell.DOWNLOAD_CELL_QUEUE_TYPE.SYNC_QUEUE);
                    task.setStatus(DownloadTask.DOWNLOAD_TASK_STATUS.READY);
                    syncCells.put(task.getKey(), cell);
                } else {
                    //run directly while below the limit, otherwise wait in the ready queue
                    boolean pushtion = false;
                    if (cell.getType() == DownloadTask.DOWNLOAD_TASK_TYPE.BIGFILE_STREAM) {
                        // The limit check and the counter increment both happen under lock, so two
                        // tasks cannot both take the last free slot.
                        if (runningBigStreamCount.get() < bigStreamLimit) {
                            task.setStatus(DownloadTask.DOWNLOAD_TASK_STATUS.READY);
                            cell.setQueueType(DownloadCell.DOWNLOAD_CELL_QUEUE_TYPE.RUNNING_QUEUE);
                            bigStreamExecutor.execute(cell);
                            runningBigStreamCount.incrementAndGet();
                            runningCells.put(task.getKey(), cell);
                            pushtion = true;
                        }
                    } else if (task.getType() == DownloadTask.DOWNLOAD_TASK_TYPE.PICTURE_STREAM) {
                        if (runningPictureCount.get() < pictureLimit) {
                            task.setStatus(DownloadTask.DOWNLOAD_TASK_STATUS.READY);
                            cell.setQueueType(DownloadCell.DOWNLOAD_CELL_QUEUE_TYPE.RUNNING_QUEUE);
                            pictureExecutor.execute(cell);
                            runningPictureCount.incrementAndGet();
                            runningCells.put(task.getKey(), cell);
                            pushtion = true;
                        }
                    } else {
                        //other task types are not put into the ready queue
                        pushtion = true;
                    }
                    if (pushtion == false) {
                        cell.setQueueType(DownloadCell.DOWNLOAD_CELL_QUEUE_TYPE.READY_QUEUE);
                        task.setStatus(DownloadTask.DOWNLOAD_TASK_STATUS.READY);
                        readyCells.put(task.getKey(), cell);
                        readyQueue.add(cell);
                        // Re-sorting after each insert keeps readyQueue ordered so pollReadyCell
                        // can take the first match.
                        sortReadyQueue();
                    }
                }

            }
        }

    }

    private void sortReadyQueue() {
        // Collections.sort is stable, so cells that compare equal keep their insertion order.
        Collections.sort(readyQueue);
    }


    /**
     * Passes the cancel to every cell for the task's key; no cell is removed from the maps here.
     */
    public void cancelTask(DownloadTask task) {

        synchronized (lock) {
            DownloadCell runningCell = runningCells.get(task.getKey());
            DownloadCell readyCell = readyCells.get(task.getKey());
            DownloadCell syncCell = syncCells.get(task.getKey());
            if (runningCell != null) {
                runningCell.cancelTask(task);
            }
            if (readyCell != null) {
                readyCell.cancelTask(task);
            }
            if (syncCell != null) {
                syncCell.cancelTask(task);
            }
        }

    }

    /**
     * Called when a cell completes; it frees the slot and pulls in the next waiting work.
     */
    public void onCellFinished(DownloadCell cell) {
        synchronized (lock) {
            // containsValue checks that this exact cell is the one stored, before its key is
            // removed.
            if (readyCells.containsValue(cell)) {
                readyCells.remove(cell.getKey());
                readyQueue.remove(cell);
            }
            if (syncCells.containsValue(cell)) {
                syncCells.remove(cell.getKey());
            }
            // Only a running cell frees a thread slot and releases the sync cell waiting on its
            // key.
            if (runningCells.containsValue(cell)) {
                runningCells.remove(cell.getKey());
                DownloadCell synCell = syncCells.remove(cell.getKey());
                if (synCell != null) {
                    Log.debug("starman > sync cell add to ready cell : " + synCell.label);
                    synCell.setQueueType(DownloadCell.DOWNLOAD_CELL_QUEUE_TYPE.READY_QUEUE);
                    readyCells.put(cell.getKey(), synCell);
                    // Inserted at the head before the stable sort, so the promoted cell comes
                    // ahead of waiting cells that compare equal to it and can be the one started
                    // just below.
                    readyQueue.add(0, synCell);
                    sortReadyQueue();
                }
                if (cell.getType() == DownloadTask.DOWNLOAD_TASK_TYPE.BIGFILE_STREAM) {
                    // Example: with a limit of 2 and both slots busy, the counter drops 2 to 1,
                    // the first ready big-file cell is started, and it returns to 2.
                    runningBigStreamCount.getAndDecrement();

                    DownloadCell readyCell = pollReadyCell(DownloadTask.DOWNLOAD_TASK_TYPE.BIGFILE_STREAM);
                    if (readyCell != null) {
                        readyCell.setQueueType(DownloadCell.DOWNLOAD_CELL_QUEUE_TYPE.RUNNING_QUEUE);
                        bigStreamExecutor.execute(readyCell);
                        runningCells.put(readyCell.getKey(), readyCell);
                        runningBigStreamCount.getAndIncrement();
                    }
                } else if (cell.getType() == DownloadTask.DOWNLOAD_TASK_TYPE.PICTURE_STREAM) {
                    runningPictureCount.getAndDecrement();

                    DownloadCell readyCell = pollReadyCell(DownloadTask.DOWNLOAD_TASK_TYPE.PICTURE_STREAM);
                    if (readyCell != null) {
                        readyCell.setQueueType(DownloadCell.DOWNLOAD_CELL_QUEUE_TYPE.RUNNING_QUEUE);
                        pictureExecutor.execute(readyCell);
                        runningCells.put(readyCell.getKey(), readyCell);
                        runningPictureCount.getAndIncrement();
                    }

                }


            }
            // Logs after all moves, so the reported sizes show the queues after promotion and
            // refill.
            reportStatus("finish");

        }

    }

    /**
     * Returns the first cell of the given type in sorted order that is not canceled, removing it
     * from readyCells and readyQueue, or null when none matches. Canceled cells are skipped but
     * left in the queue. It changes the shared maps without locking, so callers must hold lock.
     */
    public DownloadCell pollReadyCell(DownloadTask.DOWNLOAD_TASK_TYPE type) {
        DownloadCell readyCell = null;
        for (DownloadCell cell : readyQueue) {
            if ((cell.getType() == type) && (!cell.isCanceled())) {
                readyCell = cell;
                break;
            }
        }
        if (readyCell != null) {
            readyCells.remove(readyCell.getKey());

            readyQueue.remove(readyCell);

        }
        return readyCell;
    }


}
