/*
 * Player contract with a single query: the total duration of the media.
 */
package com.dianping.imagemanager.video;

public interface MediaPlayerControl {
    int getDuration();

}
