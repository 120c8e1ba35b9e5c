/*
 * Abstract base for a sound player. It holds the SoundPool, the map from name to SoundBean and the
 * paused and stopped flags, and subclasses read these when they implement play, stop and release.
 */
package com.meituan.banma.paotui.push.music;

import android.media.SoundPool;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public abstract class MusicController {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SoundPool soundPool;
    public HashMap<String, SoundBean> sounds;
    public boolean paused;
    public boolean stopped;

    public MusicController() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1796480)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1796480);
            return;
        }
        this.sounds = null;
        this.paused = false;
        this.stopped = false;
    }

    /**
     * Until this is called, soundPool and sounds are both null, and a subclass must treat that as
     * not ready. The MusicService in this package calls it only after its sounds have loaded.
     */
    public void init(SoundPool soundPool, HashMap<String, SoundBean> hashMap) {
        this.soundPool = soundPool;
        this.sounds = hashMap;
    }

    public abstract void play(String sound);

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public abstract void stop();

    public abstract void release();
}
