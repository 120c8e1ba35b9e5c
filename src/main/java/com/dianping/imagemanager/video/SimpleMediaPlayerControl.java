/*
 * Adds playback commands to the duration query: playing state, seeking, muting, enabling
 * fullscreen and switching mode at a given position.
 */
package com.dianping.imagemanager.video;

public interface SimpleMediaPlayerControl extends MediaPlayerControl {
    void setFullscreenEnabled(boolean fullscreenEnabled);

    void setPlaybackMode(boolean fullscreenMode, int currentPosition);

    void setMute(boolean mute, boolean manually);

    void setPlaying(boolean playing);

    boolean isPlaying();

    void seekTo(int position, boolean manually);

}
