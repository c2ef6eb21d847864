package com.pelsalio.fxcamera.widget.left;

import android.content.Context;
import android.util.AttributeSet;

import com.pelsalio.fxcamera.widget.top.FoldableListTopLayout;

/**
 * The paintings list of an effect page: like FoldableListTopLayout, it shows the adapter's item at
 * the selected position.
 */
public class FoldableListLeftLayout extends FoldableListTopLayout {

    public FoldableListLeftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
