// Stands in for the items adapter base of the paintings adapters (a shrunk list adapter library):
// a BaseAdapter over a List whose getView is split into create and bind by item.
package e.c.a.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class a_2 extends BaseAdapter {

    public final LayoutInflater inflater;
    public List<?> itemsList;

    public a_2(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Sets the items shown. */
    public void a(List<?> itemsList) {
        this.itemsList = itemsList;
        notifyDataSetChanged();
    }

    /** Creates the view of an item. */
    public abstract View a(Object item, int pos, ViewGroup parent, LayoutInflater inflater);

    /** Binds an item to a view made by the create method. */
    public abstract void a(Object item, int pos, View view);

    @Override
    public int getCount() {
        return itemsList.size();
    }

    @Override
    public Object getItem(int pos) {
        return itemsList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        Object item = itemsList.get(pos);
        View view = convertView == null ? a(item, pos, parent, inflater) : convertView;
        a(item, pos, view);
        return view;
    }
}
