/*
 * Start screen: a header row with a text field and an add button sits above the saved bag lists,
 * newest first. Adding a name inserts a list row and rebuilds the adapter from a fresh query. A
 * tap opens that list's contents through the host activity, and a long press shows the row's popup
 * menu.
 */
package travel.traap.travel.com.travel.bag;

import android.annotation.TargetApi;
import android.app.Activity;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.util.LinkedHashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

import travel.traap.travel.com.travel.R;
import travel.traap.travel.com.travel.bag.adapter.BagListAdapter;

/**
 * bag  list fragment (start)
 */
@EFragment
public class BagListFragment extends ListFragment implements View.OnClickListener {

    private static final String TAG = BagListFragment.class.getCanonicalName();

    IBagListFragment iBagListFragment;

    BagDAO bagDAO;

    EditText editText;

    BagListAdapter adapter;

    LinkedHashMap<Integer, String> list;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement IBagListFragment.
        iBagListFragment = (IBagListFragment) activity;
    }

    @TargetApi(11)
    @AfterViews
    public void init()   {
        View view = getActivity().getLayoutInflater().inflate(R.layout.bag_header, null);
        // Headers are added only while no adapter is set, because older ListView releases reject
        // addHeaderView after setAdapter. The header is not selectable, so data rows start at
        // position 1.
        if (getListView().getAdapter() == null) {
            getListView().addHeaderView(view, null, false);
        }
        ImageButton addButton = (ImageButton) view.findViewById(R.id.addButton);
        addButton.setOnClickListener(this);
        editText = (EditText) view.findViewById(R.id.addTextView);

        bagDAO = new BagDAO();
        // getBagLists orders by _id DESC, and the LinkedHashMap keeps that order, so the newest
        // list comes first. The cast relies on that map type.
        list = (LinkedHashMap<Integer, String>) bagDAO.getBagLists();
        adapter = new BagListAdapter(list, bagDAO, this.getActivity());
        setListAdapter(adapter);
        // A long press shows the row's delete menu, which BagListAdapter keeps in the row's tag.
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ((PopupMenu) view.getTag()).show();
                return true;
            }
        });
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
        // position - 1 skips the header view
        Map.Entry<Integer, String> obj = (Map.Entry<Integer, String>) adapter.getData().get(position -1);
        int listID = obj.getKey();
        iBagListFragment.openListItemFragment(listID);
    }

    /**
     * add new list
     * @param v
     */
    @Override
    public void onClick(View v) {
        String newList = editText.getText().toString();

        if (!TextUtils.isEmpty(newList)) {
            // Only empty text is refused; a name made of spaces passes isEmpty. Example: with
            // lists 1 and 2 saved, the new list gets id 3, and the reloaded map puts it first.
            bagDAO.insertBagList(newList);
            list = (LinkedHashMap<Integer, String>) bagDAO.getBagLists();
            editText.setText("");
            adapter = new BagListAdapter(list, bagDAO, getActivity());
            setListAdapter(adapter);
        } else Toast.makeText(getActivity(), "empty string", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the adapter along with the view. init builds a new one from a fresh query when the
        // view returns.
        setListAdapter(null);
    }

    /**
     * The host implements this so that a tapped list id opens that list's contents screen.
     */
    public interface IBagListFragment  {
        public void openListItemFragment(int id);
    }
}
