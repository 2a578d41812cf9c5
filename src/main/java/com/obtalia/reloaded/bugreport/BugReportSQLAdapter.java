/*
 * Defines and creates the SQLite database that holds pending crash records in a single bug table.
 * It also exposes one static lock object for callers to synchronize database access on.
 */
package com.obtalia.reloaded.bugreport;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BugReportSQLAdapter extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "selnenia.bugreport";

    /**
     * Shared by all instances; nothing in this class locks it, so coordination depends on callers
     * using getSyncObject.
     */
    private static Object sync = new Object();
    
	public static Object getSyncObject(){
		return sync;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// locked defaults to 0, so newly inserted rows start unlocked; id is AUTOINCREMENT, so
		// SQLite never reuses an id after rows are deleted.
		db.execSQL("create table bug (id integer PRIMARY KEY AUTOINCREMENT, appId integer not null, platformId integer not null, " +
				"osVersion text null, packageName text null, deviceBrand text null, deviceModel text null, " +
				"deviceInfo text null, className text not null, threadName text not null, " +
				"crashMessage text null, stacktrace text not null, accounts text null, " +
				"dateCollected text not null, locked int not null DEFAULT 0" +
				");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		// Any version change drops the table, discarding unsent bugs, then recreates it empty.
		db.execSQL("DROP TABLE IF EXISTS bug;");
		onCreate(db);
	}

	public BugReportSQLAdapter(Context context) {
		super(context, DATABASE_NAME, null , DATABASE_VERSION);
	}
	
}
