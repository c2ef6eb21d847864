package app.ui.images;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsalio.fxcamera.widget.left.FoldableListLeftLayout;

import app.data.effect.editable.EffectEntry;
import app.ui.images.pager.ImagePagerAdapter;

/**
 * The views of one effect page. The super constructor looks up typeImage, typeName and
 * photosLayout, so those fields must keep no initialiser.
 */
public class ImageTypeHolder extends ImagePagerAdapter<EffectEntry>.PagerViewHolder<EffectEntry> {

    public final ImageTypesPagerAdapter adapter;
    public ImageView typeImage;
    public TextView typeName;
    public FoldableListLeftLayout photosLayout;
    public AutoPlayHandler autoPlayHandler;

    public ImageTypeHolder(ImageTypesPagerAdapter adapter, View view) {
        adapter.super(view);
        this.adapter = adapter;
    }
}
