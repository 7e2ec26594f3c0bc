/*
 * Opens a writable database through DBHelper when the application is created and keeps it in a
 * static field for the rest of the process.
 */
package travel.traap.travel.com.travel;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import travel.traap.travel.com.travel.bag.DBHelper;

/**
 * application: opens the database that BagDAO uses
 */
public class Me extends Application {

    public static SQLiteDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        database = new DBHelper(this).getWritableDatabase();
    }
}
