/*
 * Hosts a single child built by the adapter for selectedPosition. selectItem passes the current
 * child to getView as the view to reuse. An adapter that returns that same view leaves the
 * hierarchy untouched, while a different view replaces the child. setAdapter must be called before
 * selectItem, which calls into adapter.
 */
package com.pelsalio.fxcamera.widget.top;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Shows the adapter's item at the selected position (the first one once the adapter is set).
 */
public class FoldableListTopLayout extends FrameLayout {

    public BaseAdapter adapter;
    public int selectedPosition;
    public View itemView;

    public FoldableListTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        selectItem(0);
    }

    public void selectItem(int position) {
        selectedPosition = position;
        View view = adapter.getView(position, itemView, this);
        // Reused views are only rebound by the adapter. Removing and re-adding them would trigger
        // a needless relayout.
        if (view != itemView) {
            removeAllViews();
            itemView = view;
            addView(view);
        }
    }
}
