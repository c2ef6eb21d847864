package app.video.player;

import android.media.MediaPlayer;

public class VideoPlayer {

    /**
     * Told when the video is prepared, starts, sends an info event and completes.
     */
    public interface PlaybackListener {
        void onPlaybackPrepared();

        void onVideoStart();

        void onPlaybackEvent(PlaybackEvent evt);

        void onCompletion(MediaPlayer mediaPlayer);
    }
}
