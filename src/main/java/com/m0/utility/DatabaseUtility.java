package com.m0.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.m0.model.HistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the history of inputs and responses in SQLite.
 */
public class DatabaseUtility extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "hal9000";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_HISTORY = "history";

	public DatabaseUtility(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_HISTORY
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, input TEXT, response TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
		onCreate(db);
	}

	public void insert(HistoryItem item) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("input", item.getInput());
		values.put("response", item.getResponse());
		db.insert(TABLE_HISTORY, null, values);
		db.close();
	}

	/**
	 * Newest first.
	 */
	public List<HistoryItem> getAllHistoryItems() {
		List<HistoryItem> items = new ArrayList<HistoryItem>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_HISTORY, new String[] { "input", "response" }, null, null,
				null, null, "id DESC");
		while (cursor.moveToNext()) {
			items.add(new HistoryItem(cursor.getString(0), cursor.getString(1)));
		}
		cursor.close();
		db.close();
		return items;
	}
}
