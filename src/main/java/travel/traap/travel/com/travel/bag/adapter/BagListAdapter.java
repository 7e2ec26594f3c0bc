/*
 * Shows a snapshot of bag lists, keyed by id with a name as value, as rows that display the name
 * and carry a popup menu as their view tag. Choosing any item in that menu deletes the list
 * through BagDAO by its key, drops the entry from the in-memory data and redraws the rows. The map
 * is copied once at construction, so later changes to it are not seen.
 */
package travel.traap.travel.com.travel.bag.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import travel.traap.travel.com.travel.R;
import travel.traap.travel.com.travel.bag.BagDAO;

public class BagListAdapter extends BaseAdapter {
    private static final String TAG = BagListAdapter.class.getCanonicalName();
    /**
     * Holds Map.Entry objects from the constructor's map, in that map's iteration order; adapter
     * positions index straight into this list.
     */
    private final ArrayList mData = new ArrayList();
    BagDAO bagDAO;
    Context context;


    public BagListAdapter(Map<Integer, String> map, BagDAO bagDAO, Context context) {
        this.context = context;
        this.bagDAO = bagDAO;
        mData.addAll(map.entrySet());
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Map.Entry<Integer, String> getItem(int position) {
        Log.d(TAG, "position " + position + " mData " + mData.size());
        return (Map.Entry) mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @TargetApi(11)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View result;

        // A recycled row is reused when given; otherwise a new one is inflated unattached, because
        // the parent attaches it itself.
        if (convertView == null) {
            result = LayoutInflater.from(parent.getContext()).inflate(R.layout.bag_list_view, parent, false);
        } else {
            result = convertView;
        }
        final Map.Entry<Integer, String> listItem = getItem(position);

        TextView textView = (TextView) result.findViewById(R.id.listName);
        textView.setText(listItem.getValue());

        // A fresh menu is built on every bind, so a recycled row always deletes the entry it
        // currently shows.
        PopupMenu popupMenu = new PopupMenu(context, result);
        popupMenu.getMenuInflater().inflate(R.menu.popup, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The store is deleted first, then the local entry; notifyDataSetChanged then
                // makes the list redraw with one fewer row.
                bagDAO.deleteBagList(listItem.getKey());
                mData.remove(position);
                notifyDataSetChanged();
                return true;
            }
        });
        // BagListFragment shows it on a long press of the row.
        result.setTag(popupMenu);
        return result;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter what the adapter
     * shows.
     */
    public ArrayList getData() {
        return mData;
    }

}
