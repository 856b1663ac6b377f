/*
 * Keeps a local list of focus items in an SQLite table and a separate cache table of news ids,
 * through one helper shared by every instance. open() must be called before any query method,
 * since Db is only set there. add_focus inserts a row unless a matching one exists, getFocus and
 * getlocal_focusData read the rows back as a Cursor or a JSON array, and delCollect and wz_status
 * remove or test ids in the cache table.
 */
package com.hc.app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FocusdetailDb {
	private final Context context;
	SQLiteDatabase Db;
	private static final String DATABASE_NAME = "naidou_focus";
	private static final int DATABASE_VERSION = 3;
	private static final String FOCUS_TABLE_CREATE = "create table focus (_id integer primary key autoincrement,"
			+ "news_id text,title text,pic text,model text,if_index text);";
	
	public static int perPagenum = 8;
	public static final String key_id = "_id";

	public static final String news_id = "news_id";
	public static final String key_content = "content";
	public static final String key_title = "title";
	public static final String key_created = "created";
	/**
	 * Static, so every FocusdetailDb shares the one helper that DbHelper.Instance creates.
	 */
	static DbHelper dbHelper;

	public FocusdetailDb(Context context) {
		this.context = context;
	}

	public FocusdetailDb open() throws SQLException {
		// The helper is kept after closeDB, so open() can be called again to reopen the database.
		dbHelper = DbHelper.Instance(context);
		Db = dbHelper.getWritableDatabase();
		return this;
	}

	public void closeDB() {
		dbHelper.close();
		Db.close();
	}

	public void deleteTable() {
		Db.execSQL("DROP TABLE IF EXISTS focus");
	}
	
	public void clearData() {
		Db.execSQL("delete from focus");
	}
	
	public void add_focus(String news_id,String title,String pic,String model,String if_index){
		// A duplicate means the same model and news_id; when if_index is "1" it means any row with
		// if_index "1" and that news_id, whatever its model. A null if_index throws at the equals
		// call.
		String sql="select count(*) as count from focus where model=? and news_id=?";
		String[] args={String.valueOf(model),String.valueOf(news_id)};
		if(if_index.equals("1")){
			sql="select count(*) as count from focus where if_index=? and news_id=?";
			args=new String[]{String.valueOf(if_index),String.valueOf(news_id)};
		}
		
		Cursor cursor = Db.rawQuery(sql,args);
		// count(*) always yields exactly one row, so this runs once and inserts at most one row.
		while (cursor.moveToNext()) {
			String count=cursor.getString(0);
			
			if(Integer.parseInt(count)<=0){
				String sql2="insert into focus (news_id,title,pic,model,if_index) values (?,?,?,?,?)";
				// String.valueOf turns a null argument into the text "null" before it is stored.
				Db.execSQL(sql2,new Object[]{String.valueOf(news_id),String.valueOf(title),String.valueOf(pic),String.valueOf(model),String.valueOf(if_index)});
			}
	    }
		cursor.close();
	}
	
	public Cursor getFocus(String model,String if_index) {
		// news_id is a text column, so ordering is lexical: "10" sorts before "9".
		String sql="select _id,news_id,title,pic,model from focus where model=? order by news_id";
		String[] args={String.valueOf(model)};
		if(if_index.equals("1")){
			sql="select _id,news_id,title,pic,model from focus where if_index=? order by news_id";
			args=new String[]{String.valueOf(if_index)};
		}
		Cursor cur = Db.rawQuery(sql,args);
		return cur;
	}
	public JSONArray getlocal_focusData(FocusdetailDb db,String model,String if_index){
		JSONArray list = new JSONArray();  
		// Queries through the passed db rather than this instance, so that instance must already
		// be open.
		Cursor cursor = db.getFocus(model,if_index);
		try {
		while (cursor.moveToNext()) {
			String news_id = cursor.getString(cursor.getColumnIndex("news_id"));
	        String title = cursor.getString(cursor.getColumnIndex("title"));
	        String pic = cursor.getString(cursor.getColumnIndex("pic"));
	        String model1 = cursor.getString(cursor.getColumnIndex("model"));
	        JSONObject jsonobject = new JSONObject();
			// Column news_id is exposed as "id" and model as "type".
			jsonobject.put("id",news_id);
			jsonobject.put("title",title);
			jsonobject.put("pic",pic);
			jsonobject.put("type",model1);
			list.put(jsonobject);
	    }
		} catch (JSONException e) {
			// A JSONException ends the loop early; the rows collected so far are still returned
			// and the cursor still closed.
			e.printStackTrace();
		}
		cursor.close();
		return list;
	}
	
	
	public void delCollect(String _id){
		Db.execSQL("delete from cache where news_id=?",new Object[]{String.valueOf(_id)});
	}
	
	public  String wz_status(String _id){
		Cursor cursor = Db.rawQuery("select count(1) as count from cache where news_id=?",new String[]{String.valueOf(_id)});
		// Returns "no" when the count is zero and "yes" otherwise.
		while (cursor.moveToNext()) {
			String count=cursor.getString(0);
			
			if(Integer.parseInt(count)<=0){
				cursor.close();
				return "no";
			}
	    }
		cursor.close();
		return "yes";
	}


	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		public static synchronized DbHelper Instance(Context context) {
			if (dbHelper == null) {
				dbHelper = new DbHelper(context);
			}
			return dbHelper;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(FOCUS_TABLE_CREATE);
			// "if not exists" lets onUpgrade call onCreate without failing, since it drops only
			// focus; cache rows survive a version change.
			db.execSQL("create table if not exists cache (_id integer primary key autoincrement,news_id text);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS focus");
			onCreate(db);
		}
	}

	public ContentValues getValue(String title, String content, int cat_id,
			String icon) {
		// Keys title, content, cat_id and icon; of these only title is a column of focus.
		ContentValues values = new ContentValues();
		values.put(key_title, title);
		values.put(key_content, content);
		values.put("cat_id", cat_id);
		values.put("icon", icon);

		return values;
	}
}
