/*
 * Supplies ViewPager pages built from EffectEntry items. Each page is an ImageTypeHolder whose
 * image, label, click listener and nested photo adapter are set up once and then kept in holders.
 * Both the adapter and its holder class cast this to ImageTypesPagerAdapter and ImageTypeHolder,
 * so they work only through those subclasses, and items must hold EffectEntry objects. destroyItem
 * only detaches a page's view, so the cached holder is reattached on the next request.
 */
package app.ui.images.pager;

import android.content.Context;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.activity.adapter.PaintingsMainAdapter;
import com.pelsalio.fxcamera.widget.left.FoldableListLeftLayout;

import app.data.effect.editable.EffectEntry;
import app.ui.images.AutoPlayHandler;
import app.ui.images.ImageClickListener;
import app.ui.images.ImageTypeHolder;
import app.ui.images.ImageTypesPagerAdapter;

import java.util.List;

/**
 * Base pager adapter that builds one page holder per item and keeps it cached, so returning to a
 * position reuses the same page until notifyDataSetChanged() runs.
 */
public abstract class ImagePagerAdapter<T>
        extends PagerAdapter {

    /**
     * Keyed by (pos + 10) * 2 rather than by the position itself; cleared only by
     * notifyDataSetChanged.
     */
    public SparseArray<PagerViewHolder<T>> holders;
    /**
     * Held as passed, not copied, so caller changes reach getCount, but cached pages keep their
     * old data until notifyDataSetChanged runs.
     */
    public List<T> items;

    public ImagePagerAdapter(List<T> items) {
        this.items = items;

        holders = new SparseArray<PagerViewHolder<T>>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // The cache is emptied before super.notifyDataSetChanged(), so every page is rebuilt from the current items
        // on its next request.
        holders.clear();

        super.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Pages are matched by identity with the root view that instantiateItem returns.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pos) {
        // Holders are cached under a key derived from the page position
        int key = (pos + 10) * 2;
        // Position 0 maps to key 20 and position 3 to key 26; each position gets its own slot.
        PagerViewHolder<T> holder = holders.get(key);
        if (holder == null) {
            ImageTypesPagerAdapter adapter = (ImageTypesPagerAdapter) this;
            ImageTypeHolder typeHolder = new ImageTypeHolder(adapter,
                    LayoutInflater.from(container.getContext()).inflate(R.layout.magicfx_list_item_images_types, null));
            EffectEntry entry = (EffectEntry) items.get(pos);
            // effectId is passed as an image resource id, so it must name a drawable.
            typeHolder.typeImage.setImageResource(entry.effectId);
            typeHolder.typeName.setText(entry.effectName);
            typeHolder.typeImage.setOnClickListener(new ImageClickListener(typeHolder, pos));
            typeHolder.photosLayout.setAdapter(new PaintingsMainAdapter(typeHolder.context, pos));
            // The first auto-play message (what 0, arg1 the position) goes out after 2000 ms. It
            // is sent only when the holder is created, so reattaching a cached page queues none.
            typeHolder.autoPlayHandler = new AutoPlayHandler(typeHolder);
            Message message = typeHolder.autoPlayHandler.obtainMessage();
            message.what = 0;
            message.arg1 = pos;
            typeHolder.autoPlayHandler.sendMessageDelayed(message, 2000L);
            holder = (PagerViewHolder<T>) typeHolder;
            holders.put(key, holder);
        }
        View itemView = holder.view;
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int pos, Object obj) {
        container.removeView((View) obj);
    }

    public abstract class PagerViewHolder<D> {

        public Context context;
        public View view;
        public SparseArray<View> viewCache;

        public PagerViewHolder(View view) {
            this.view = view;
            context = view.getContext();

            viewCache = new SparseArray<View>();

            // Look up the views of the image type page
            ImageTypeHolder typeHolder = (ImageTypeHolder) this;
            typeHolder.typeImage = (ImageView) typeHolder.findView(R.id.img_subscribe_four_age_num);
            typeHolder.typeName = (TextView) typeHolder.findView(R.id.tv_wings);
            typeHolder.photosLayout = (FoldableListLeftLayout) typeHolder.findView(R.id.fll_magicfx_second_photos);
        }

        public View findView(int id) {
            // An id with no matching view stores null, which reads as a miss, so that id is
            // searched again on every call.
            View child = viewCache.get(id);
            if (child == null) {
                child = view.findViewById(id);
                viewCache.append(id, child);
            }
            return child;
        }
    }

}
