/*
 * SQLite store for search history, split by a type string. insert keeps each keyword once per type
 * and trims that type, select reads it newest first, and deleteall empties one type. Recency is
 * the order of the autoincrement _id.
 */
package com.hc.app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史：每个type只保留最近10条，第1列是关键字
 */
public class DBHelperSearchr extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "seejiujiang_search.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "search_history";

	public DBHelperSearchr(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement,keyword text,type text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so saved history is lost on upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/**
	 * 同一关键字只留一条，并移到最新；超过10条的旧记录删除
	 */
	public void insert(String keyword, String type) {
		SQLiteDatabase db = getWritableDatabase();
		// Removing the old row first gives the keyword a new, higher _id, which is what moves it
		// to the front.
		db.delete(TABLE, "keyword=? and type=?", new String[] { keyword, type });
		ContentValues values = new ContentValues();
		values.put("keyword", keyword);
		values.put("type", type);
		db.insert(TABLE, null, values);
		// Keeps the 10 highest _id rows of this type; for example, after an 11th insert the oldest
		// row of that type is deleted.
		db.execSQL("delete from " + TABLE + " where type=? and _id not in (select _id from " + TABLE
				+ " where type=? order by _id desc limit 10)", new Object[] { type, type });
		db.close();
	}

	/**
	 * 最新的在前，列顺序：_id, keyword, type
	 */
	public Cursor select(String type) {
		return getReadableDatabase().query(TABLE, new String[] { "_id", "keyword", "type" }, "type=?",
				new String[] { type }, null, null, "_id desc");
	}

	public void deleteall(String type) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE, "type=?", new String[] { type });
		db.close();
	}
}
