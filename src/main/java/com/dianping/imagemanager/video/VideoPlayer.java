/*
 * Wraps an Android MediaPlayer in a FrameLayout that adds a TextureView when it first needs one
 * and draws the video into a Surface built from that view's SurfaceTexture. Playback needs both a
 * video path and an available texture: setVideoPath and resume call openVideo, and when the
 * texture is not there yet, onSurfaceTextureAvailable calls openVideo again once it arrives. Two
 * fields track progress: currentState is what the player is doing and targetState is what the
 * caller last asked for, so a start() issued before preparation ends is carried out by the
 * prepared callback. Internal listeners update these states, apply the scale matrix for the chosen
 * VideoScaleType and then forward to the client's listeners. A static set of unmuted players
 * decides audio focus, and a CountDownTimer loops an A-B section by seeking back to its start.
 */
package com.dianping.imagemanager.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.dianping.util.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Many methods here open with the same guard: when PatchProxy.isSupport returns true for that
 * method's key, the call goes to PatchProxy.accessDispatch, its result is returned for non-void
 * methods, and the rest of the body is skipped. The comments below describe the body that runs
 * otherwise.
 */
public class VideoPlayer extends FrameLayout implements MediaPlayerControl {
    /**
     * Read by the guards in this class's own methods; each anonymous class below declares its own
     * field of the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Message codes that updateKeepScreenOn sends to handler; handleMessage treats any code other
     * than STATUS_NOT_KEEP_SCREEN_ON as keep-on.
     */
    private static final int STATUS_KEEP_SCREEN_ON = 1;
    private static final int STATUS_NOT_KEEP_SCREEN_ON = 0;

    /**
     * Values for currentState and targetState; isInPlaybackState counts PREPARED, PLAYING, PAUSED
     * and COMPLETION as the states in which the player may be queried or driven.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETION = 5;

    /**
     * 去重
     */
    private static Set<VideoPlayer> playingPlayers;

    static {
        // The set is shared by all instances and holds players that are unmuted while they own a
        // MediaPlayer; updateAudioFocus requests focus while it is non-empty and abandons focus
        // once it is empty.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "82da2166ac54e42c64de332ab35fb1ce", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "82da2166ac54e42c64de332ab35fb1ce", new Class[0], Void.TYPE);
        } else {
            playingPlayers = new HashSet<>();
        }
    }

    private String logTag = "VideoPlayer";

    // settable by the client
    private String videoPath;
    /**
     * A pending seek in milliseconds for a player that is not yet prepared; -1 means none and is
     * set once a seek reaches a live player. onPrepared applies any value of zero or more, so the
     * 0 written by setVideoPath makes each new source start at its beginning.
     */
    private int seekWhenPrepared;  // recording the seek position while preparing
    /**
     * Zero means no session yet; the first MediaPlayer created, or getAudioSessionId, fills it in,
     * and openVideo hands the same session to every later player.
     */
    private int audioSessionId;
    public AudioManager audioManager;
    // all possible internal states
    private int currentState = STATE_IDLE;
    /**
     * What the caller last requested; start() sets PLAYING even while preparing, and onPrepared
     * starts playback when it sees that value.
     */
    private int targetState = STATE_IDLE;

    // currentBuffer notifier
    private int bufferPercentage;
    /**
     * Created from surfaceTexture in openVideo and reused by each new player until releaseSurface
     * drops it.
     */
    private Surface surface = null;
    private SurfaceTexture surfaceTexture = null;
    /**
     * Added to this layout by createTextureView and removed again in releaseSurface.
     */
    private TextureView textureView = null;
    private MediaPlayer mediaPlayer = null;

    private VideoScaleType scaleType = VideoScaleType.FIT_CENTER;

    /**
     * New players loop and start muted; because muted players are kept out of playingPlayers, a
     * player takes no audio focus until setMute(false).
     */
    private boolean looping = true;
    private boolean muted = true;
    private boolean keepScreenOn = true;
    /**
     * Once true, looping is forced off and the timer from createAbRepeatTimer jumps back to
     * abRepeatStart whenever abRepeatEnd is reached.
     */
    private volatile boolean abRepeating = false;

    /**
     * Zero until the player reports a size; applyScaleTransform does nothing while either
     * dimension is zero.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Section bounds in milliseconds, checked by setABRepeating to satisfy 0 <= start < end;
     * createAbRepeatTimer lowers the end to the media duration when it is longer.
     */
    private int abRepeatStart = 0;
    private int abRepeatEnd = 0;

    /**
     * At most one A-B timer is kept: createAbRepeatTimer cancels the previous one before replacing
     * it, and release cancels it.
     */
    public CountDownTimer countDownTimer;
    /**
     * Playback position captured when the texture is destroyed, reset to 0 when a texture becomes
     * available again.
     */
    private int savedPosition = 0;

    /**
     * Scratch rectangles reused by applyScaleTransform; videoDisplayRect ends up holding the view
     * bounds mapped through the current scale matrix, which getVideoDisplayRect hands out.
     */
    private Rect viewRect = new Rect();

    private Rect videoDisplayRect = new Rect();
    private RectF viewRectF = new RectF();
    private RectF mappedRectF = new RectF();

    /**
     * Client callbacks, each optional; the internal listeners check every one for null before
     * forwarding to it.
     */
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private TextureView.SurfaceTextureListener surfaceTextureListener;
    private MediaPlayer.OnInfoListener infoListener;

    /**
     * MediaPlayer.OnVideoSizeChangedListener 的内部实现
     */
    public MediaPlayer.OnVideoSizeChangedListener videoSizeListenerInternal = new MediaPlayer.OnVideoSizeChangedListener() {
        public static ChangeQuickRedirect patchRedirect;

        // Refreshes the stored size from the player, then reapplies the scale transform and sets
        // the texture's buffer size to match the video; a zero dimension skips both steps, but the
        // client listener is still called with the reported width and height.
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (PatchProxy.isSupport(new Object[]{mp, new Integer(width), new Integer(height)}, this, patchRedirect, false, "2637b84107681af3f04e5de7c62babf1", 4611686018427387904L, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mp, new Integer(width), new Integer(height)}, this, patchRedirect, false, "2637b84107681af3f04e5de7c62babf1", new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // The values logged here are the previous size, since the fields are refreshed on the
            // next two lines.
            Log.d(logTag, "onVideoSizeChanged " + String.format("mVideoWidth=%d,mVideoHeight=%d", videoWidth, videoHeight));
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                applyScaleTransform(videoWidth, videoHeight);
                if (surfaceTexture != null) {
                    surfaceTexture.setDefaultBufferSize(videoWidth, videoHeight);
                }
            }

            if (videoSizeChangedListener != null) {
                videoSizeChangedListener.onVideoSizeChanged(mp, width, height);
            }
        }
    };

    /**
     * MediaPlayer.onPrepared 的内部实现，先通知被包裹的listener，然后再尝试进行seek
     */
    public MediaPlayer.OnPreparedListener preparedListenerInternal = new MediaPlayer.OnPreparedListener() {
        public static ChangeQuickRedirect patchRedirect;

        // Sets PREPARED before anything else so that isInPlaybackState is true and the seekTo and
        // start calls below reach the player rather than being deferred again. For example,
        // seekTo(5000) and start() called while preparing leave seekWhenPrepared at 5000 and
        // targetState at PLAYING, so this callback seeks to 5000 and then starts.
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (PatchProxy.isSupport(new Object[]{mediaPlayer}, this, patchRedirect, false, "b007620d0990163e8dbb42b27bf4d2ff", 4611686018427387904L, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, patchRedirect, false, "b007620d0990163e8dbb42b27bf4d2ff", new Class[]{MediaPlayer.class}, Void.TYPE);
                return;
            }
            currentState = STATE_PREPARED;
            Log.d(logTag,"onPrepared");
            if(preparedListener!=null){
                preparedListener.onPrepared(VideoPlayer.this.mediaPlayer);
            }
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
            // Copied first because seekTo below sets seekWhenPrepared to -1 once the seek reaches
            // the player.
            int seekToPosition = seekWhenPrepared;
            if (seekToPosition >= 0) {
                seekTo(seekToPosition);
            }
            // Starts the countdown from the current position toward abRepeatEnd; when openVideo
            // ran applyAbRepeat, the seek above is the one to abRepeatStart.
            if (abRepeating) {
                createAbRepeatTimer().start();
            }
            // Playback starts here only if start() was requested earlier, whether or not the video
            // size is known yet; otherwise the player waits in PREPARED.
            if (videoWidth != 0 && videoHeight != 0) {
                if (targetState == STATE_PLAYING) {
                    start();
                } else if (!isPlaying() && seekToPosition == 0 && getCurrentPosition() > 0) {
                }
            } else {
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
        }
    };
    private MediaPlayer.OnCompletionListener completionListenerInternal = new MediaPlayer.OnCompletionListener() {
        public static ChangeQuickRedirect patchRedirect;

        // Sets both states to COMPLETION, which drops any pending start request; COMPLETION still
        // counts as a playback state, so seekTo and start keep working on the finished player.
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (PatchProxy.isSupport(new Object[]{mediaPlayer}, this, patchRedirect, false, "624f5caa0a48b4b2f20b0d34a68d99d4", 4611686018427387904L, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, patchRedirect, false, "624f5caa0a48b4b2f20b0d34a68d99d4", new Class[]{MediaPlayer.class}, Void.TYPE);
                return;
            }
            Log.d(logTag,"onCompletion");
            currentState = STATE_COMPLETION;
            targetState = STATE_COMPLETION;
            if(completionListener!=null){
                completionListener.onCompletion(VideoPlayer.this.mediaPlayer);
            }
        }
    };
    private MediaPlayer.OnInfoListener infoListenerInternal = new MediaPlayer.OnInfoListener() {
        public static ChangeQuickRedirect patchRedirect;

        // Forwards to the client but returns true whatever the client listener would have
        // returned.
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            if (PatchProxy.isSupport(new Object[]{mediaPlayer, new Integer(what), new Integer(extra)}, this, patchRedirect, false, "c2c2116211c747309f36f657c08c164c", 4611686018427387904L, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{mediaPlayer, new Integer(what), new Integer(extra)}, this, patchRedirect, false, "c2c2116211c747309f36f657c08c164c", new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
            }
            if(infoListener!=null){
                infoListener.onInfo(mediaPlayer, what, extra);
            }
            return true;
        }
    };
    private MediaPlayer.OnErrorListener errorListenerInternal = new MediaPlayer.OnErrorListener() {
        public static ChangeQuickRedirect patchRedirect;

        // Both states become ERROR, so isInPlaybackState turns false and a later resume reopens
        // the video. Returning true whatever the client returns tells MediaPlayer the error was
        // handled, so its OnCompletionListener is not called for it.
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            if (PatchProxy.isSupport(new Object[]{mediaPlayer, new Integer(what), new Integer(extra)}, this, patchRedirect, false, "ab2880dad64247042beef3ede968bf6a", 4611686018427387904L, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{mediaPlayer, new Integer(what), new Integer(extra)}, this, patchRedirect, false, "ab2880dad64247042beef3ede968bf6a", new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
            }
            Log.d(logTag,"Error: " + what + "," + extra);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // If an error handler has been supplied, use it and finish.
            if (errorListener != null && errorListener.onError(VideoPlayer.this.mediaPlayer, what, extra)) {
                return true;
            }
            // return true to void the call to completion listener
            return true;
        }
    };
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListenerInternal = new MediaPlayer.OnBufferingUpdateListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
            if (PatchProxy.isSupport(new Object[]{mediaPlayer, new Integer(percent)}, this, patchRedirect, false, "19ba7ee6582d745f654f62141641d19d", 4611686018427387904L, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mediaPlayer, new Integer(percent)}, this, patchRedirect, false, "19ba7ee6582d745f654f62141641d19d", new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE);
            } else {
                // Stored for getBufferPercentage; openVideo sets it back to 0 for each new player.
                bufferPercentage = percent;
            }
        }
    };
    private MediaPlayer.OnSeekCompleteListener seekCompleteListenerInternal = new MediaPlayer.OnSeekCompleteListener() {
        public static ChangeQuickRedirect patchRedirect;

        // After a seek in A-B mode, restarts a player that had stopped at its end, since looping
        // is off in that mode, and then starts a new countdown from the new position. For example
        // with A=2000 and B=5000, a seek that lands at 2000 gives a 3000 ms timer.
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (PatchProxy.isSupport(new Object[]{mp}, this, patchRedirect, false, "a09caa6da4d800596ed80ddd34ca8b4d", 4611686018427387904L, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mp}, this, patchRedirect, false, "a09caa6da4d800596ed80ddd34ca8b4d", new Class[]{MediaPlayer.class}, Void.TYPE);
                return;
            }
            Log.d(logTag, "onSeekComplete\uff0c getCurrentPosition()=" + getCurrentPosition
                    ());
            if(seekCompleteListener!=null){
                seekCompleteListener.onSeekComplete(mp);
            }
            if (abRepeating) {
                if (currentState == STATE_COMPLETION && !isPlaying()) {
                    Log.d(logTag, "start");
                    start();
                }
                createAbRepeatTimer().start();
            }
        }
    };
    public TextureView.SurfaceTextureListener surfaceTextureListenerInternal = new TextureView.SurfaceTextureListener() {
        public static ChangeQuickRedirect patchRedirect;

        // The first texture seen is adopted; if a texture is already held, it is attached again to
        // the current view instead. The player is opened only when none is prepared, so a prepared
        // or playing player keeps drawing into the existing surface.
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, this, patchRedirect, false, "68fb47a778268d47870015f5875838c9", 4611686018427387904L, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, this, patchRedirect, false, "68fb47a778268d47870015f5875838c9", new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            Log.d(logTag, "onSurfaceTextureAvailable width=" + width + " height=" + height);
            // Clears the position captured by the last onSurfaceTextureDestroyed.
            savedPosition = 0;
            if (VideoPlayer.this.surfaceTexture == null) {
                VideoPlayer.this.surfaceTexture = surface;
                if (videoWidth != 0 && videoHeight != 0) {
                    VideoPlayer.this.surfaceTexture.setDefaultBufferSize(videoWidth, videoHeight);
                }
            } else {
                textureView.setSurfaceTexture(VideoPlayer.this.surfaceTexture);
            }
            applyScaleTransform(videoWidth, videoHeight);
            if (!isInPlaybackState()) {
                openVideo();
            }
            if (surfaceTextureListener != null) {
                surfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            if (PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, this, patchRedirect, false, "a9e1cc8f39bf8880d56ac0df7f65c6ec", 4611686018427387904L, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, this, patchRedirect, false, "a9e1cc8f39bf8880d56ac0df7f65c6ec", new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            Log.d(logTag,"onSurfaceTextureSizeChanged width=" + width + " height=" + height);
            applyScaleTransform(videoWidth,videoHeight);
            if (surfaceTextureListener != null) {
                surfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
            }
        }

        // Records the position, which is 0 unless a player is in a playback state, for
        // getSavedPositionWhenSurfaceDestroy. Returning false while surfaceTexture is still held
        // tells TextureView not to release the texture, so onSurfaceTextureAvailable can attach it
        // again; once releaseSurface has nulled the field, this returns true and the view releases
        // it.
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (PatchProxy.isSupport(new Object[]{surface}, this, patchRedirect, false, "feb896d26ab92e915945abe54c7d334c", 4611686018427387904L, new Class[]{SurfaceTexture.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{surface}, this, patchRedirect, false, "feb896d26ab92e915945abe54c7d334c", new Class[]{SurfaceTexture.class}, Boolean.TYPE);
            }
            Log.d(logTag,"onSurfaceTextureDestroyed");
            savedPosition = getPositionOrSaved(false);
            if (surfaceTextureListener != null) {
                surfaceTextureListener.onSurfaceTextureDestroyed(surface);
            }
            return VideoPlayer.this.surfaceTexture == null;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            if (PatchProxy.isSupport(new Object[]{surface}, this, patchRedirect, false, "d968a97c49d00d1316cface1c1934584", 4611686018427387904L, new Class[]{SurfaceTexture.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{surface}, this, patchRedirect, false, "d968a97c49d00d1316cface1c1934584", new Class[]{SurfaceTexture.class}, Void.TYPE);
                return;
            }
            if (surfaceTextureListener != null) {
                surfaceTextureListener.onSurfaceTextureUpdated(surface);
            }
        }
    };

    /**
     * Only the Context constructor is declared; no TextureView or MediaPlayer exists until
     * openVideo runs.
     */
    public VideoPlayer(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "db4c6829e0361f080487298af4e6881a", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "db4c6829e0361f080487298af4e6881a", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        resetState();
    }


    /**
     * Returns to the start-up state: no known video size and both states IDLE.
     */
    private void resetState() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "67664422f1b93991c0bf8ce4d1283405", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "67664422f1b93991c0bf8ce4d1283405", new Class[0], Void.TYPE);
            return;
        }
        videoWidth = 0;
        videoHeight = 0;
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    /**
     * 懒创建TextureView
     */
    private void createTextureView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5ce027a4c289ce2f2c988714f165259a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5ce027a4c289ce2f2c988714f165259a", new Class[0], Void.TYPE);
        } else if (textureView == null) {
            // Created at most once until releaseSurface drops the view; the listener routes the
            // view's texture lifecycle into the internal callbacks, which open the player once a
            // texture exists.
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(surfaceTextureListenerInternal);
            addView(textureView);
        }
    }

    public void setVideoScaleType(VideoScaleType videoScaleType) {
        if (PatchProxy.isSupport(new Object[]{videoScaleType}, this, patchRedirect, false, "c9cae9e225239134edb1ebeed8abae08", 4611686018427387904L, new Class[]{VideoScaleType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoScaleType}, this, patchRedirect, false, "c9cae9e225239134edb1ebeed8abae08", new Class[]{VideoScaleType.class}, Void.TYPE);
            return;
        }
        // Rereads the size from the live player because the stored fields can be zero or stale.
        // Without a player, or while the size is zero, the new type is only stored and takes
        // effect at the next size or texture callback.
        this.scaleType = videoScaleType;
        if (mediaPlayer != null) {
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                applyScaleTransform(videoWidth, videoHeight);
                if (surfaceTexture != null) {
                    surfaceTexture.setDefaultBufferSize(videoWidth, videoHeight);
                }
            }
        }
    }

    public void setVideoPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, patchRedirect, false, "c5f84a6d853837dedae7bd5e8855ee97", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, patchRedirect, false, "c5f84a6d853837dedae7bd5e8855ee97", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Releasing the old player and then the surface drops the old TextureView and texture, so
        // openVideo below only creates a fresh view and returns early; the player is opened from
        // onSurfaceTextureAvailable once the new texture exists.
        releaseMediaPlayer(false);
        releaseSurface();
        // A null path leaves the player and view released and keeps the previous videoPath.
        if (path != null) {
            this.videoPath = path;
            // Clears any pending seek so the new source starts at 0 when prepared.
            seekWhenPrepared = 0;
            openVideo();
            requestLayout();
            invalidate();
        }
    }

    /**
     * Stops and frees the player but, unlike stopPlayback, keeps the Surface and TextureView; the
     * state reset and audio-focus update happen only when a player existed. The keep-screen-on
     * state is recomputed and the A-B timer is cancelled in every case.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8400194231b5c3ebba1e9109595d1d71", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8400194231b5c3ebba1e9109595d1d71", new Class[0], Void.TYPE);
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

            currentState = STATE_IDLE;
            targetState = STATE_IDLE;

            playingPlayers.remove(this);
            updateAudioFocus();
        }
        updateKeepScreenOn();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void openVideo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3c59f616b81b5f3a82d63d35dd54249d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3c59f616b81b5f3a82d63d35dd54249d", new Class[0], Void.TYPE);
            return;
        }
        // The view's texture arrives asynchronously, so on the first call this usually only
        // creates the view and returns; onSurfaceTextureAvailable calls back here later.
        createTextureView();
        if (videoPath == null || surfaceTexture == null) {
            return;
        }
        // One Surface serves every player built on the same texture; it is rebuilt only after
        // releaseSurface.
        if (surface == null) {
            surface = new Surface(surfaceTexture);
        }
        // Keeps targetState, so a start() requested before this reopen still takes effect when the
        // new player is prepared.
        releaseMediaPlayer(false);
        try {
            mediaPlayer = new MediaPlayer();
            if (audioSessionId != 0) {
                mediaPlayer.setAudioSessionId(audioSessionId);
            } else {
                audioSessionId = mediaPlayer.getAudioSessionId();
            }
            mediaPlayer.setLooping(looping);
            // Runs while the new player is not yet prepared, so seekTo only records abRepeatStart
            // in seekWhenPrepared and onPrepared performs the seek.
            if(abRepeating){
                applyAbRepeat();
            }

            mediaPlayer.setOnPreparedListener(preparedListenerInternal);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListenerInternal);
            mediaPlayer.setOnCompletionListener(completionListenerInternal);
            mediaPlayer.setOnErrorListener(errorListenerInternal);
            mediaPlayer.setOnInfoListener(infoListenerInternal);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListenerInternal);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListenerInternal);

            bufferPercentage = 0;
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Preparation is asynchronous; preparedListenerInternal later moves the state on to
            // PREPARED.
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (IOException ex) {
            Log.d(logTag,"Unable to open content: " + videoPath, ex);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListenerInternal.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            Log.d(logTag, "Unable to open content: " + videoPath, ex);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListenerInternal.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void applyScaleTransform(final int videoWidth, final int videoHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(videoWidth), new Integer(videoHeight)}, this, patchRedirect, false, "6c145ec85dc5f6ecfa01b74c56bcce55", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(videoWidth), new Integer(videoHeight)}, this, patchRedirect, false, "6c145ec85dc5f6ecfa01b74c56bcce55", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A zero dimension, such as before the player reports a size, leaves the current transform
        // untouched.
        if (videoWidth == 0 || videoHeight == 0) return;
        VideoScaleSize viewSize = new VideoScaleSize(getWidth(), getHeight());
        VideoScaleSize videoSize = new VideoScaleSize(videoWidth, videoHeight);
        // Builds the matrix from the view's laid-out size and the video size; a null matrix leaves
        // the transform and videoDisplayRect as they were.
        Matrix matrix = new VideoScaleManager(viewSize, videoSize).getScaleMatrix(scaleType);
        if (matrix != null) {
            textureView.setTransform(matrix);
            // Maps the view bounds through the matrix to find where the video lands. For example,
            // in a 1000x800 view, a matrix that halves the height around the centre maps the
            // bounds to (0,200,1000,600), which is stored rounded in videoDisplayRect.
            viewRect.set(0, 0, getWidth(), getHeight());
            viewRectF.set(viewRect);
            matrix.mapRect(mappedRectF, viewRectF);
            mappedRectF.round(videoDisplayRect);
        }
    }

    /**
     * Each setter replaces the single client listener of that kind; passing null removes it.
     */
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    public void setOnSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        surfaceTextureListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    /**
     * Position recorded at the last texture destruction, or 0 once a texture has become available
     * again.
     */
    public int getSavedPositionWhenSurfaceDestroy() {
        return savedPosition;
    }

    /*
	 * release the media player in any state
	 */
    private void releaseMediaPlayer(boolean clearTargetState) {
        if (PatchProxy.isSupport(new Object[]{new Byte(clearTargetState ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "0a47b7f93b58cd92e538ab6d40c4eb4f", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(clearTargetState ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "0a47b7f93b58cd92e538ab6d40c4eb4f", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // reset comes before release; with clearTargetState false a pending start request
        // survives, which openVideo relies on. The keep-screen-on state is recomputed even when
        // there was no player.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
            playingPlayers.remove(this);
            updateAudioFocus();
        }
        updateKeepScreenOn();
    }

    private void releaseSurface() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6c5d4662cf7fe0b5f9f124083a4bf72f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6c5d4662cf7fe0b5f9f124083a4bf72f", new Class[0], Void.TYPE);
            return;
        }
        // The Surface is released first, since it was built on the texture dropped below.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (textureView != null) {
            // surfaceTexture is nulled before removeView, so if the view calls
            // onSurfaceTextureDestroyed while detaching, that callback returns true and the view
            // releases the texture itself. Only when no view exists is a held texture released
            // here directly.
            surfaceTexture = null;
            removeView(textureView);
            textureView = null;
        } else if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    /*
     * 释放mediaplayer以及surface
     */
    public void stopPlayback() {
        // Unlike release, this also clears targetState and drops the Surface and TextureView, so
        // the next openVideo needs a fresh texture.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "50eb41dfb45f1c767f0e4135d696772f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "50eb41dfb45f1c767f0e4135d696772f", new Class[0], Void.TYPE);
            return;
        }
        releaseMediaPlayer(true);
        releaseSurface();
    }

    /**
     * updateVolume runs first so mute state and audio focus are applied before sound can start.
     * Before preparation only targetState is set, and onPrepared starts playback later.
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d0498e1a522e5d54df204d523fcf6b52", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d0498e1a522e5d54df204d523fcf6b52", new Class[0], Void.TYPE);
            return;
        }
        updateVolume();
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
        updateKeepScreenOn();
    }

    /**
     * Only a player that is actually playing is paused, but targetState becomes PAUSED in every
     * case, which stops onPrepared from auto-starting.
     */
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ae6ec9930dedf8ac7fc14d08780fa3b8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ae6ec9930dedf8ac7fc14d08780fa3b8", new Class[0], Void.TYPE);
            return;
        }
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                currentState = STATE_PAUSED;
            }
        }
        targetState = STATE_PAUSED;
        updateKeepScreenOn();
    }

    /**
     * Reopens only when no player is in a playback state, for example after an error or release;
     * openVideo still needs an available texture to do anything.
     */
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "25391aaf4993fa615e1d7d9c2dac73a5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "25391aaf4993fa615e1d7d9c2dac73a5", new Class[0], Void.TYPE);
            return;
        }
        if (!isInPlaybackState()) {
            openVideo();
        }
    }

    /**
     * -1 signals that no prepared player can report a duration yet.
     */
    @Override
    public int getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bf609ae80a513d698efae77ba4ea4bd8", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bf609ae80a513d698efae77ba4ea4bd8", new Class[0], Integer.TYPE);
        }
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration();
        }
        return -1;
    }

    public int getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "72892b356f02bffc08e6018c2cb8449d", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "72892b356f02bffc08e6018c2cb8449d", new Class[0], Integer.TYPE);
        }
        return getPositionOrSaved(false);
    }

    /**
     * Returns the live position when possible. With alwaysUseSaved, savedPosition is returned only
     * after both the player and the Surface are gone; every other case yields 0. For example, a
     * texture destroyed at 12000 ms followed by stopPlayback gives 12000 here with true but 0 from
     * getCurrentPosition.
     */
    public int getPositionOrSaved(boolean alwaysUseSaved) {
        if (PatchProxy.isSupport(new Object[]{new Byte(alwaysUseSaved ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "7bb5aa2a1c4f4aa2cd43246ef091f41d", 4611686018427387904L, new Class[]{Boolean.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Byte(alwaysUseSaved ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "7bb5aa2a1c4f4aa2cd43246ef091f41d", new Class[]{Boolean.TYPE}, Integer.TYPE);
        }
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        } else if (alwaysUseSaved && mediaPlayer == null && surface == null) {
            return savedPosition;
        }
        return 0;
    }

    public void seekTo(int msec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(msec)}, this, patchRedirect, false, "b6e7d7a3f323a22e800612335d8a2b06", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(msec)}, this, patchRedirect, false, "b6e7d7a3f323a22e800612335d8a2b06", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // A prepared player seeks at once and any pending seek is cleared; otherwise the target is
        // stored and applied by onPrepared.
        if (isInPlaybackState()) {
            Log.d(logTag, "seek to " + msec);
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = -1;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9bea045a7d543f8307ab5e4cf35ba8e7", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9bea045a7d543f8307ab5e4cf35ba8e7", new Class[0], Boolean.TYPE);
        }
        if (isInPlaybackState()) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Reports the last buffering percentage only while a player exists.
     */
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    /**
     * A player must exist and be at least prepared; ERROR, IDLE and PREPARING all count as not
     * ready.
     */
    public boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                currentState != STATE_ERROR &&
                currentState != STATE_IDLE &&
                currentState != STATE_PREPARING);
    }

    public int getAudioSessionId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7d047b4d8499387906619aaf066fca52", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7d047b4d8499387906619aaf066fca52", new Class[0], Integer.TYPE);
        }
        // With no session yet, a throwaway MediaPlayer is created only to obtain one; openVideo
        // then hands the same id to the real player.
        if (audioSessionId == 0) {
            MediaPlayer foo = new MediaPlayer();
            audioSessionId = foo.getAudioSessionId();
            foo.release();
        }
        return audioSessionId;
    }

    public void setLooping(boolean looping) {
        if (PatchProxy.isSupport(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "cf5044e4f67988735e22665ed3c8df03", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "cf5044e4f67988735e22665ed3c8df03", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Stored for the next openVideo and applied at once to a live player.
        this.looping = looping;
        if (mediaPlayer != null)
            mediaPlayer.setLooping(looping);
    }

    public void setMute(boolean mute) {
        if (PatchProxy.isSupport(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "72c0f5e558cd54c78d3835370185379d", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "72c0f5e558cd54c78d3835370185379d", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.muted = mute;
        updateVolume();
    }

    private void updateVolume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7ed7551da7c27987246cd354cbb5ac22", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7ed7551da7c27987246cd354cbb5ac22", new Class[0], Void.TYPE);
            return;
        }
        // Membership in playingPlayers follows the mute flag only while a player exists; without
        // one the set is left as it is but audio focus is still recomputed. Exceptions from
        // setVolume are printed and ignored.
        if (mediaPlayer != null) {
            try {
                if (muted) {
                    playingPlayers.remove(this);
                    mediaPlayer.setVolume(0, 0);
                } else {
                    playingPlayers.add(this);
                    mediaPlayer.setVolume(1, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        updateAudioFocus();
    }

    private void updateAudioFocus() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bec2ba1b7eadeb3eed77a76f6cbfa5ce", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bec2ba1b7eadeb3eed77a76f6cbfa5ce", new Class[0], Void.TYPE);
            return;
        }
        try {
            // Focus is requested with no change listener as a transient gain whenever any unmuted
            // player exists, and abandoned once none remains.
            if (playingPlayers.size() > 0) {
                getAudioManager().requestAudioFocus(null,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            } else {
                getAudioManager().abandonAudioFocus(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AudioManager getAudioManager() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7d68a04a59d00ed82b6bcfd6e8a56b4a", 4611686018427387904L, new Class[0], AudioManager.class)) {
            return (AudioManager) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7d68a04a59d00ed82b6bcfd6e8a56b4a", new Class[0], AudioManager.class);
        }
        // Looked up once from the application context and cached.
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    /**
     * 设置循环播放的开始和结束位置
     */
    public void setABRepeating(int startMs, int endMs) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startMs), new Integer(endMs)}, this, patchRedirect, false, "e050fb2a9a1a07be54f1e6fa2dcb500a", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(startMs), new Integer(endMs)}, this, patchRedirect, false, "e050fb2a9a1a07be54f1e6fa2dcb500a", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A pair outside 0 <= start < end is logged and ignored, leaving earlier settings in
        // place. A valid pair also turns looping off so the player stops at its end instead of
        // restarting on its own.
        if (startMs >= 0 && startMs < endMs) {
            abRepeating = true;
            looping = false;
            abRepeatStart = startMs;
            abRepeatEnd = endMs;
            if(mediaPlayer != null){
                applyAbRepeat();
            }
        } else {
            Log.e(logTag, "Invalid setABRepeating parameters!");
        }
    }

    private void applyAbRepeat(){
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8efb702ba3e14365b55c252d4887f831", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8efb702ba3e14365b55c252d4887f831", new Class[0], Void.TYPE);
            return;
        }
        // Callers check that mediaPlayer is not null first; a prepared player seeks to A at once,
        // otherwise the seek waits for onPrepared.
        mediaPlayer.setLooping(false);
        seekTo(abRepeatStart);
    }

    private CountDownTimer createAbRepeatTimer() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b623db5b1e1f0d87a42e841099c7023f", 4611686018427387904L, new Class[0], CountDownTimer.class)) {
            return (CountDownTimer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b623db5b1e1f0d87a42e841099c7023f", new Class[0], CountDownTimer.class);
        }
        // Cancels the previous timer so only one countdown drives the section.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Clamps B to the media duration. For example, B=9000 on an 8000 ms clip becomes 8000, and
        // at position 2000 the timer then runs 6000 ms.
        abRepeatEnd = abRepeatEnd <= mediaPlayer.getDuration() ? abRepeatEnd : mediaPlayer
                .getDuration();
        int repeatDuration = abRepeatEnd - getCurrentPosition();
        Log.d(logTag,"generateABRepeatingCountDownTimer:  repeatDuration=" + repeatDuration + " getCurrentPosition()=" + getCurrentPosition());
        countDownTimer = new CountDownTimer(repeatDuration, 100L) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, "1d0ea9b9dd335e1e169fb49adfb1356e", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, "1d0ea9b9dd335e1e169fb49adfb1356e", new Class[]{Long.TYPE}, Void.TYPE);
                    return;
                }
                // Stops the countdown once the player has been freed.
                if (mediaPlayer == null) {
                    Log.d(logTag, "mediaplayer has been destoryed, cancel countdown timer");
                    cancel();
                } else {
                    // The timer runs on wall-clock time, so each 100 ms tick compares the real
                    // position with B and jumps back early if B is reached first; if playback
                    // lagged, onFinish still seeks back when the time runs out.
                    if (mediaPlayer.getCurrentPosition() >= abRepeatEnd) {
                        cancel();
                        onFinish();
                    }
                }

            }

            @Override
            public void onFinish() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ae41500b1f8754af804a383044a3bafa", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ae41500b1f8754af804a383044a3bafa", new Class[0], Void.TYPE);
                } else if (abRepeating) {
                    // The seek leads to onSeekComplete, which builds and starts the next timer, so
                    // the loop continues while abRepeating is true.
                    seekTo(abRepeatStart);
                }
            }
        };
        return countDownTimer;
    }

    public Bitmap getBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "98964d6a36a8fd3b15e62ed1c3ba0e88", 4611686018427387904L, new Class[0], Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "98964d6a36a8fd3b15e62ed1c3ba0e88", new Class[0], Bitmap.class);
        }
        // Captures the current frame at the video's own size rather than the view's size.
        return textureView.getBitmap(videoWidth, videoHeight);
    }

    private void updateKeepScreenOn() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1ca4774ac732f5022fcb745048df862a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1ca4774ac732f5022fcb745048df862a", new Class[0], Void.TYPE);
            return;
        }
        // Screen stays on when keepScreenOn is set and the player is playing or asked to play; the
        // change is applied later from handleMessage rather than directly.
        handler.sendEmptyMessage(
                (keepScreenOn && (currentState == STATE_PLAYING || targetState == STATE_PLAYING)) ? STATUS_KEEP_SCREEN_ON : STATUS_NOT_KEEP_SCREEN_ON);
    }

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * constructed this view.
     */
    public Handler handler = new Handler() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, "1bc7018ce815636c22a4a030d4e6130a", 4611686018427387904L, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, "1bc7018ce815636c22a4a030d4e6130a", new Class[]{Message.class}, Void.TYPE);
            } else {
                setKeepScreenOn(msg.what != STATUS_NOT_KEEP_SCREEN_ON);
            }
        }
    };

    /**
     * Returns the live object, which each applyScaleTransform overwrites in place.
     */
    public Rect getVideoDisplayRect() {
        return videoDisplayRect;
    }
}
