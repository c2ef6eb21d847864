/*
 * Container layout for a banner ad; unitId is a single static value shared by every instance.
 */
package com.pelsalio.fxcamera.ad;

import android.widget.FrameLayout;

public class AppBannerAd extends FrameLayout {
    public static String unitId;

    protected AppBannerAd() {
        super(null);
    }
}
