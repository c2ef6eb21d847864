/*
 * A video view whose size comes from forcedWidth and forcedHeight only when the parent leaves the
 * size open.
 */
package com.pelsalio.fxcamera.activity.videoPlayer.view;

import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    //用来接受自定义视频大小
    public int forcedWidth;
    public int forcedHeight;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the forced value only under an UNSPECIFIED spec; under EXACTLY or
        // AT_MOST the spec size wins.
        final int width = getDefaultSize(this.forcedWidth, widthMeasureSpec);
        final int height = getDefaultSize(this.forcedHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    protected CustomVideoView() {
        super(null);
    }
}
