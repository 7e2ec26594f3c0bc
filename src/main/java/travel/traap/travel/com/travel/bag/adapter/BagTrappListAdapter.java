/*
 * Shows one bag list's items as check boxes, with the list loaded once from BagDAO into mData when
 * the adapter is built. Ticking a box sets take on the in-memory BagItem and stores it through
 * updateItemStatus. A long press opens a popup whose entry deletes the row from the database and
 * from mData, then refreshes the list. Count, items and ids all come from mData, so stored changes
 * made elsewhere only show up with a new adapter.
 */
package travel.traap.travel.com.travel.bag.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupMenu;

import java.util.List;

import travel.traap.travel.com.travel.R;
import travel.traap.travel.com.travel.bag.BagDAO;
import travel.traap.travel.com.travel.bag.BagItem;

public class BagTrappListAdapter extends BaseAdapter {
    private static final String TAG = BagTrappListAdapter.class.getCanonicalName();

    private final List<BagItem> mData;
    BagDAO bagDAO;
    Context context;

    public BagTrappListAdapter(Integer listId, BagDAO bagDAO, Context context) {
        this.context = context;
        this.bagDAO = bagDAO;
        mData = bagDAO.getTrappList(listId);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public BagItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the BagItem id, the same value the check and delete handlers pass to
        // BagDAO.
        return mData.get(position).getId();
    }

    /**
     * PopupMenu requires API level 11.
     */
    @TargetApi(11)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox result;

        if (convertView == null) {
            result = (CheckBox) LayoutInflater.from(parent.getContext()).inflate(R.layout.bag_trapp_list_view, parent, false);
        } else {
            result = (CheckBox) convertView;
        }
        final BagItem item = getItem(position);

        result.setText(item.getName());
        // The listener is dropped while the recycled view is set to this item's state.
        result.setOnCheckedChangeListener(null);
        result.setChecked(item.getTake() == 1);
        result.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updating the item keeps mData in step with the database, so a later rebind of
                // this row shows the new state.
                item.setTake(isChecked ? 1 : 0);
                bagDAO.updateItemStatus(isChecked, item.getId());
            }
        });

        final PopupMenu popupMenu = new PopupMenu(context, result);
        popupMenu.getMenuInflater().inflate(R.menu.popup, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Any entry of the popup menu deletes, since menuItem is never checked.
                // mData.remove matches by equals, which BagItem does not override, so it removes
                // this very object.
                bagDAO.deleteItemFromBag(item.getId());
                mData.remove(item);
                notifyDataSetChanged();
                return true;
            }
        });
        result.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                popupMenu.show();
                return true;
            }
        });
        return result;
    }
}
