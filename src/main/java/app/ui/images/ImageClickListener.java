package app.ui.images;

import android.view.View;

/**
 * Reports a tap on an effect page's picture, with the page position, to the pager's listener.
 */
public class ImageClickListener implements View.OnClickListener {

    public final ImageTypeHolder holder;
    public final int position;

    public ImageClickListener(ImageTypeHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.onItemClickListener.onItemClick(position, view);
    }
}
