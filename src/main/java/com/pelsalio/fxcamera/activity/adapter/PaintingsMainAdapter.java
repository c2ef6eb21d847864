/*
 * Builds a list of EffectDescriptor items from the paintings resource arrays, using the main image
 * set, and keeps it in items as well as in ItemsAdapter. Rows are created like a plain list, but
 * binding ignores the row's own item. layoutType picks a fixed pair of entries and the position's
 * parity picks one of the pair. The rows therefore alternate between just two effects.
 */
package com.pelsalio.fxcamera.activity.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.widget.RoundImageView;
import com.squareup.picasso.Picasso;

import app.data.effect.EffectDescriptor;

import com.alexvasilkov.android.commons.adapters.ItemsAdapter;

import java.util.Arrays;
import java.util.List;

public class PaintingsMainAdapter extends ItemsAdapter<EffectDescriptor> implements View.OnClickListener {

	/**
	 * Fixed at construction. Values 0 to 4 map to the pairs starting at index 0, 2, 4, 6 and 8.
	 */
	public int layoutType;
	/**
	 * The same list is passed to setItemsList. Because layoutType 4 reads index 9, the resource
	 * arrays need at least ten entries for every layout to work.
	 */
	public List<EffectDescriptor> items;

	public PaintingsMainAdapter(final Context context, final int layoutType) {
		super(context);
		this.layoutType=layoutType;

		final Resources res = context.getResources();
		final String[] titles = res.getStringArray(R.array.paintings_titles);
		final String[] years = res.getStringArray(R.array.paintings_years);
		final String[] locations = res.getStringArray(R.array.paintings_locations);
		final TypedArray images = res.obtainTypedArray(R.array.paintings_images_main);

		// The length comes from titles, so the other three arrays must be at least as long.
		EffectDescriptor[] effectList = new EffectDescriptor[titles.length];
		for (int i = 0; i < effectList.length; i++) {
			effectList[i] = new EffectDescriptor(images.getResourceId(i, -1), titles[i], years[i], locations[i]);
		}
		// Recycled only after all image ids have been copied out.
		images.recycle();
		this.items= Arrays.asList(effectList);

		// Bind data to adapter
		setItemsList(items);
	}

	@Override
	public void bindView(final EffectDescriptor effect, final int position, final View view) {
		// The bound entry depends on the position and on layoutType, not on the item.
		bindItem(position,view);
	}

	@Override
	public View createView(final EffectDescriptor effect, final int position, final ViewGroup parent, final LayoutInflater inflater) {
		return createItemView(parent);
	}
	
	public View createItemView(final ViewGroup parent) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.magicfx_activity_custom_foldable_list_item, parent, false);
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.image = view.findViewById(R.id.list_item_image);
		viewHolder.image.setOnClickListener(this);

		viewHolder.title = view.findViewById(R.id.list_item_title);

		view.setTag(viewHolder);
		return view;
	}
	
	/**
	 * For example, with layoutType 2 and position 5, 5 % 2 is 1, so the row shows items.get(5).
	 * Position 6 gives 0 and shows items.get(4).
	 */
	public void bindItem(int position, final View view) {
		ViewHolder holder = (ViewHolder) view.getTag();

		// There is no default case, so a layoutType outside 0 to 4 leaves the row's views as they
		// were.
		switch (layoutType){
			//0/1
			case 0:

				// The item is stored on the image as a tag before loading, so a click on the image
				// can reach the bound effect.
				holder.image.setTag(items.get(0+position%2));
				Picasso.get().load(items.get(0+position%2).effectId)
						.into(holder.image, null);

				holder.title.setText(items.get(0+position%2).effectName);
				break;

			//2/3
			case 1:
				// Same pattern as case 0, shifted to entries 2 and 3.
				holder.image.setTag(items.get(2+position%2));
				Picasso.get().load(items.get(2+position%2).effectId)
						.into(holder.image, null);

				holder.title.setText(items.get(2+position%2).effectName);
				break;

			//4/5
			case 2:
				// Same pattern, using entries 4 and 5.
				holder.image.setTag(items.get(4+position%2));
				Picasso.get().load(items.get(4+position%2).effectId)
						.into(holder.image, null);

				holder.title.setText(items.get(4+position%2).effectName);
				break;


			//6/7
			case 3:
				// Same pattern, using entries 6 and 7.
				holder.image.setTag(items.get(6+position%2));
				Picasso.get().load(items.get(6+position%2).effectId)
						.into(holder.image, null);

				holder.title.setText(items.get(6+position%2).effectName);
				break;

			//8/9
			case 4:

				// Same pattern, using entries 8 and 9, the highest indices this adapter reads.
				holder.image.setTag(items.get(8+position%2));
				Picasso.get().load(items.get(8+position%2).effectId)
						.into(holder.image, null);

				holder.title.setText(items.get(8+position%2).effectName);
				break;

		}
	}
	
	public static class ViewHolder {
		public RoundImageView image;
		public TextView title;
	}

	@Override
	public void onClick(final View v) {

	}

}
