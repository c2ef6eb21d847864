/*
 * Playback listener whose prepare, start, event and completion callbacks all do nothing; the
 * constructor ignores the activity, so an instance holds no state.
 */
package app.ui.recorder;

import android.media.MediaPlayer;

import app.video.player.PlaybackEvent;
import app.video.player.VideoPlayer;

import com.pelsalio.fxcamera.activity.videoPlayer.RecorderActivity;

/**
 * Playback listener for the RecorderActivity.
 */
public class RecorderPlaybackListener implements VideoPlayer.PlaybackListener {

    public RecorderPlaybackListener(RecorderActivity activity) {
    }

    @Override
    public void onPlaybackPrepared() {
        // Intentionally empty
    }

    @Override
    public void onVideoStart() {
        // Intentionally empty
    }

    @Override
    public void onPlaybackEvent(PlaybackEvent evt) {
        // Intentionally empty
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Intentionally empty
    }
}
