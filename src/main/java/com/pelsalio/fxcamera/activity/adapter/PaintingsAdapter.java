/*
 * Turns four parallel resource arrays into a list of EffectInfo items and hands the list to
 * ItemsAdapter. Each row is inflated once with a ViewHolder stored as its tag, and rebinding loads
 * the item's image through Picasso and sets its title. Each image view is tagged with its item and
 * sends its clicks to this adapter.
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

import app.data.effect.EffectInfo;

import com.alexvasilkov.android.commons.adapters.ItemsAdapter;

import java.util.Arrays;

public class PaintingsAdapter extends ItemsAdapter<EffectInfo> implements View.OnClickListener {

	public PaintingsAdapter(final Context context) {
		super(context);

		final Resources res = context.getResources();
		final String[] titles = res.getStringArray(R.array.paintings_titles);
		final String[] years = res.getStringArray(R.array.paintings_years);
		final String[] locations = res.getStringArray(R.array.paintings_locations);
		final TypedArray images = res.obtainTypedArray(R.array.paintings_images);

		// The item count comes from titles, so the years, locations and images arrays must each
		// have at least as many entries or the loop goes out of bounds.
		EffectInfo[] effectList = new EffectInfo[titles.length];
		for (int i = 0; i < effectList.length; i++) {
			// getResourceId returns -1 for any entry that is not a resource reference.
			effectList[i] = (new EffectInfo(images.getResourceId(i, -1), titles[i], years[i], locations[i]));
		}
		// Recycled only after every id has been read, since a TypedArray must not be used once
		// recycled.
		images.recycle();

		// Bind data to adapter
		setItemsList(Arrays.asList(effectList));
	}

	@Override
	public void bindView(final EffectInfo effect, final int position, final View view) {
		// Position is ignored, so row n always shows item n.
		bindItem(effect, view);
	}

	@Override
	public View createView(final EffectInfo effect, final int position, final ViewGroup parent, final LayoutInflater inflater) {
		return createItemView(parent);
	}
	
	public View createItemView(final ViewGroup parent) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.magicfx_activity_custom_foldable_list_item, parent, false);
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.image = view.findViewById(R.id.list_item_image);
		viewHolder.image.setOnClickListener(this);

		viewHolder.title = view.findViewById(R.id.list_item_title);

		// The holder is kept as the tag so bindItem can reach the views without searching for them
		// again.
		view.setTag(viewHolder);
		return view;
	}
	
	public void bindItem(final EffectInfo effect, final View view) {
		ViewHolder holder = (ViewHolder) view.getTag();

		// The image carries its item as a tag, so a click on it can tell which effect was chosen.
		holder.image.setTag(effect);
		Picasso.get().load(effect.effectId)
				.into(holder.image, null);

		holder.title.setText(effect.effectName);

	}
	
	public static class ViewHolder {
		public RoundImageView image;
		public TextView title;
	}

	@Override
	public void onClick(final View v) {

	}

}
