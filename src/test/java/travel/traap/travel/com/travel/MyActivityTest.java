/*
 * Robolectric tests that drive MyActivity_ through its screens and compare what is shown with what
 * a separate BagDAO reads from the store. setUp makes BackgroundExecutor run tasks inline, so
 * seeding has finished by the time start returns; tearDown puts the default executor back. The
 * helpers find the fragment in R.id.container, read the rows below any header, and tap, type or
 * pick a popup entry. After each action they idle the main looper so that fragment changes and
 * layouts are done before anything is asserted. The expected counts assume each test begins with
 * only the seeded data.
 */
package travel.traap.travel.com.travel;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import travel.traap.travel.com.travel.bag.BagDAO;
import travel.traap.travel.com.travel.bag.BagItem;
import travel.traap.travel.com.travel.bag.BagItemsListFragment_;
import travel.traap.travel.com.travel.bag.BagListFragment_;
import travel.traap.travel.com.travel.bag.BagTrappListFragment_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    /**
     * These are the seeded list names in the order the start screen shows them.
     */
    private static final List<String> LISTS =
            Arrays.asList("Командировка", "Отдых с детьми", "Зимний отдых", "Летний отдых");

    /**
     * Reads and sets stored data directly, beside the UI, to check what the screens wrote.
     */
    private final BagDAO bagDAO = new BagDAO();
    private ActivityController<MyActivity_> controller;
    private MyActivity_ activity;

    @Before
    public void setUp() {
        // MyActivity.init does not wait for the @Background seeding; here it runs at once.
        BackgroundExecutor.setExecutor(Runnable::run);
        activity = start();
    }

    @After
    public void tearDown() {
        BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
    }

    private MyActivity_ start() {
        // setup drives the new activity through create, start and resume. Each call builds another
        // activity, and the field keeps the latest controller so that recreate acts on it.
        controller = Robolectric.buildActivity(MyActivity_.class).setup();
        return controller.get();
    }

    /** runs what is queued, the slide animations and the next layout among it */
    private void idle() {
        // Advancing the clock by a second lets delayed work such as animations run, not just tasks
        // that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private ListView listView() {
        return ((ListFragment) screen()).getListView();
    }

    /** the texts of the rows, below the header */
    private List<String> rows() {
        ListView lv = listView();
        List<String> texts = new ArrayList<>();
        // Starting at the header count skips the add header, because a ListView with headers hands
        // out an adapter whose positions include them. Views are built fresh with a null
        // convertView, so this reads the adapter rather than the screen.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
            texts.add(((TextView) lv.getAdapter().getView(i, null, lv)).getText().toString());
        }
        return texts;
    }

    private int listId(String name) {
        for (java.util.Map.Entry<Integer, String> e : bagDAO.getBagLists().entrySet()) {
            // Returns the first match in map order and fails the test when the name is absent.
            if (e.getValue().equals(name)) return e.getKey();
        }
        throw new AssertionError(name);
    }

    /** the shown row view with that text */
    private TextView row(String text) {
        ListView lv = listView();
        // Only children that are currently laid out are searched, so clicks on the result reach
        // the listeners the adapter actually set.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View child = lv.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
                return (TextView) child;
            }
        }
        throw new AssertionError(text);
    }

    private void tap(int position) {
        ListView lv = listView();
        // Fires the list's item-click listener with a freshly built row view and an id of 0.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
        idle();
    }

    private void openList(String name) {
        // rows() leaves out the header, so its count is added back. For example, "Отдых с детьми"
        // at index 1 becomes position 2 with one header.
        tap(rows().indexOf(name) + listView().getHeaderViewsCount());
    }

    private void typeAndAdd(String text) {
        // The header sits inside the fragment's root view, so both the field and the button are
        // found from there.
        View header = screen().getView();
        ((EditText) header.findViewById(R.id.addTextView)).setText(text);
        header.findViewById(R.id.addButton).performClick();
        idle();
    }

    private void chooseDelete() {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Fires the first entry of the most recently created popup, which is the delete action.
        popup.getMenu().performIdentifierAction(popup.getMenu().getItem(0).getItemId(), 0);
        idle();
    }

    private List<String> names(int listId) {
        List<String> names = new ArrayList<>();
        for (BagItem item : bagDAO.getTrappList(listId)) names.add(item.getName());
        return names;
    }

    @Test
    public void startSeedsAndShowsTheDefaultListsNewestFirst() {
        assertNotNull(Me.database);
        assertTrue(screen() instanceof BagListFragment_);
        assertEquals(1, listView().getHeaderViewsCount());
        assertEquals(LISTS, rows());
        // The six seeded items of the summer list.
        assertEquals(6, bagDAO.getTrappList(listId("Летний отдых")).size());
        assertEquals("Визитки", names(listId("Командировка")).get(0));
    }

    @Test
    public void aLaterStartSeedsNothingMore() {
        activity = start();
        // Four lists and twenty-four items are the seeded totals; a second start must not add
        // more.
        assertEquals(4, bagDAO.getBagLists().size());
        assertEquals(24, bagDAO.getBagItemsLists().size());
        assertEquals(LISTS, rows());
    }

    @Test
    public void addListStoresItAndShowsItFirst() {
        typeAndAdd("Поход");
        assertEquals("Поход", rows().get(0));
        // The first value in the DAO's map is the newest list, matching its place at the top of
        // the screen.
        assertEquals("Поход", bagDAO.getBagLists().values().iterator().next());
        // The field is cleared after a successful add.
        assertEquals("", ((EditText) screen().getView().findViewById(R.id.addTextView)).getText().toString());
    }

    @Test
    public void emptyListNameAddsNothingAndShowsToast() {
        typeAndAdd("");
        assertEquals("empty string", ShadowToast.getTextOfLatestToast());
        assertEquals(LISTS, rows());
        assertEquals(4, bagDAO.getBagLists().size());
    }

    @Test
    public void longPressDeletesAListAndTapStillOpensOne() {
        ListView lv = listView();
        View row = row("Отдых с детьми");
        // Calls the list's long-click listener directly with a laid-out row, as a long press on it
        // would.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, lv.getPositionForView(row), 0);
        chooseDelete();
        assertEquals(Arrays.asList("Командировка", "Зимний отдых", "Летний отдых"), rows());
        assertFalse(bagDAO.getBagLists().containsValue("Отдых с детьми"));

        // After a deletion, a plain tap must still open a list rather than being taken as a long
        // press.
        openList("Зимний отдых");
        assertTrue(screen() instanceof BagTrappListFragment_);
        assertEquals(names(listId("Зимний отдых")), rows());
    }

    @Test
    public void tapOpensTheListAndBackReturns() {
        int id = listId("Летний отдых");
        // The first summer item is marked as taken before the list opens, so its ticked state has
        // to come from the store.
        bagDAO.updateItemStatus(true, bagDAO.getTrappList(id).get(0).getId());
        openList("Летний отдых");

        assertTrue(screen() instanceof BagTrappListFragment_);
        assertEquals("Сбор чемоданов", activity.getTitle().toString());
        assertEquals("добавить", ((EditText) screen().getView().findViewById(R.id.addTextView)).getHint().toString());
        // The rows show the seeded order, which is "Панама" first, the item ticked above.
        assertEquals(Arrays.asList("Панама", "Шлёпанцы", "Солнечные очки", "Солнцезащитный крем", "Купальник", "Паспорт"), rows());
        assertTrue(((CheckBox) row("Панама")).isChecked());
        assertFalse(((CheckBox) row("Купальник")).isChecked());

        // recreate destroys and rebuilds the activity; the item screen and the stored tick must
        // both survive.
        activity = controller.recreate().get();
        idle();
        assertTrue(screen() instanceof BagTrappListFragment_);
        assertTrue(((CheckBox) row("Панама")).isChecked());

        // Back pops the item screen and returns to the lists screen.
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof BagListFragment_);
        assertEquals(LISTS, rows());
    }

    @Test
    public void addNewItemLinksItToTheList() {
        openList("Командировка");
        typeAndAdd("Зонт");
        assertEquals("Зонт", rows().get(0));
        assertEquals("Зонт", names(listId("Командировка")).get(0));
        assertEquals("", ((EditText) screen().getView().findViewById(R.id.addTextView)).getText().toString());
    }

    /** picks the stored item "Ноутбук" of Командировка into Летний отдых */
    private void pickLaptopIntoSummer() {
        openList("Летний отдых");
        // On an item screen, adding empty text opens the picker instead of showing a toast.
        typeAndAdd("");
        assertTrue(screen() instanceof BagItemsListFragment_);
        // The picker shows one row per stored item.
        assertEquals(bagDAO.getBagItemsLists().size(), rows().size());
        // The index is used as the position with no header offset added.
        tap(rows().indexOf("Ноутбук"));
    }

    @Test
    public void addExistingItemFromThePicker() {
        pickLaptopIntoSummer();
        assertTrue(screen() instanceof BagTrappListFragment_);
        assertEquals("Ноутбук", rows().get(0));
        assertEquals("Ноутбук", names(listId("Летний отдых")).get(0));
    }

    @Test
    public void tickedItemStaysTakenWhenTheListIsReopened() {
        openList("Зимний отдых");
        row("Термобельё").performClick();
        // The ticked item is the first stored row of the winter list, so 1 must be stored there.
        assertEquals(1, bagDAO.getTrappList(listId("Зимний отдых")).get(0).getTake());

        activity.onBackPressed();
        idle();
        openList("Зимний отдых");
        assertTrue(((CheckBox) row("Термобельё")).isChecked());

        // A second click unticks the item, storing 0.
        row("Термобельё").performClick();
        assertEquals(0, bagDAO.getTrappList(listId("Зимний отдых")).get(0).getTake());
    }

    @Test
    public void takenStateBelongsToTheListsRowNotTheItem() {
        pickLaptopIntoSummer();
        row("Ноутбук").performClick();
        // The picked item became the first row of the summer list (see
        // addExistingItemFromThePicker), so get(0) is that item.
        assertEquals(1, bagDAO.getTrappList(listId("Летний отдых")).get(0).getTake());
        // Every row of the business list, the laptop included, stays untaken, because take belongs
        // to each list's own row.
        for (BagItem item : bagDAO.getTrappList(listId("Командировка"))) assertEquals(0, item.getTake());
    }

    @Test
    public void longPressRemovesAnItemFromThisListOnly() {
        pickLaptopIntoSummer();
        row("Ноутбук").performLongClick();
        chooseDelete();
        assertFalse(rows().contains("Ноутбук"));
        assertFalse(names(listId("Летний отдых")).contains("Ноутбук"));
        // The six seeded summer items remain once the picked laptop is removed.
        assertEquals(6, names(listId("Летний отдых")).size());
        assertTrue(names(listId("Командировка")).contains("Ноутбук"));
    }

    @Test
    public void ratePromptShowsOnTopAndOpensTheStore() {
        // The rate prompt needs three starts: the third start brings the count to 3, which reaches
        // AppRate's default wait of FIRST_WAIT = 3.
        assertNull(findText("Понравилось? Оцените нас на Google Play!!"));
        // This is the second start; its activity is not needed.
        start();
        activity = start();
        TextView prompt = findText("Понравилось? Оцените нас на Google Play!!");
        assertNotNull(prompt);
        prompt.performClick();
        // Tapping the prompt starts a view intent for the store page built from the package name.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=travel.traap.travel.com.travel", intent.getDataString());
    }

    private TextView findText(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first view that matches, or null when there is none.
        return found.isEmpty() ? null : (TextView) found.get(0);
    }
}
