/*
 * Shows the signed-in user's saved videos in a pull-to-refresh list, loaded page by page from the
 * server, and opens a video's detail screen when a row is tapped. Each request is stored as a
 * parameter map in paramslist and run on a background commonThread. The thread puts the parsed
 * JSON into containerMap under the request's "datakey" and posts the map's "what" code to
 * mHandler. On the UI thread, mHandler then fills the list through DrawListView, reports an
 * attend/cancel result through collect(), or rolls back after a failure. The shared page and
 * ifLoadMore fields tell the handler whether a reply replaces the list or extends it.
 */
package com.hc.app.seejiujian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

/**
 * 我的视频频道收藏列表
 *
 */
@SuppressLint("NewApi")
public class My_CollectVideoActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
    ImageDownLoader mImageDownLoader;
    /**
     * Runs on the main thread, so every adapter and refresh-view change happens here. Worker
     * threads only post codes: 0 failure, 1 reload, 2 next page, 6 attend toggle, 7 attend reply.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0: // 网络错误
                    // A failed first page leaves the list empty rather than showing stale rows.
                    if (page == 1) {
                        lv_adapter.Clear();
                    }
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                    // arg1 is 2 only for a failed load-more. The page number is rolled back so the
                    // next pull asks for the same page again: page 3 fails, page becomes 2, and
                    // the next footer pull goes back to 3.
                    if (msg.arg1 == 2) {
                        page = page - 1;
                    }
                    break;
                case 1: // 下拉
                    mPullToRefreshView.onHeaderRefreshComplete();
                    // A reload replaces every row, so old rows are cleared before the new page is
                    // drawn.
                    lv_adapter.Clear();
                    DrawListView();
                    break;
                case 2: // 上拉
                    mPullToRefreshView.onFooterRefreshComplete();
                    DrawListView();
                    break;
                case 6: // 关注
                    // msg.obj carries the row's label view, its current status and its row map.
                    // arg1 is sent as the friend id and arg2 is the row position.
                    position = msg.arg2;
                    HashMap<String, Object> oprate = new HashMap<String, Object>();
                    collect_btn = (TextView) ((HashMap<String, Object>) msg.obj).get("view");
                    if_collect = ((HashMap<String, Object>) msg.obj).get("status").toString();
                    data_item = (Map<String, JSONObject>) ((HashMap<String, Object>) msg.obj).get("item");

                    // Status "0" asks the server to attend and any other status asks it to cancel.
                    // Both requests carry what "7", so the reply comes back to case 7 and
                    // collect().
                    if (if_collect.equals("0")) {
                        oprate_params = Sys_Config.setParams(
                                new String[]{"datakey", "jsontype", "what", "action", "friendid", "uid"},
                                new String[]{"collect", "jsonobject", "7", "attend", msg.arg1 + "", user_id});
                    } else {
                        oprate_params = Sys_Config.setParams(
                                new String[]{"datakey", "jsontype", "what", "action", "friendid", "uid"},
                                new String[]{"collect", "jsonobject", "7", "cancel_attend", msg.arg1 + "", user_id});
                    }
                    paramslist.add(oprate_params);
                    // The new request goes at the end of paramslist, so its index is size minus
                    // one.
                    new Thread(new commonThread(paramslist.size() - 1)).start();
                    break;
                case 7: // 收藏操作返回
                    collect();
                    break;
            }
        }
    };

    TextView tab_name1, tab_name2, tab_name3, tab_name4;

    private ProgressDialog progressDialog;

    private CommonListView listView;
    private MyListAdapter lv_adapter;

    private TextView page_name;

    private int screen_width;
    private int screen_Heidth;

    /**
     * Holds the parsed server replies, keyed by each request's "datakey" ("listview" or
     * "collect"). Worker threads write to it and the handler reads it.
     */
    private JSONObject jobject;
    private Map<String, Object> containerMap = null;

    private RelativeLayout header_layout;

    private HashMap<String, String> params = null;
    private Map<String, JSONObject> data_item = null;
    /**
     * Requests waiting for or already used by commonThread, which reads them back by index.
     * reloadormore swaps only the last entry, so attend requests stay in the list.
     */
    private List<HashMap<String, String>> paramslist;
    private HashMap<String, String> oprate_params = null;
    private HashMap<String, String> delete_params = null;

    /**
     * 1-based page number sent to the server. A header refresh resets it to 1, a footer pull
     * raises it, and a failed load-more lowers it again.
     */
    private int page = 1;
    private int position;
    private Context context;
    private ImageView return_btn;
    String user_id = "";// 用户id
    String pagename = "";
    private SharedPreferences pre;
    private SharedPreferences.Editor editor;

    private ImageView imageView;

    /**
     * Chooses whether a successful list reply is handled as code 2 (append) or code 1 (replace).
     */
    private Boolean ifLoadMore = false;// 是否是上拉加载
    private PullToRefreshView mPullToRefreshView;
    /**
     * Tracks whether the adapter is in delete mode; toggled by build_btn.
     */
    private Boolean ifDel = false;

    private TextView collect_btn;

    private String if_collect = "0";

    int switch_index = 0;

    DisplayManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mytab_listview_layout);
        ExitApplication.getInstance().addActivity(My_CollectVideoActivity.this);
        // The user id used in every request comes from this preference file. If none is stored, it
        // stays an empty string.
        pre = getSharedPreferences(Sys_Config.cache_name, 0);
        editor = pre.edit();

        context = this;
        mImageDownLoader = new ImageDownLoader(context);
        DisplayManager.initialize(My_CollectVideoActivity.this);
        manager = DisplayManager.getInstance();

        screen_width = (int) Sys_Config.getScreenWidth(My_CollectVideoActivity.this);

        user_id = pre.getString("user_id", "");

        getIntent();

        containerMap = new HashMap<String, Object>();
        paramslist = new ArrayList<HashMap<String, String>>();

        InitUI();
        // The adapter must exist before the first refresh below, because the handler clears it and
        // adds rows to it.
        lv_adapter = new MyListAdapter(context);
        lv_adapter.setTemplate("1");
        listView = (CommonListView) findViewById(R.id.listView);
        listView.setAdapter(lv_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg3 is the row id, which getItemId sets equal to the position. The item's "aid"
                // becomes the id of the video detail screen that opens.
                JSONObject item = (JSONObject) lv_adapter.getItem((int) arg3).get("json");
                ParamsBean pb = new ParamsBean();
                pb.setToActivity(News_VideoDetail_Activity.class);
                pb.setId(item.optString("aid"));
                Sys_Config.returnforwordTo(context, pb);
            }
        });

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // 首次加载
        mPullToRefreshView.headerRefreshing();
    }

    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Sets the refresh view's static loading flags back to true each time the screen becomes
        // visible again.
        PullToRefreshView.ifFooterLoading = true;
        PullToRefreshView.ifHeaderLoading = true;
    }

    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }



    public void InitUI() {

    }

    /**
     * Reads the attend reply stored under "collect" and shows its "msg" as a toast. On status 1 it
     * flips the cached row's "is_attend" between "0" and "1" and asks the adapter to refresh.
     */
    public void collect() {
        JSONObject res = (JSONObject) containerMap.get("collect");
        // optInt returns 0 when "status" is missing, so flag is always a number in text form.
        String flag = String.valueOf(res.optInt("status"));
        String tip_str = "";
        if (flag.equals("") || flag == null) {
            tip_str = "网络错误！请重新操作！";
        } else {
            tip_str = res.optString("msg");

            if (flag.equals("1")) {
                try {
                    // 修改缓存数据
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
     * Appends every object in data.list of the "listview" reply to the adapter. It returns without
     * changes when the reply's status is not 1, so an empty or refused page adds no rows.
     */
    public void DrawListView() {
        JSONObject data = (JSONObject) containerMap.get("listview");
        JSONObject res1 = data.optJSONObject("data");
        JSONArray res = res1 == null ? null : res1.optJSONArray("list");
        Log.e("status",
                new StringBuilder(String.valueOf(data.optInt("status"))).append("  ").append(res == null ? 0 : res.length()).toString());
        if (!new StringBuilder(String.valueOf(data.optInt("status"))).toString().equals("1")) {
            return;
        }
        for (int i = 0; i < res.length(); i++) {
            JSONObject item = res.optJSONObject(i);
            lv_adapter.addObject(item);
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.build_btn:
                if (!ifDel) {
                    ifDel = true;
                    lv_adapter.showDelBtn();
                } else {
                    ifDel = false;
                    lv_adapter.hiddenDelBtn();
                }

                break;
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Waits one second before resetting to page 1. ifLoadMore is set inside the delayed task,
        // just before the request is built.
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
        // Raises the page only inside the delayed task, one second later, so the page number and
        // the request are changed together.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ifLoadMore = true;
                page++;
                reloadormore();
            }
        }, 1000);

    }

    /**
     * Replaces the last queued request with a fresh "my_collection" query for videos at the
     * current page. It then starts a thread on that index.
     */
    public void reloadormore() {
        if (paramslist.size() > 0) {
            paramslist.remove(paramslist.size() - 1);
        }
        String type = "video";
        params = Sys_Config.setParams(new String[]{"datakey", "jsontype", "what", "action", "page", "uid", "article_type"},
                new String[]{"listview", "jsonobject", "1", "my_collection", String.valueOf(page), user_id, type});
        paramslist.add(params);
        new Thread(new commonThread(paramslist.size() - 1)).start();
    }

    /**
     * Runs one request from paramslist on its own thread. "jsontype" decides whether the reply is
     * parsed as an object or an array, and the parsed reply is stored under "datakey".
     */
    class commonThread implements Runnable {
        int which = 0;

        public commonThread(int i) {
            this.which = i;
        }

        public void run() {
            HashMap<String, String> params = new HashMap<String, String>();
            try {
                Map<String, Boolean> statusmap = new HashMap<String, Boolean>();
                params = paramslist.get(this.which);
                if (params.get("jsontype").equals("jsonobject")) {
                    JSONObject ret = new JSONObject(DataService.AjaxPost(params));
                    containerMap.put((String) params.get("datakey"), ret);
                } else {
                    JSONArray res = new JSONArray(DataService.AjaxPost(params));
                    containerMap.put((String) params.get("datakey"), res);
                }

                Message message = new Message();
                // The message code is the request's own "what" value, so "7" goes to collect() and
                // "1" goes to the list handling below.
                message.what = Integer.parseInt(params.get("what"));
                // List requests ("what" of "1") are given code 2 or 1 depending on ifLoadMore, so
                // the handler finishes the footer or the header spinner.
                if (params.get("what") == "1" && ifLoadMore) {
                    message.what = 2;
                } else if (params.get("what") == "1" && !ifLoadMore) {
                    message.what = 1;
                }
                mHandler.sendMessage(message);

            } catch (Exception e) {
                Message message = new Message();
                message.what = 0;
                if ("1".equals(params.get("what")) && ifLoadMore) {
                    message.arg1 = 2;
                }
                mHandler.sendMessage(message);
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps one map per row, with the row's JSON under the key "json". Views are redrawn from
     * those maps.
     */
    public class MyListAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, JSONObject>> list;
        private AsyncImageLoad asyncImageLoad;

        public Handler parentHandler;

        private float image_width;
        private float image_height;

        JSONObject json;
        String tab;
        int columnWith;

        public Handler getParentHandler() {
            return parentHandler;
        }

        public void setParentHandler(Handler parentHandler) {
            this.parentHandler = parentHandler;
        }

        /**
         * Set only by showDelBtn and hiddenDelBtn; getView does not read it.
         */
        Boolean ifDel = false;// 是否可以删除条目
        String setTemplate = "";
        /**
         * When true, two entries share one row. getCount then reports half the entries, rounded
         * up.
         */
        boolean ifmulColumn = false;// 一行是否有两列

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

        public MyListAdapter(Context context) {
            this.context = context;
            list = new ArrayList<Map<String, JSONObject>>();
        }

        public MyListAdapter(Context context, String setTemplate) {
            this.context = context;
            this.setTemplate = setTemplate;
            list = new ArrayList<Map<String, JSONObject>>();
        }

        @SuppressLint("UseSparseArrays")
        @Override
        public int getCount() {
            int real_count = 0;
            if (ifmulColumn) {
                // Example: 5 entries in two-column mode give 5 / 2 + 1 = 3 rows, and 4 entries
                // give 2 rows.
                if (list.size() % 2 == 0) {
                    real_count = list.size() / 2;
                } else {
                    real_count = list.size() / 2 + 1;
                }
            } else {
                real_count = list.size();
            }
            return real_count;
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

        /**
         * 改变模板样式
         */
        public void changTemplate(String template) {
            setTemplate = template;
            notifyDataSetChanged();
        }

        /**
         * Matches rows by "aid" and copies the given map's "if_collect" value into every row with
         * that id, then redraws.
         */
        public void changeStatus(Map<String, JSONObject> map) {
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

        /**
         * Swaps in a new empty list rather than emptying the old one.
         */
        public void Clear() {
            list = new ArrayList<Map<String, JSONObject>>();
            notifyDataSetChanged();
        }

        public void setTemplate(String setTemplate) {
            this.setTemplate = setTemplate;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled views keep their ViewHolder in the tag, so the layout is inflated and its
            // child views looked up only once.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.news_common_list_adapter, null);
                // Attaches the horizontal divider layout inside the inflated row.
                View.inflate(context, R.layout.zhenwu_gridline_horizonal, (ViewGroup) convertView);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.add_time = (TextView) convertView.findViewById(R.id.brief);
                holder.image = (ImageView) convertView.findViewById(R.id.pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject json = list.get(position).get("json");
            holder.title.setText(json.optString("title"));
            holder.add_time.setText(json.optString("add_time"));


            final ImageView mImagevbiew = holder.image;
            // Tags the image view with the picture URL. A recycled view takes a late download only
            // if it still shows that same URL.
            mImagevbiew.setTag(json.optString("pic"));
            // Returns a bitmap straight away when one is already cached. Otherwise the listener
            // sets the image when the download finishes, and the placeholder is shown until then.
            final Bitmap bitmap = mImageDownLoader.downloadImage(json.optString("pic"),
                    new ImageDownLoader.onImageLoaderListener() {
                        @Override
                        public void onImageLoader(Bitmap bitmap, String url) {
                            if (mImagevbiew != null && bitmap != null && url.equals(mImagevbiew.getTag())) {
                                mImagevbiew.setImageBitmap(bitmap);
                            }
                        }
                    });
            if (null != bitmap) {
                holder.image.setImageBitmap(bitmap);
            } else {
                holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.default_loding_pic));
            }
            return convertView;
        }

        public class ViewHolder {
            TextView title;
            TextView add_time;
            ImageView image = null;
            TextView scan_num;
            View short_line;
            View long_line;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the slide-back animation and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes a View parameter so it can be called as a click handler. It closes the screen with the
     * same animation as the Back key.
     */
    public void return_back(View view) {
        finish();
        overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
    }

}
