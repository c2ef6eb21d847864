package app.video.filter;

/**
 * The filter chosen for the recorded video. No caller names a mode other than NONE (no filter).
 */
public enum EditMode {
    NONE
}
