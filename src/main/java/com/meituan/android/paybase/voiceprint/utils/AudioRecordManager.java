/*
 * Records 16 kHz 16-bit PCM from the microphone through one shared AudioRecord and serves two
 * flows: a two-second loudness check and a voice recording written to a .pcm file. The loudness
 * check runs on a pooled thread. It sums squared samples, turns the sum into a decibel value and
 * reports it through DbDetectListener. The recording runs RecordTask on the pool, which writes the
 * bytes to disk while summing their energy. finishRecording waits for that task, then judges
 * duration and volume and calls VoiceRecordListener. The volatile flags and the instance monitor
 * coordinate release, cancelDetect and the background loops.
 */
package com.meituan.android.paybase.voiceprint.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class AudioRecordManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Minimum buffer size in bytes that AudioRecord accepts for 16 kHz 16-bit input. It sizes the
     * recorder, byteBuffer and audioBuffer.
     */
    public static final int bufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_DEFAULT,
            AudioFormat.ENCODING_PCM_16BIT);
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile AudioRecordManager instance;
    public short[] audioBuffer;
    public AudioRecord audioRecord;
    /**
     * Set by finishRecording and release and read by RecordTask after each read, so volatile makes
     * the stop visible across threads.
     */
    public volatile boolean stopped;
    public int maxDuration;
    public int minDuration;
    public int minVolume;
    /**
     * Written by RecordTask as a decibel figure, or Integer.MIN_VALUE when recording fails.
     * finishRecording compares it with minVolume.
     */
    public int volume;
    public byte[] byteBuffer;
    public long startTime;
    public long duration;
    public String directory;
    public int dbThreshold;
    /**
     * Ends the detect loop. It is set by the loop itself, by cancelDetect and by release.
     */
    public volatile boolean detectFinished;
    public RecordTask recordTask;
    /**
     * Future of the submitted RecordTask. finishRecording blocks on it so that volume and file are
     * final before judging.
     */
    public Future<?> recordResult;
    public VoiceRecordListener voiceRecordListener;
    public DbDetectListener dbDetectListener;

    public static AudioRecordManager getInstance() {
        // When PatchProxy.isSupport reports a redirect, the call goes to accessDispatch and its
        // result replaces the body below. The same guard opens most methods here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3c7c294b9c6bf962517be5c8e2be65a5", 4611686018427387904L)) {
            return (AudioRecordManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3c7c294b9c6bf962517be5c8e2be65a5");
        }
        // The second null check inside the class lock stops two racing threads from each creating
        // an instance.
        if (instance == null) {
            synchronized (AudioRecordManager.class) {
                if (instance == null) {
                    instance = new AudioRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * -1 selects a default for each value. For example, setDetectConfig(-1, 50, -1, 8000) yields
     * minVolume 30, dbThreshold 50, minDuration 2000 and maxDuration 8000. Other values, negatives
     * included, are kept as given.
     */
    public void setDetectConfig(int minVolume, int dbThreshold, int minDuration, int maxDuration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(minVolume), new Integer(dbThreshold), new Integer(minDuration), new Integer(maxDuration)}, this, changeQuickRedirect, false, "1099ea93cfb1569f3d40e6e61f48c74c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(minVolume), new Integer(dbThreshold), new Integer(minDuration), new Integer(maxDuration)}, this, changeQuickRedirect, false, "1099ea93cfb1569f3d40e6e61f48c74c");
            return;
        }
        this.minVolume = minVolume;
        this.dbThreshold = dbThreshold;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        if (minVolume == -1) {
            this.minVolume = 30;
        }
        if (dbThreshold == -1) {
            this.dbThreshold = 60;
        }
        if (minDuration == -1) {
            this.minDuration = 2000;
        }
        if (maxDuration == -1) {
            this.maxDuration = 10000;
        }
    }

    /**
     * Same defaults as setDetectConfig, but dbThreshold keeps whatever value it already had.
     */
    public void setRecordLimits(int minVolume, int minDuration, int maxDuration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(minVolume), new Integer(minDuration), new Integer(maxDuration)}, this, changeQuickRedirect, false, "8ae6bb89ccccbeb20561b9300ae948f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(minVolume), new Integer(minDuration), new Integer(maxDuration)}, this, changeQuickRedirect, false, "8ae6bb89ccccbeb20561b9300ae948f0");
            return;
        }
        this.minVolume = minVolume;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        if (minVolume == -1) {
            this.minVolume = 30;
        }
        if (minDuration == -1) {
            this.minDuration = 2000;
        }
        if (maxDuration == -1) {
            this.maxDuration = 10000;
        }
    }

    public void setDbDetectListener(DbDetectListener dbDetectListener) {
        this.dbDetectListener = dbDetectListener;
    }

    public void setVoiceRecordListener(VoiceRecordListener voiceRecordListener) {
        this.voiceRecordListener = voiceRecordListener;
    }

    public void initRecorder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb25a39b12c8539d54621b6e44bd4e67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb25a39b12c8539d54621b6e44bd4e67");
            return;
        }
        // Releasing first stops and frees any previous AudioRecord before the field is replaced,
        // and it also ends running detect or record loops.
        release();
        this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_DEFAULT,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    /**
     * Needs initRecorder first; otherwise startRecording on the recorder throws. The RecordTask
     * instance is reused, so getFilePath always refers to the latest run.
     */
    public void startRecording2(String directory) throws IllegalStateException {
        if (PatchProxy.isSupport(new Object[]{directory}, this, changeQuickRedirect, false, "1497f17cbcfd4a97ffe4141ecfe74d45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{directory}, this, changeQuickRedirect, false, "1497f17cbcfd4a97ffe4141ecfe74d45");
            return;
        }
        stopped = false;
        this.directory = directory;
        // The mkdir result is not checked. A missing directory surfaces later as an IOException
        // inside RecordTask.
        File file = new File(this.directory, "voice_record");
        if (!file.exists()) {
            file.mkdir();
        }
        this.byteBuffer = new byte[bufferSize];
        // Start of the interval that finishRecording measures as duration.
        this.startTime = System.currentTimeMillis();
        this.audioRecord.startRecording();
        if (this.recordTask == null) {
            this.recordTask = new RecordTask();
        }
        this.recordResult = Jarvis.obtainExecutor().submit(this.recordTask);
    }

    public void finishRecording() throws IllegalStateException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0a0c4bff4f9df6293396ee4371d643f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0a0c4bff4f9df6293396ee4371d643f");
            return;
        }
        // Setting stopped before stopping the recorder lets RecordTask leave its loop after its
        // current read.
        this.stopped = true;
        this.duration = System.currentTimeMillis() - this.startTime;
        stopAudioRecord();
        // The task works out the volume and the file when its loop ends, so it is waited for
        // before the recording is judged.
        try {
            if (this.recordResult != null) {
                this.recordResult.get();
            }
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            // Integer.MIN_VALUE is below any minVolume, so a failed task reports onTooQuiet when
            // the duration is in range.
            this.volume = Integer.MIN_VALUE;
        }
        // Checks run in order. With minDuration 2000, a 1500 ms take gives onError(-1) whatever
        // its volume. A 12000 ms take with maxDuration 10000 gives onError(1). A take in range
        // with volume 25 against minVolume 30 gives onTooQuiet; otherwise onSuccess gets the file
        // path.
        if (this.voiceRecordListener != null) {
            if (this.duration < this.minDuration) {
                this.voiceRecordListener.onError(-1);
            } else if (this.duration > this.maxDuration) {
                this.voiceRecordListener.onError(1);
            } else if (this.volume < this.minVolume) {
                this.voiceRecordListener.onTooQuiet();
            } else {
                this.voiceRecordListener.onSuccess(this.recordTask.getFilePath());
            }
        }
    }

    public void detectDecibel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ba84e7485fca362704a7d70616ecb42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ba84e7485fca362704a7d70616ecb42");
            return;
        }
        this.audioBuffer = new short[bufferSize];
        this.detectFinished = false;
        // Captured before the task is queued, so the two-second window also counts the time spent
        // waiting for a pool thread.
        final long currentTimeMillis = System.currentTimeMillis();
        Jarvis.obtainExecutor().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public double db = 0.0d;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75c8d425a2ec5a8b2a6369376d14cb59", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75c8d425a2ec5a8b2a6369376d14cb59");
                    return;
                }
                // Accumulates over every read in the window and is never reset, so the final
                // figure covers the whole two seconds.
                long sumOfSquares = 0;
                while (!AudioRecordManager.this.detectFinished) {
                    // Holding the instance monitor each pass keeps release from freeing
                    // audioRecord mid-read. The recheck catches a cancel or release that happened
                    // while waiting for the lock.
                    synchronized (AudioRecordManager.this) {
                    if (AudioRecordManager.this.detectFinished) {
                        break;
                    }
                    AudioRecordManager.this.audioRecord.startRecording();
                    // Sample for two seconds, then report the measured level once
                    if (System.currentTimeMillis() - currentTimeMillis > 2000) {
                        // Example: a sum of 32,000,000 gives 10 * log10(1000) = 30. If it is 0 the
                        // result is negative infinity, and the int cast below turns that into
                        // Integer.MIN_VALUE.
                        this.db = Math.log10(sumOfSquares / 32000.0F) * 10.0d;
                        Log.d("db_detect", String.valueOf((int) this.db));
                        if (AudioRecordManager.this.dbDetectListener != null) {
                            // For example, with dbThreshold 60 a level of 65.4 calls onTooLoud,
                            // while 45.9 calls onDbDetected(45), truncated by the int cast.
                            if (this.db > AudioRecordManager.this.dbThreshold) {
                                AudioRecordManager.this.dbDetectListener.onTooLoud();
                            } else {
                                AudioRecordManager.this.dbDetectListener.onDbDetected((int) this.db);
                            }
                        }
                        // Marks the check done so the outer loop does not run again.
                        AudioRecordManager.this.detectFinished = true;
                        break;
                    } else {
                        AudioRecordManager.this.audioRecord.read(AudioRecordManager.this.audioBuffer, 0, AudioRecordManager.bufferSize);
                        for (short s : AudioRecordManager.this.audioBuffer) {
                            // s * s is computed in int; the largest value, 32768 squared =
                            // 1,073,741,824, still fits.
                            sumOfSquares += (long) (s * s);
                        }
                    }
                    }
                }
                synchronized (AudioRecordManager.this) {
                    // release may already have nulled audioRecord, hence the check before stopping
                    // it under the same lock.
                    if (AudioRecordManager.this.audioRecord != null) {
                        AudioRecordManager.this.stopAudioRecord();
                    }
                }
            }
        });
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "144cdf1dbc212b245e5f3f78f6d0a36d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "144cdf1dbc212b245e5f3f78f6d0a36d");
            return;
        }
        // The flags are set before taking the lock, so a waiting detect pass breaks out as soon as
        // it gets the monitor.
        this.detectFinished = true;
        this.stopped = true;
        synchronized (this) {
            if (this.audioRecord != null) {
                stopAudioRecord();
                // After this the field is null, and initRecorder or isRecordingAvailable must
                // build a new recorder before recording again.
                this.audioRecord.release();
                this.audioRecord = null;
            }
        }
    }

    public void cancelDetect() {
        // Only the flag changes. The detect loop notices on its next check and stops the recorder
        // itself.
        this.detectFinished = true;
    }

    private void stopAudioRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "946dac342e260c6612e9eb7f24550783", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "946dac342e260c6612e9eb7f24550783");
        } else if (this.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            this.audioRecord.stop();
        }
    }

    /**
     * Decodes little-endian 16-bit samples. For example, bytes {0x34, 0x12} give 0x1234 = 4660,
     * and {0x00, 0x80} give -32768. An odd trailing byte is dropped by the halved length.
     */
    public short[] bytesToShorts(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, this, changeQuickRedirect, false, "e9820b135fa3d61ea17eab7d417c1f46", 4611686018427387904L)) {
            return (short[]) PatchProxy.accessDispatch(new Object[]{bytes}, this, changeQuickRedirect, false, "e9820b135fa3d61ea17eab7d417c1f46");
        }
        short[] shorts = new short[(bytes.length >> 1)];
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = (short) ((bytes[i * 2] & 255) | ((bytes[(i * 2) + 1] & 255) << 8));
        }
        return shorts;
    }

    /**
     * Probes the microphone by starting the recorder. A start failure is only printed, and the
     * state check then decides. On success the recorder is stopped again but stays initialized for
     * later use.
     */
    public boolean isRecordingAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc501714d19deb093c053f0cf43085d2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc501714d19deb093c053f0cf43085d2")).booleanValue();
        }
        try {
            if (this.audioRecord == null) {
                initRecorder();
            }
            this.audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (this.audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            return false;
        }
        stopAudioRecord();
        return true;
    }

    public void clearListeners() {
        this.voiceRecordListener = null;
        this.dbDetectListener = null;
    }

    /**
     * One callback arrives per detectDecibel run that completes its two-second window; a cancelled
     * run sends none.
     */
    public interface DbDetectListener {
        void onDbDetected(int db);

        void onTooLoud();
    }

    public interface VoiceRecordListener {
        /**
         * finishRecording passes -1 for too short and 1 for too long.
         */
        void onError(int errorCode);

        void onSuccess(String filePath);

        void onTooQuiet();
    }

    /**
     * Records until stopped, writing raw bytes to a new file and leaving a mean-square decibel
     * level in volume.
     */
    class RecordTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public File file;

        public RecordTask() {
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f8e17c3c09f5cb9b0639a323dae12b1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f8e17c3c09f5cb9b0639a323dae12b1");
                return;
            }
            double sumOfSquares = 0.0d;
            AudioRecordManager.this.audioRecord.startRecording();
            // Each run gets a new file named by the current time in milliseconds inside the
            // voice_record subdirectory.
            this.file = new File(AudioRecordManager.this.directory, "voice_record/" + System.currentTimeMillis() + ".pcm");
            FileOutputStream fileOutputStream = null;
            long currentTimeMillis = System.currentTimeMillis();
            try {
                fileOutputStream = new FileOutputStream(this.file);
                do {
                    int read = AudioRecordManager.this.audioRecord.read(AudioRecordManager.this.byteBuffer, 0, AudioRecordManager.this.byteBuffer.length);
                    // A zero or negative read (an error code) is skipped; continue jumps to the
                    // loop condition, so a stop still ends the loop.
                    if (read <= 0) {
                        continue;
                    }
                    fileOutputStream.write(AudioRecordManager.this.byteBuffer, 0, read);
                    // copyOf trims to the bytes actually read, so leftovers from an earlier,
                    // longer read are not counted.
                    for (short s : AudioRecordManager.this.bytesToShorts(Arrays.copyOf(AudioRecordManager.this.byteBuffer, read))) {
                        sumOfSquares += (double) (s * s);
                    }
                } while (!AudioRecordManager.this.stopped);
                // Number of samples recorded at 16 kHz, used to average the energy
                long sampleCount = (long) ((((float) (System.currentTimeMillis() - currentTimeMillis)) / 1000.0f) * 16000.0f);
                // Keeps the division below from being by zero when the loop ended within the same
                // millisecond.
                if (sampleCount <= 0) {
                    sampleCount = 1;
                }
                // Ten times log10 of the mean square: a sum of 5.6e9 over 56000 samples gives
                // 100000, so volume is 50. Pure silence gives negative infinity, which the int
                // cast turns into Integer.MIN_VALUE.
                AudioRecordManager.this.volume = (int) (Math.log10(sumOfSquares / ((double) sampleCount)) * 10.0d);
            } catch (IOException e) {
                e.printStackTrace();
                AudioRecordManager.this.volume = Integer.MIN_VALUE;
            } finally {
                // Closed in finally so the file handle is freed even when a write throws.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * file is set at the start of run, so the path is available once the task has begun and
         * points at the latest recording.
         */
        public String getFilePath() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f37dda524bbce3ed91f13efd99ffb37", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f37dda524bbce3ed91f13efd99ffb37") : this.file.getAbsolutePath();
        }
    }
}
