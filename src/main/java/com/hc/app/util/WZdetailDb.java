/*
 * Stores list and detail records in a local SQLite file across seven tables (cat, cache, collect,
 * exibishion, shop, shopcat, shopsmallcat) and returns them as org.json arrays or objects. A
 * caller constructs the wrapper and calls open, which takes the writable database from one helper
 * shared through a static field. After that, the add_ and Update methods write and the get and
 * getlocal methods read. Most writers first run a count or select on a key, then insert, update
 * only when a compared column differs, or do nothing. Paged readers build a limit from perPagenum,
 * read the text "0" as "no filter", and copy each row into a JSONObject under keys that vary by
 * table.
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

public class WZdetailDb {
	/**
	 * Column-name constants; key_title and key_content supply the keys in getValue, while the SQL
	 * elsewhere spells its column names out literally.
	 */
	public final static String key_id = "_id";
	public final static String key_title = "title";
	public final static String key_content = "content";
	public final static String news_id = "news_id";
	private static final String DATABASE_NAME = "seejiujiang_article.db";
	/**
	 * Raising this number makes the helper run onUpgrade the next time an existing file is opened.
	 */
	private static final int DATABASE_VERSION = 6;
	/**
	 * Set by open; every query method goes through it, so calling any of them before open throws a
	 * NullPointerException.
	 */
	SQLiteDatabase Db;
	/**
	 * Static, so every instance shares one helper and, through getWritableDatabase, the same
	 * database object; Instance fills it once.
	 */
	static DbHelper dbHelper;
	/**
	 * Rows per page for every paged query; it is public and mutable, so a change applies to all
	 * instances at once. Example: page 3 with 10 gives "limit 20,10".
	 */
	public static int perPagenum = 10;
	/**
	 * The cache table has view_num and comment_num but no address or date columns.
	 */
	private static final String COLLECT_DATABASE_CREATE = "create table if not exists cache (_id integer primary key autoincrement,title text ,content text ,cat_id text,news_id text,imageUrl text,description text,add_time text,job text,amount text,view_num text,comment_num text,model text);";
	/**
	 * The collect table has address, start_date and end_date but no view_num or comment_num. Each
	 * reader asks only for columns of its own table, because getColumnIndex gives -1 for a name
	 * the table lacks.
	 */
	private static final String COLLECT_NEWS_DATABASE_CREATE = "create table if not exists collect (_id integer primary key autoincrement,title text ,content text ,cat_id text,news_id text,imageUrl text,description text,add_time text,job text,amount text,address text,start_date text,end_date text,model text);";
	private static final String EXIBISHION_DATABASE_CREATE = "create table if not exists exibishion (_id integer primary key autoincrement,title text ,content text ,cat_id text,news_id text,imageUrl text,description text,address text,start_date text,end_date text,view_num text,comment_num text,model text);";
	/**
	 * Unlike the other create statements this one has no "if not exists", so running it over an
	 * existing cat table fails; onUpgrade drops cat first for that reason.
	 */
	private static final String CAT_TABLE_CREATE =
			"create table cat (_id integer primary key autoincrement,cat_id text,name text,model text);";
	/**
	 * Kept for open to build the helper; Instance uses it only the first time the helper is
	 * created.
	 */
	private final Context context;
	/**
	 * Only stores the context; no database work happens until open is called.
	 */
	public WZdetailDb(Context ctx) {
		this.context = ctx;
	}
	/**
	 * Must run before any other method. On first use getWritableDatabase creates the file and
	 * calls onCreate, or calls onUpgrade if DATABASE_VERSION rose. It returns this, so new
	 * WZdetailDb(ctx).open() can be chained.
	 */
	public WZdetailDb open() throws SQLException {
		dbHelper=DbHelper.Instance(context);
		Db = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the shared helper and then this instance's handle. Because the helper is static,
	 * other instances still holding Db point at the closed database until they call open again.
	 */
	public void closeDB() {
		dbHelper.close();
		Db.close();
	}

	/**
	 * Drops three of the tables and leaves collect in place. Queries on a dropped table fail until
	 * it is created again; onCreate rebuilds them only when the file is new.
	 */
	public void deleteTable() {
		Db.execSQL("DROP TABLE IF EXISTS "+"cat");
		Db.execSQL("DROP TABLE IF EXISTS "+"cache");
		Db.execSQL("DROP TABLE IF EXISTS "+"exibishion");
	}

	/**
	 * Empties cat, cache and exibishion but keeps the tables, so later inserts work without a
	 * rebuild; collect and the three shop tables keep their rows.
	 */
	public void clearData() {
		Db.execSQL("delete from "+"cat");
		Db.execSQL("delete from "+"cache");
		Db.execSQL("delete from "+"exibishion");
	}
	
	/**
	 * Inserts one collect row unless a row with this news_id already exists. It returns "error"
	 * for a duplicate and "success" after inserting, so the caller learns whether the insert
	 * happened.
	 */
	public String add_collect_news(String news_id, String title, String cat_id,
			 String imgUrl, String content,
			 String description, String add_time,
			 String job,String amount,String address,String start_date,String end_date,
			 String model){
		//检测此id是否存在
		Cursor cursor=Db.rawQuery("select count(*) as count from collect where news_id=?", new String[]{ String.valueOf(news_id) });
        String count;
        String result="success";
        // A count(*) with no group by yields exactly one row, so this loop runs once; a count
        // above zero closes the cursor and returns early, before any insert.
        while(cursor.moveToNext()) {
            count=cursor.getString(0);
            if(Integer.parseInt(count)>0){
                cursor.close();
                result="error";
                return result;
            }
        }
        // Every value except cat_id passes through String.valueOf, so a null argument is stored as
        // the four-letter text "null"; cat_id is bound as given, so a null there becomes SQL NULL.
        Db.execSQL("insert into collect (title,news_id,cat_id,description,imageUrl,content,add_time,job,amount,address,start_date,end_date,model) values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{ String.valueOf(title), String.valueOf(news_id), cat_id, String.valueOf(description), String.valueOf(imgUrl),
                String.valueOf(content), String.valueOf(add_time), String.valueOf(job), String.valueOf(amount), String.valueOf(address),
                String.valueOf(start_date), String.valueOf(end_date), String.valueOf(model) });
		cursor.close();
		return result;
	}
	
	/**
	 * Page numbers start at 1: page 1 gives "limit 0,10" and page 2 gives "limit 10,10". news_id
	 * is a text column, so the descending sort compares text and "9" comes before "10".
	 */
	public Cursor getCollect_news(int page){
		String limitPage = " limit "+(page-1)*perPagenum+","+perPagenum;
		String sql="select * from collect order by news_id desc"
				+ limitPage;
		// Logs the full statement at error level on every call.
		Log.e("sql", sql);
		Cursor cur= Db.rawQuery(sql, null);
		return cur;
	}
	/**
	 * Reads the page through the passed instance's getCollect_news rather than this one's, so db
	 * must already be open; the cursor is closed here after the loop. A JSONException ends the
	 * loop, and the rows built so far are still returned.
	 */
	public  JSONArray getlocalData_collect(int page,WZdetailDb db){
		 JSONArray list=new JSONArray();
		Cursor cursor=db.getCollect_news(page);
         try {
			// Each row becomes one JSON item under the keys title, id, cat, pic, content, brief,
			// add_time, job, amount, model, address, start_date and end_date, in the cursor's
			// order.
			while (cursor.moveToNext()) {
			     String title = cursor.getString(cursor.getColumnIndex("title"));
			     String add_time = cursor.getString(cursor.getColumnIndex("add_time"));
			     String news_id = cursor.getString(cursor.getColumnIndex("news_id"));
			     String type_id = cursor.getString(cursor.getColumnIndex("cat_id"));
			     String imgUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
			     String content = cursor.getString(cursor.getColumnIndex("content"));
			     String description = cursor.getString(cursor.getColumnIndex("description"));
			     String job = cursor.getString(cursor.getColumnIndex("job"));
			     String amount = cursor.getString(cursor.getColumnIndex("amount"));
			     String model = cursor.getString(cursor.getColumnIndex("model"));
			     String address = cursor.getString(cursor.getColumnIndex("address"));
			     String start_date = cursor.getString(cursor.getColumnIndex("start_date"));
			     String end_date = cursor.getString(cursor.getColumnIndex("end_date"));
			     // Only the exact empty string is replaced by the marker "no_image"; any other
			     // stored value is copied unchanged.
			     if(imgUrl.equals("")){
			    	 imgUrl="no_image";
			     }
			     JSONObject jsonobject = new JSONObject();
						jsonobject.put("title", title);
						jsonobject.put("id", news_id);
						jsonobject.put("cat", type_id);
						jsonobject.put("pic", imgUrl);
						jsonobject.put("content",content);
						jsonobject.put("brief", description);
						jsonobject.put("add_time", add_time);
						jsonobject.put("job",job);
						jsonobject.put("amount", amount);
						jsonobject.put("model",model);
						jsonobject.put("address",address);
						jsonobject.put("start_date",start_date);
						jsonobject.put("end_date",end_date);
						list.put(jsonobject);
			     }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Removes every collect row with this news_id; if none matches, nothing happens and no error
	 * is raised.
	 */
	public void delCollect(String news_id){
		Db.execSQL("delete from collect where news_id=?", new Object[]{ news_id });
	}
	//status
    public String wz_status(String news_id){
        // Answers "yes" when collect holds at least one row with this news_id and "no" otherwise;
        // the single count row decides inside the loop.
        Cursor cursor=Db.rawQuery("select count(1) as count from collect where news_id=?", new String[]{ String.valueOf(news_id) });
        String count;
        String result;
        while(cursor.moveToNext()) {
            count=cursor.getString(0);
            if(Integer.parseInt(count)<=0){
                cursor.close();
                result="no";
                return result;
            }
        }
        cursor.close();
        result="yes";
        return result;
    }
    
    /**
     * Writes title, view_num, description and imageUrl for this news_id, but only when the stored
     * row differs in one of those four columns. This avoids a write when a refresh brings
     * identical data. add_shoplist calls it when the row already exists.
     */
    public void Updateshoplist(String news_id,
	           String title, String cat_id,String imgUrl, String content,
	           String description,String add_time,String banner,String is_vip,String is_verify,String area,String zhonglei,String yongtu,String view_num) {
	    ContentValues cv=new ContentValues();
	    cv.put("title",title);
        cv.put("view_num",view_num);
	    cv.put("description",description);
	    cv.put("imageUrl",imgUrl);
	   
        String where="news_id=?";
		String[] whereValue={  String.valueOf(news_id) };  
		//检测是否需要更新
		Cursor cursor=Db.rawQuery("select * from shop where news_id=?", whereValue);
        String n_title;
        String n_description;
        String n_imgUrl;
        String n_view_num;
        while(cursor.moveToNext()) {
        	n_title=cursor.getString(cursor.getColumnIndex("title"));
        	n_description=cursor.getString(cursor.getColumnIndex("description"));
        	n_imgUrl=cursor.getString(cursor.getColumnIndex("imageUrl"));
            n_view_num=cursor.getString(cursor.getColumnIndex("view_num"));
        	// String.equals is case-sensitive, so "Abc" against "abc" counts as a change. A NULL
        	// column comes back as null, and comparing a value with null also counts as a change.
        	if(!title.equals(n_title) || !view_num.equals(n_view_num) || !description.equals(n_description) || !imgUrl.equals(n_imgUrl))
        	{
        		Db.update("shop", cv, where, whereValue);
        	}
        }
        cursor.close();
	  }
	
	/**
	 * Upserts a shop row. The existence check keys on cat_id, area, zhonglei, yongtu and news_id
	 * together, so the same news_id under another combination of those values is inserted as a
	 * separate row.
	 */
	public void add_shoplist(String news_id,
			 String title, String cat_id,String imgUrl, String content,
			 String description,String add_time,String banner,String is_vip,String is_verify,String area,String zhonglei,String yongtu,String view_num) {
		//检测此id是否存在
		Cursor cursor=Db.rawQuery("select count(*) as count from shop where cat_id=? and area=? and zhonglei=? and yongtu=? and news_id=?",
				new String[]{ String.valueOf(cat_id), String.valueOf(area), String.valueOf(zhonglei), String.valueOf(yongtu), String.valueOf(news_id) });
        String count;
        // The count query returns one row, so exactly one branch runs: an update through
        // Updateshoplist, or an insert of all fourteen columns.
        while(cursor.moveToNext()) {
            count=cursor.getString(0);
            if(Integer.parseInt(count)>0){
            	Updateshoplist(news_id,title,cat_id,imgUrl,content,description,add_time,banner,is_vip,is_verify,area,zhonglei,yongtu,view_num);
            }
            else
            {
            	 Db.execSQL("insert into shop (title,news_id,cat_id,description,imageUrl,content,add_time,banner,is_vip,is_verify, area, zhonglei, yongtu,view_num) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
      				      new Object[]{ String.valueOf(title), String.valueOf(news_id), cat_id, String.valueOf(description), String.valueOf(imgUrl),
      				      String.valueOf(content), String.valueOf(add_time), String.valueOf(banner), String.valueOf(is_vip), String.valueOf(is_verify),
      				      String.valueOf(area), String.valueOf(zhonglei), String.valueOf(yongtu), String.valueOf(view_num) });
            }
        }
		
		cursor.close();
	}
	/**
	 * Builds the query from optional filters. Example: page 2, cate "5", area "0", zhonglei "2",
	 * yongtu "0" gives "select * from shop where cat_id=? and zhonglei=? order by _id asc limit
	 * 10,10" with the args ["5","2"].
	 */
	public Cursor getShoplist(int page,String cate,String area,String zhonglei,String yongtu){
		String limitPage = " limit "+(page-1)*perPagenum+","+perPagenum;
		String sql="select * from shop where cat_id=?"; 
		List<String> args=new ArrayList<String>();
		args.add(String.valueOf(cate));
		//若面积不等于0，则执行sql条件
	    if(!area.equals("0")){
	    	sql+=" and area=?";
	    	args.add(area);
	    }
	    //若中类不等于0，则执行sql条件
	    if(!zhonglei.equals("0")){
	    	sql+=" and zhonglei=?";
	    	args.add(zhonglei);
	    }
        //若用途不等于0，则执行sql条件
	    if(!"0".equals(yongtu)){
	    	sql+=" and yongtu=?";
	    	args.add(String.valueOf(yongtu));
	    }
		// Sorting by _id keeps insertion order, so page boundaries stay put while rows are only
		// being added.
		sql+=" order by _id asc"+ limitPage;
		Cursor cur = Db.rawQuery(sql, args.toArray(new String[0]));
		return cur;
	}
	/**
	 * Follows the same flow as getlocalData_collect for shop rows, but the JSON keys differ: title
	 * is sent as "name", imageUrl as "icon", zhonglei as "type" and yongtu as "purpose". Anything
	 * reading this array depends on those names.
	 */
	public  JSONArray getlocal_shoplistData(int page,WZdetailDb db,String cate,String area,String zhonglei,String yongtu){
		 JSONArray list=new JSONArray();
		Cursor cursor=db.getShoplist(page,cate,area,zhonglei,yongtu);
        try {
			while (cursor.moveToNext()) {
			     String title = cursor.getString(cursor.getColumnIndex("title"));
			     String add_time = cursor.getString(cursor.getColumnIndex("add_time"));
			     String news_id = cursor.getString(cursor.getColumnIndex("news_id"));
			     String type_id = cursor.getString(cursor.getColumnIndex("cat_id"));
			     String imgUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
			     String content = cursor.getString(cursor.getColumnIndex("content"));
			     String description = cursor.getString(cursor.getColumnIndex("description"));
			     String n_banner = cursor.getString(cursor.getColumnIndex("banner"));
			     String n_is_vip = cursor.getString(cursor.getColumnIndex("is_vip"));
			     String n_is_verify = cursor.getString(cursor.getColumnIndex("is_verify"));
			     String n_area = cursor.getString(cursor.getColumnIndex("area"));
			     String n_zhonglei = cursor.getString(cursor.getColumnIndex("zhonglei"));
			     String n_yongtu = cursor.getString(cursor.getColumnIndex("yongtu"));
			     String n_view_num = cursor.getString(cursor.getColumnIndex("view_num"));
			     if(imgUrl.equals("")){
			    	 imgUrl="no_image";
			     }
			     JSONObject jsonobject = new JSONObject();
						jsonobject.put("name", title);
						jsonobject.put("id", news_id);
						jsonobject.put("cat", type_id);
						jsonobject.put("icon", imgUrl);
						jsonobject.put("content",content);
						jsonobject.put("brief", description);
						jsonobject.put("add_time", add_time);
						jsonobject.put("banner",n_banner);
						jsonobject.put("is_vip", n_is_vip);
						jsonobject.put("is_verify", n_is_verify);
						jsonobject.put("area",n_area);
						jsonobject.put("type",n_zhonglei);
						jsonobject.put("purpose",n_yongtu);
						jsonobject.put("view_num",n_view_num);
						list.put(jsonobject);
			     }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Looks up rows with this cat_id and model, and writes the new name only when it differs from
	 * the stored one.
	 */
	public void Updateshopsmallcat(String cat_id, String name,String model) {
	    ContentValues cv=new ContentValues();
	    String where="cat_id=?";
	    cv.put("name",name);
        
		String[] whereValue={  String.valueOf(cat_id) };  
		//检测是否需要更新
		Cursor cursor=Db.rawQuery("select * from shopsmallcat where cat_id=? and model=?", new String[]{ String.valueOf(cat_id), String.valueOf(model) });
        String n_name;
        while(cursor.moveToNext()) {
        	n_name=cursor.getString(cursor.getColumnIndex("name"));
        	if(!name.equals(n_name))
        	{
        		Db.update("shopsmallcat", cv, where, whereValue);
        	}
        }
        cursor.close();
	  }
	
	/*
	 * 根据cat_id来进行添加 或者 修改
	 */
	public void add_shopsmallcat(String cat_id,
			 String name,String model) {
		//检测此id是否存在
		Cursor cursor=Db.rawQuery("select count(*) as count from shopsmallcat where cat_id=? and model=?", new String[]{ String.valueOf(cat_id), String.valueOf(model) });
        String count;
        // Upsert keyed on cat_id plus model: the single count row sends an existing pair to
        // Updateshopsmallcat and inserts a new one.
        while(cursor.moveToNext()) {
            count=cursor.getString(0);
            if(Integer.parseInt(count)>0){
                Updateshopsmallcat(cat_id,name,model);
            }
            else
            {
                Db.execSQL("insert into shopsmallcat (cat_id,name,model) values (?,?,?)",
      				      new Object[]{ String.valueOf(cat_id), String.valueOf(name), String.valueOf(model) });
            }
        }
		
		cursor.close();
	}
	/**
	 * cat_id is a text column, so sorting by it compares text and puts "10" before "2".
	 */
	public Cursor getShopsmallcat(String model){
		Cursor cur = Db.rawQuery("select _id,cat_id,name,model from shopsmallcat where model=? order by cat_id", new String[]{ String.valueOf(model) });
		return cur;
	}
	//小分类列表
	public  JSONArray getlocal_shopsmallcatData(WZdetailDb db,String model){
		 // Each JSON item puts cat_id under "id" and the row's model under "parent_id"; an empty
		 // result gives an empty array.
		 JSONArray list=new JSONArray();
		Cursor cursor=db.getShopsmallcat(model);
        try {
			while (cursor.moveToNext()) {
			     String cat_id = cursor.getString(cursor.getColumnIndex("cat_id"));
			     String name = cursor.getString(cursor.getColumnIndex("name"));
			     String model1 = cursor.getString(cursor.getColumnIndex("model"));
			     JSONObject jsonobject = new JSONObject();
						jsonobject.put("id", cat_id);
						jsonobject.put("name", name);
						jsonobject.put("parent_id", model1);
						list.put(jsonobject);
			     }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Upsert on cat_id alone: a new cat_id is inserted with its name and icon, and an existing one
	 * is passed to UpdateShopcat.
	 */
	public void add_shopcat(String cat_id, String name,String icon) {
		//检测此id是否存在
		Cursor cursor=Db.rawQuery("select count(*) as count from shopcat where cat_id=?", new String[]{ String.valueOf(cat_id) });
        String count;
        while(cursor.moveToNext()) {
            count=cursor.getString(0);
            if(Integer.parseInt(count)>0){
                UpdateShopcat(cat_id, name, icon);
            }
            else
            {
                Db.execSQL("insert into shopcat (cat_id,name,icon) values (?,?,?)",
                		new Object[]{ String.valueOf(cat_id), String.valueOf(name), String.valueOf(icon) });
            }
        }
		cursor.close();
	}
	/**
	 * Writes name and icon together when either differs from the stored row; equal values cause no
	 * write.
	 */
	public void UpdateShopcat(String cat_id, String name,String icon) {
	    ContentValues cv=new ContentValues();
	    String where="cat_id=?";
	    cv.put("name",name);
        cv.put("icon",icon);
		String[] whereValue={  String.valueOf(cat_id) };  
		//检测是否需要更新
		Cursor cursor=Db.rawQuery("select * from shopcat where cat_id=?", whereValue);
        String n_name;
        String n_icon;
        while(cursor.moveToNext()) {
        	n_name=cursor.getString(cursor.getColumnIndex("name"));
        	n_icon=cursor.getString(cursor.getColumnIndex("icon"));
        	if(!name.equals(n_name) || !icon.equals(n_icon))
        	{
        		Db.update("shopcat", cv, where, whereValue);
        	}
        }
        cursor.close();
	  }
	//获取大分类
	public Cursor getShopcat(){
		// Sorted as text by cat_id, the same way as getShopsmallcat.
		Cursor cur = Db.rawQuery("select _id,cat_id,name,icon from shopcat order by cat_id", null);
		return cur;
	}
	//获取大分类
	public  JSONArray getlocal_shopcatData(WZdetailDb db){
		 // Each shopcat row becomes an item with the keys id, name and icon, in cat_id text order.
		 JSONArray list=new JSONArray();
		Cursor cursor=db.getShopcat();
        try {
			while (cursor.moveToNext()) {
			     String cat_id = cursor.getString(cursor.getColumnIndex("cat_id"));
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
	
	/**
	 * Reads the stored name for this model and cat_id, and writes the new name only if it changed.
	 */
	public void UpdateCateName(String cate_id, String name,String model) {
	    ContentValues cv=new ContentValues();
	    String where="cat_id=?";
	    cv.put("name",name);
        
		String[] whereValue={  String.valueOf(cate_id) };  
		//检测是否需要更新
		Cursor cursor=Db.rawQuery("select * from cat where model=? and cat_id=?", new String[]{ String.valueOf(model), String.valueOf(cate_id) });
        String n_name;
        while(cursor.moveToNext()) {
        	n_name=cursor.getString(cursor.getColumnIndex("name"));
        	if(!name.equals(n_name))
        	{
        		Db.update("cat", cv, where, whereValue);
        	}
        }
        cursor.close();
	  }
	
	/*
	 * 根据cat_id来进行添加
	 */
	public void add_cat(String cat_id,
			 String name,String model) {
		//检测此id是否存在
		Cursor cursor=Db.rawQuery("select count(*) as count from cat where model=? and cat_id=?", new String[]{ String.valueOf(model), String.valueOf(cat_id) });
        String count;
        // Insert-only: when the model and cat_id pair already exists, the row is left as it is,
        // and a new name has to go through UpdateCateName or UpdateCat.
        while(cursor.moveToNext()) {
            count=cursor.getString(0);
            if(Integer.parseInt(count)<=0){
                Db.execSQL("insert into cat (cat_id,name,model) values (?,?,?)",
      				      new Object[]{ String.valueOf(cat_id), String.valueOf(name), String.valueOf(model) });
            }
        }
		
		cursor.close();
	}
	
	/**
	 * Sorted by _id, so rows come back in the order add_cat inserted them.
	 */
	public Cursor getCat(String model){
		Cursor cur = Db.rawQuery("select * from cat where model=? order by _id asc ", new String[]{ String.valueOf(model) });
		return cur;
	}
	/**
	 * Each category becomes an item with the keys cid, name and model.
	 */
	public  JSONArray getlocal_catData(WZdetailDb db,String model){
		 JSONArray list=new JSONArray();
		Cursor cursor=db.getCat(model);
        try {
			while (cursor.moveToNext()) {
			     String cat_id = cursor.getString(cursor.getColumnIndex("cat_id"));
			     String name = cursor.getString(cursor.getColumnIndex("name"));
			     String model1 = cursor.getString(cursor.getColumnIndex("model"));
			     JSONObject jsonobject = new JSONObject();
						jsonobject.put("cid", cat_id);
						jsonobject.put("name", name);
						jsonobject.put("model", model1);
						list.put(jsonobject);
			     }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Writes to the cache table. It inserts when no cache row has this news_id and otherwise
	 * leaves the existing row untouched, so refreshed values have to go through UpdateCache or
	 * update.
	 */
	public void add_collect(String news_id,
			 String title, String cat_id,String imgUrl, String content,
			 String description, String add_time,
			 String job,String amount,String view_num,
			 String model) {
		//检测此id是否存在
		Cursor cursor=Db.rawQuery("select count(*) as count from cache where news_id=?", new String[]{ String.valueOf(news_id) });
        String count;
        while(cursor.moveToNext()) {
            count=cursor.getString(0); 
            if(Integer.parseInt(count)<=0){
            	Db.execSQL("insert into cache (title,news_id,cat_id,description,imageUrl,content,add_time,job,amount,view_num,model) values (?,?,?,?,?,?,?,?,?,?,?)",
      				      new Object[]{ String.valueOf(title), String.valueOf(news_id), cat_id, String.valueOf(description), String.valueOf(imgUrl),
      				      String.valueOf(content), String.valueOf(add_time), String.valueOf(job), String.valueOf(amount), String.valueOf(view_num),
      				      String.valueOf(model) });
            }
        }
		
		cursor.close();
	}
	/**
	 * Reads one page of cache rows for a model, filtered by cat_id unless cate is "0". Example:
	 * page 2, cate "0", model "m" runs "select * from cache where model=? order by _id asc limit
	 * 10,10" with the single argument "m".
	 */
	public Cursor getCollect(int page,String cate,String model){
		String limitPage = " limit "+(page-1)*perPagenum+","+perPagenum;
		String sql="select * from cache where model=? and cat_id=? order by _id asc"
				+ limitPage;
		String[] args={ String.valueOf(model), String.valueOf(cate) };
		// The statement and the args are replaced together, so the number of placeholders always
		// matches the number of arguments.
		if(cate.equals("0")){
			sql="select * from cache where model=? order by _id asc"
					+ limitPage;
			args=new String[]{ String.valueOf(model) };
		}
		Cursor cur = Db.rawQuery(sql, args);
		return cur;
	}
	
	/**
	 * Writes eight cache columns for this news_id without comparing first, unlike UpdateCache. A
	 * news_id with no row changes nothing.
	 */
	public void update(String id,String title,String cat,String pic,String content,String brief,String add_time,String job, String amount){
		    String where="news_id=?";
			String[] whereValue={  id };  
			ContentValues cv=new ContentValues();
			cv.put("title",title);
			cv.put("description",brief);
		    cv.put("content",content);
		    cv.put("imageUrl",pic);
		    cv.put("cat_id",cat);
		    cv.put("add_time",add_time);
		    cv.put("job",job);
		    cv.put("amount",amount);
		    Db.update("cache", cv, where, whereValue);
	}
	
	/**
	 * Turns cache rows into JSON with the keys title, id, cat, pic, content, brief, add_time, job,
	 * amount and view_num; model and comment_num are not copied.
	 */
	public  JSONArray getlocalData(int page,WZdetailDb db,String cate,String model){
		 JSONArray list=new JSONArray();
		Cursor cursor=db.getCollect(page,cate,model);
         try {
			while (cursor.moveToNext()) {
			     String title = cursor.getString(cursor.getColumnIndex("title"));
			     String add_time = cursor.getString(cursor.getColumnIndex("add_time"));
			     String news_id = cursor.getString(cursor.getColumnIndex("news_id"));
			     String type_id = cursor.getString(cursor.getColumnIndex("cat_id"));
			     String imgUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
			     String content = cursor.getString(cursor.getColumnIndex("content"));
			     String description = cursor.getString(cursor.getColumnIndex("description"));
			     String job = cursor.getString(cursor.getColumnIndex("job"));
			     String amount = cursor.getString(cursor.getColumnIndex("amount"));
			     String view_num = cursor.getString(cursor.getColumnIndex("view_num"));
			     if(imgUrl.equals("")){
			    	 imgUrl="no_image";
			     }
			     JSONObject jsonobject = new JSONObject();
				jsonobject.put("title", title);
				jsonobject.put("id", news_id);
				jsonobject.put("cat", type_id);
				jsonobject.put("pic", imgUrl);
				jsonobject.put("content",content);
				jsonobject.put("brief", description);
				jsonobject.put("add_time", add_time);
				jsonobject.put("job",job);
				jsonobject.put("amount", amount);
				jsonobject.put("view_num",view_num);
			    list.put(jsonobject);
			     }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cursor.close();
		return list;
	}
	//展会列表
	public void add_exibishion(String news_id,
			 String title, String cat_id,String imgUrl, String content,
			 String description,String address,String start_time,String end_time,String view_num,
			 String model) {
		//检测此id是否存在
		Cursor cursor=Db.rawQuery("select count(*) as count from exibishion where news_id=?", new String[]{ String.valueOf(news_id) });
        String count;
        // Insert-only on news_id, as in add_collect; start_time and end_time are stored in the
        // start_date and end_date columns.
        while(cursor.moveToNext()) {
            count=cursor.getString(0); 
            if(Integer.parseInt(count)<=0){
            	 Db.execSQL("insert into exibishion (title,news_id,cat_id,description,imageUrl,content,address,start_date,end_date,view_num,model) values (?,?,?,?,?,?,?,?,?,?,?)",
     				      new Object[]{ String.valueOf(title), String.valueOf(news_id), cat_id, String.valueOf(description), String.valueOf(imgUrl),
     				      String.valueOf(content), String.valueOf(address), String.valueOf(start_time), String.valueOf(end_time), String.valueOf(view_num),
     				      String.valueOf(model) });
            }
        }
		
		cursor.close();
	}
	/**
	 * Same paging and cate "0" rule as getCollect, applied to the exibishion table.
	 */
	public Cursor getEexibishion(int page,String cate,String model){
		String limitPage = " limit "+(page-1)*perPagenum+","+perPagenum;
		String sql="select * from exibishion where model=? and cat_id=? order by _id asc"
				+ limitPage;
		String[] args={ String.valueOf(model), String.valueOf(cate) };
		if(cate.equals("0")){
			sql="select * from exibishion where model=? order by _id asc"
					+ limitPage;
			args=new String[]{ String.valueOf(model) };
		}
		Cursor cur = Db.rawQuery(sql, args);
		return cur;
	}
	
	 /**
	  * Copies exibishion rows using address, start_date, end_date and view_num in place of the job
	  * and amount fields of the cache readers; the empty-image and JSONException handling are the
	  * same.
	  */
	 public  JSONArray getexibishionData(int page,WZdetailDb db,String cate,String model){
		 JSONArray list=new JSONArray();
		Cursor cursor=db.getEexibishion(page,cate,model);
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
			    if(imgUrl.equals("")){
			    	 imgUrl="no_image";
			     }	
			    JSONObject jsonobject = new JSONObject();
				jsonobject.put("title", title);
				jsonobject.put("id", news_id);
				jsonobject.put("cat", type_id);
				jsonobject.put("pic", imgUrl);
				jsonobject.put("content",content);
				jsonobject.put("brief", description);
				jsonobject.put("address",address);
				jsonobject.put("start_date",start_time);
				jsonobject.put("end_date",end_time);
				jsonobject.put("view_num",view_num);
			    list.put(jsonobject);
			     }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cursor.close();
		return list;
	}
	 
	

	/**
	 * Builds a ContentValues with title and content under the key_ constants, plus cat_id as an
	 * integer and icon; it returns the values without writing them anywhere.
	 */
	public  ContentValues getValue(String title,String content,int cat_id,String icon){
		ContentValues contentValues=new ContentValues();
		contentValues.put(key_title, title);
		contentValues.put(key_content, content);
		contentValues.put("cat_id", cat_id);
		contentValues.put("icon", icon);
		
		return contentValues;
	}
	
    
	//商品列表
	  public void UpdateCache(String news_id,
	           String title, String cat_id,String imgUrl, String content,
	           String description,String add_time,
	           String job,String amount,String view_num,
			   String model){
	    // Writes seven list columns of the cache row for news_id when any of them differs from
	    // what is stored. content and comment_num are left to UpdateCacheDetail, so a list refresh
	    // does not overwrite a detail body already stored.
	    ContentValues cv=new ContentValues();
	    cv.put("view_num",view_num);
	    cv.put("description",description);
	    cv.put("title",title);
	    cv.put("imageUrl",imgUrl);
	    cv.put("add_time",add_time);
	    cv.put("job",job);
	    cv.put("amount",amount);
        String where="news_id=?";
		String[] whereValue={  String.valueOf(news_id) };  
		//检测是否需要更新
		Cursor cursor=Db.rawQuery("select * from cache where news_id=?", whereValue);
        String n_title;
        String n_description;
        String n_imgUrl;
        String n_add_time;
        String n_job;
        String n_amount;
        String n_view_num;
        while(cursor.moveToNext()) {
        	n_title=cursor.getString(cursor.getColumnIndex("title"));
        	n_add_time=cursor.getString(cursor.getColumnIndex("add_time"));
        	n_description=cursor.getString(cursor.getColumnIndex("description"));
        	n_imgUrl=cursor.getString(cursor.getColumnIndex("imageUrl"));
        	n_job=cursor.getString(cursor.getColumnIndex("job"));
        	n_amount=cursor.getString(cursor.getColumnIndex("amount"));
            n_view_num=cursor.getString(cursor.getColumnIndex("view_num"));
        	// A single differing column among the seven is enough to trigger the write, and the
        	// write always sends all seven.
        	if(!view_num.equals(n_view_num) || !title.equals(n_title) || !description.equals(n_description) || !imgUrl.equals(n_imgUrl) || !add_time.equals(n_add_time) || !job.equals(n_job) || !amount.equals(n_amount))
        	{
        		Db.update("cache", cv, where, whereValue);
        	}
        }
        cursor.close();
	  }
	
	  //文章详情（内容）
	  public void UpdateCacheDetail(String news_id,
	           String content,String comment_num){
	    // Writes content and comment_num together, but the check compares content only, so a new
	    // comment_num arriving with unchanged content is not written.
	    ContentValues cv=new ContentValues();
	    cv.put("content",content);
	    cv.put("comment_num",comment_num);
        String where="news_id=?";
		String[] whereValue={  String.valueOf(news_id) };  
		//检测是否需要更新
		Cursor cursor=Db.rawQuery("select * from cache where news_id=?", whereValue);
        String n_content;
        while(cursor.moveToNext()) {
        	n_content=cursor.getString(cursor.getColumnIndex("content"));
        	if(!content.equals(n_content))
        	{
        		Db.update("cache", cv, where, whereValue);
        	}
        }
        cursor.close();
	  }
	  //展会列表
	  public void UpdateExibishion(String news_id,
	           String title, String cat_id,String imgUrl, String content,
	           String description,String address,String start_time,String end_time,String view_num,
			   String model){
	    // Writes the seven list columns of the exibishion row for news_id when any of them
	    // differs; content and comment_num are left to UpdateExibishionDetail.
	    ContentValues cv=new ContentValues();
	    cv.put("view_num",view_num);
	    cv.put("description",description);
	    cv.put("title",title);
	    cv.put("imageUrl",imgUrl);
	    cv.put("start_date",start_time);
	    cv.put("end_date",end_time);
	    cv.put("address",address);
        String where="news_id=?";
		String[] whereValue={  String.valueOf(news_id) };  
		//检测是否需要更新
		Cursor cursor=Db.rawQuery("select * from exibishion where news_id=?", whereValue);
        String n_title;
        String n_description;
        String n_imgUrl;
        String n_start_time;
        String n_end_time;
        String n_address;
        String n_view_num;
        while(cursor.moveToNext()) {
        	n_title=cursor.getString(cursor.getColumnIndex("title"));
        	n_address=cursor.getString(cursor.getColumnIndex("address"));
        	n_description=cursor.getString(cursor.getColumnIndex("description"));
        	n_imgUrl=cursor.getString(cursor.getColumnIndex("imageUrl"));
        	n_start_time=cursor.getString(cursor.getColumnIndex("start_date"));
        	n_end_time=cursor.getString(cursor.getColumnIndex("end_date"));
            n_view_num=cursor.getString(cursor.getColumnIndex("view_num"));
        	if(!view_num.equals(n_view_num) || !title.equals(n_title) || !description.equals(n_description) || !imgUrl.equals(n_imgUrl) || !address.equals(n_address) || !start_time.equals(n_start_time) || !end_time.equals(n_end_time))
        	{
        		Db.update("exibishion", cv, where, whereValue);
        	}
        }
        cursor.close();
	  }
	  //展会详情（内容）
	  public void UpdateExibishionDetail(String news_id,
	           String content,String comment_num){
	    // As with the cache detail, only a change in content triggers the write, and comment_num
	    // is carried along with it.
	    ContentValues cv=new ContentValues();
	    cv.put("content",content);
	    cv.put("comment_num",comment_num);
        String where="news_id=?";
		String[] whereValue={  String.valueOf(news_id) };  
		//检测是否需要更新
		Cursor cursor=Db.rawQuery("select * from exibishion where news_id=?", whereValue);
        String n_content;
        while(cursor.moveToNext()) {
        	n_content=cursor.getString(cursor.getColumnIndex("content"));
        	if(!content.equals(n_content))
        	{
        		Db.update("exibishion", cv, where, whereValue);
        	}
        }
        cursor.close();
	  }
	//修改分类
	  public void UpdateCat(
 	           String cat_id, String name,String model) {
	    // Matches on cat_id alone and can move a category to another model: it writes name and
	    // model when either differs from the stored row.
	    ContentValues cv=new ContentValues();
 	    String where="cat_id=?";
 	    cv.put("name",name);
	    cv.put("model",model);
 		String[] whereValue={  String.valueOf(cat_id) };  
 		//检测是否需要更新
 		Cursor cursor=Db.rawQuery("select * from cat where cat_id=?", whereValue);
	    String n_name;
	    String n_model;
	    while(cursor.moveToNext()) {
	    	 n_name=cursor.getString(cursor.getColumnIndex("name"));
	    	 n_model=cursor.getString(cursor.getColumnIndex("model"));
	    	if(!name.equals(n_name) || !model.equals(n_model))
	    	{
	    		Db.update("cat", cv, where, whereValue);
	    	}
	    }
	    cursor.close();
	  }
	  
	    /**
	     * cate selects the scope by its text: "null" clears the whole table, "null1" clears one
	     * model's rows, and anything else clears the rows with that cat_id and model. The table
	     * name is concatenated into the SQL because placeholders can bind only values, so it must
	     * be one of the names created in onCreate. The method returns "success" whenever no
	     * statement throws.
	     */
	    public String delteData(String table, String cate,String model) {
			if(cate.equals("null")){
				Db.execSQL("delete from "+table);
			}else if(cate.equals("null1")){
				Db.execSQL("delete from "+table+" where model=?", new Object[]{ String.valueOf(model) });
			}else{
				Db.execSQL("delete from "+table+" where cat_id=? and model=?", new Object[]{ cate, String.valueOf(model) });
			}
			return "success";
		}
	  
	  /**
	   * Returns one JSONObject for the cache row matching id and model, read through this
	   * instance's Db. With no match the object is empty. If several rows match, each pass
	   * overwrites the same keys, so the last row wins.
	   */
	  public JSONObject getcommonDetail(WZdetailDb db,String id,String model){
		  JSONArray list=new JSONArray();
			String sql="select * from cache where news_id=? and model=?"; 
			Cursor cursor=Db.rawQuery(sql, new String[]{ String.valueOf(id), String.valueOf(model) });
			JSONObject jsonobject = new JSONObject();
	         try {
				while (cursor.moveToNext()) {
				     String title = cursor.getString(cursor.getColumnIndex("title"));
				     String add_time = cursor.getString(cursor.getColumnIndex("add_time"));
				     String news_id = cursor.getString(cursor.getColumnIndex("news_id"));
				     String type_id = cursor.getString(cursor.getColumnIndex("cat_id"));
				     String imgUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
				     String content = cursor.getString(cursor.getColumnIndex("content"));
				     String description = cursor.getString(cursor.getColumnIndex("description"));
				     String job = cursor.getString(cursor.getColumnIndex("job"));
				     String amount = cursor.getString(cursor.getColumnIndex("amount"));
				     String view_num = cursor.getString(cursor.getColumnIndex("view_num"));
				     String comment_num = cursor.getString(cursor.getColumnIndex("comment_num"));
				     
				     if(imgUrl.equals("")){
				    	 imgUrl="no_image";
				     }
				     
						jsonobject.put("title", title);
						jsonobject.put("id", news_id);
						jsonobject.put("cat", type_id);
						jsonobject.put("pic", imgUrl);
						jsonobject.put("content",content);
						jsonobject.put("brief", description);
						jsonobject.put("add_time", add_time);
						jsonobject.put("job",job);
						jsonobject.put("amount",amount);
						jsonobject.put("view_num",view_num);
						jsonobject.put("comment_num",comment_num);
				     }
			} catch (JSONException e) {
				e.printStackTrace();
			}
			cursor.close();
			return jsonobject;
		}
	  
	  /**
	   * Same single-object lookup for exibishion, including comment_num and the empty-object
	   * result when nothing matches.
	   */
	  public JSONObject getexibishionDetail(WZdetailDb db,String id,String model){
			JSONArray list=new JSONArray();
			String sql="select * from exibishion where news_id=? and model=?"; 
			Cursor cursor=Db.rawQuery(sql, new String[]{ String.valueOf(id), String.valueOf(model) });
			JSONObject jsonobject = new JSONObject();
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
				     
				     if(imgUrl.equals("")){
				    	 imgUrl="no_image";
				     }
				     
						jsonobject.put("title", title);
						jsonobject.put("id", news_id);
						jsonobject.put("cat", type_id);
						jsonobject.put("pic", imgUrl);
						jsonobject.put("content",content);
						jsonobject.put("brief", description);
						jsonobject.put("address",address);
						jsonobject.put("start_date",start_time);
						jsonobject.put("end_date",end_time);
						jsonobject.put("view_num",view_num);
						jsonobject.put("comment_num",comment_num);
				     }
			} catch (JSONException e) {
				e.printStackTrace();
			}
			cursor.close();
			return jsonobject;
		}

/**
 * Creates all seven tables for a new file and handles version changes; the outer class reaches it
 * only through Instance.
 */
private static class DbHelper extends SQLiteOpenHelper {
	DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized so two threads cannot both see null and build two helpers. The first caller's
	 * context is kept, and later contexts are ignored.
	 */
	public static synchronized DbHelper Instance(Context context) {
		if(dbHelper==null){
			dbHelper=new DbHelper(context);
		}
		return dbHelper;
	}
	/**
	 * Runs only when the database file does not exist yet. Every statement here except the cat one
	 * uses "if not exists".
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CAT_TABLE_CREATE);
		db.execSQL(COLLECT_DATABASE_CREATE);
		db.execSQL(COLLECT_NEWS_DATABASE_CREATE);
		db.execSQL(EXIBISHION_DATABASE_CREATE);
		db.execSQL("create table if not exists shop (_id integer primary key autoincrement,"
				+ "title text,news_id text,cat_id text,description text,imageUrl text,"
				+ "content text,add_time text,banner text,is_vip text,is_verify text,"
				+ "area text,zhonglei text,yongtu text,view_num text);");
		db.execSQL("create table if not exists shopcat (_id integer primary key autoincrement,"
				+ "cat_id text,name text,icon text);");
		db.execSQL("create table if not exists shopsmallcat (_id integer primary key autoincrement,"
				+ "cat_id text,name text,model text);");
	}

	/**
	 * Drops only cat, whose create statement would fail on an existing table, and then reruns
	 * onCreate. The other tables keep their rows, and any dropped earlier by deleteTable are
	 * recreated. A column added to their create statements does not reach an existing table this
	 * way, because "if not exists" skips it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS "+"cat");
		onCreate(db);
	}
}

}
