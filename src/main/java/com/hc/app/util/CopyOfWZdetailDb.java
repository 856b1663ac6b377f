/*
 * Keeps a local SQLite cache of articles, exhibition entries, favourites, categories and shop
 * listings, and turns stored rows back into JSON for callers. A caller creates an instance and
 * calls open(), which takes the writable database from the shared static DbHelper singleton. It
 * then uses the add and update methods to store server data and the get methods to read pages
 * back; closeDB ends the session. Most add methods first run a count query keyed on news_id or
 * cat_id and insert only when no row matches, and some hand off to an update method that rewrites
 * a row only when a compared field differs. List reads page through rows with LIMIT offset,count
 * based on perPagenum, and the JSON builders walk the returned cursor, rename columns to JSON keys
 * and close the cursor themselves.
 */
package com.hc.app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CopyOfWZdetailDb {
	/**
	 * Used only in open() to build the helper; the constructor itself does not touch the database.
	 */
	private final Context context;
	public static final String key_id = "_id";
	public static final String key_title = "title";
	public static final String key_content = "content";

	/**
	 * Writable handle assigned by open(); every query and write method reads it directly, so each
	 * of them needs open() to have run on this instance first.
	 */
	SQLiteDatabase Db;
	/**
	 * Static, so all instances share one helper: DbHelper.Instance stores into this field and
	 * returns the same object on later calls, and closeDB on any instance closes that shared
	 * helper.
	 */
	static DbHelper dbHelper;

	public static final String news_id = "news_id";

	private static final String DATABASE_NAME = "seejiujiang_article.db";
	/**
	 * Category rows; there is no unique constraint, so add_cat's count-before-insert check on
	 * (model, cat_id) is what keeps pairs from repeating.
	 */
	private static final String CAT_TABLE_CREATE = "create table cat (_id integer primary key autoincrement,"
			+ "cat_id text,name text,model text);";
	/**
	 * Article cache filled by add_collect and read by getCollect and getcommonDetail; the insert
	 * leaves comment_num empty, and only UpdateCacheDetail writes it later.
	 */
	private static final String COLLECT_DATABASE_CREATE = "create table cache (_id integer primary key autoincrement,"
			+ "title text ,content text ,cat_id text,news_id text,imageUrl text,"
			+ "description text,add_time text,job text,amount text,view_num text,comment_num text,model text);";
	/**
	 * Exhibition rows filled by add_exibishion; like cache, comment_num is written only by
	 * UpdateExibishionDetail, and this table has address and date columns instead of add_time, job
	 * and amount.
	 */
	private static final String EXIBISHION_DATABASE_CREATE = "create table exibishion (_id integer primary key autoincrement,"
			+ "title text ,content text ,cat_id text,news_id text,imageUrl text,"
			+ "description text,address text,start_date text,end_date text,view_num text,comment_num text,model text);";

	/**
	 * Favourites written by add_collect_news and removed by delCollect; it has no view_num or
	 * comment_num columns, and deleteTable and clearData leave it alone.
	 */
	private static final String COLLECT_NEWS_DATABASE_CREATE = "create table collect (_id integer primary key autoincrement,"
			+ "title text ,content text ,cat_id text,news_id text,imageUrl text,"
			+ "description text,add_time text,job text,amount text,address text,start_date text,end_date text,model text);";

	/**
	 * Raising this makes the helper call onUpgrade on existing installs, which drops cat, cache,
	 * exibishion and collect and recreates all tables, so cached articles and favourites are lost.
	 */
	private static final int DATABASE_VERSION = 5;
	/**
	 * Page size used by getCollect_news, getShoplist, getCollect and getEexibishion; it is public,
	 * static and not final, so a change made anywhere alters paging for every instance.
	 */
	public static int perPagenum = 10;

	public CopyOfWZdetailDb(Context ctx) {
		this.context = ctx;

	}

	// 打开数据库
	public CopyOfWZdetailDb open() throws SQLException {
		// Instance creates the helper on first use and reuses it afterwards; getWritableDatabase
		// runs onCreate or onUpgrade here when the file is new or its stored version differs.
		// Returning this lets callers chain the constructor and open().
		dbHelper = DbHelper.Instance(context);
		Db = dbHelper.getWritableDatabase();
		return this;
	}

	// 关闭数据库
	public void closeDB() {
		// The helper is closed before the handle; because the helper is static, this also affects
		// any other instance that opened through it.
		dbHelper.close();
		Db.close();
	}

	// 删除表
	public void deleteTable() {
		// Only these three tables are dropped; collect, shop, shopcat and shopsmallcat stay.
		// Nothing recreates the dropped tables here, so methods that use them fail with a
		// missing-table error until the schema is created again.
		Db.execSQL("DROP TABLE IF EXISTS cat");
		Db.execSQL("DROP TABLE IF EXISTS cache");
		Db.execSQL("DROP TABLE IF EXISTS exibishion");
	}

	public void clearData() {
		// Empties the same three tables as deleteTable but keeps their schema; favourites in
		// collect and the shop tables keep their rows.
		Db.execSQL("delete from cat");
		Db.execSQL("delete from cache");
		Db.execSQL("delete from exibishion");
	}

	public String add_collect_news(String news_id, String title, String cat_id,
			String imgUrl, String content, String description, String add_time,
			String job, String amount, String address, String start_date,
			String end_date, String model) {
		// count(*) yields exactly one row, so the loop body runs once; a positive count means this
		// news_id is already a favourite and the method returns "error" without inserting.
		// String.valueOf turns a null id into the text "null", which is then matched literally.
		Cursor cursor = Db
				.rawQuery("select count(*) as count from collect where news_id=?",
						new String[] { String.valueOf(news_id) });
		while (cursor.moveToNext()) {
			String c = cursor.getString(0);
			if (Integer.parseInt(c) > 0) {
				cursor.close();
				return "error";
			}
		}
		// Every value except cat_id passes through String.valueOf, so a null argument is stored as
		// the text "null" while a null cat_id becomes SQL NULL. The column list must stay in the
		// same order as the Object array.
		Db.execSQL("insert into collect (title,news_id,cat_id,description,"
				+ "imageUrl,content,add_time,job,amount,address,start_date,end_date,model) values "
				+ "(?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { String.valueOf(title), String.valueOf(news_id),
						cat_id, String.valueOf(description),
						String.valueOf(imgUrl), String.valueOf(content),
						String.valueOf(add_time), String.valueOf(job),
						String.valueOf(amount), String.valueOf(address),
						String.valueOf(start_date), String.valueOf(end_date),
						String.valueOf(model) });
		cursor.close();
		// Reached only after the insert ran; callers tell the two outcomes apart by the returned
		// string.
		return "success";

	}

	/******
	 * @param page
	 *            页数
	 */
	public Cursor getCollect_news(int page) {
		// Offset is (page - 1) * perPagenum, so pages start at 1: page 1 gives " limit 0,10" and
		// page 3 gives " limit 20,10".
		String limitPage = " limit " + (page - 1) * perPagenum + ","
				+ perPagenum;
		// news_id is a text column, so the descending sort is by text: "9" comes before "10".
		String sql = "select * from collect order by news_id desc" + limitPage;
		// Logs the full statement at error level on every call.
		Log.e("sql", sql);
		Cursor cur = Db.rawQuery(sql, null);
		// The caller owns the returned cursor and must close it; getlocalData_collect does so
		// after reading.
		return cur;

	}

	/****************************************************/
	/*************** 获取所有数据进行json操作 ****************/
	/****************************************************/
	public JSONArray getlocalData_collect(int page, CopyOfWZdetailDb db) {
		// Reads one page through the db argument rather than this instance, so that argument must
		// already be opened; each row becomes one JSON object and the row order from
		// getCollect_news is kept.
		JSONArray list = new JSONArray();
		Cursor cursor = db.getCollect_news(page);
		try {
			while (cursor.moveToNext()) {
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String add_time = cursor.getString(cursor
						.getColumnIndex("add_time"));
				String news_id = cursor.getString(cursor
						.getColumnIndex("news_id"));
				String type_id = cursor.getString(cursor
						.getColumnIndex("cat_id"));
				String imgUrl = cursor.getString(cursor
						.getColumnIndex("imageUrl"));
				String content = cursor
						.getString(cursor.getColumnIndex("content"));
				String description = cursor.getString(cursor
						.getColumnIndex("description"));

				String job = cursor.getString(cursor.getColumnIndex("job"));
				String amount = cursor
						.getString(cursor.getColumnIndex("amount"));

				String model = cursor.getString(cursor.getColumnIndex("model"));

				String address = cursor
						.getString(cursor.getColumnIndex("address"));
				String start_date = cursor.getString(cursor
						.getColumnIndex("start_date"));
				String end_date = cursor.getString(cursor
						.getColumnIndex("end_date"));

				// An empty image URL is replaced by the marker "no_image", so consumers never get
				// an empty pic value.
				if (imgUrl.equals("")) {
					imgUrl = "no_image";
				}
				// Columns are renamed for consumers: news_id becomes id, cat_id becomes cat,
				// imageUrl becomes pic and description becomes brief; the other fields keep their
				// column names.
				JSONObject jsonobject = new JSONObject();
				jsonobject.put("title", title);
				jsonobject.put("id", news_id);
				jsonobject.put("cat", type_id);
				jsonobject.put("pic", imgUrl);
				jsonobject.put("content", content);
				jsonobject.put("brief", description);
				jsonobject.put("add_time", add_time);
				jsonobject.put("job", job);
				jsonobject.put("amount", amount);
				jsonobject.put("model", model);
				jsonobject.put("address", address);
				jsonobject.put("start_date", start_date);
				jsonobject.put("end_date", end_date);
				list.put(jsonobject);
			}
		} catch (JSONException e) {
			// A JSONException ends the loop but keeps the objects already added; the cursor is
			// still closed below and the partial array is returned.
			e.printStackTrace();
		}
		cursor.close();
		return list;
	}
	
	/***
	 * 删除收藏
	 * @param news_id
	 */
	public void delCollect(String news_id){
		// Removes every collect row with this id; an id that is not a favourite deletes nothing
		// and raises no error.
		Db.execSQL("delete from collect where news_id=?",
				new Object[] { news_id });
	}

	public String wz_status(String news_id) {
		// count(1) always returns one row, so the answer is "no" when the id has no favourite row
		// and "yes" when it has one or more.
		Cursor cursor = Db.rawQuery(
				"select count(1) as count from collect where news_id=?",
				new String[] { String.valueOf(news_id) });
		while (cursor.moveToNext()) {
			String c = cursor.getString(0);
			if (Integer.parseInt(c) <= 0) {
				cursor.close();
				return "no";
			}
		}
		cursor.close();
		return "yes";
	}

	public void Updateshoplist(String news_id, String title, String cat_id,
			String imgUrl, String content, String description, String add_time,
			String banner, String is_vip, String is_verify, String area,
			String zhonglei, String yongtu, String view_num) {
		// Only these four columns are written, and only when at least one of them differs from the
		// stored row.
		ContentValues cv = new ContentValues();
		String where = "news_id=?";
		cv.put("title", title);
		cv.put("view_num", view_num);
		cv.put("description", description);
		cv.put("imageUrl", imgUrl);
		String[] whereValue = { String.valueOf(news_id) };
		// Each stored row with this news_id is compared, but the update matches on news_id alone,
		// so one differing row rewrites every row with that id, and the update can run once per
		// differing row.
		Cursor cursor = Db.rawQuery("select * from shop where news_id=?",
				new String[] { String.valueOf(news_id) });
		while (cursor.moveToNext()) {
			String o_title = cursor.getString(cursor.getColumnIndex("title"));
			String o_view_num = cursor.getString(cursor
					.getColumnIndex("view_num"));
			String o_description = cursor.getString(cursor
					.getColumnIndex("description"));
			String o_imgUrl = cursor.getString(cursor
					.getColumnIndex("imageUrl"));
			// All four must match to skip the write; for example, stored title "A" with view_num
			// "5" against new title "A" with view_num "6" triggers the update.
			if (title.equals(o_title) && view_num.equals(o_view_num)
					&& description.equals(o_description)
					&& imgUrl.equals(o_imgUrl)) {
				// 值相同，不需要更新
			} else {
				// 值不同，更新
				Db.update("shop", cv, where, whereValue);
			}
		}
		cursor.close();

	}

	public void add_shoplist(String news_id, String title, String cat_id,
			String imgUrl, String content, String description, String add_time,
			String banner, String is_vip, String is_verify, String area,
			String zhonglei, String yongtu, String view_num) {
		// Existence is tested on five columns together, so the same news_id under a different
		// area, zhonglei or yongtu counts as new and is inserted as another row.
		Cursor cursor = Db.rawQuery(
				"select count(*) as count from shop where cat_id=?"
						+ " and area=? and zhonglei=?"
						+ " and yongtu=? and news_id=?",
				new String[] { String.valueOf(cat_id), String.valueOf(area),
						String.valueOf(zhonglei), String.valueOf(yongtu),
						String.valueOf(news_id) });
		while (cursor.moveToNext()) {
			String c = cursor.getString(0);
			// An existing match goes to Updateshoplist, which re-reads by news_id and writes only
			// when a compared field changed; a zero count inserts a full row instead.
			if (Integer.parseInt(c) > 0) {
				Updateshoplist(news_id, title, cat_id, imgUrl, content,
						description, add_time, banner, is_vip, is_verify, area,
						zhonglei, yongtu, view_num);
			} else {
				// As in add_collect_news, every value except cat_id is passed through
				// String.valueOf, and the fourteen placeholders follow the column list order.
				Db.execSQL("insert into shop (title,news_id,cat_id,description,"
						+ "imageUrl,content,add_time,banner,is_vip,is_verify, area, zhonglei, yongtu,view_num) values "
						+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { String.valueOf(title),
								String.valueOf(news_id), cat_id,
								String.valueOf(description),
								String.valueOf(imgUrl),
								String.valueOf(content),
								String.valueOf(add_time),
								String.valueOf(banner),
								String.valueOf(is_vip),
								String.valueOf(is_verify),
								String.valueOf(area),
								String.valueOf(zhonglei),
								String.valueOf(yongtu),
								String.valueOf(view_num) });
			}
		}
		cursor.close();
	}

	/******
	 * 获取商家
	 * 
	 * @param page
	 *            页数
	 * @param cate
	 *            分类分类ID
	 */
	public Cursor getShoplist(int page, String cate, String area,
			String zhonglei, String yongtu) {
		// Same paging as getCollect_news: page 2 skips the first 10 matching rows and returns the
		// next 10.
		String limitPage = " limit " + (page - 1) * perPagenum + ","
				+ perPagenum;
		// cat_id is always filtered. Each of area, zhonglei and yongtu adds a clause only when it
		// is not "0", which acts as the no-filter value. Example: area "3", zhonglei "0", yongtu
		// "7" builds "where cat_id=? and area=? and yongtu=?" with three arguments.
		String sql = "select * from shop where cat_id=?";
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(cate));
		if (!area.equals("0")) {
			sql += " and area=?";
			args.add(area);
		}
		if (!zhonglei.equals("0")) {
			sql += " and zhonglei=?";
			args.add(zhonglei);
		}
		// Written as "0".equals, so a null yongtu adds a clause with the argument "null"; area and
		// zhonglei call equals on the value itself and so must be non-null.
		if (!"0".equals(yongtu)) {
			sql += " and yongtu=?";
			args.add(String.valueOf(yongtu));
		}
		// The limit follows the order clause, and args holds values in the same order as the
		// placeholders added above.
		sql += " order by _id asc" + limitPage;
		Cursor cur = Db.rawQuery(sql, args.toArray(new String[args.size()]));
		return cur;

	}

	/****************************************************/
	/*************** 获取所有数据进行json操作 ****************/
	/****************************************************/
	public JSONArray getlocal_shoplistData(int page, CopyOfWZdetailDb db,
			String cate, String area, String zhonglei, String yongtu) {
		JSONArray list = new JSONArray();
		// Passes the filters straight to getShoplist, so "0" disables a filter here as well.
		Cursor cursor = db.getShoplist(page, cate, area, zhonglei, yongtu);
		try {
			while (cursor.moveToNext()) {
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String add_time = cursor.getString(cursor
						.getColumnIndex("add_time"));
				String news_id = cursor.getString(cursor
						.getColumnIndex("news_id"));
				String type_id = cursor.getString(cursor
						.getColumnIndex("cat_id"));
				String imgUrl = cursor.getString(cursor
						.getColumnIndex("imageUrl"));
				String content = cursor
						.getString(cursor.getColumnIndex("content"));
				String description = cursor.getString(cursor
						.getColumnIndex("description"));

				String n_banner = cursor.getString(cursor
						.getColumnIndex("banner"));
				String n_is_vip = cursor.getString(cursor
						.getColumnIndex("is_vip"));
				String n_is_verify = cursor.getString(cursor
						.getColumnIndex("is_verify"));
				String n_area = cursor.getString(cursor.getColumnIndex("area"));
				String n_zhonglei = cursor.getString(cursor
						.getColumnIndex("zhonglei"));
				String n_yongtu = cursor.getString(cursor
						.getColumnIndex("yongtu"));
				String n_view_num = cursor.getString(cursor
						.getColumnIndex("view_num"));

				if (imgUrl.equals("")) {
					imgUrl = "no_image";
				}
				JSONObject jsonobject = new JSONObject();
				// Shop keys differ from article keys: title becomes name, imageUrl becomes icon,
				// zhonglei becomes type and yongtu becomes purpose.
				jsonobject.put("name", title);
				jsonobject.put("id", news_id);
				jsonobject.put("cat", type_id);
				jsonobject.put("icon", imgUrl);
				jsonobject.put("content", content);
				jsonobject.put("brief", description);
				jsonobject.put("add_time", add_time);

				jsonobject.put("banner", n_banner);
				jsonobject.put("is_vip", n_is_vip);
				jsonobject.put("is_verify", n_is_verify);
				jsonobject.put("area", n_area);
				jsonobject.put("type", n_zhonglei);
				jsonobject.put("purpose", n_yongtu);
				jsonobject.put("view_num", n_view_num);

				list.put(jsonobject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cursor.close();
		return list;
	}

	/****************************************************/
	/********************* 商家小分类 ********************/
	/****************************************************/
	public void Updateshopsmallcat(String cat_id, String name, String model) {
		ContentValues cv = new ContentValues();
		String where = "cat_id=?";
		String[] whereValue = { String.valueOf(cat_id) };
		cv.put("name", name);
		// The select matches cat_id and model, but the update's where clause uses cat_id alone, so
		// a changed name is written to the rows with that cat_id under every model.
		Cursor cursor = Db.rawQuery(
				"select * from shopsmallcat where cat_id=? and model=?",
				new String[] { String.valueOf(cat_id), String.valueOf(model) });
		while (cursor.moveToNext()) {
			String old_name = cursor.getString(cursor.getColumnIndex("name"));
			if (name.equals(old_name)) {
				// 值相同，不需要更新
			} else {
				// 值不同，更新
				Db.update("shopsmallcat", cv, where, whereValue);
			}
		}
		cursor.close();

	}

	public void add_shopsmallcat(String cat_id, String name, String model) {
		// The pair (cat_id, model) decides between update and insert; the same cat_id under
		// another model is inserted as a separate row.
		Cursor cursor = Db.rawQuery(
				"select count(*) as count from shopsmallcat where cat_id=? and model=?",
				new String[] { String.valueOf(cat_id), String.valueOf(model) });
		while (cursor.moveToNext()) {
			String c = cursor.getString(0);
			if (Integer.parseInt(c) > 0) {
				Updateshopsmallcat(cat_id, name, model);
			} else {
				Db.execSQL("insert into shopsmallcat (cat_id,name,model) values "
						+ "(?,?,?)",
						new Object[] { String.valueOf(cat_id),
								String.valueOf(name), String.valueOf(model) });
			}
		}
		cursor.close();
	}

	/***
	 * 获取商家小分类
	 * 
	 * @param model
	 *            商家的模块
	 * */
	public Cursor getShopsmallcat(String model) {
		// cat_id is text, so rows come back in text order: "10" sorts before "2".
		Cursor cur = Db.rawQuery(
				"select _id,cat_id,name,model from shopsmallcat where model=?"
						+ " order by cat_id",
				new String[] { String.valueOf(model) });
		return cur;
	}

	/****************************************************/
	/*************** 获取所有数据进行json操作 ****************/
	/****************************************************/
	public JSONArray getlocal_shopsmallcatData(CopyOfWZdetailDb db, String model) {
		JSONArray list = new JSONArray();
		Cursor cursor = db.getShopsmallcat(model);
		try {
			while (cursor.moveToNext()) {
				String cat_id = cursor
						.getString(cursor.getColumnIndex("cat_id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String _model = cursor.getString(cursor
						.getColumnIndex("model"));

				JSONObject jsonobject = new JSONObject();
				jsonobject.put("id", cat_id);
				jsonobject.put("name", name);
				// The model value is exposed under the key parent_id.
				jsonobject.put("parent_id", _model);
				list.put(jsonobject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cursor.close();
		return list;
	}

	/****************************************************/
	/********************* 商家分类 ********************/
	/****************************************************/
	public void add_shopcat(String cat_id, String name, String icon) {
		// shopcat is keyed by cat_id alone; an existing id goes to UpdateShopcat, which rewrites
		// name and icon only when either one differs.
		Cursor cursor = Db.rawQuery(
				"select count(*) as count from shopcat where cat_id=?",
				new String[] { String.valueOf(cat_id) });
		while (cursor.moveToNext()) {
			String c = cursor.getString(0);
			if (Integer.parseInt(c) > 0) {
				UpdateShopcat(cat_id, name, icon);
			} else {
				Db.execSQL("insert into shopcat (cat_id,name,icon) values "
						+ "(?,?,?)",
						new Object[] { String.valueOf(cat_id),
								String.valueOf(name), String.valueOf(icon) });
			}
		}
		cursor.close();
	}

	public void UpdateShopcat(String cat_id, String name, String icon) {
		ContentValues cv = new ContentValues();
		String where = "cat_id=?";
		String[] whereValue = { String.valueOf(cat_id) };
		cv.put("name", name);
		cv.put("icon", icon);
		Cursor cursor = Db.rawQuery("select * from shopcat where cat_id=?",
				new String[] { String.valueOf(cat_id) });
		while (cursor.moveToNext()) {
			String o_name = cursor.getString(cursor.getColumnIndex("name"));
			String o_icon = cursor.getString(cursor.getColumnIndex("icon"));
			if (name.equals(o_name) && icon.equals(o_icon)) {
				// 值相同，不需要更新
			} else {
				// 值不同，更新
				Db.update("shopcat", cv, where, whereValue);
			}
		}
		cursor.close();
	}

	/******
	 * 获取商家分类
	 */
	public Cursor getShopcat() {
		// Returns every category without paging; the caller must close the cursor.
		Cursor cur = Db.rawQuery(
				"select _id,cat_id,name,icon from shopcat order by cat_id",
				null);
		return cur;

	}

	/****************************************************/
	/*************** 获取所有数据进行json操作 ****************/
	/****************************************************/
	public JSONArray getlocal_shopcatData(CopyOfWZdetailDb db) {
		// Builds the full category list in cat_id text order; cat_id is emitted as id, and name
		// and icon keep their names.
		JSONArray list = new JSONArray();
		Cursor cursor = db.getShopcat();
		try {
			while (cursor.moveToNext()) {
				String cat_id = cursor
						.getString(cursor.getColumnIndex("cat_id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String icon = cursor.getString(cursor.getColumnIndex("icon"));
				JSONObject jsonobject = new JSONObject();
				jsonobject.put("id", cat_id);
				jsonobject.put("name", name);
				jsonobject.put("icon", icon);
				list.put(jsonobject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cursor.close();
		return list;
	}

	/****************************************************/
	/********************* 分类 ********************/
	/****************************************************/
	public void add_cat(String cat_id, String name, String model) {
		// Insert-only: an existing (model, cat_id) pair keeps its stored name, so renaming needs
		// UpdateCat.
		Cursor cursor = Db.rawQuery(
				"select count(*) as count from cat where model=? and cat_id=?",
				new String[] { String.valueOf(model), String.valueOf(cat_id) });
		while (cursor.moveToNext()) {
			String c = cursor.getString(0);
			if (Integer.parseInt(c) <= 0) {
				Db.execSQL("insert into cat (cat_id,name,model) values " + "(?,?,?)",
						new Object[] { String.valueOf(cat_id),
								String.valueOf(name), String.valueOf(model) });
			}
		}
		cursor.close();
	}

	public Cursor getCat(String model) {
		// Ordered by _id, which is autoincrement, so categories come back in the order they were
		// inserted.
		Cursor cursor = Db.rawQuery("select * from cat where model=?"
				+ " order by _id asc ", new String[] { String.valueOf(model) });
		return cursor;
	}

	/****************************************************/
	/*************** 获取所有数据进行json操作 ****************/
	/****************************************************/
	public JSONArray getlocal_catData(CopyOfWZdetailDb db, String model) {
		JSONArray list = new JSONArray();
		// Each row becomes an object with id, name and model; the array follows getCat's insertion
		// order.
		Cursor cursor = db.getCat(model);
		try {
			while (cursor.moveToNext()) {
				String cat_id = cursor
						.getString(cursor.getColumnIndex("cat_id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String _model = cursor.getString(cursor
						.getColumnIndex("model"));

				JSONObject jsonobject = new JSONObject();
				jsonobject.put("id", cat_id);
				jsonobject.put("name", name);
				jsonobject.put("model", _model);
				list.put(jsonobject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cursor.close();
		return list;
	}

	/****************************************************/
	/********************* 分类文章 ********************/
	/****************************************************/
	public void add_collect(String news_id, String title, String cat_id,
			String imgUrl, String content, String description, String add_time,
			String job, String amount, String view_num, String model) {
		// Insert-only on news_id; an existing article is not refreshed here, which is left to
		// update and UpdateCache. The check ignores model and cat_id, so each news_id is cached at
		// most once across all models.
		Cursor cursor = Db
				.rawQuery("select count(*) as count from cache where news_id=?",
						new String[] { String.valueOf(news_id) });
		while (cursor.moveToNext()) {
			String c = cursor.getString(0);
			if (Integer.parseInt(c) <= 0) {
				Db.execSQL("insert into cache (title,news_id,cat_id,description,"
						+ "imageUrl,content,add_time,job,amount,view_num,model) values "
						+ "(?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { String.valueOf(title),
								String.valueOf(news_id), cat_id,
								String.valueOf(description),
								String.valueOf(imgUrl),
								String.valueOf(content),
								String.valueOf(add_time),
								String.valueOf(job),
								String.valueOf(amount),
								String.valueOf(view_num),
								String.valueOf(model) });
			}
		}
		cursor.close();

	}

	/*******
	 * 更新分类文章
	 * */
	public void update(String id, String title, String cat, String pic,
			String content, String brief, String add_time, String job,
			String amount) {
		// Unlike UpdateCache, this writes without comparing first and also rewrites content and
		// cat_id; view_num and model are left as stored. An id with no row updates nothing.
		String where = "news_id=?";
		String[] whereValue = { id };
		ContentValues cv = new ContentValues();
		cv.put("title", title);
		cv.put("description", brief);
		cv.put("content", content);
		cv.put("imageUrl", pic);
		cv.put("cat_id", cat);
		cv.put("add_time", add_time);
		cv.put("job", job);
		cv.put("amount", amount);
		Db.update("cache", cv, where, whereValue);
	}

	/******
	 * @param page 页数
	 * @param cate 分类ID
	 */
	public Cursor getCollect(int page, String cate, String model) {
		// Same paging as the other list queries: page 1 reads offset 0, page 2 offset 10.
		String limitPage = " limit " + (page - 1) * perPagenum + ","
				+ perPagenum;
		String sql = "select * from cache where model=?"
				+ " and cat_id=? order by _id asc" + limitPage;
		String[] args = { String.valueOf(model), cate };
		// cate "0" switches to a query without the cat_id filter and drops cate from the
		// arguments; for example page 2, cate "0", model "m" skips 10 rows of model "m" in _id
		// order and returns the next 10.
		if (cate.equals("0")) {
			sql = "select * from cache where model=? order by _id asc"+ limitPage;
			args = new String[] { String.valueOf(model) };
		}
		Cursor cur = Db.rawQuery(sql, args);
		return cur;

	}

	/****************************************************/
	/*************** 获取所有数据进行json操作 ****************/
	/****************************************************/
	public JSONArray getlocalData(int page, CopyOfWZdetailDb db, String cate,
			String model) {
		JSONArray list = new JSONArray();
		// Reads one page through the db argument, with the same "0" meaning for cate as
		// getCollect.
		Cursor cursor = db.getCollect(page, cate, model);
		try {
			while (cursor.moveToNext()) {
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String add_time = cursor.getString(cursor
						.getColumnIndex("add_time"));
				String news_id = cursor.getString(cursor
						.getColumnIndex("news_id"));
				String type_id = cursor.getString(cursor
						.getColumnIndex("cat_id"));
				String imgUrl = cursor.getString(cursor
						.getColumnIndex("imageUrl"));
				String content = cursor
						.getString(cursor.getColumnIndex("content"));
				String description = cursor.getString(cursor
						.getColumnIndex("description"));

				String job = cursor.getString(cursor.getColumnIndex("job"));
				String amount = cursor
						.getString(cursor.getColumnIndex("amount"));

				// view_num is included in the list view here, while comment_num is only returned
				// by getcommonDetail.
				String view_num = cursor.getString(cursor.getColumnIndex("view_num"));

				if (imgUrl.equals("")) {
					imgUrl = "no_image";
				}
				JSONObject jsonobject = new JSONObject();
				jsonobject.put("title", title);
				jsonobject.put("id", news_id);
				jsonobject.put("cat", type_id);
				jsonobject.put("pic", imgUrl);
				jsonobject.put("content", content);
				jsonobject.put("brief", description);
				jsonobject.put("add_time", add_time);
				jsonobject.put("job", job);
				jsonobject.put("amount", amount);
				jsonobject.put("view_num", view_num);
				list.put(jsonobject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cursor.close();
		return list;
	}

	/****************************************************/
	/********************* 展会文章 ********************/
	/****************************************************/
	public void add_exibishion(String news_id, String title, String cat_id,
			String imgUrl, String content, String description, String address,
			String start_time, String end_time, String view_num, String model) {
		// Insert-only on news_id across every model and category, like add_collect; start_time and
		// end_time are stored in the start_date and end_date columns.
		Cursor cursor = Db
				.rawQuery(
						"select count(*) as count from exibishion where news_id=?",
						new String[] { String.valueOf(news_id) });
		while (cursor.moveToNext()) {
			String c = cursor.getString(0);
			if (Integer.parseInt(c) <= 0) {
				Db.execSQL("insert into exibishion (title,news_id,cat_id,description,"
						+ "imageUrl,content,address,start_date,end_date,view_num,model) values "
						+ "(?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { String.valueOf(title),
								String.valueOf(news_id), cat_id,
								String.valueOf(description),
								String.valueOf(imgUrl),
								String.valueOf(content),
								String.valueOf(address),
								String.valueOf(start_time),
								String.valueOf(end_time),
								String.valueOf(view_num),
								String.valueOf(model) });
			}
		}
		cursor.close();

	}

	public Cursor getEexibishion(int page, String cate, String model) {
		String limitPage = " limit " + (page - 1) * perPagenum + ","
				+ perPagenum;
		// Paging and the cate "0" rule match getCollect, applied to exibishion.
		String sql = "select * from exibishion where model=? and cat_id=?"
				+ " order by _id asc" + limitPage;
		String[] args = { String.valueOf(model), cate };
		if (cate.equals("0")) {
			sql = "select * from exibishion where model=? order by _id asc" + limitPage;
			args = new String[] { String.valueOf(model) };
		}
		Cursor cur = Db.rawQuery(sql, args);
		return cur;

	}

	/****************************************************/
	/*************** 获取所有数据进行json操作 ****************/
	/****************************************************/
	public JSONArray getexibishionData(int page, CopyOfWZdetailDb db,
			String cate, String model) {
		JSONArray list = new JSONArray();
		// Reads one page through the db argument with the same cate and model rules as
		// getEexibishion.
		Cursor cursor = db.getEexibishion(page, cate, model);
		try {
			while (cursor.moveToNext()) {
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String address = cursor.getString(cursor
						.getColumnIndex("address"));
				String news_id = cursor.getString(cursor
						.getColumnIndex("news_id"));
				String type_id = cursor.getString(cursor
						.getColumnIndex("cat_id"));
				String imgUrl = cursor.getString(cursor
						.getColumnIndex("imageUrl"));
				String content = cursor
						.getString(cursor.getColumnIndex("content"));
				String description = cursor.getString(cursor
						.getColumnIndex("description"));

				String start_time = cursor.getString(cursor
						.getColumnIndex("start_date"));
				String end_time = cursor.getString(cursor
						.getColumnIndex("end_date"));
				String view_num = cursor.getString(cursor
						.getColumnIndex("view_num"));
				if (imgUrl.equals("")) {
					imgUrl = "no_image";
				}
				JSONObject jsonobject = new JSONObject();
				jsonobject.put("title", title);
				jsonobject.put("id", news_id);
				jsonobject.put("cat", type_id);
				jsonobject.put("pic", imgUrl);
				jsonobject.put("content", content);
				jsonobject.put("brief", description);
				jsonobject.put("address", address);
				// start_date and end_date keep their column names as keys; exhibition objects
				// carry address instead of job, amount and add_time.
				jsonobject.put("start_date", start_time);
				jsonobject.put("end_date", end_time);
				jsonobject.put("view_num", view_num);
				list.put(jsonobject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cursor.close();
		return list;
	}

	public ContentValues getValue(String title, String content, int cat_id, String icon) {
		// Only builds ContentValues for title, content, cat_id and icon without touching the
		// database; cat_id is put as an Integer here, while the other methods store text.
		ContentValues cv = new ContentValues();
		cv.put("title", title);
		cv.put("content", content);
		cv.put("cat_id", cat_id);
		cv.put("icon", icon);

		return cv;
	}

	/****************************************************/
	/********************* 更新分类文章 ********************/
	/****************************************************/
	public void UpdateCache(String news_id, String title, String cat_id,
			String imgUrl, String content, String description, String add_time,
			String job, String amount, String view_num, String model) {
		// Writes seven columns; content, cat_id and model stay as stored, and content is refreshed
		// separately by UpdateCacheDetail.
		ContentValues cv = new ContentValues();
		String where = "news_id=?";
		cv.put("view_num", view_num);
		cv.put("description", description);
		cv.put("title", title);
		cv.put("imageUrl", imgUrl);
		cv.put("add_time", add_time);
		cv.put("job", job);
		cv.put("amount", amount);
		String[] whereValue = { String.valueOf(news_id) };
		Cursor cursor = Db.rawQuery("select * from cache where news_id=?",
				new String[] { String.valueOf(news_id) });
		while (cursor.moveToNext()) {
			String o_title = cursor.getString(cursor.getColumnIndex("title"));
			String o_add_time = cursor.getString(cursor
					.getColumnIndex("add_time"));
			String o_description = cursor.getString(cursor
					.getColumnIndex("description"));
			String o_imgUrl = cursor.getString(cursor
					.getColumnIndex("imageUrl"));

			String o_job = cursor.getString(cursor.getColumnIndex("job"));
			String o_amount = cursor.getString(cursor.getColumnIndex("amount"));
			
			String o_view_num = cursor.getString(cursor.getColumnIndex("view_num"));
			// Any one of the seven compared fields differing triggers the update, for example only
			// view_num "12" against stored "11".
			if (view_num.equals(o_view_num)	&&  title.equals(o_title)  && description.equals(o_description)
					&& imgUrl.equals(o_imgUrl) && add_time.equals(o_add_time) && job.equals(o_job)
					 && amount.equals(o_amount)) {
				// 值相同，不需要更新
			} else {
				// 值不同，更新
				Db.update("cache", cv, where, whereValue);
			}
		}
		cursor.close();
	}

	public void UpdateCacheDetail(String news_id, String content,
			String comment_num) {
		// Only content is compared, yet comment_num is written with it, so a new comment_num
		// arriving with unchanged content is not stored.
		ContentValues cv = new ContentValues();
		String where = "news_id=?";
		cv.put("content", content);
		cv.put("comment_num", comment_num);
		String[] whereValue = { String.valueOf(news_id) };
		Cursor cursor = Db.rawQuery("select * from cache where news_id=?",
				new String[] { String.valueOf(news_id) });
		while (cursor.moveToNext()) {
			String o_content = cursor.getString(cursor
					.getColumnIndex("content"));
			if (content.equals(o_content)) {
				// 值相同，不需要更新
			} else {
				// 值不同，更新
				Db.update("cache", cv, where, whereValue);
			}
		}
		cursor.close();
	}

	/****************************************************/
	/********************* 更新展会文章 ********************/
	/****************************************************/
	public void UpdateExibishion(String news_id, String title, String cat_id,
			String imgUrl, String content, String description, String address,
			String start_time, String end_time, String view_num, String model) {
		// Writes seven columns matched by news_id alone; content, cat_id and model stay as stored,
		// and content is left to UpdateExibishionDetail.
		ContentValues cv = new ContentValues();
		String where = "news_id=?";
		cv.put("view_num", view_num);
		cv.put("description", description);
		cv.put("title", title);
		cv.put("imageUrl", imgUrl);
		cv.put("start_date", start_time);
		cv.put("end_date", end_time);
		cv.put("address", address);
		String[] whereValue = { String.valueOf(news_id) };
		Cursor cursor = Db.rawQuery(
				"select * from exibishion where news_id=?",
				new String[] { String.valueOf(news_id) });
		while (cursor.moveToNext()) {
			String o_title = cursor.getString(cursor.getColumnIndex("title"));
			String o_address = cursor.getString(cursor
					.getColumnIndex("address"));
			String o_description = cursor.getString(cursor
					.getColumnIndex("description"));
			String o_imgUrl = cursor.getString(cursor
					.getColumnIndex("imageUrl"));

			String o_start_time = cursor.getString(cursor
					.getColumnIndex("start_date"));
			String o_end_time = cursor.getString(cursor
					.getColumnIndex("end_date"));
			String o_view_num = cursor.getString(cursor
					.getColumnIndex("view_num"));
			// The row is rewritten when any of the seven compared fields differs from the stored
			// value.
			if (view_num.equals(o_view_num)
					&& title.equals(o_title)
					&& description.equals(o_description)
					&& imgUrl.equals(o_imgUrl)
					&& address.equals(o_address)
					&& start_time.equals(o_start_time)
					&& end_time.equals(o_end_time)) {
				// 值相同，不需要更新
			} else {
				// 值不同，更新
				Db.update("exibishion", cv, where, whereValue);
			}
		}
		cursor.close();
	}
	public void UpdateExibishionDetail(String news_id,String content,String comment_num) {
		// Same rule as UpdateCacheDetail on exibishion: comment_num is stored only when content
		// also changed.
		ContentValues cv = new ContentValues();
		String where = "news_id=?";
		cv.put("content", content);
		cv.put("comment_num", comment_num);
		String[] whereValue = {String.valueOf(news_id)};
		Cursor cursor = Db.rawQuery("select * from exibishion where news_id=?",
				new String[] { String.valueOf(news_id) });
		while(cursor.moveToNext()){
			String o_content = cursor.getString(cursor.getColumnIndex("content"));
			if (content.equals(o_content)) {
				// 值相同，不需要更新
			}else {
				// 值不同，更新
				Db.update("exibishion", cv, where, whereValue);
			}
		}
		cursor.close();
	}

	/****************************************************/
	/********************* 更新分类 ********************/
	/****************************************************/
	public void UpdateCat(String cat_id, String name, String model) {
		// Matches on cat_id alone for both the check and the update, and overwrites model too, so
		// it can move a category to another model; add_cat instead keys on (model, cat_id).
		ContentValues cv = new ContentValues();
		String where = "cat_id=?";
		cv.put("name", name);
		cv.put("model", model);
		String[] whereValue = { String.valueOf(cat_id) };
		Cursor cursor = Db.rawQuery(
				"select * from cat where cat_id=?",
				new String[] { String.valueOf(cat_id) });
		while (cursor.moveToNext()) {
			String o_name = cursor.getString(cursor.getColumnIndex("name"));
			String o_model = cursor.getString(cursor.getColumnIndex("model"));
			if (name.equals(o_name) && model.equals(o_model)) {
				// 值相同，不需要更新
			} else {
				// 值不同，更新
				Db.update("cat", cv, where, whereValue);
			}
		}
		cursor.close();
	}

	/****************************************************/
	/********************* 刪除数据 ********************/
	/****************************************************/
	public String delteData(String table, String cate, String model) {
		// cate selects the scope: "null" clears the whole table, "null1" clears one model, and any
		// other value clears rows with that cat_id in that model. The table name is concatenated
		// into the statement, so it must name an existing table. Returns "success" whenever no
		// statement throws.
		if (cate.equals("null")) {
			Db.execSQL("delete from " + table);
		}else if (cate.equals("null1")) {
			Db.execSQL("delete from " + table + " where model=?",
					new Object[] { String.valueOf(model) });
		}
		 else {
			Db.execSQL("delete from " + table + " where cat_id=?"
					+ " and model=?",
					new Object[] { cate, String.valueOf(model) });
		}
		return "success";
	}

	/*******************************************************/
	/***************获取文章详情 ***********************/
	/*******************************************************/
	public JSONObject getcommonDetail(CopyOfWZdetailDb db, String id, String model) {
		JSONArray list = new JSONArray();
		// Rows are matched on news_id and model together; each matching row overwrites the same
		// keys, so the last row read wins and no match returns an empty object.
		String sql = "select * from cache where news_id=? and model=?";
		Cursor cursor = Db.rawQuery(sql,
				new String[] { String.valueOf(id), String.valueOf(model) });
		JSONObject jsonobject = new JSONObject();
		try {
			while (cursor.moveToNext()) {
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String add_time = cursor.getString(cursor
						.getColumnIndex("add_time"));
				String news_id = cursor.getString(cursor
						.getColumnIndex("news_id"));
				String type_id = cursor.getString(cursor
						.getColumnIndex("cat_id"));
				String imgUrl = cursor.getString(cursor
						.getColumnIndex("imageUrl"));
				String content = cursor
						.getString(cursor.getColumnIndex("content"));
				String description = cursor.getString(cursor
						.getColumnIndex("description"));

				String job = cursor.getString(cursor.getColumnIndex("job"));
				String amount = cursor
						.getString(cursor.getColumnIndex("amount"));
				
				String view_num = cursor.getString(cursor.getColumnIndex("view_num"));
				// comment_num is returned here, unlike the list view, since UpdateCacheDetail is
				// what fills it.
				String comment_num = cursor.getString(cursor.getColumnIndex("comment_num"));
				if (imgUrl.equals("")) {
					imgUrl = "no_image";
				}
				jsonobject.put("title", title);
				jsonobject.put("id", news_id);
				jsonobject.put("cat", type_id);
				jsonobject.put("pic", imgUrl);
				jsonobject.put("content", content);
				jsonobject.put("brief", description);
				jsonobject.put("add_time", add_time);
				jsonobject.put("job", job);
				jsonobject.put("amount", amount);
				jsonobject.put("view_num", view_num);
				jsonobject.put("comment_num", comment_num);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cursor.close();
		return jsonobject;
	}
	/*******************************************************/
	/***************获取展会文章详情 ***********************/
	/*******************************************************/
	public JSONObject getexibishionDetail(CopyOfWZdetailDb db, String id, String model) {
		JSONArray list = new JSONArray();
		// Same shape as getcommonDetail on exibishion: the last matching row's values end up in
		// the object, and address, start_date and end_date appear in place of job, amount and
		// add_time.
		String sql = "select * from exibishion where news_id=? and model=?";
		Cursor cursor = Db.rawQuery(sql,
				new String[] { String.valueOf(id), String.valueOf(model) });
		JSONObject jsonobject= new JSONObject();
		try {
			while (cursor.moveToNext()) {
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String address = cursor.getString(cursor.getColumnIndex("address"));
				String news_id = cursor.getString(cursor.getColumnIndex("news_id"));
				String type_id = cursor.getString(cursor.getColumnIndex("cat_id"));
				String imgUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String description = cursor.getString(cursor.getColumnIndex("description"));

				String start_time = cursor.getString(cursor.getColumnIndex("start_date"));
				String end_time = cursor.getString(cursor.getColumnIndex("end_date"));
				String view_num = cursor.getString(cursor.getColumnIndex("view_num"));
				String comment_num = cursor.getString(cursor.getColumnIndex("comment_num"));
				if (imgUrl.equals("")) {
					imgUrl = "no_image";
				}
				jsonobject.put("title", title);
				jsonobject.put("id", news_id);
				jsonobject.put("cat", type_id);
				jsonobject.put("pic", imgUrl);
				jsonobject.put("content", content);
				jsonobject.put("brief", description);
				jsonobject.put("address", address);
				jsonobject.put("start_date", start_time);
				jsonobject.put("end_date", end_time);
				jsonobject.put("view_num", view_num);
				jsonobject.put("comment_num", comment_num);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		cursor.close();
		return jsonobject;
	}
	
	/**
	 * Opens seejiujiang_article.db at DATABASE_VERSION; the single instance lives in the outer
	 * static dbHelper field rather than in this class.
	 */
	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context cts) {
			super(cts, DATABASE_NAME, null, DATABASE_VERSION);
		}
		
		// 单例
		public static synchronized DbHelper Instance(Context context) {
			// synchronized keeps two threads from each creating a helper; once one exists, the
			// context passed on later calls is ignored.
			if (dbHelper == null) {
				dbHelper = new DbHelper(context);
			}
			return dbHelper;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// These are the tables the rest of the class relies on.
			db.execSQL(CAT_TABLE_CREATE);
			db.execSQL(COLLECT_DATABASE_CREATE);
			db.execSQL(EXIBISHION_DATABASE_CREATE);
			db.execSQL(COLLECT_NEWS_DATABASE_CREATE);
			// The shop tables use "if not exists" because onUpgrade keeps them and calls onCreate
			// again; a plain create table would fail on that path since they already exist.
			db.execSQL("create table if not exists shop (_id integer primary key autoincrement,"
					+ "title text,news_id text,cat_id text,description text,imageUrl text,"
					+ "content text,add_time text,banner text,is_vip text,is_verify text,"
					+ "area text,zhonglei text,yongtu text,view_num text);");
			db.execSQL("create table if not exists shopcat (_id integer primary key autoincrement,"
					+ "cat_id text,name text,icon text);");
			db.execSQL("create table if not exists shopsmallcat (_id integer primary key autoincrement,"
					+ "cat_id text,name text,model text);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops the four article tables whatever the old and new versions are, losing their
			// data, then rebuilds the schema through onCreate; shop, shopcat and shopsmallcat keep
			// their rows.
			db.execSQL("DROP TABLE IF EXISTS cat");
			db.execSQL("DROP TABLE IF EXISTS cache");
			db.execSQL("DROP TABLE IF EXISTS exibishion");
			db.execSQL("DROP TABLE IF EXISTS collect");
			onCreate(db);
		}
	}

}
