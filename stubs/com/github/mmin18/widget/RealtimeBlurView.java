// Stands in for mmin18's RealtimeBlurView (blurs what lies behind it): a plain translucent view.
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99202030);
    }
}
