package app.video.player;

/**
 * An info event of the player (MediaPlayer's what and extra).
 */
public class PlaybackEvent {
    public final int what;
    public final int extra;

    public PlaybackEvent(int what, int extra) {
        this.what = what;
        this.extra = extra;
    }
}
