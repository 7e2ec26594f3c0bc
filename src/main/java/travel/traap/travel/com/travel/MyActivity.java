/*
 * Hosts the bag-packing screens in one container. On first creation it shows the bag lists, and
 * the two fragment callbacks it implements swap in either a bag's contents or the item catalog,
 * each pushed on the back stack. InitFistLists.init runs off the main thread while the first
 * screen appears, and the rate prompt is checked on every init.
 */
package travel.traap.travel.com.travel;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import fr.nicolaspomepuy.discreetapprate.AppRate;
import fr.nicolaspomepuy.discreetapprate.RetryPolicy;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;

import travel.traap.travel.com.travel.bag.BagItemsListFragment_;
import travel.traap.travel.com.travel.bag.BagListFragment;
import travel.traap.travel.com.travel.bag.BagListFragment_;
import travel.traap.travel.com.travel.bag.BagTrappListFragment;
import travel.traap.travel.com.travel.bag.BagTrappListFragment_;
import travel.traap.travel.com.travel.bag.adapter.InitFistLists;

@EActivity(R.layout.activity_my)
public class MyActivity extends ActionBarActivity implements BagListFragment.IBagListFragment,
        BagTrappListFragment.IBagTrappListFragment {

    private static final String TAG = MyActivity.class.getCanonicalName();

    /**
     * Runs after the layout is injected, so the container view exists before any fragment
     * transaction targets it.
     */
    @AfterViews
    public void init() {
        /**
         *  init database
         */
        initInBackground();
        // The first fragment is not put on the back stack, so pressing back here leaves the
        // activity. The line runs right after initInBackground() returns and does not wait for it.
        // After a recreation the fragment manager has already restored the shown screen.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    new BagListFragment_()).commit();
        }
        /**
         * rate dialog
         */
        AppRate.with(this)
                .fromTop(true)
                .retryPolicy(RetryPolicy.EXPONENTIAL)
                .text("Понравилось? Оцените нас на Google Play!!").checkAndShow();
    }

    /**
     * When called through the generated subclass, this runs on a background thread, so the
     * database setup in InitFistLists stays off the UI thread.
     */
    @Background
    public void initInBackground() {
        new InitFistLists().init(this);
    }

    /**
     * replace fragment
     * @param fragment
     */
    private void replaceFragment(Fragment fragment) {
        // The four animations are enter, exit, pop enter and pop exit, so going back replays the
        // same slides. addToBackStack lets the back key restore the previous fragment.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right).replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    public void setCustomTitle(String title) {
        setTitle(title);
    }

    @Override
    public void openBagItemsListFragment(int id) {
        setCustomTitle("Сбор чемоданов");
        // The builder stores id under the argument key id, which BagItemsListFragment reads into
        // listId. Picking an item there links it to this bag.
        replaceFragment(BagItemsListFragment_.builder().listId(id).build());
    }

    @Override
    public void openListItemFragment(int id) {
        setCustomTitle("Сбор чемоданов");
        replaceFragment(BagTrappListFragment_.builder().listId(id).build());
    }
}
