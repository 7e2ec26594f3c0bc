package travel.traap.travel.com.travel.bag;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import travel.traap.travel.com.travel.Me;

import static travel.traap.travel.com.travel.bag.DBHelper.*;

/**
 * Every method uses the shared Me.database handle as it stands. Nothing here opens or closes it;
 * each query closes its own cursor before it returns.
 */
public class BagDAO {

    private static final String TAG = BagDAO.class.getCanonicalName();

    public long insertBagList(String name) {
        ContentValues cv = new ContentValues(1);
        cv.put(DBHelper.BAG_LIST_ITEM, name);
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        return Me.database.insert(DBHelper.BAG_LISTS_TABLE, null, cv);
    }

    public List<BagItem> getTrappList(Integer id) {

        // The returned id is the content row's _id (L._ID), not the item's id. So
        // deleteItemFromBag and updateItemStatus must be given this id. Rows come newest first.
        String SQL = "SELECT " +
                "L._ID, " +
                "L.TAKE_STATUS, " +
                "I.BAG_ITEM " +
                "FROM BAGS_CONTENT_LIST_TABLE L, " +
                " BAG_ITEM_LIST_TABLE I " +
                "WHERE " +
                "L.BAG_ITEM_ID=" +
                "I._id " +
                "AND L.BAG_LIST_ID=" +
                id + " " +
                "ORDER BY L._ID DESC";

        Cursor c = Me.database.rawQuery(SQL, null);

        List<BagItem> bag = new ArrayList<BagItem>();

        if (c.moveToFirst()) {
            do {
                BagItem o = new BagItem();
                o.setId(c.getInt(c.getColumnIndex(ID)));
                o.setName(c.getString(c.getColumnIndex(BAG_ITEM)));
                // TAKE_STATUS is written from a boolean and reads back as 0 or 1.
                o.setTake(c.getInt(c.getColumnIndex(TAKE_STATUS)));
                bag.add(o);
            } while (c.moveToNext());
        }
        c.close();
        return bag;
    }

    /**
     * delete bag list
     * @param id id list
     */
    public void deleteBagList(int id) {
        // Only the list row is removed. Content rows that carry this list id are left in place.
        Me.database.delete(DBHelper.BAG_LISTS_TABLE, ID+"='" + id + "'", null);
    }

    /**
     * return map of lists
     *
     */
    public Map<Integer, String> getBagLists() {
        Cursor c = Me.database.query(DBHelper.BAG_LISTS_TABLE, null, null, null, null, null, "_id DESC");
        Map<Integer, String> bag = new LinkedHashMap<Integer, String>();
        if (c.moveToFirst()) {
            do {
                bag.put(c.getInt(c.getColumnIndex(ID)), c.getString(c.getColumnIndex(BAG_LIST_ITEM)));
            } while (c.moveToNext());
        }
        c.close();
        return bag;
    }

    /**
     * insert bag item to base
     *
     * @param name name item
     * @return id
     */
    @TargetApi(8)
    public long insertBagItem(String name) {
        ContentValues cv = new ContentValues(1);
        cv.put(BAG_ITEM, name);

        // The only unique column is _id, and no _id is given here. So CONFLICT_REPLACE never
        // fires, and each call adds a new row even when the name already exists.
        return Me.database.insertWithOnConflict(DBHelper.BAG_ITEM_LIST_TABLE, null,
                cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Integer selectBagItemByName(String name) {
        Cursor c = Me.database.query(DBHelper.BAG_ITEM_LIST_TABLE, new String[]{ID}, BAG_ITEM + "=?", new String[]{name}, null, null, "_id DESC");
        // Returns 0 when nothing matches, and autoincrement ids start at 1. With "_id DESC" the
        // loop ends on the last row. For matches with ids 7 and 3 the result is 3, the smallest.
        int id = 0;
        if (c.moveToFirst()) {
            do {
                id = c.getInt(c.getColumnIndex(ID));
            } while (c.moveToNext());
        }
        c.close();
        return id;
    }

    /**
     * select all items list
     *
     * @return map items lists
     */
    public Map<Integer, String> getBagItemsLists() {
        // There is no ORDER BY, so the map keeps whatever order SQLite returns.
        Cursor c = Me.database.query(DBHelper.BAG_ITEM_LIST_TABLE, null, null, null, null, null, null);
        Map<Integer, String> bag = new LinkedHashMap<Integer, String>();
        if (c.moveToFirst()) {
            do {
                bag.put(c.getInt(c.getColumnIndex(ID)), c.getString(c.getColumnIndex(BAG_ITEM)));
            } while (c.moveToNext());
        }
        c.close();
        return bag;
    }

    /**
     * insert value in bags content table
     *
     * @param listId   list id
     * @param itemId   item  id
     */
    public void insertItemToBag(long listId, long itemId) {
        ContentValues cv = new ContentValues(3);
        // Every newly linked item starts as not taken.
        cv.put(TAKE_STATUS, false);
        cv.put(BAG_LIST_ITEM_ID, listId);
        cv.put(BAG_ITEM_ID, itemId);
        Me.database.insert(BAGS_CONTENT_LIST_TABLE, null, cv);
    }

    /**
     * delete item from bag content table by id
     *
     * @param id row id
     */
    public void deleteItemFromBag(int id) {
        // id is the content table's _id, as returned in BagItem by getTrappList.
        Me.database.delete(DBHelper.BAGS_CONTENT_LIST_TABLE, ID + "='" + id + "'", null);
    }

    /**
     * update bag item status
     * @param status status
     * @param id  item id
     */
    public void updateItemStatus(boolean status, int id) {
        ContentValues cv = new ContentValues(3);
        cv.put(TAKE_STATUS, status);
        Me.database.update(DBHelper.BAGS_CONTENT_LIST_TABLE, cv, ID+"='"+id+"'",null);
    }

}
