/*
 * Shows one institution's news as a paged list, 15 items per request: a header pull reloads page 1
 * and a footer pull appends the next page. Each refresh builds a parameter map in reloadormore,
 * stores it in paramslist and starts a commonThread with that index. The thread posts the map,
 * stores the parsed JSON in containerMap under its datakey, and sends a message whose what code
 * picks a branch in mHandler on the main thread. mHandler then replaces or extends MyListAdapter's
 * rows through DrawListView, or on failure ends the refresh and steps the page back. The same
 * request path carries an attend toggle, whose reply collect() applies to the list.
 */
package com.hc.app.seejiujian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.hc.app.lib.CommonListView;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.DisplayManager;
import com.hc.app.util.ImageDownLoader;
import com.hc.app.util.Sys_Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Zhengwu_Jigou_NewsActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
		private CommonListView listView;
		private MyListAdapter lv_adapter;
		private PullToRefreshView mPullToRefreshView;
		private TextView page_name;
		private ImageView return_btn;
		private int screen_Heidth;
		private int screen_width;
		private RelativeLayout header_layout;
		ImageDownLoader mImageDownLoader;
		String pagename;
		String id;
		private TextView collect_btn;
		/**
		 * Request parameter maps. A worker thread gets an index into this list and reads its map
		 * from there, so an entry must stay in place until its thread has read it.
		 */
		private List<HashMap<String, String>> paramslist;
		private ProgressDialog progressDialog;
		private SharedPreferences pre;
		private SharedPreferences.Editor editor;
		private Context context;
		DisplayManager manager;
		private ImageView imageView;
		private int position;// 点击收藏时候的位置
		/**
		 * Receives the results that commonThread sends (0 failure, 1 reload, 2 append, 7 attend
		 * reply), plus code 6, which starts an attend toggle.
		 */
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// When a first-page load fails, the list is emptied and the header spinner
					// stopped; the footer spinner is stopped in every failure case.
					if(Zhengwu_Jigou_NewsActivity.this.page==1){
						lv_adapter.Clear();
						mPullToRefreshView.onHeaderRefreshComplete();
					}
					mPullToRefreshView.onFooterRefreshComplete();
					// arg1 2 marks a failed load-more, so the page counter steps back: if a footer
					// pull moved page from 2 to 3 and failed, page returns to 2 and the next pull
					// asks for page 3 again.
					if (msg.arg1 == 2) {
						page = page - 1;
					}
					break;
				// Reload ends the header spinner and replaces the rows with the new first page;
				// case 2 ends the footer spinner and keeps the existing rows, appending the new
				// page.
				case 1:
					mPullToRefreshView.onHeaderRefreshComplete();
					lv_adapter.Clear();
					DrawListView();
					break;
				case 2:
					mPullToRefreshView.onFooterRefreshComplete();
					DrawListView();
					break;
				case 6:
					// msg.arg2 holds the row position, msg.arg1 the id sent as friendid, and
					// msg.obj a map with the row's view, its current status and its item; status
					// "0" sends attend, any other value sends cancel_attend.
					position = msg.arg2;
					HashMap<String, String> res = new HashMap<>();

					collect_btn = (TextView) ((HashMap<String, Object>) msg.obj).get("view");
					if_collect = ((HashMap<String, Object>) msg.obj).get("status").toString();
					data_item = (Map<String, JSONObject>) ((HashMap<String, Object>) msg.obj).get("item");
					if (if_collect.equals("0")) {
						oprate_params = Sys_Config.setParams(new String[] { "datakey", "jsontype", "what", "action", "friendid", "uid" }, new String[] { "collect","jsonobject", "7", "attend", msg.arg1 + "",user_id });
					} else {
						oprate_params = Sys_Config.setParams(new String[] { "datakey", "jsontype", "what", "action", "friendid", "uid" }, new String[] { "collect","jsonobject", "7", "cancel_attend", msg.arg1 + "" ,user_id});
					}

					// what "7" makes the thread's reply land in case 7, which calls collect(); the
					// thread gets the new map's index at the end of paramslist.
					paramslist.add(oprate_params);
					new Thread(new commonThread(paramslist.size() - 1)).start();
					break;
				case 7:
					collect();
					break;
				}
			}
		};

		/**
		 * Latest parsed reply per datakey ("listview" or "collect"), written by worker threads and
		 * read on the main thread after their message arrives.
		 */
		private Map<String, Object> containerMap = null;
		private HashMap<String, String> params = null;
		private Map<String, JSONObject> data_item = null;
		private HashMap<String, String> oprate_params = null;
		private HashMap<String, String> delete_params = null;

		/**
		 * Page number sent with each list request: a header pull sets it to 1, a footer pull
		 * raises it, and a failed load-more lowers it again.
		 */
		private int page = 1;
		String user_id = "";
		private JSONObject jobject;
		private String func = "";
		private String if_collect = "0";

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.main_listview_layout);
			ExitApplication.getInstance().addActivity(this);
			// intinal must run before InitUI, because InitUI reads the pagename that intinal takes
			// from the intent.
			intinal();
			InitUI();
			lv_adapter = new MyListAdapter(context);
			lv_adapter.setTemplate("myfans");
			listView = (CommonListView) findViewById(R.id.listView);
			listView.setAdapter(lv_adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// getItemId returns the position, so id indexes the adapter list directly; the
					// row's aid and pic are passed on to the detail screen.
					JSONObject json = lv_adapter.getItem((int) id).get("json");
					ParamsBean pb = new ParamsBean();
					pb.setToActivity(News_Detail_Activity.class);
					pb.setId(json.optString("aid").toString());
					pb.setSharepic_url(json.optString("pic"));
					Sys_Config.returnforwordTo(context, pb);
				}
			});
			mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
			mPullToRefreshView.setOnHeaderRefreshListener(this);
			mPullToRefreshView.setOnFooterRefreshListener(this);
			// Puts the pull view into its header-refresh state when the screen opens.
			mPullToRefreshView.headerRefreshing();
		}
		/**
		 * True while the current list request is a footer load-more; on failure commonThread reads
		 * it to tell the handler to step the page back.
		 */
		private Boolean ifLoadMore = false;
		private Boolean ifDel = false;

		private void intinal() {
			// Reads the cached user id (empty when none) and the ParamsBean passed as the "params"
			// extra; without that extra, the page name, id and func lookups throw.
			pre = getSharedPreferences(Sys_Config.cache_name, 0);
			editor = pre.edit();
			context = this;
			mImageDownLoader = new ImageDownLoader(context);
			manager = DisplayManager.getInstance();
			screen_width = (int) Sys_Config.getScreenWidth(Zhengwu_Jigou_NewsActivity.this);
			user_id = pre.getString("user_id", "");
			Intent intent = getIntent();
			pagename = ((ParamsBean) intent.getSerializableExtra("params")).getPagename();
			id = ((ParamsBean) intent.getSerializableExtra("params")).getId();
			func = ((ParamsBean) intent.getSerializableExtra("params")).getFunc();
			containerMap = new HashMap<String, Object>();
			paramslist = new ArrayList<HashMap<String, String>>();
		}

		@Override
		public void onResume() {
			super.onResume();
			StatService.onResume(this);
			// Both flags are static on PullToRefreshView, so resetting them here affects every
			// pull view, not only this screen's.
			PullToRefreshView.ifFooterLoading = true;
			PullToRefreshView.ifHeaderLoading = true;
		}

		@Override
		public void onPause() {
			super.onPause();
			StatService.onPause(this);
		}

		public void InitUI() {
			page_name = (TextView) findViewById(R.id.page_name);
			// A null or empty page name falls back to a fixed default title.
			if (pagename == null || pagename.equals("")) {
				pagename = "教育";
			}
			page_name.setText(pagename);
			header_layout = (RelativeLayout) findViewById(R.id.list_head);
			header_layout.setVisibility(View.VISIBLE);
			return_btn = (ImageView) findViewById(R.id.return_btn);
			return_btn.setVisibility(View.VISIBLE);
			DisplayManager.initialize(this);
		}

		public void collect() {
			String tip_str;
			// Reads the attend reply stored under "collect"; the status comes from optInt, so it
			// is "0" when absent rather than empty, and the toast shows the reply's msg text.
			JSONObject res = (JSONObject) containerMap.get("collect");
			String flag = res.optInt("status") + "";
			if (flag.equals("") || flag == null) {
				tip_str = "网络错误！请重新操作！";
			} else {
				tip_str = res.optString("msg");
				// Only status 1 flips the stored row's is_attend between "0" and "1" and asks the
				// adapter to redraw; JSON errors are swallowed so the toast still shows.
				if (flag.equals("1")) {
					try {
						if (data_item.get("json").optString("is_attend").equals("0")) {
							data_item.get("json").put("is_attend", "1");
						} else {
							data_item.get("json").put("is_attend", "0");
						}
						lv_adapter.changeStatus(data_item);
					} catch (Exception e) {
					}

				}
			}

			Sys_Config.toastView(context, tip_str, "");
		}

		/**
		 * 初始化新闻列表
		 */
		public void DrawListView() {
			// Reads the reply that commonThread stored under "listview".
			JSONObject data = (JSONObject) containerMap.get("listview");
			// Without data or data.list in the reply, res falls back to an empty array.
			JSONObject body = data.optJSONObject("data");
			JSONArray res = body == null ? null : body.optJSONArray("list");
			if (res == null) {
				res = new JSONArray();
			}
			Log.e("status", data.optInt("status")+"  "+res.length());
			// Rows are added only when status is 1; any other status leaves the adapter unchanged,
			// which after case 1 means an empty list.
			if ((data.optInt("status") + "").equals("1")) {
				for (int i = 0; i < res.length(); i++) {
					JSONObject item = res.optJSONObject(i);
					lv_adapter.addObject(item);
				}
			}
		}

		/**
		 * 全局点击事件
		 */
		@Override
		public void onClick(View v) {
			// build_btn toggles delete mode, keeping the activity's ifDel and the adapter's own
			// ifDel in step.
			switch (v.getId()) {
			case R.id.build_btn:
				if (!ifDel) {
					ifDel = true;
					lv_adapter.showDelBtn();
				} else {
					ifDel = false;
					lv_adapter.hiddenDelBtn();
				}
				break;
			default:
				break;
			}
		}		

		/**
		 * 构建ListView列表
		 */

		public class MyListAdapter extends BaseAdapter {
			String tab;
			private float image_height;
			private float image_width;
			private Context context;
			/**
			 * 异步加载对象
			 */
			private AsyncImageLoad asyncImageLoad;

			public class ViewHolder {
				TextView title;
				TextView add_time;
				TextView scan_num;
				ImageView image;
				View short_line;
				View long_line;
				TextView type_tuiguang;
				TextView type_zhuanti;
				TextView type_video;
			}

			/**
			 * 列表数据
			 */
			private List<Map<String, JSONObject>> list;

			/**
			 * Each row wraps its JSON object in a map under the key "json"; every read in the
			 * adapter and in the activity goes through that key.
			 */
			public MyListAdapter(Context context) {
				this.context = context;
				list = new ArrayList<Map<String, JSONObject>>();
			}
			public MyListAdapter(Context context,String setTemplate) {
				this.context = context;
				this.setTemplate = setTemplate;
				list = new ArrayList<Map<String, JSONObject>>();
			}
			public Handler getParentHandler() {
				return parentHandler;
			}

			public void setParentHandler(Handler parentHandler) {
				this.parentHandler = parentHandler;
			}

			public int getColumnWith() {
				return columnWith;
			}

			public void setColumnWith(int columnWith) {
				this.columnWith = columnWith;
			}

			public boolean isIfmulColumn() {
				return ifmulColumn;
			}

			public void setIfmulColumn(boolean ifmulColumn) {
				this.ifmulColumn = ifmulColumn;
			}

			@SuppressLint("UseSparseArrays")
			@Override
			public int getCount() {
				// In multi-column mode two items share a row, rounding up, so 5 items give 3 rows;
				// by default there is one item per row.
				if (ifmulColumn) {
					return list.size() % 2 == 0 ? list.size() / 2 : list.size() / 2 + 1;
				} else {
					return list.size();
				}
			}

			@Override
			public Map<String, JSONObject> getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			public void showDelBtn() {
				ifDel = true;
			}

			public void hiddenDelBtn() {
				ifDel = false;
			}

			public void delItem(int position) {
				list.remove(position);
				notifyDataSetChanged();
			}

			public void changTemplate(String template) {
				setTemplate = template;
				notifyDataSetChanged();
			}

			public void changeStatus(Map<String, JSONObject> map) {
				// Matches rows by aid, copies the new map's if_collect value into each match, then
				// redraws.
				for (int i = 0; i < list.size(); i++) {
					JSONObject item = list.get(i).get("json");
					JSONObject item_new = map.get("json");
					if (item.optString("aid").equals(item_new.optString("aid"))) {
						try {
							item.put("if_collect", item_new.optString("if_collect"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				notifyDataSetChanged();
			}

			public void addObject(JSONObject json) {
				Map<String, JSONObject> map = new HashMap<String, JSONObject>();
				map.put("json", json);
				list.add(map);
				notifyDataSetChanged();
			}

			public void Clear() {
				// Swaps in a new empty list instead of clearing the old one.
				list = new ArrayList<Map<String, JSONObject>>();
				notifyDataSetChanged();
			}

			Boolean ifDel = false;
			String setTemplate = "";
			int columnWith;
			boolean ifmulColumn = false;
			public Handler parentHandler;

			public void setTemplate(String setTemplate) {
				this.setTemplate = setTemplate;
			}

			HashMap<String, String> item = null;
			JSONObject json;
			@Override
			public View getView(final int position, View convertView, final ViewGroup parent) {
				final ViewHolder viewHolder;
				// Reuses convertView through its ViewHolder tag; a newly inflated row also gets
				// the horizontal divider layout inflated into it.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.news_common_list_adapter, null);

					View.inflate(context, R.layout.zhenwu_gridline_horizonal, (ViewGroup) convertView);
					viewHolder = new ViewHolder();
					viewHolder.title = (TextView) convertView.findViewById(R.id.title);
					viewHolder.add_time = (TextView) convertView.findViewById(R.id.brief);
					viewHolder.image = (ImageView) convertView.findViewById(R.id.pic);
					viewHolder.scan_num = (TextView) convertView.findViewById(R.id.scan_num);
					
					viewHolder.type_tuiguang = (TextView) convertView.findViewById(R.id.type_tuiguang);
					viewHolder.type_zhuanti = (TextView) convertView.findViewById(R.id.type_zhuanti);
					viewHolder.type_video = (TextView) convertView.findViewById(R.id.type_video);
					convertView.setTag(viewHolder);

				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				final Map<String, JSONObject> map = list.get(position);
				viewHolder.title.setText(map.get("json").optString("title"));

				viewHolder.add_time.setText(map.get("json").optString("add_time"));
				final ImageView mImagevbiew = viewHolder.image;
				// The image view is tagged with its URL so that a late async callback sets the
				// bitmap only if the recycled row still shows that URL.
				mImagevbiew.setTag(map.get("json").optString("pic"));
				if (map.get("json").optString("is_video").equals("1")) {
					viewHolder.type_video.setVisibility(View.VISIBLE);
				} else {
					viewHolder.type_video.setVisibility(View.GONE);
				}
				// downloadImage returns a bitmap at once when it already has one; otherwise the
				// placeholder shows until the listener fires.
				Bitmap bitmap = mImageDownLoader.downloadImage(map.get("json").optString("pic"), new ImageDownLoader.onImageLoaderListener() {	
					@Override
					public void onImageLoader(Bitmap bitmap, String url) {
						if (mImagevbiew != null && bitmap != null && url.equals(mImagevbiew.getTag())) {
							mImagevbiew.setImageBitmap(bitmap);
						}
					}
				});
					if (bitmap != null) {
						viewHolder.image.setImageBitmap(bitmap);
					} else {
						viewHolder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.default_loding_pic));
					}

				return convertView;
			}
		}

		/**
		 * Runs one request off the main thread: which indexes paramslist, jsontype decides whether
		 * the reply is parsed as an object or an array, and datakey decides where it is stored
		 * before mHandler is messaged.
		 */
		class commonThread implements Runnable {

			int which;

			public commonThread(int i) {
				which = i;
			}

			@Override
			public void run() {
				Message message;
				HashMap<String, String> params = new HashMap<String, String>();
				try {
					HashMap<String, String> res = new HashMap<String, String>();
					params = (HashMap<String, String>) paramslist.get(which);
					if (params.get("jsontype").equals("jsonobject")) {
						JSONObject ret = new JSONObject(DataService.AjaxPost(params));
						containerMap.put((String) params.get("datakey"), ret);
					} else {
						JSONArray res_array = new JSONArray(DataService.AjaxPost(params));
						containerMap.put((String) params.get("datakey"), res_array);
					}
					message = new Message();
					message.what = Integer.parseInt(params.get("what"));
					if (params.get("what") == "1" && ifLoadMore) {
						message.what = 2;
					} else if (params.get("what") == "1" && !ifLoadMore) {
						message.what = 1;
					}
					mHandler.sendMessage(message);
				} catch (Exception e) {
					// Any failure, including a JSON parse error, becomes what 0; arg1 2 tells the
					// handler that a load-more failed so it can step the page back.
					message = new Message();
					message.what = 0;
					if ("1".equals(params.get("what")) && ifLoadMore) {
						message.arg1 = 2;
					}
					mHandler.sendMessage(message);
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// Runs after a one-second delay on the view's thread, then restarts from page 1 in
			// replace mode.
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					ifLoadMore = false;
					page = 1;
					reloadormore();
				}
			}, 1000);
		}

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Same delay; raises page and loads in append mode, so a pull from page 1 asks for
			// page 2.
			mPullToRefreshView.postDelayed(new Runnable() {

				@Override
				public void run() {
					ifLoadMore = true;
					page++;
					reloadormore();
				}
			}, 1000);
		}

		public void reloadormore() {
			// Drops the newest stored map before adding the list request, so repeated pulls do not
			// grow paramslist; each request asks for 15 items for the institution id.
			if (paramslist.size() > 0) {
				paramslist.remove(paramslist.size() - 1);
			}
			params = Sys_Config.setParams(new String[] { "datakey", "jsontype", "what", "action",  "iid", "page", "page_size" }, new String[] { "listview", "jsonobject", "1", "institution_news", id, String.valueOf(page), "15" });
			paramslist.add(params);
			new Thread(new commonThread(paramslist.size() - 1)).start();
		}

		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key closes the screen with the slide-back animation instead of the default
			// transition.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
				overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		
		public void return_back(View view) {
			// Same close and animation as the back key, triggered from a view click.
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
		}

	}
