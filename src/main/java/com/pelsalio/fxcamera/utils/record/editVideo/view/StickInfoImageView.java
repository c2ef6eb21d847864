package com.pelsalio.fxcamera.utils.record.editVideo.view;

import android.content.Context;

/**
 * A sticker's image shown over the video while it plays back.
 */
public class StickInfoImageView extends BaseImageView {

    public StickInfoImageView(Context context) {
        super(context);
    }
}
