/*
 * Lists every catalog item for picking. A tap links the chosen item to the bag named by the id
 * argument and returns to the screen that opened this one.
 */
package travel.traap.travel.com.travel.bag;

import android.annotation.TargetApi;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

import travel.traap.travel.com.travel.bag.adapter.BagListAdapter;

/**
 * bag items fragment
 */
@EFragment
public class BagItemsListFragment extends ListFragment {
    private static final String TAG = BagItemsListFragment.class.getCanonicalName();

    BagDAO bagDAO;

    @FragmentArg("id")
    Integer listId;

    @TargetApi(11)
    @AfterViews
    public void init()   {
        bagDAO = new BagDAO();
        // Keys are item row ids and values are their names. getBagItemsLists passes no sort order.
        Map<Integer,String> list = bagDAO.getBagItemsLists();
        setListAdapter(new BagListAdapter(list, bagDAO, this.getActivity()));
    }

    /**
     * click listener
     * @param l
     * @param v
     * @param position
     * @param id
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Map.Entry<Integer, String> data = (Map.Entry<Integer, String>) getListAdapter().getItem(position);
        int itemId = data.getKey();
        // listId is unboxed here, so the fragment must be built with the id argument. popBackStack
        // then returns to the screen that opened this one.
        bagDAO.insertItemToBag(listId, itemId);
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setListAdapter(null);
    }
}
