/*
 * Lets several encoder threads share one MediaMuxer through counters held under the object lock.
 * Each addTrack counts toward trackCount and the call that reaches it starts the muxer; samples
 * written before that are dropped. Each release call counts too, and only the one reaching
 * trackCount stops and releases the muxer. setTrackCount must therefore run before the tracks are
 * added, and each encoder must call release once.
 */
package com.dianping.video.gles;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The MediaMuxer that the video and audio encoders share: it starts once every expected track is
 * added (one unless setTrackCount says otherwise), and is released when each encoder has released
 * it.
 */
public class AndroidMuxer {
    private final MediaMuxer muxer;
    private int trackCount = 1;
    private int addedTracks;
    private int releases;
    private boolean started;

    public AndroidMuxer(String outputPath, int format) {
        try {
            muxer = new MediaMuxer(outputPath, format);
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, so construction either succeeds or
            // throws.
            throw new RuntimeException("cannot create muxer for " + outputPath, e);
        }
    }

    public void setLocation(float latitude, float longitude) {
        // MediaMuxer accepts a location only before it starts, so this belongs before the last
        // addTrack.
        muxer.setLocation(latitude, longitude);
    }

    public synchronized void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public synchronized int addTrack(MediaFormat format) {
        if (started) {
            throw new IllegalStateException("muxer already started");
        }
        int track = muxer.addTrack(format);
        // With trackCount 2, the video track makes the count 1 and the audio track makes it 2 and
        // starts the muxer.
        if (++addedTracks == trackCount) {
            muxer.start();
            started = true;
        }
        return track;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        // Samples that arrive before every track is added are discarded, not queued.
        if (started) {
            muxer.writeSampleData(track, data, info);
        }
    }

    public synchronized void release() {
        // With trackCount 2, the first call returns at once and the second stops and releases.
        if (++releases < trackCount) {
            return;
        }
        if (started) {
            muxer.stop();
            started = false;
        }
        muxer.release();
    }
}
