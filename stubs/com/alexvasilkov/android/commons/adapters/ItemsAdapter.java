// Stands in for android-commons' ItemsAdapter (com.alexvasilkov:android-commons, not served here),
// the items adapter base of the paintings adapters: a BaseAdapter over a List whose getView is
// split into create and bind by item.
package com.alexvasilkov.android.commons.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ItemsAdapter<T> extends BaseAdapter {

    public final LayoutInflater inflater;
    public List<T> itemsList;

    public ItemsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Sets the items shown. */
    public void setItemsList(List<T> itemsList) {
        this.itemsList = itemsList;
        notifyDataSetChanged();
    }

    /** Creates the view of an item. */
    public abstract View createView(T item, int pos, ViewGroup parent, LayoutInflater inflater);

    /** Binds an item to a view made by createView. */
    public abstract void bindView(T item, int pos, View view);

    @Override
    public int getCount() {
        return itemsList.size();
    }

    @Override
    public T getItem(int pos) {
        return itemsList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        T item = itemsList.get(pos);
        View view = convertView == null ? createView(item, pos, parent, inflater) : convertView;
        bindView(item, pos, view);
        return view;
    }
}
