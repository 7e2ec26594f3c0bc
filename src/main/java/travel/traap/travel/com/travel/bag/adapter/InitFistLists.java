/*
 * Seeds the bag store on first run: when no lists exist, it creates four named lists and fills
 * each one from a string-array resource. Each string becomes a new item that is then linked to its
 * list.
 */
package travel.traap.travel.com.travel.bag.adapter;

import android.content.Context;

import travel.traap.travel.com.travel.R;
import travel.traap.travel.com.travel.bag.BagDAO;

public class InitFistLists {
    private static final String TAG = InitFistLists.class.getCanonicalName();
    BagDAO bagDAO;
    Context context;

    public void init(Context context) {
        bagDAO = new BagDAO();
        this.context = context;
        // Seeding runs only while the store has no lists, so repeated calls add nothing.
        if (bagDAO.getBagLists().isEmpty()) {
            long listIdS = bagDAO.insertBagList("Летний отдых");
            long listIdW = bagDAO.insertBagList("Зимний отдых");
            long listIdC = bagDAO.insertBagList("Отдых с детьми");
            long listWork = bagDAO.insertBagList("Командировка");
            insertArray(listIdS, R.array.summer);
            insertArray(listIdW, R.array.winter);
            insertArray(listIdC, R.array.children);
            insertArray(listWork, R.array.work);
        }
    }

    /**
     * Needs context and bagDAO, which init sets first; an empty array adds no items.
     */
    private void insertArray(long listId, int arrayId) {
        String[] array = context.getResources().getStringArray(arrayId);
        for (int i = 0; i < array.length; i++) {
            // Trims each string, inserts it as an item, then links the returned item id to the
            // list.
            long bagItemId = bagDAO.insertBagItem(array[i].trim());
            bagDAO.insertItemToBag(listId, bagItemId);
        }
    }
}
