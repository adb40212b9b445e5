package de.solsarel.pnwpn.context;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's Application class; it holds the app's SQLite database, whose tables the
 * EntityHelpers make when they first need them.
 */
public class ApplicationContext extends Application {
    private SQLiteOpenHelper openHelper;

    @Override
    public void onCreate() {
        super.onCreate();

        openHelper = new SQLiteOpenHelper(this, "pnwpn.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public SQLiteDatabase getDatabase() {
        return openHelper.getWritableDatabase();
    }
}
