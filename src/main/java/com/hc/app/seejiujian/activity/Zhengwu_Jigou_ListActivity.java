/*
 * Shows a pull-to-refresh list of institutions for the id carried in the launching Intent's
 * ParamsBean, fetched page by page from a remote service, and opens a detail screen when a row is
 * tapped. Header and footer pulls set page and ifLoadMore, then reloadormore puts a request map
 * into paramslist and starts a commonThread. That thread stores the parsed JSON reply in
 * containerMap and posts a message to mHandler. On the main thread the handler clears or appends
 * adapter rows through DrawListView, ends the refresh animations and rolls the page back when a
 * load-more fails. Message 6 builds a follow or unfollow request, and its reply, message 7, is
 * handled by collect, which flips the row's flag and shows a toast.
 */
package com.hc.app.seejiujian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.hc.app.lib.CommonListView;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.lib.PullToRefreshView.OnFooterRefreshListener;
import com.hc.app.lib.PullToRefreshView.OnHeaderRefreshListener;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.Sys_Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//机构列表页
@SuppressLint("NewApi")
public class Zhengwu_Jigou_ListActivity extends Activity implements OnHeaderRefreshListener,OnFooterRefreshListener,OnClickListener{

    private ImageView return_btn;
    private TextView collect_btn;
    private CommonListView listView;
    private Context context;
    private MyListAdapter lv_adapter;

    private JSONObject jobject;
    private int screen_Heidth;
    /**
     * Row position taken from msg.arg2 when a follow or unfollow message (6) arrives.
     */
    private int position;

    //变量
    String pagename ;
    /**
     * Category id from the launching ParamsBean, sent as "cid" with every list request.
     */
    String id;

    //Layout-----------------------------------
    private TextView page_name;
    private RelativeLayout header_layout;
    private PullToRefreshView mPullToRefreshView;

    //加载提示浮层
    private ProgressDialog progressDialog;

    //设置-------------------------------------
    private SharedPreferences pre;
    private SharedPreferences.Editor editor;
    private int screen_width;
    private ImageView imageView;
    /**
     * Request parameter maps; each commonThread reads its own entry by index, so an entry must
     * stay at that index until its thread has read it.
     */
    private List<HashMap<String, String>> paramslist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_listview_layout);
        ExitApplication.getInstance().addActivity(this);
        // The stored "user_id" in this preference file is sent as "uid" in follow requests, and it
        // defaults to an empty string when absent.
        pre = getSharedPreferences(Sys_Config.cache_name, 0);
        editor = pre.edit();
        context = this;
        screen_width = (int)Sys_Config.getScreenWidth(context);
        user_id = pre.getString("user_id", "");
        //通过键值对获取参数
        Intent intent = getIntent();
        // The Intent must carry a ParamsBean under "params"; without one, each of these three
        // lookups throws a NullPointerException.
        pagename = ((ParamsBean) intent.getSerializableExtra("params")).getPagename();
        id = ((ParamsBean) intent.getSerializableExtra("params")).getId();
        func = ((ParamsBean) intent.getSerializableExtra("params")).getFunc();

        // Both containers are created before any refresh can start a worker thread, because the
        // threads write into containerMap and read from paramslist.
        containerMap = new HashMap<String, Object>();
        paramslist = new ArrayList<HashMap<String, String>>();
        // InitUI runs before the adapter is built because it reads pagename and falls back to a
        // default title when pagename is empty.
        InitUI();
        lv_adapter = new MyListAdapter(context);
        lv_adapter.setTemplate("myfans");
        listView = (CommonListView)findViewById(R.id.listView);
        listView.setAdapter(lv_adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                // arg3 comes from getItemId, which returns the position, so it indexes the
                // adapter's list directly and fetches the row's JSON stored under "json".
                JSONObject data_item = lv_adapter.getItem((int) arg3).get("json");
                ParamsBean pb = new ParamsBean();
                pb.setToActivity(Zhengwu_Jigou_DetailActivity.class);
                // The row's "iid" becomes the id of the detail screen's ParamsBean, or an empty
                // string when the field is missing.
                pb.setId(data_item.optString("iid").toString());
                Sys_Config.returnforwordTo(context, pb);
            }
        });

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        // Both pull directions call back into this activity: the header pull reloads page 1 and
        // the footer pull requests the next page.
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.headerRefreshing();
    }

    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        // These flags are static, so setting them here changes them for every PullToRefreshView in
        // the process, not only this screen's.
        PullToRefreshView.ifFooterLoading=true;
        PullToRefreshView.ifHeaderLoading=true;
    }
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    //UI
    public void InitUI(){
        //TitleBAR
        page_name = (TextView) findViewById(R.id.page_name);
        // A null or empty page name falls back to the fixed default title.
        if(pagename==null||pagename.equals("")){
            pagename = "教育";
        }
        page_name.setText(pagename);
        header_layout = (RelativeLayout) findViewById(R.id.list_head);
        header_layout.setVisibility(View.VISIBLE);
        return_btn = (ImageView)findViewById(R.id.return_btn);
        return_btn.setVisibility(View.VISIBLE);
    }
    //handler
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure reported by commonThread: the list is emptied only when page 1 was being
                // loaded, and both refresh animations are stopped because either pull may have
                // started the request.
                case 0:
                    if(page==1){
                        lv_adapter.Clear();
                    }

                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                    // arg1 of 2 marks a failed load-more, so the page counter steps back; for
                    // example page 3 failing returns to 2, and the next footer pull asks for page
                    // 3 again.
                    if(msg.arg1 == 2){
                        page = page - 1;
                    }
                    break;
                // A fresh load clears the rows first, so after a header pull the list holds only
                // page 1.
                case 1:
                    mPullToRefreshView.onHeaderRefreshComplete();
                    lv_adapter.Clear();
                    DrawListView();
                    break;
                // A load-more keeps the existing rows and appends the new page after them.
                case 2:
                    mPullToRefreshView.onFooterRefreshComplete();
                    DrawListView();
                    break;
                // msg.obj must be a HashMap holding "view" (a TextView), "status" and "item" (the
                // row map); arg1 carries the friend id and arg2 the row position.
                case 6:
                    //解析返回数据
                    position = msg.arg2;
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    collect_btn = (TextView) ((HashMap<String, Object>)(msg.obj)).get("view") ;
                    if_collect =(((HashMap<String, Object>)(msg.obj)).get("status")).toString();
                    data_item = (Map<String, JSONObject>)(((HashMap<String, Object>)(msg.obj)).get("item"));

                    //判断当前是否已关注
                    if(if_collect.equals("0")){//0->!1
                        oprate_params =  Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","friendid","uid"},new String[]{"collect","jsonobject","7","attend",msg.arg1+"",user_id});
                    }else{//1->!0
                        oprate_params =  Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","friendid","uid"},new String[]{"collect","jsonobject","7","cancel_attend",msg.arg1+"",user_id});
                    }
                    paramslist.add(oprate_params);
                    // The new entry is the last in paramslist, so size-1 is the index the worker
                    // thread reads.
                    new Thread(new commonThread(paramslist.size()-1)).start();
                    break;
                case 7:
                    collect();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Replies keyed by the request's "datakey" ("listview" or "collect"), holding a JSONObject or
     * JSONArray; the worker writes the value before it sends the message that tells the handler to
     * read it.
     */
    private Map<String, Object> containerMap = null;
    private HashMap<String, String> params = null;
    private Map<String, JSONObject> data_item = null;
    private HashMap<String, String> oprate_params = null;
    private HashMap<String, String> delete_params = null;
    /**
     * 1-based page number sent as "page"; reset to 1 by a header pull and incremented by a footer
     * pull.
     */
    private int page=1;
    String user_id="";
    private String func="";

    //传递数据数据参数
    private Boolean ifLoadMore=false;
    private Boolean ifDel=false;
    private String if_collect="0";
    // 数据采集线程
    class commonThread implements Runnable {
        /**
         * Index into paramslist of the request this thread sends.
         */
        int which;
        public commonThread(int i) {
            which = i;
        }
        public void run() {
            HashMap<String, String> params = new HashMap<String, String>();
            try {
                params = paramslist.get(which);
                // "jsontype" selects how the reply is parsed; a reply that does not parse as that
                // type throws and ends in the failure branch.
                if (params.get("jsontype").equals("jsonobject")) {
                    JSONObject ret = new JSONObject(DataService
                            .AjaxPost(params));
                    containerMap.put(params.get("datakey"), ret);
                } else {
                    JSONArray res = new JSONArray(DataService
                            .AjaxPost(params));
                    containerMap.put(params.get("datakey"), res);
                }
                Message message = new Message();
                // The "what" value from the request map becomes the handler case; a value that
                // does not parse as an integer also ends in the failure branch.
                message.what = Integer.parseInt((String)params.get("what"));
                if(params.get("what") == "1" && ifLoadMore){
                    message.what = 2;
                }else if(params.get("what") == "1" && !ifLoadMore){
                    message.what = 1;
                }
                mHandler.sendMessage(message);
            } catch (Exception e) {
                // Any exception, whether from the network call, JSON parsing or the number parse,
                // is reported as message 0 so the handler can stop the refresh animations.
                Message message = new Message();
                message.what = 0;
                // Only a failed list request made while loading more gets arg1 = 2, which makes
                // the handler step the page counter back.
                if("1".equals(params.get("what")) && ifLoadMore){
                    message.arg1 = 2;
                }
                mHandler.sendMessage(message);
                e.printStackTrace();
            }
        }
    }
    //关注
    public void collect(){
        // Reads the follow reply stored under "collect"; optInt yields 0 when "status" is missing,
        // so only a status of 1 counts as success.
        JSONObject res = (JSONObject) containerMap.get("collect");
        String tip_str = "";
        String flag = res.optInt("status")+"";
        if((!flag.equals("") && flag != null)){
            tip_str =res.optString("msg");
            if(flag.equals("1")){
                try {
                    //切换关注状态
                    if(data_item.get("json").optString("is_attend").equals("0")){
                        data_item.get("json").put("is_attend", "1");
                    }else{
                        data_item.get("json").put("is_attend", "0");
                    }
                    // changeStatus updates every row whose "aid" matches this row's and copies its
                    // "if_collect" value.
                    lv_adapter.changeStatus(data_item);
                } catch (Exception e) {
                }
            }
        }else{
            tip_str = "网络错误！请重新操作！";
        }
        // The toast shows the server's "msg" text, even when the status is not 1.
        Sys_Config.toastView(context, tip_str,"");
    }
    //绘制列表
    public void DrawListView() {
        // Expects {status, data: {list: [...]}}; rows are appended only when status is 1 and the
        // list exists, and clearing is left to the handler (case 1 clears first, case 2 does not).
        JSONObject data = (JSONObject) containerMap.get("listview");
        JSONObject dataObj = data.optJSONObject("data");
        JSONArray res = dataObj == null ? null : dataObj.optJSONArray("list");
        Log.e("status", data.optInt("status")+"  "+(res == null ? 0 : res.length()));
        if(res != null && (new StringBuilder(String.valueOf(data.optInt("status")))).toString().equals("1")){
            // For example status 1 with a 15-item list adds 15 rows, and addObject refreshes the
            // view after each one.
            for (int i = 0 ; i < res.length() ; i++){
                JSONObject item = res.optJSONObject(i);
                lv_adapter.addObject(item);
            }
        }
    }
    //按鈕click方法
    @Override
    public void onClick(View arg0) {
        switch(arg0.getId()){
            //切换删除按钮显示
            case R.id.build_btn:
                // build_btn switches the adapter's delete-mode flag on and off and keeps this
                // activity's ifDel in step with it.
                if(!ifDel){
                    ifDel=true;
                    lv_adapter.showDelBtn();
                }else{
                    ifDel=false;
                    lv_adapter.hiddenDelBtn();
                }
                break;
        }
    }
    //刷新監聽
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The reset runs 1000 ms later on the main thread, inside the posted runnable, not when
        // the pull gesture is reported.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ifLoadMore = false;
                page = 1;
                reloadormore();
            }
        }, 1000);
    }
    //加載更多監聽
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ifLoadMore = true;
                // The page is advanced before the request; if that request fails, handler case 0
                // steps it back.
                page++;
                reloadormore();
            }
        }, 1000);
    }
    //刷新
    public void reloadormore(){
        //初始化
        if(paramslist.size()>0){
            paramslist.remove(paramslist.size()-1);
        }
        // Requests action "institution_list" for category id, with 15 items per page and what "1",
        // so the worker reports back as message 1 or 2.
        params = Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","cid","page","page_size"},
                new String[]{"listview","jsonobject","1","institution_list",id,String.valueOf(page),"15"});
        paramslist.add(params);
        new Thread(new commonThread(paramslist.size()-1)).start();
    }
    //listView适配器
    public class MyListAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String,JSONObject>> list;
        private AsyncImageLoad asyncImageLoad;
        private float image_width,image_height;
        int columnWith;
        JSONObject json;
        Boolean ifDel=false;
        String tab;
        String setTemplate="";
        boolean ifmulColumn=false;
        public Handler parentHandler;
        HashMap<String, String> item=null;
        public MyListAdapter(Context context) {
            this.context = context;
            this.list = new ArrayList<Map<String, JSONObject>>();
        }
        public MyListAdapter(Context context, String setTemplate) {
            this.context = context;
            this.setTemplate = setTemplate;
            this.list = new ArrayList<Map<String, JSONObject>>();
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
            // In two-column mode rows are half the item count rounded up (5 items give 3 rows);
            // otherwise one row per item, which is the default because ifmulColumn starts false.
            int ret =0;
            if(ifmulColumn){
                if(list.size()%2==0){
                    ret = list.size()/2;
                }else{
                    ret = list.size()/2+1;
                }
            }else{
                ret = list.size();
            }
            return ret;
        }
        @Override
        public Map<String,JSONObject> getItem(int position) {
            return list.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The position doubles as the id, which the activity's item-click listener uses to
            // look the row up.
            return position;
        }
        //====================函数
        public void showDelBtn(){
            ifDel=true;
        }
        public void hiddenDelBtn(){
            ifDel=false;
        }
        //刪除這個item
        public void delItem(int position){
            // position must be a valid index into list, or remove throws
            // IndexOutOfBoundsException.
            list.remove(position);
            notifyDataSetChanged();
        }
        //改變模板
        public void changTemplate(String template){
            this.setTemplate = template;
            notifyDataSetChanged();
        }

        // 單項 收藏狀態的更改
        public void changeStatus(Map<String, JSONObject> data_item) {
            JSONObject item,item_new;
            for (int i = 0; i < list.size() ; i++) {
                item = list.get(i).get("json");
                item_new = data_item.get("json");
                if(item.optString("aid").equals(item_new.optString("aid"))){
                    try {
                        item.put("if_collect", item_new.optString("if_collect"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            notifyDataSetChanged();
        }
        //添加新項目
        public void addObject(JSONObject json){
            Map<String,JSONObject> map = new HashMap<String,JSONObject>();
            map.put("json", json);
            list.add(map);
            notifyDataSetChanged();
        }
        //清除項目
        public void Clear() {
            // Replaces the list with a new empty one instead of emptying the old one.
            list = new ArrayList<Map<String,JSONObject>>();
            notifyDataSetChanged();
        }
        //設置模板
        public void setTemplate(String t) {
            setTemplate = t;
        }
        //===================界面
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row inflates text_list_item and appends the horizontal grid-line layout inside
            // it; the holder keeps the found views so recycled rows skip the lookups.
            if (convertView==null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.text_list_item, null);
                View.inflate(context, R.layout.zhenwu_gridline_horizonal, (ViewGroup)convertView);
                //reload UI
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView)convertView.findViewById(R.id.title);
                viewHolder.short_line = (View)convertView.findViewById(R.id.short_line);
                viewHolder.long_line = (View)convertView.findViewById(R.id.long_line);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // Both lines are set on every call because recycled rows keep the visibility they last
            // had; the first row shows the long line and every other row shows the short one.
            if(position ==0){
                viewHolder.short_line.setVisibility(View.GONE);
                viewHolder.long_line.setVisibility(View.VISIBLE);
                Log.e("position", ""+position);
            }else{
                viewHolder.long_line.setVisibility(View.GONE);
                viewHolder.short_line.setVisibility(View.VISIBLE);
            }
            // Only the item's "name" field is displayed, or an empty string when the field is
            // missing.
            JSONObject json = list.get(position).get("json");
            viewHolder.title.setText(json.optString("name"));
            return convertView;
        }
        public class ViewHolder {
            TextView title;
            View short_line,long_line;
        }
    }
    //====================返回点//按键点击监听
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event of the back key is consumed: it closes the screen with the back
        // slide animation, and all other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&
                event.getAction() == KeyEvent.ACTION_DOWN) {

            finish();
            overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Does the same as the back key: it closes the screen with the same slide animation.
     */
    public void return_back(View v){
        finish();
        overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
    }
}
