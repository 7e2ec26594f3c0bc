/*
 * Defines the SQLite schema: a table of bag lists, a catalog of item names, and a content table
 * that links a list id to an item id with a taken flag. The column and table names are public so
 * that BagDAO can build its queries from them.
 */
package travel.traap.travel.com.travel.bag;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "TRAVEL_DB";
    private static final int DB_VERSION = 1;

    // bag lists table sql script
    public static final String ID = "_id";
    public static final String TAKE_STATUS = "TAKE_STATUS";

    public static final String BAG_LISTS_TABLE = "BAG_LISTS_TABLE";
    public static final String BAG_LIST_ITEM = "BAG_LIST";
    private static final String CREATE_BAG_LISTS_TABLE =
            "CREATE TABLE " + BAG_LISTS_TABLE + " ( "
                    + ID + " integer primary key autoincrement, "
                    + BAG_LIST_ITEM + " TEXT)";

    // items for lists table sql script
    public static final String BAG_ITEM_LIST_TABLE = "BAG_ITEM_LIST_TABLE";
    public static final String BAG_ITEM = "BAG_ITEM";
    private static final String CREATE_BAG_ITEM_LIST_TABLE =
            "CREATE TABLE " + BAG_ITEM_LIST_TABLE + " ( "
                    + ID + " integer primary key autoincrement, "
                    + BAG_ITEM + " TEXT)";

    // bags content table
    public static final String BAG_LIST_ITEM_ID = "BAG_LIST_ID";
    public static final String BAG_ITEM_ID = "BAG_ITEM_ID";
    public static final String BAGS_CONTENT_LIST_TABLE = "BAGS_CONTENT_LIST_TABLE";
    /**
     * TAKE_STATUS holds booleans as integers, since SQLite has no separate boolean storage.
     * BAG_LIST_ID and BAG_ITEM_ID hold row ids from the other two tables but carry no foreign key,
     * so deleting a list leaves its content rows in place.
     */
    private static final String CREATE_BAGS_CONTENT_LIST_TABLE =
            "CREATE TABLE " + BAGS_CONTENT_LIST_TABLE+ " ( "
                    + ID + " integer primary key autoincrement, "
                    + TAKE_STATUS + " BOOLEAN, "
                    + BAG_LIST_ITEM_ID + " NUMBER, "
                    + BAG_ITEM_ID + " NUMBER)";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_BAG_LISTS_TABLE);
        db.execSQL(CREATE_BAG_ITEM_LIST_TABLE);
        db.execSQL(CREATE_BAGS_CONTENT_LIST_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        if (newV > oldV) {
            db.execSQL("DROP TABLE " + BAG_LISTS_TABLE);
            db.execSQL("DROP TABLE " + BAG_ITEM_LIST_TABLE);
            db.execSQL("DROP TABLE " + BAGS_CONTENT_LIST_TABLE);
            onCreate(db);
        }
    }
    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }
}
