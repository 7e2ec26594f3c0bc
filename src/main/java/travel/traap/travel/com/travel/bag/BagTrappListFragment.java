/*
 * Shows the items packed in one bag, named by the listId argument, under a header with a text
 * field and an add button. Typed text becomes a new catalog item linked to this bag, and then the
 * adapter is rebuilt. An empty field instead asks the host to open the catalog of existing items.
 * The host must implement IBagTrappListFragment.
 */
package travel.traap.travel.com.travel.bag;

import android.annotation.TargetApi;
import android.app.Activity;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

import travel.traap.travel.com.travel.R;
import travel.traap.travel.com.travel.bag.adapter.BagTrappListAdapter;

/**
 * interface fragment (bag item list)
 */
@TargetApi(11)
@EFragment
public class BagTrappListFragment extends ListFragment implements View.OnClickListener {

    private static final String TAG = BagTrappListFragment.class.getCanonicalName();

    IBagTrappListFragment iBagTrappListFragment;

    BagDAO bagDAO;
    BagTrappListAdapter bagListAdapter;
    List<BagItem> list;

    EditText editText;

    @FragmentArg
    Integer listId;

    @Override
    public void onClick(View v) {
        String newItem = editText.getText().toString();

        // With empty text, the button opens the catalog instead. A tapped item there is linked to
        // this bag, and the back stack returns here.
        if (!TextUtils.isEmpty(newItem)) {
            // The catalog row is inserted first because the link row needs its returned id. The
            // adapter is then rebuilt from listId and the DAO.
            long id = bagDAO.insertBagItem(newItem);
            bagDAO.insertItemToBag(listId, id);
            editText.setText("");
            bagListAdapter = new BagTrappListAdapter(listId,
                    bagDAO, getActivity());
            setListAdapter(bagListAdapter);
        } else iBagTrappListFragment.openBagItemsListFragment(listId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        iBagTrappListFragment = (IBagTrappListFragment) activity;
    }
    @AfterViews
    public void init() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.bag_header, null);
        if (getListView().getAdapter() == null) {
            getListView().addHeaderView(view, null, false);
        }
        ImageButton addButton = (ImageButton) view.findViewById(R.id.addButton);
        addButton.setOnClickListener(this);
        editText = (EditText) view.findViewById(R.id.addTextView);
        editText.setHint("добавить");

        bagDAO = new BagDAO();

        // Runs again each time the view is rebuilt, for example after returning from the catalog,
        // so a fresh adapter is made for listId.
        bagListAdapter = new BagTrappListAdapter(listId, bagDAO, this.getActivity());
        setListAdapter(bagListAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setListAdapter(null);
    }

    public interface IBagTrappListFragment  {
        public void openBagItemsListFragment(int id);
    }
}
