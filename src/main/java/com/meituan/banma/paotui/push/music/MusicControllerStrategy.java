/*
 * Plays named sounds one at a time on one background thread. play queues a name and starts the
 * thread on first use. The loop takes names from a blocking queue, looks each up in the map from
 * init, plays it and then sleeps for the sound's length so the next one cannot overlap. setPaused,
 * stop and release change the shared flags, queue and pool from other threads. They wake the loop
 * with notifyAll when it waits on the monitor, or with an empty queue entry when it is blocked on
 * take.
 */
package com.meituan.banma.paotui.push.music;

import android.text.TextUtils;

import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MusicControllerStrategy extends MusicController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Unbounded, so add never fails for capacity. Names wait here in arrival order until the loop
     * takes them.
     */
    public BlockingQueue<String> soundQueue;
    /**
     * Set when play starts the thread and cleared only when the loop exits after release, so
     * repeated play calls share one thread.
     */
    public boolean running;
    public Thread playThread;
    public boolean released;
    // Sound taken from the queue while paused; it is played first once playback resumes.
    public String pendingSound;

    public MusicControllerStrategy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MusicControllerStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 984682)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 984682);
            return;
        }
        this.soundQueue = new LinkedBlockingQueue();
        this.running = false;
        this.released = false;
        this.pendingSound = "";
    }

    @Override
    public void play(String sound) {
        Object[] objArr = new Object[]{sound};
        ChangeQuickRedirect changeQuickRedirect = MusicControllerStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5701696)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5701696);
            return;
        }
        try {
            // A null name makes LinkedBlockingQueue.add throw NullPointerException, which is
            // swallowed, so nothing is queued.
            this.soundQueue.add(sound);
        } catch (Exception e) {
        }
        if (!this.running) {
            this.running = true;
            startPlayThread();
        }
    }

    @Override
    public void setPaused(boolean paused) {
        Object[] objArr = new Object[]{Byte.valueOf(paused ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MusicControllerStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2051757)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2051757);
            return;
        }
        super.setPaused(paused);
        // Pausing also pauses streams already sounding through autoPause, and the loop blocks on
        // its next pass. Resuming only wakes that wait.
        if (paused) {
            if (this.soundPool != null) {
                this.soundPool.autoPause();
            }
        } else if (this.running && this.playThread != null) {
            // notifyAll must hold this monitor, which is the same one the play loop waits on.
            synchronized (this) {
                notifyAll();
            }
        }
    }

    @Override
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MusicControllerStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2725793)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2725793);
            return;
        }
        this.stopped = true;
        if (!this.released) {
            if (this.soundPool != null) {
                this.soundPool.autoPause();
            }
            // Drops names still waiting but does not interrupt the loop, so a sound it has already
            // taken still finishes its play and sleep.
            this.soundQueue.clear();
            this.pendingSound = "";
        }
    }

    @Override
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MusicControllerStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16373703)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16373703);
            return;
        }
        // Set first so the loop leaves at its next check. Nulling the pool afterwards makes a loop
        // already past that check skip playing.
        this.released = true;
        if (this.soundPool != null) {
            this.soundPool.release();
            this.soundPool = null;
        }
        this.soundQueue.clear();
        this.pendingSound = "";
        // wakes the play thread if it is blocked on take()
        try {
            this.soundQueue.add("");
        } catch (Exception e) {
        }
        synchronized (this) {
            notifyAll();
        }
    }

    private void startPlayThread() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MusicControllerStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4311650)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4311650);
            return;
        }
        this.playThread = new Thread(this::playLoop);
        this.playThread.start();
    }

    private void playLoop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MusicControllerStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9790443)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9790443);
            return;
        }
        // Runs until release. Each pass either waits while paused, polls while not initialized, or
        // handles one sound.
        while (!this.released) {
            if (this.paused) {
                synchronized (this) {
                    try {
                        // Rechecked under the lock because setPaused(false) or release may have
                        // run after the unsynchronized check, and waiting then would have no
                        // notify to end it.
                        if (this.paused && !this.released) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else if (this.soundPool == null || this.sounds == null) {
                // init has not run yet, so queued names are kept and checked again every second.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    LogUtils.logError("MusicControllerStrategy", e);
                }
            } else {
                String soundName = "";
                SoundBean soundBean = null;
                try {
                    // A sound held back during a pause is played before anything still in the
                    // queue.
                    if (!TextUtils.isEmpty(this.pendingSound)) {
                        String pending = this.pendingSound;
                        this.pendingSound = "";
                        soundName = pending;
                    } else {
                        // Blocks until a name arrives. The empty name that release adds wakes it
                        // and is skipped below.
                        soundName = this.soundQueue.take();
                    }
                    if (!TextUtils.isEmpty(soundName)) {
                        soundBean = this.sounds.get(soundName);
                    }
                } catch (InterruptedException e) {
                    LogUtils.logError("MusicControllerStrategy", e);
                }
                // Names not in the map, or whose load returned id -1, are dropped without playing.
                if (soundBean != null && soundBean.mSoundId != -1) {
                    // If a pause began while take was blocked, the name is kept in pendingSound
                    // and replayed after resuming instead of being lost.
                    if (this.paused) {
                        this.pendingSound = soundName;
                    } else {
                        try {
                            if (this.soundPool == null) {
                                // Skips the sleep. Here the pool is null only after release, so
                                // the loop condition then ends the thread.
                                continue;
                            }
                            // Left and right volume 1.0, priority 1, no looping, normal rate.
                            this.soundPool.play(soundBean.mSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
                        } catch (Exception e) {
                            LogUtils.logError("MusicControllerStrategy", e);
                        }
                        try {
                            // For example, an mSoundTime of 2350 sleeps 2350 ms, while 0 or a
                            // negative value sleeps 6000 ms. Sleeping for the clip's length is
                            // what keeps clips from overlapping.
                            long sleepMillis = soundBean.mSoundTime <= 0 ? 6000 : soundBean.mSoundTime;
                            Thread.sleep(sleepMillis);
                        } catch (InterruptedException e) {
                            LogUtils.logError("MusicControllerStrategy", e);
                        }
                        // Every sound that actually plays resets the flag that stop set.
                        this.stopped = false;
                    }
                }
            }
        }
        // Cleared so a later play can start a fresh thread, which returns at once because released
        // stays true.
        this.running = false;
    }
}
