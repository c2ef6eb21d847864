package app.ui.images;

import android.view.View;

import app.data.effect.editable.EffectEntry;
import app.ui.images.pager.ImagePagerAdapter;

import java.util.List;

/**
 * The effect pager: one page per EffectEntry (picture, name, paintings list that plays by itself),
 * built by ImagePagerAdapter. A tap on a page's picture is reported to onItemClickListener.
 */
public class ImageTypesPagerAdapter extends ImagePagerAdapter<EffectEntry> {

    public interface OnImageClickListener {
        void onItemClick(int position, View view);
    }

    public OnImageClickListener onItemClickListener;

    public ImageTypesPagerAdapter(List<EffectEntry> items) {
        super(items);
    }
}
