/*
 * Plays the first path of a list through a new MediaPlayer on each setVideoPath call, releasing
 * the previous player first. The player is bound to this SurfaceView's holder in either order:
 * setVideoPath attaches a surface that already exists, and surfaceCreated attaches one that
 * appears later. surfaceDestroyed detaches it again. Completion and info events, and the prepared
 * and started moments, go to mediaCallback when one is set. filterListener is only stored.
 */
package com.pelsalio.fxcamera.utils.record.localEdit;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

import app.ui.filter.FilterSelector;
import app.video.player.PlaybackEvent;
import app.video.player.VideoPlayer;

/**
 * Plays the first of the given videos with a MediaPlayer, on this view's surface once it exists,
 * and tells the media callback about it.
 */
public class VideoPreviewView extends SurfaceView implements SurfaceHolder.Callback {
    public MediaPlayer mediaPlayer;
    public FilterSelector.FilterSelectionListener filterListener;
    public VideoPlayer.PlaybackListener mediaCallback;
    /** This view's surface while it exists. */
    public SurfaceHolder surfaceHolder;

    public VideoPreviewView(Context context) {
        this(context, null);
    }

    public VideoPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers this view for its own surface lifecycle, so surfaceHolder and the player's
        // display stay in step with the surface.
        getHolder().addCallback(this);
    }

    public void setOnFilterChangeListener(FilterSelector.FilterSelectionListener listener) {
        filterListener = listener;
    }

    public void setIMediaCallback(VideoPlayer.PlaybackListener callback) {
        mediaCallback = callback;
    }

    public void setVideoPath(List<String> paths) {
        // Releases an earlier player so it is not left running or holding the surface once the new
        // one takes over.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaCallback != null) {
                    mediaCallback.onCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mediaCallback != null) {
                    mediaCallback.onPlaybackEvent(new PlaybackEvent(what, extra));
                }
                // Returning false tells MediaPlayer the info was not handled. The callback has
                // already seen it either way.
                return false;
            }
        });
        try {
            // Only paths.get(0) is played. An empty list throws IndexOutOfBoundsException here,
            // before anything is prepared.
            mediaPlayer.setDataSource(paths.get(0));
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            // prepare() blocks until the source is ready. On IOException the method returns before
            // the prepared and start callbacks, leaving the unprepared player in mediaPlayer.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (mediaCallback != null) {
            mediaCallback.onPlaybackPrepared();
        }
        mediaPlayer.start();
        if (mediaCallback != null) {
            mediaCallback.onVideoStart();
        }
    }

    /** Length of the video in ms; 0 before a video is set. */
    public int getVideoDuration() {
        // Returns 0 both before any setVideoPath and after release, since both leave mediaPlayer
        // null.
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Stored so a later setVideoPath can attach the surface straight away.
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so setVideoPath does not attach a surface that is gone. setDisplay(null) unbinds
        // the running player from it.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
