/*
 * Captures microphone PCM through AudioRecord on a dedicated capture thread and pushes timestamped
 * Buffers into an AudioPcmDataQueue for a consumer. start() launches the thread, whose task opens
 * the recorder and loops reading until stop() clears started or a restart sets focusEnd. It then
 * releases the recorder and notifies the listener. Volatile flags are shared between caller
 * threads and the capture thread. pendingTasks, guarded by its own monitor, holds restarts
 * requested while an earlier capture thread is still finishing, and that thread runs them as its
 * last step.
 */
package com.dianping.video.recorder.manager;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.dianping.util.exception.ExceptionUtil;
import com.dianping.video.log.CodeLogProxy;
import com.dianping.video.model.AudioPcmDataQueue;
import com.dianping.video.recorder.model.Buffer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioRecorderUnit {
    /**
     * Static hook checked at the top of guarded methods: when PatchProxy.isSupport reports true,
     * the arguments go to PatchProxy.accessDispatch and the method returns without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True from start() until stop(), or until the capture thread ends with no restart queued; the
     * read loop runs only while it is set.
     */
    private volatile boolean started;
    /**
     * Set by start() to make a still-running capture thread leave its loop even though started is
     * true again; the queued restart clears it before the new thread begins.
     */
    private volatile boolean focusEnd;
    private AudioRecord audioRecord;
    private Thread captureThread;
    private AudioPcmDataQueue pcmDataQueue;
    private OnAudioRecorderStatusListener statusListener;
    private int channelConfig;
    /**
     * Capture format: 44100 Hz, and channelCount 1 maps to mono in initAudioRecord; any count
     * other than 1 or 2 throws there.
     */
    private int sampleRate = 44100;
    private int channelCount = 1;
    /**
     * True while a capture thread runs recordTask; cleared under the pendingTasks lock at the
     * thread's end, so start() can decide whether to queue its task or run it directly.
     */
    private volatile boolean threadRunning;
    private Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();

    public AudioRecorderUnit(AudioPcmDataQueue pcmDataQueue) {
        if (PatchProxy.isSupport(new Object[]{pcmDataQueue}, this, changeQuickRedirect, 7264649)) {
            PatchProxy.accessDispatch(new Object[]{pcmDataQueue}, this, changeQuickRedirect, 7264649);
            return;
        }

        this.pcmDataQueue = pcmDataQueue;
    }

    /**
      * 初始化录音对象
      */
    private void initAudioRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15693590)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15693590);
            return;
        }
        CodeLogProxy.getInstance().infoWithTag(AudioRecorderUnit.class, "AudioRecorderUnit", "initAudioRecord");
        switch (channelCount) {
            case 1:
                channelConfig = AudioFormat.CHANNEL_IN_MONO;
                break;
            case 2:
                channelConfig = AudioFormat.CHANNEL_IN_STEREO;
                break;
            default:
                throw new IllegalArgumentException();
        }
        // 16-bit PCM; the platform can return a non-positive error value here, which is handled
        // below.
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // A recorder left from an earlier run is released before it is replaced.
        if (audioRecord != null) {
            CodeLogProxy.getInstance().info(AudioRecorderUnit.class, "mAudioRecord state = " + audioRecord.getState() + " ; warning waring !!!! , mAudioRecord is not null");
            releaseAudioRecord();
        }

        // Fallback example: with 1024, the recorder below gets an internal buffer of 1024 * 4 =
        // 4096 bytes.
        if (minBufferSize <= 0) {
            CodeLogProxy.getInstance().info(AudioRecorderUnit.class, "minBufferSize = " + minBufferSize);
            minBufferSize = 1024;
        }

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER,
                sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 4);

        // A failed initialisation is only logged; startRecording still runs, and any exception it
        // throws reaches the catch in recordTask.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            CodeLogProxy.getInstance().info(AudioRecorderUnit.class, "mAudioRecord state is error !!!");
        }
        audioRecord.startRecording();
    }


    /**
     * Stop and release each sit in their own try, so a failing stop() still lets release() run;
     * audioRecord is nulled afterwards either way.
     */
    private void releaseAudioRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5292369)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5292369);
            return;
        }

        CodeLogProxy.getInstance().infoWithTag(AudioRecorderUnit.class, "AudioRecorderUnit", "releaseAudioRecord");
        try {
            audioRecord.stop();
        } catch (Exception e) {
            e.printStackTrace();
            String stack = ExceptionUtil.getStackTraceString(e);
            CodeLogProxy.getInstance().warn(AudioRecorderUnit.class, "e = " + stack);
        }
        try {
            audioRecord.release();
        } catch (Exception e) {
            e.printStackTrace();
            String stack = ExceptionUtil.getStackTraceString(e);
            CodeLogProxy.getInstance().warn(AudioRecorderUnit.class, "e = " + stack);
        }

        CodeLogProxy.getInstance().infoWithTag(AudioRecorderUnit.class, "AudioRecorderUnit", "releaseAudioRecord");
        audioRecord = null;
    }

    //开始线程读音频数据，写入 AudioPcmDataQueue
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12115655)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12115655);
            return;
        }

        // A second start() while already started is ignored, so duplicate calls spawn no extra
        // capture thread.
        if (started) {
            CodeLogProxy.getInstance().warnWithTag(AudioRecorderUnit.class, "AudioRecorderUnit", "isStarted , focusEnd = " + focusEnd);
            return;
        }
        started = true;

        // Resets focusEnd and spawns a new capture thread; run either directly below or later by
        // the finishing capture thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                focusEnd = false;
                threadRunning = true;
                captureThread = Jarvis.newThread("AudioRecorderUnit", recordTask);
                captureThread.start();
                CodeLogProxy.getInstance().infoWithTag(AudioRecorderUnit.class, "AudioRecorderUnit", "audio capture thread is started");
            }
        };

        // If the previous capture thread is still running, ask it to end and start the new one once it has finished
        if (captureThread == null || !threadRunning) {
            CodeLogProxy.getInstance().infoWithTag(AudioRecorderUnit.class, "AudioRecorderUnit", "audio capture thread is dead");
            // No live thread, so the capture thread is launched right away from the caller's
            // thread.
            runnable.run();
        } else {
            // Makes the old loop exit even though started is already true again.
            focusEnd = true;
            synchronized (pendingTasks) {
                // Rechecked under the lock: the old thread may have cleared threadRunning between
                // the check above and acquiring the lock, and then no one would drain the queue,
                // so the task runs here instead.
                if (threadRunning) {
                    pendingTasks.add(runnable);
                } else {
                    runnable.run();
                }
            }
            CodeLogProxy.getInstance().infoWithTag(AudioRecorderUnit.class, "AudioRecorderUnit", "audio capture thread is not dead");
        }


    }

    /**
     * Body of each capture thread: open the recorder, loop reading into pooled Buffers, release
     * the recorder in finally, then fire onRecordStop and run any queued restarts.
     */
    private Runnable recordTask = new Runnable() {
        @Override
        public void run() {
            // Already set by the launching runnable before the thread started; set again here as
            // well.
            threadRunning = true;

            CodeLogProxy.getInstance().infoWithTag(AudioRecorderUnit.class, "AudioRecorderUnit", "start to record audio");
            try {

                initAudioRecord();

                if (statusListener != null) {
                    statusListener.onRecordStart();
                }

                //start read audio data loop
                int readByteEmptyCount = 0;
                // Ends when stop() clears started or a restart sets focusEnd.
                while (started && !focusEnd) {

                    // Pooled buffer; recycled here only when there is no recorder, otherwise
                    // handed to the queue.
                    Buffer buffer = Buffer.obtain();

                    buffer.reset();
                    if (audioRecord != null) {
                        // size receives the byte count read into data from offset, or a negative
                        // error code.
                        buffer.size = audioRecord.read(buffer.data, buffer.offset, buffer.capacity);
                    } else {
                        CodeLogProxy.getInstance().info(AudioRecorderUnit.class, "mAudioRecord is null");
                        Buffer.recycle(buffer);
                        if (statusListener != null) {
                            statusListener.onRecordError();
                        }
                        break;
                    }

                    // Microseconds from the monotonic nanoTime clock, not wall time; for example
                    // 5,000,000,000 ns becomes 5,000,000 us.
                    buffer.timestampUs = System.nanoTime() / 1000;

                    // Empty or failed reads are counted in a row: the sixth logs a warning, the
                    // eleventh reports onRecordError and leaves the loop when a listener is set,
                    // and one successful read resets the count.
                    if (buffer.size <= 0) {
                        readByteEmptyCount++;
                        if (readByteEmptyCount > 5) {
                            CodeLogProxy.getInstance().warnByTag("AudioRecorderUnit", "warning!!!!!!!!!!!!!");
                        }
                        if (readByteEmptyCount > 10) {
                            CodeLogProxy.getInstance().info(AudioRecorderUnit.class, "mAudioRecord read data is always empty");
                            if (statusListener != null) {
                                statusListener.onRecordError();
                                break;
                            }
                        }
                    } else {
                        readByteEmptyCount = 0;
                    }
                    // More than 30 unconsumed buffers in the queue ends capture with onRecordError
                    // when a listener is set.
                    if (pcmDataQueue.getSize() > 30) {
                        CodeLogProxy.getInstance().warn(AudioRecorderUnit.class, "too many audio data is not consumed");
                        if (statusListener != null) {
                            statusListener.onRecordError();
                            break;
                        }
                    }

                    // The buffer is enqueued even when its size is zero or negative.
                    pcmDataQueue.enqueue(buffer);
                }
                CodeLogProxy.getInstance().infoWithTag(AudioRecorderUnit.class, "AudioRecorderUnit", "stop to record audio");

            } catch (Exception e) {
                e.printStackTrace();
                String stack = ExceptionUtil.getStackTraceString(e);
                CodeLogProxy.getInstance().warn(AudioRecorderUnit.class, stack);
                if (statusListener != null) {
                    statusListener.onRecordError();
                }

            } finally {
                // Runs on normal exit, break or exception, so the recorder is released before
                // onRecordStop fires.
                releaseAudioRecord();
            }

            if (statusListener != null) {
                statusListener.onRecordStop();
            }

            // Queued starts run on the finishing capture thread, after the AudioRecord is released
            // and onRecordStop has fired. threadRunning and started are cleared under the lock before
            // the queue is drained, started only when no start is queued, so start() cannot add a
            // task that is never run.
            synchronized (pendingTasks) {
                threadRunning = false;
                if (pendingTasks.isEmpty()) {
                    started = false;
                }
                while (!pendingTasks.isEmpty()) {
                    Runnable chore = pendingTasks.poll();
                    if (chore != null) {
                        chore.run();
                    }
                }
            }
        }
    };


    /**
     * Only clears started; the capture thread sees this at its next loop check, so release and
     * onRecordStop happen later on that thread.
     */
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5344231)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5344231);
            return;
        }

        if (!started) {
            CodeLogProxy.getInstance().warnWithTag(AudioRecorderUnit.class, "AudioRecorderUnit", "isStopped , focusEnd = " + focusEnd);
            return;
        }
        started = false;
    }


    public void setStatusListener(OnAudioRecorderStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * All three callbacks are invoked on the capture thread, not on the thread that called
     * start().
     */
    public interface OnAudioRecorderStatusListener {
        //在录音线程启动时调用
        void onRecordStart();

        //在录音线程退出时调用
        void onRecordStop();

        //在录音线程异常时调用
        void onRecordError();
    }
}
