/*
 * Feeds a RecyclerView an endless run of the given image resources. It reports Integer.MAX_VALUE
 * items and binds each position to images[position % length], so the pictures repeat in order.
 * Each item's inflated layout is cast straight to an ImageView.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsalio.fxcamera.R;

/**
 * The ad pictures of the subscribe screen, repeated without end so the auto-scrolling list never
 * reaches its last item.
 */
public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.ViewHolder> {

    public final Context context;
    public final int[] images;

    public AdsAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((ImageView) LayoutInflater.from(context).inflate(R.layout.magicfx_item_ads, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position 7 with 3 images shows images[1]. images must not be empty, since position % 0
        // throws.
        holder.image.setImageResource(images[position % images.length]);
    }

    @Override
    public int getItemCount() {
        // The count is effectively unbounded, so the auto scroll does not run out of items.
        return Integer.MAX_VALUE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
