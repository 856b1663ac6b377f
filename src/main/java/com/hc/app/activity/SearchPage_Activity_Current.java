/*
 * Runs a search screen: it lists up to ten past keywords from a local history store, offers a
 * footer row that clears that history, and builds a two-column grid of category keywords fetched
 * in the background. Each network request is added to paramslist, and a commonThread is started
 * with that request's index. The thread stores the parsed JSON in containerMap under the request's
 * "datakey" and posts the request's "what" code to mHandler. Code 1 runs DrawView and code 2 runs
 * DrawCategory on the UI thread. A result code of 1 from the result screen reloads the history
 * list.
 */
package com.hc.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.hc.app.adapter.Autoadapter;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.ListView_InScrollView;
import com.hc.app.model.Event;
import com.hc.app.seejiujiang.MyApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AnimationUtil;
import com.hc.app.util.Common;
import com.hc.app.util.DBHelperSearchr;
import com.hc.app.util.DisplayManager;
import com.hc.app.util.Sys_Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.framework.ui.widget.pulltorefresh.GroupListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class SearchPage_Activity_Current extends Activity {
	
	TextView page_name,cancel_btn;
	ImageView return_btn;
	ListView_InScrollView autolistview;
	EditText autoview;
	private ViewGroup mLayout;
	private Cursor myCursor;
	ImageView search_searchbtn;
	Autoadapter adapter;
	public static String city_id="360100";
	GroupListView.GroupListAdapter adapter_group;
	JSONArray eventList;
	HashMap<String,String> e_params=new HashMap<String,String>();
	private int page=1;
	private String cityId="1";
	SharedPreferences pre;
	SharedPreferences.Editor editor;
	/**
	 * Every request's parameter map, in the order it was sent; a worker thread finds its own map
	 * by its index in this list.
	 */
	List<HashMap<String, String>> paramslist;
	protected static final int SEARCHACTIVITY=0x401;
	protected static final int AUTOCOMPLETE=0x402;
	List<Event> datalists=new ArrayList<Event>();
	MyApplication app=null;
	/**
	 * Parsed replies keyed by each request's "datakey" ("category" or "keywords"); worker threads
	 * write them and the handler's draw methods read them.
	 */
	Map<String,Object>  containerMap=null;
	HashMap<String,String> params=null;
	Context context;
	LinearLayout rubbish_linear,rubbish_linear_inner;
	View rubbishView;
	double lat=0;
	double lng=0;
	String func="";
	String search_style = "";
	Boolean ifLoadMore = false;
	/**
	 * History category key passed to every DBHelperSearchr select, insert and deleteall call, so
	 * listing, saving and clearing all act on the same set of rows.
	 */
	String type="";
	String user_id = "";
	List<Event> autolist_data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.searpage);
		containerMap=new HashMap<String,Object>();
		context=this.getApplicationContext();
		pre=getSharedPreferences(Sys_Config.cache_name,
				0);
		editor=pre.edit();
		user_id=pre.getString("user_id", "");
		app = (MyApplication) getApplication();
		if(!String.valueOf(app.getLat()).equals(""))
		{
			lat = app.getLat();
			lng = app.getLng();
		}
		DisplayManager.initialize(this);
		func = getIntent().getStringExtra("func");
		page_name=(TextView)findViewById(R.id.page_name);
		return_btn=(ImageView)findViewById(R.id.return_btn);
		cancel_btn=(TextView)findViewById(R.id.cancel_btn);
		cancel_btn.setClickable(true);
		cancel_btn.setOnClickListener(new back());
		autoview = (EditText) findViewById(R.id.auto_text);
		autolistview=(ListView_InScrollView)findViewById(R.id.auto_listview);
		// The footer row is the clear-history control; its inner layout gets the searchclick
		// listener below.
		rubbishView=(View) LayoutInflater.from(SearchPage_Activity_Current.this).inflate(R.layout.rubbish_layout,null);
		autolistview.addFooterView(rubbishView);
		rubbish_linear_inner = (LinearLayout) rubbishView.findViewById(R.id.rubbish_linear_inner);
		autolistview.setVisibility(View.VISIBLE);
		rubbish_linear_inner.setVisibility(View.VISIBLE);
		rubbish_linear_inner.setOnClickListener(new searchclick());
		adapter = new Autoadapter(getApplication());
		autolistview.setAdapter(adapter);
		autolistview.setSelector(R.drawable.hide_listview_yellow_selector);
		autolistview.setOnItemClickListener(new OnClickList());
		paramslist = new ArrayList<HashMap<String, String>>();
		// Category request: its reply is stored under "category", and what "2" routes it to
		// DrawCategory.
		params=Sys_Config.setParams(new String[]{"datakey","jsontype","what","action"},
				new String[]{"category","jsonobject","2","search_keyword"});
		paramslist.add(params);
		 // The index passed is the position just added, so this thread reads this map even after
		 // later requests are appended.
		 new Thread(new commonThread(paramslist.size()-1)).start();
		datalists = getHistorySqlit();
		// ++i runs before the check, so entries 1 to 10 are added and the eleventh ends the loop.
		int i = 0;
		for(Event temp : datalists){
			if(++i>10){
				break;
			}
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("title", temp.getTitle());
			adapter.addObject(map);
		}
		autoview.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			   
		     public boolean onEditorAction(TextView v, int actionId,KeyEvent event)
		     {
		      // 输入法的搜索键触发搜索
		      if(actionId == EditorInfo.IME_ACTION_SEARCH){
		    	  InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			 	if (imm.isActive()) {
			 	imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			 	}
			 	String keywords = autoview.getText().toString();
			 	// An empty keyword shows a toast and still returns true, so the action is consumed
			 	// and no request is sent.
			 	if(keywords.equals("")){
			 		Toast.makeText(context, "请填写关键词搜索!", Toast.LENGTH_SHORT).show();
			 		return true;
			 	}
				// Clears the history rows before the search reply arrives.
				adapter.emptyList();
				// Keyword search: its reply is stored under "keywords", and what "1" routes it to
				// DrawView.
				params=Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","keyword","page"}, 
						new String[]{"keywords","jsonobject","1","news_list",keywords,String.valueOf(page)});
				paramslist.add(params);
				 new Thread(new commonThread(paramslist.size()-1)).start();
				return true;
		      }
		     
		      // Returning false leaves every other editor action to the default handling.
		      return false;
		     }
		 
		   }); 
	}

	 @Override
	    public void onResume(){
	        super.onResume();
	        StatService.onResume(this);
	        
	    }
	    @Override
	    public void onPause(){
	        super.onPause();
	        StatService.onPause(this);
	    }
	
	/**
	 * Runs one request off the UI thread. The "jsontype" entry decides whether the reply is parsed
	 * as a JSONObject or a JSONArray before it is stored.
	 */
	class commonThread implements Runnable {
		int which;
		public commonThread(int i) {
			which=i;
		}

		public void run() {
			try {
				HashMap<String,String> temphashmap=new HashMap<String,String>();
				HashMap<String,String> params=paramslist.get(which);
				if(params.get("jsontype").equals("jsonobject")){
					JSONObject ret=new JSONObject(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), ret);
				}else {
					
					JSONArray res=new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}
				Message message = new Message();
				// The handler dispatches on this code, so the "what" value in the params picks the
				// draw method.
				message.what = Integer.parseInt(params.get("what"));
				mHandler.sendMessage(message);
			} catch (Exception e) {
				// Any failure, whether network or parse, sends code 0, which the handler's default
				// branch ignores, so nothing is drawn.
				Message message = new Message();
				message.what = 0;
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Framework Handler used to update the UI.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DrawView();
				break;
			case 2:
				DrawCategory();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads the "keywords" reply, which it expects as data.list plus data.total. It saves the
	 * typed keyword to history only when the list is non-empty and the text is non-empty, then
	 * opens the result screen with request code 2, passing the total and the keyword.
	 */
	public void DrawView() {
		JSONObject ret = (JSONObject) containerMap.get("keywords");
		ret = ret.optJSONObject("data");
		JSONArray res = ret.optJSONArray("list");
		if(res.length()>0 && !autoview.getText().toString().equals("")){
	 		DBHelperSearchr db = new DBHelperSearchr(getApplicationContext());
	 		db.insert(autoview.getText().toString(), type);
		}
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("totalnum", ret.optString("total"));
		bundle.putString("keywords", autoview.getText().toString());
		it.putExtras(bundle);
		it.setClass(context, Search_ResultActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		AnimationUtil.setLayout(R.anim.push_left_in, R.anim.push_left_out);
		startActivityForResult(it, 2);
	}
	
	/**
	 * Lays out the category keywords from data.list in rows of two cells. For example, 5 keywords
	 * give ROWS = (5 + 1) / 2 = 3. On the last row (i = 2), temp = 5 - 4 = 1, so cell 0 is filled
	 * and cell 1 stays as an invisible placeholder that keeps the column widths even.
	 */
	public void DrawCategory()
	{
		
		JSONObject ret = (JSONObject) containerMap.get("category");
		ret = ret.optJSONObject("data");
		JSONArray res = ret.optJSONArray("list");
		final Intent it = new Intent();
		DisplayManager manager = DisplayManager.getInstance();
		mLayout = (ViewGroup) findViewById(R.id.layout_container);
	
		// 总记录数
		
		int count=res.length();
		// 总列数
		final int column_count = 2;
		// 总row数
		int ROWS = (count + column_count - 1) / column_count;
		for (int i = 0; i < ROWS; i++) {
			int current_first_columnIndex = i * column_count;
			// LinearLayout，作为行容器
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			for (int j = 0; j < column_count; j++) {
				// 列索引
				int index_column = current_first_columnIndex + j;

				// 每一行的item
				TextView textView = new TextView(this);
				textView.setPadding(manager.dipToPixel(16),0, 0, 0);
				textView.setDuplicateParentStateEnabled(true);
				textView.setClickable(true);
				// The color state list comes from an XML resource; if parsing fails, the exception
				// is swallowed and the text keeps its default color.
				XmlPullParser xrp = getResources().getXml(
					    R.color.hot_keywords_text_color_change);	
				try
				{
					ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
					textView.setTextColor(csl);
				} 
				catch (Exception e) 
				{
					
				}

				// 给item添加点击事件
				final LinearLayout linearitem = new LinearLayout(this);
				// Only the last row can have fewer items than columns, so only that row checks the
				// remaining count.
				if (i == (ROWS - 1)) {
					
					int temp=count-i*column_count;
						if (j < temp) {
							final JSONObject columnItem1 = res.optJSONObject(index_column);
							linearitem.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Bundle bundle = new Bundle();
									bundle.putString("totalnum", "0");
									bundle.putString("keywords", columnItem1.optString("name"));
									// All cells share one Intent, so each click overwrites the
									// "keywords" extra before the result screen opens; totalnum is
									// always "0" from here.
									it.putExtras(bundle);
									it.setClass(context, Search_ResultActivity.class);
									AnimationUtil.setLayout(R.anim.push_left_in,
											R.anim.push_left_out);
									startActivity(it);

								}
							});

							textView.setText(columnItem1.optString("name"));

						} else {
							// The cell is still added below with the same weight, so the filled
							// cell keeps half the row width.
							linearitem.setVisibility(View.INVISIBLE);
						}

				} else {
					final JSONObject columnItem = res.optJSONObject(index_column);
					linearitem.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("totalnum", "0");
							bundle.putString("keywords", columnItem.optString("name"));
							it.putExtras(bundle);
							it.setClass(context, Search_ResultActivity.class);
							AnimationUtil.setLayout(R.anim.push_left_in,
									R.anim.push_left_out);
							startActivity(it);

						}
					});
					textView.setText(columnItem.optString("name"));

				}
				linearitem.setBackgroundResource(R.drawable.change_itemview_style);
				Common.setEnable(linearitem);
				linearitem.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				linearitem.setGravity(Gravity.CENTER_VERTICAL);
				linearitem.addView(textView, layoutParams2);

				// Every cell gets weight 1, so the two cells in a row split its width.
				LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
						DisplayManager.SCREEN_WIDTH - 2,
						ViewGroup.LayoutParams.MATCH_PARENT, 1);
				linearLayout.addView(linearitem, layoutParams1);

			}

			// Each row is 52dp tall and spans the full container width.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					manager.dipToPixel(52));
			mLayout.addView(linearLayout, layoutParams);

		}
	}
	
	/**
	 * Opens the result screen for a tapped history keyword. The item id is cast to an int adapter
	 * position to read its "title", and request code 2 lets a result code of 1 refresh the
	 * history.
	 */
	class OnClickList implements AdapterView.OnItemClickListener{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String title = adapter.getItem((int)id).get("title").toString();
			Intent it = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("totalnum", "0");
			bundle.putString("keywords", title);
			it.putExtras(bundle);
			it.setClass(context, Search_ResultActivity.class);
			AnimationUtil.setLayout(R.anim.push_left_in,
					R.anim.push_left_out);
			startActivityForResult(it, 2);
			
		}
		
	}
	
	
	 class back implements View.OnClickListener{
			@Override
			public void onClick(View v) {
				SearchPage_Activity_Current.this.finish();
				SearchPage_Activity_Current.this 
						.overridePendingTransition(R.anim.back_left_in,
								R.anim.back_left_out);
			}
		   
	   }
	 
	/**
	 * The DBHelperSearchr instance is created when this listener is built in onCreate and is
	 * reused for every click.
	 */
	class searchclick implements View.OnClickListener{
		 DBHelperSearchr db = new DBHelperSearchr(getApplicationContext());
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.rubbish_linear_inner:
	 			// Clears both the visible rows and the stored history for the current type.
	 			adapter.emptyList();
	 			db.deleteall(type);
			}
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);  
		// The switch is on the result code, not the request code; only result code 1 rebuilds the
		// list, using the same ten-entry cap as onCreate.
		switch(resultCode){
		case 1:
 			adapter.emptyList();
			datalists = getHistorySqlit();
			int i = 0;
			for(Event temp : datalists){
				
				if(++i>10){
					break;
				}
				Map<String,Object> map=new HashMap<String,Object>();
				map.put("title", temp.getTitle());
				adapter.addObject(map);
			
		 	}
			
		 	break;
		}
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Plays the back slide animation when the screen is left with the system back key,
		// matching the cancel button.
		this.finish();
	    overridePendingTransition(R.anim.back_left_in,
				R.anim.back_left_out);
	}
	/**
	 * Reads every history row for the current type, taking column index 1 as the keyword. Each
	 * keyword is wrapped in an Event whose first two fields are empty strings, and the cursor is
	 * closed before the list is returned.
	 */
	public List<Event> getHistorySqlit(){
		DBHelperSearchr db = new DBHelperSearchr(getApplicationContext());
		Cursor cursor=db.select(type);
		List<Event> historylist = new ArrayList<Event>();
		while (cursor.moveToNext()) {
			String title=cursor.getString(1).toString();
			Event event = new Event("","",title);
			historylist.add(event);
		}
		cursor.close();
		return historylist;
	}
	
	
}
