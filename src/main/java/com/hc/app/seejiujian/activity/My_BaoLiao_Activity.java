/*
 * Lists the posts for the stored user id in a pull-to-refresh view with two visible tabs, and lets
 * the user like, delete and comment on them in place. A pull or a tab switch builds a request map,
 * appends it to paramslist and passes only its index to a worker thread. That thread posts the map
 * through DataService, stores the parsed JSON in containerMap under the map's datakey and sends
 * the map's what code to mHandler. The handler, on the main thread, then redraws the list with
 * DrawList, confirms a delete, or appends a just-sent comment with DrawOneShuoShuoComment. page
 * and ifLoadMore are shared by the refresh callbacks, the threads and the handler. A comment's
 * target post and thread reach the handler through shuoshuo_select_tag and reply_cid_select_tag,
 * which are set just before the request starts.
 */
package com.hc.app.seejiujian.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.hc.app.activity.Login;
import com.hc.app.activity.MyGallery;
import com.hc.app.activity.NoneAction;
import com.hc.app.lib.CommonListView;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.lib.TextViewFixTouchConsume;
import com.hc.app.model.JsonObjectSeaialize;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.MyApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.Common;
import com.hc.app.util.ImageDownLoader;
import com.hc.app.util.ImageDownLoader.onImageLoaderListener;
import com.hc.app.util.Sys_Config;
import com.tandong.bottomview.view.BottomView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to both pull directions of the PullToRefreshView and is also a plain click listener.
 * Most fields below are widget references filled in onCreate and init_header; the rest are request
 * and paging state read by the worker threads and by mHandler.
 */
public class My_BaoLiao_Activity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, OnClickListener {
    MyApplication app;
    BottomView bottomView;
    TextView comment_btn;
    /**
     * Points at the input of whichever BottomView was opened last, since every comment box
     * replaces it; DrawOneShuoShuoComment later reads the sent text from here.
     */
    EditText comment_et;
    Context context;
    SharedPreferences.Editor editor;
    RelativeLayout header_layout;
    ImageView imageView;
    AsyncImageLoad img_load;
    LayoutInflater inflater;
    /**
     * Width in pixels of one picture column, set in onCreate to a third of the screen after a 20
     * dp margin.
     */
    double item_img_width;
    CommonListView listView;
    public ImageDownLoader mImageDownLoader;
    PullToRefreshView mPullToRefreshView;
    TextView page_name;
    /**
     * Every request the activity makes is appended here, and worker threads receive only its
     * index, so an entry has to stay at that index until its thread has read it.
     */
    List<HashMap<String, String>> paramslist;
    int position;
    SharedPreferences pre;
    ProgressDialog progressDialog;
    ImageView publish_btn;
    /**
     * Tag of the sub_linear inside the comment thread a reply belongs to; it is set when the reply
     * is sent and read by DrawOneShuoShuoComment for type 2.
     */
    String reply_cid_select_tag;
    JSONObject ret;
    ImageView return_btn;
    int screen_width;
    LinearLayout search_bar;
    View shuoshuo_item_img;
    LinearLayout shuoshuo_lin;
    /**
     * Tag of the post view ("shuoshuo_item" plus cid) that the latest comment or reply was sent
     * from; DrawOneShuoShuoComment finds the post through it.
     */
    String shuoshuo_select_tag;
    RelativeLayout shuoshuo_top_rel;
    LinearLayout tab1;
    LinearLayout tab2;
    LinearLayout tab3;
    LinearLayout tab4;
    LinearLayout tab_linear;
    TextView tab_name1;
    TextView tab_name2;
    TextView tab_name3;
    TextView tab_name4;
    LinearLayout tabout;
    HashMap<String, String> tagdata;
    double top_photo_height;
    View view_spaceing;
    /**
     * Parsed responses keyed by each request's datakey, such as "list", "delete", "zan" and
     * "add_comment"; a newer response with the same key replaces the older one.
     */
    Map<String, Object> containerMap = null;
    HashMap<String, String> joinedteam_params = null;
    HashMap<String, String> delete_params = null;
    HashMap<String, String> condition_parmas = null;
    HashMap<String, String> send_params = null;
    HashMap<String, String> parmas = null;
    /**
     * Page sent with list requests. A header refresh or tab switch resets it to 1, a footer
     * refresh raises it, and a failed footer load lowers it again.
     */
    int page = 1;
    /**
     * True while the current list load is a footer (more) load; decides which end of the pull view
     * mHandler closes and whether a failure rolls page back.
     */
    Boolean ifLoadMore = false;
    Boolean ifDel = false;
    Boolean ifCollect = false;
    String city_id = "360100";
    double lat = 0;
    double lng = 0;
    Boolean ifCanZan = true;
    int index = 0;
    /**
     * Selected tab, 0 to 3 in tab order; reloadormore sends my_clue for 0 and
     * my_institution_politic for 3.
     */
    int switch_index = 0;
    String user_id = "";
    String nickname = "";
    String func = "";
    String pagename = "";
    boolean if_zan = false;
    TextView currentTextview = null;
    /**
     * Views keyed by a string id. The delete path in DrawList stores a post under cid plus "del",
     * and onActivityResult looks views up here by the id that comes back with the result.
     */
    HashMap<String, View> contentView = new HashMap<String, View>();
    /**
     * Key into contentView of the post being deleted, read by mHandler case 4.
     */
    String del_id = "0";
    String city_name = "";
    String city_code = "";
    String is_like = "";
    String ad_url = "";
    String active_type = "1";
    /**
     * Scratch holder for the bitmap returned by each downloadImage call in DrawList; it is set
     * back to null after every use.
     */
    Bitmap bitmap = null;
    String if_firstLoading = "true";
    /**
     * The handler is created with the activity, so its messages run on the main thread, where the
     * views may be touched. Each case reads the response stored under the datakey of the matching
     * request: "list" for 1 and 2, "delete" for 4. The worker threads send what 0 on any
     * exception, and case 0 ends the pending refresh and shows an error.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A failure closes whichever end of the pull view the current load opened.
                    if (ifLoadMore) {
                        mPullToRefreshView.onFooterRefreshComplete();
                    } else {
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                    // arg1 is 2 only for a failed footer list load from commonThread. The page++
                    // from onFooterRefresh is undone, so a failed load of page 4 leaves page at 3
                    // and the next pull asks for page 4 again.
                    if (msg.arg1 == 2) {
                        page = page - 1;
                    }
                    Sys_Config.toastView(context, "网络错误！请重新操作！", "");
                    break;
                // Case 1 is a first-page load and case 2 a further page; DrawList uses page to
                // decide whether to clear the list first.
                case 1:
                    mPullToRefreshView.onHeaderRefreshComplete();
                    DrawList();
                    break;
                case 2:
                    mPullToRefreshView.onFooterRefreshComplete();
                    DrawList();
                    break;
                case 4:
                    // The post was already hidden when the user confirmed, so on status "1" the
                    // same view is hidden again and the toast reports the result; any other status
                    // shows the network error text.
                    if (((JSONObject) containerMap.get("delete")).optString(
                            "status").equals("1")) {
                        contentView.get(del_id)
                                .setVisibility(View.GONE);
                        String tip_str = "内容已删除";
                        Sys_Config.toastView(context, tip_str, "");
                    } else {
                        String tip_str = "网络错误！请重新操作！";
                        Sys_Config.toastView(context, tip_str, "");
                    }
                    break;
                // A reply was sent through sendThread, which puts the answered comment's text view
                // in obj. The new line is drawn locally as type 2 without reading the add_comment
                // response.
                case 7:
                    TextViewFixTouchConsume textview = (TextViewFixTouchConsume) msg.obj;
                    Log.e("gggg", user_id + "回复"
                            + textview.getTag(R.id.nickname_tag).toString()
                            + ":" + comment_et.getText().toString());
                    DrawOneShuoShuoComment(textview, "2");
                    break;
                // obj is null here because commonThread never sets it, and the type "1" path of
                // DrawOneShuoShuoComment never reads the view.
                case 8:
                    TextViewFixTouchConsume textview2 = (TextViewFixTouchConsume) msg.obj;
                    Log.e("gggg",
                            user_id + ":"
                                    + comment_et.getText().toString());
                    DrawOneShuoShuoComment(textview2, "1");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.my_shuoshuo);
        ExitApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        inflater = getLayoutInflater();
        app = (MyApplication) getApplication();
        context = this;
        mImageDownLoader = new ImageDownLoader(context);
        // Copies the application's stored coordinates into lat and lng.
        if (!String.valueOf(app.getLat()).equals("")) {
            lat = app.getLat();
            lng = app.getLng();
        }
        func = intent.getStringExtra("func");
        pagename = intent.getStringExtra("pagename");
        // Mode 0 is MODE_PRIVATE. The user_id and nickname read here are sent as uid in requests
        // and used as the author name of locally drawn comments.
        pre = getSharedPreferences(Sys_Config.cache_name, 0);
        editor = pre.edit();
        user_id = pre.getString("user_id", "");
        nickname = pre.getString("nickname", "");
        screen_width = (int) Sys_Config.getScreenWidth(this);
        containerMap = new HashMap();
        paramslist = new ArrayList<HashMap<String, String>>();
        joinedteam_params = new HashMap();
        // The header and the pull view are set up before SwitchActivity below, which styles the
        // tab views and calls headerRefreshing on the pull view.
        init_header();
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        shuoshuo_lin = (LinearLayout) findViewById(R.id.shuoshuo_lin);
        // A third of the screen width after a 20 dp margin: on a 1080 px screen where dip2px gives
        // 60, each column is (1080 - 60) / 3 = 340 px.
        item_img_width = (screen_width - Sys_Config.dip2px(this, 20.0F)) / 3.0F;
        // Opens on the first tab, which also starts the first load.
        SwitchActivity(R.id.tab1_tab1);
    }

    /**
     * Result code 1 carries a post id and a comment count. Result code 2 also carries the like
     * count and the like state, which update the matching post's buttons. Request code 2 also
     * refreshes the whole list.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:
                String item_tag = data.getStringExtra("id");
                String pinlun_num = data.getStringExtra("pinlun_num");
                // The view is looked up in contentView by the returned id, so that id has to be a
                // key stored there.
                TextView textview = (TextView) this.contentView.get(item_tag);
                textview.setText("评论 " + pinlun_num);
                break;
            case 2:
                String info_pinglun_num = data.getStringExtra("pinlun_num");
                String info_zan_num = data.getStringExtra("zan_num");
                String islike = data.getStringExtra("is_like");
                this.is_like = islike;
                View item = (View) this.contentView.get(data
                        .getStringExtra("id"));
                TextView pinlun_btn = (TextView) item
                        .findViewById(R.id.pinlun_btn);
                TextView zan_btn = (TextView) item.findViewById(R.id.zan_btn);
                pinlun_btn.setText("评论 " + info_pinglun_num);
                // is_like "0" shows the plain like icon; any other value shows the liked icon.
                if (islike.equals("0")) {
                    Common.setTextDrawable(zan_btn,
                            getResources().getDrawable(R.drawable.zan_btn),
                            "left");
                } else {
                    Common.setTextDrawable(zan_btn,
                            getResources().getDrawable(R.drawable.zan_btn2),
                            "left");
                }
                // zan_num is shown as given. The like listener strips "赞 " before parsing, so a
                // bare number still parses.
                zan_btn.setText(info_zan_num);
        }
        // Whatever the result code, a return from request 2 starts a header refresh of page 1.
        switch (requestCode) {
            case 2:
                mPullToRefreshView.headerRefreshing();
                break;
        }
    }

    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Both static flags of PullToRefreshView are set to true each time the activity comes to
        // the front.
        PullToRefreshView.ifHeaderLoading = true;
        PullToRefreshView.ifFooterLoading = true;
    }

    @Override
    public void onClick(View view) {
        // Only reads the id. The tabs use LinearlayoutClick, and each post's buttons set their own
        // listeners.
        view.getId();
    }

    /**
     * Maps a tab's view id to switch_index (tab1 to 0 through tab4 to 3), resets page to 1,
     * restyles the tab strip for that index and asks the pull view for a header refresh. Any other
     * id keeps index 0.
     */
    void SwitchActivity(int id) {
        this.switch_index = 0;
        page = 1;
        if (id == R.id.tab1_tab1) {
            this.switch_index = 0;
        } else if (id == R.id.tab2_tab1) {
            this.switch_index = 1;
        } else if (id == R.id.tab3_tab1) {
            this.switch_index = 2;
        } else if (id == R.id.tab4_tab1) {
            this.switch_index = 3;
        }
        // Common.TabMenuStyle receives all four tab views and labels together with the chosen
        // index.
        Common.TabMenuStyle(context, new LinearLayout[] { tab1, tab2, tab3,
                tab4 }, new TextView[] { tab_name1, tab_name2, tab_name3,
                tab_name4 }, this.switch_index);
        mPullToRefreshView.headerRefreshing();
    }

    /**
     * Builds one view per post in the "list" response, which is read as {"data":{"list":[...]}}.
     * Page 1 replaces the current posts and later pages are appended below. Each post gets its
     * avatar, text, up to nine pictures, like and comment counts, like names and comment threads.
     * It also gets listeners that start like, delete and comment requests for the post's cid.
     */
    public void DrawList() {
        JSONObject data = (JSONObject) this.containerMap.get("list");
        JSONObject ret = data.optJSONObject("data");
        final JSONArray res = ret.optJSONArray("list");
        // Only a first page clears shuoshuo_lin, so footer loads append.
        if (page == 1) {
            shuoshuo_lin.removeAllViews();
        }
        tagdata = new HashMap<String, String>();
        for (int i = 0; i < res.length(); i++) {
            final JSONObject item = res.optJSONObject(i);
            View shuoshuo_item = inflater
                    .inflate(R.layout.shuoshuo_item, null);
            // DrawOneShuoShuoComment uses this tag, "shuoshuo_item" plus cid, to find the post
            // again after a comment is sent.
            shuoshuo_item.setTag("shuoshuo_item" + item.optString("cid"));
            final ImageView portrait = (ImageView) shuoshuo_item
                    .findViewById(R.id.shuoshuo_protrait);
            TextView nickname = (TextView) shuoshuo_item
                    .findViewById(R.id.nickname);
            TextView time = (TextView) shuoshuo_item.findViewById(R.id.time);
            TextView content = (TextView) shuoshuo_item
                    .findViewById(R.id.content);
            JSONArray images = item.optJSONArray("pic_list");
            LinearLayout pic_lin1 = (LinearLayout) shuoshuo_item
                    .findViewById(R.id.pic_lin1);
            LinearLayout pic_lin2 = (LinearLayout) shuoshuo_item
                    .findViewById(R.id.pic_lin2);
            LinearLayout pic_lin3 = (LinearLayout) shuoshuo_item
                    .findViewById(R.id.pic_lin3);
            // Each of the three picture columns is one item_img_width wide.
            pic_lin1.getLayoutParams().width = (int) item_img_width;
            pic_lin2.getLayoutParams().width = (int) item_img_width;
            pic_lin3.getLayoutParams().width = (int) item_img_width;
            LinearLayout pic_list = (LinearLayout) shuoshuo_item
                    .findViewById(R.id.pic_list);
            final ImageView one_img = (ImageView) shuoshuo_item
                    .findViewById(R.id.one_img);

            // A non-null return is drawn at once; otherwise the default picture is drawn. The
            // listener draws any bitmap it is handed later, and each image is made round by
            // Common.toRoundBitmap.
            bitmap = mImageDownLoader.downloadImage(item.optString("avatar"),
                    new onImageLoaderListener() {

                        @Override
                        public void onImageLoader(Bitmap bitmap, String url) {
                            if (portrait != null && bitmap != null) {
                                portrait.setImageBitmap(Common
                                        .toRoundBitmap(bitmap));
                            }

                        }
                    });
            if (bitmap != null) {
                portrait.setImageBitmap(Common.toRoundBitmap(bitmap));
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.default_loding_pic);
                portrait.setImageBitmap(Common.toRoundBitmap(bitmap));
            }
            bitmap = null;
            // When the stored user_id is empty (not logged in) this opens NoneAction with the
            // poster's uid; otherwise it opens OtherProfile_Activity.
            portrait.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    ParamsBean pb = new ParamsBean();
                    pb.setId(item.optString("uid").toString());
                    user_id = pre.getString("user_id", "");
                    if (user_id.equals("")) {
                        pb.setToActivity(NoneAction.class);
                    } else {
                        pb.setToActivity(OtherProfile_Activity.class);
                    }
                    Sys_Config.returnforwordTo(context, pb);
                }
            });
            nickname.setText(item.optString("nickname"));
            time.setText(item.optString("add_time"));
            content.setText(item.optString("content"));
            // A post without pic_list shows no pictures. Exactly one picture uses the large
            // one_img view, and more than one fills the three-column grid.
            if (images != null) {
                List<Object> piclist = new ArrayList<Object>();
                if (images.length() == 1) {
                    // The gallery receives a list with one entry holding the picture and a
                    // one-element urls array.
                    String[] urls = new String[images.length()];
                    urls[0] = images.optJSONObject(0).optString("pic");
                    one_img.setVisibility(View.VISIBLE);
                    JsonObjectSeaialize json_serial = new JsonObjectSeaialize();
                    json_serial.setPic(images.optJSONObject(0).optString("pic"));
                    json_serial.setUrls(urls);
                    piclist.add(json_serial);

                    bitmap = mImageDownLoader.downloadImage(images.optJSONObject(0)
                            .optString("pic"), new onImageLoaderListener() {

                        @Override
                        public void onImageLoader(Bitmap bitmap, String url) {
                            if (one_img != null && bitmap != null)
                                one_img.setImageBitmap(bitmap);
                        }
                    });
                    if (bitmap != null) {
                        one_img.setImageBitmap(bitmap);
                    } else {
                        one_img.setImageDrawable(context.getResources().getDrawable(
                                R.drawable.loading));
                    }
                    bitmap = null;
                    // Tapping the single picture opens MyGallery with that list, using the
                    // slide-in animation.
                    one_img.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, MyGallery.class);
                            intent.putExtra("photo_list", (Serializable) piclist);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        }
                    });
                } else {
                    pic_list.setVisibility(View.VISIBLE);
                    List<Object> piclist2 = new ArrayList<Object>();
                    // 最多显示 9 张图片
                    int url_length;
                    if (images.length() > 9) {
                        url_length = 9;
                    } else {
                        url_length = images.length();
                    }
                    // Every JsonObjectSeaialize in piclist2 is handed this same urls array.
                    String[] urls = new String[images.length()];
                    for (int j = 0; j < url_length; j++) {
                        JsonObjectSeaialize json_serial = new JsonObjectSeaialize();
                        urls[j] = images.optJSONObject(j).optString("pic");
                        json_serial.setPic(images.optJSONObject(j).optString("pic"));
                        json_serial.setUrls(urls);
                        piclist2.add(json_serial);
                        shuoshuo_item_img = inflater.inflate(
                                R.layout.shuoshuo_item_img, null);
                        final ImageView imageList_img = (ImageView) shuoshuo_item_img
                                .findViewById(R.id.imageList_img);

                        bitmap = mImageDownLoader.downloadImage(images
                                .optJSONObject(j).optString("pic"),
                                new onImageLoaderListener() {

                                    @Override
                                    public void onImageLoader(Bitmap bitmap,
                                            String url) {
                                        if (imageList_img != null && bitmap != null) {
                                            imageList_img.setImageBitmap(bitmap);
                                        }
                                    }
                                });
                        if (bitmap != null) {
                            imageList_img.setImageBitmap(bitmap);
                        } else {
                            imageList_img.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.loading));
                        }
                        bitmap = null;
                        // The picture's view id is its index j within the post, 0 to 8.
                        imageList_img.setId(j);
                        // The picture and its translucent overlay are both made square,
                        // item_img_width on each side.
                        imageList_img.getLayoutParams().width = (int) item_img_width;
                        imageList_img.getLayoutParams().height = (int) item_img_width;

                        ImageView bg_alpha = (ImageView) shuoshuo_item_img
                                .findViewById(R.id.shuoshuo_bg_alpha);
                        bg_alpha.getLayoutParams().width = (int) item_img_width;
                        bg_alpha.getLayoutParams().height = (int) item_img_width;
                        // Pictures go round-robin across the columns: indices 0, 3 and 6 to the
                        // first, 1, 4 and 7 to the second, 2, 5 and 8 to the third. Five pictures
                        // therefore give the columns 2, 2 and 1.
                        if (j % 3 == 0) {
                            pic_lin1.addView(shuoshuo_item_img);
                        } else if (j % 3 == 1) {
                            pic_lin2.addView(shuoshuo_item_img);
                        } else {
                            pic_lin3.addView(shuoshuo_item_img);
                        }
                        // Every grid picture opens MyGallery with the whole list of up to nine
                        // pictures.
                        imageList_img.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(context, MyGallery.class);
                                intent.putExtra("photo_list",
                                        (Serializable) piclist2);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            }
                        });
                    }

                }
            }
            TextView pinlun_box_lin = (TextView) shuoshuo_item
                    .findViewById(R.id.pinlun_box_lin);
            TextView pinlun_btn = (TextView) shuoshuo_item
                    .findViewById(R.id.pinlun_btn);
            TextView zan_btn = (TextView) shuoshuo_item
                    .findViewById(R.id.zan_btn);
            final TextView del_btn = (TextView) shuoshuo_item
                    .findViewById(R.id.del_btn);

            // Buttons are tagged with the cid plus "del", "pinlun" or "zan"; the delete listener
            // reads its tag back as s1.
            del_btn.setTag(item.optString("cid") + "del");
            // Counts are shown as "评论 N" and "赞 N"; the like listener parses N back out of this
            // text.
            pinlun_btn.setText("评论 " + item.optString("comment_num"));
            zan_btn.setText("赞 " + item.optString("like_num"));

            // is_like "1" gives the filled like icon; any other value gives the plain one.
            int drawable_res = R.drawable.zan_btn;
            if (item.optString("is_like").equals("1")) {
                drawable_res = R.drawable.zan_btn2;
            }
            Drawable drawable = getResources().getDrawable(drawable_res);
            Common.setTextDrawable(zan_btn, drawable, "left");

            pinlun_btn.setTag(item.optString("cid") + "pinlun");
            zan_btn.setTag(item.optString("cid") + "zan");

            // The delete button is shown only on posts whose uid equals the stored user id.
            if (item.optString("uid").equals(this.user_id)) {
                del_btn.setVisibility(View.VISIBLE);
            }
            LinearLayout zan_lin = (LinearLayout) shuoshuo_item
                    .findViewById(R.id.zan_lin);
            TextView zan_members = (TextView) shuoshuo_item
                    .findViewById(R.id.zan_members);
            // like_list is shown as it arrives, and an empty value hides the like row.
            String zanmemner_str = item.optString("like_list");
            // Each entry of comment_list becomes a top-level comment view, with its sub_comment
            // replies nested inside.
            JSONArray commentlist = item.optJSONArray("comment_list");
            if (!zanmemner_str.equals("")) {
                zan_lin.setVisibility(View.VISIBLE);
                zan_members.setText(zanmemner_str);
            } else {
                zan_lin.setVisibility(View.GONE);
            }
            LinearLayout comment_news_layout = (LinearLayout) shuoshuo_item
                    .findViewById(R.id.comment_news_layout);
            comment_news_layout.removeAllViews();
            for (int k = 0; k < commentlist.length(); k++) {
                final JSONObject item_relative = commentlist.optJSONObject(k);
                System.out.println(item_relative);
                final JSONArray sub_array = item_relative
                        .optJSONArray("sub_comment");
                final View itemview = LayoutInflater.from(context).inflate(
                        R.layout.comment_shuoshuo_adapter_layout, null);
                final LinearLayout comment_sub_linear = (LinearLayout) itemview
                        .findViewById(R.id.sub_linear);
                // A reply sent from this thread records this tag, "comment_sub_linear" plus the
                // comment's cid, in reply_cid_select_tag.
                comment_sub_linear.setTag("comment_sub_linear"
                        + item_relative.optString("cid"));
                final TextViewFixTouchConsume men1_content = (TextViewFixTouchConsume) itemview
                        .findViewById(R.id.men1_content);
                final LinearLayout men1_linear = (LinearLayout) itemview
                        .findViewById(R.id.men1_linear);
                // Tags on the text view carry the commenter's uid and nickname, the post cid and
                // this comment's cid. The reply box and the later local redraw read them back.
                men1_content.setTag(R.id.uid_tag,
                        item_relative.optString("uid"));
                men1_content.setTag(R.id.nickname_tag,
                        item_relative.optString("nickname"));
                men1_content.setTag(R.id.aid_tag, item.optString("cid"));
                men1_content.setTag(R.id.reply_cid_tag,
                        item_relative.optString("cid"));
                // For nickname "A" and content "hi" the text is "A:hi" and index[0] is 2, so the
                // blue clickable span covers "A:".
                String men1_content_str = item_relative.optString("nickname")
                        + ":" + item_relative.optString("content");
                int index[] = new int[3];
                index[0] = men1_content_str.indexOf(item_relative
                        .optString("content"));
                SpannableStringBuilder style = new SpannableStringBuilder(
                        men1_content_str);
                // Tapping the name opens NoneAction when not logged in, only shows the "是自己哦！"
                // toast for the user's own name, and opens OtherProfile_Activity for anyone else.
                style.setSpan(new ClickableSpan() {
                    public void onClick(View widget) {
                        ParamsBean pb = new ParamsBean();
                        pb.setId(item_relative.optString("uid").toString());
                        user_id = pre.getString("user_id", "");
                        if (user_id.equals("")) {
                            pb.setToActivity(NoneAction.class);
                        } else {
                            if (user_id.equals(item_relative.optString("uid"))) {
                                Toast.makeText(context, "是自己哦！",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            pb.setToActivity(OtherProfile_Activity.class);
                        }
                        Sys_Config.returnforwordTo(context, pb);
                    }
                }, 0, index[0], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#1a8ad2")),
                        0, index[0], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                men1_content.setText(style);
                // setMovementMethod lets the spans receive taps and makes the view focusable, so
                // focus is switched off after it.
                men1_content.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
                        .getInstance_2());
                men1_content.setFocusable(false);
                // A NoUnderlineSpan over the whole text turns off underlining in the paint,
                // leaving the blue color as the only mark.
                NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();
                if (men1_content.getText() instanceof Spannable) {
                    Spannable s_span = ((Spannable) men1_content.getText());
                    s_span.setSpan(mNoUnderlineSpan, 0, s_span.length(),
                            Spannable.SPAN_MARK_MARK);
                }
                // Tapping a top-level comment opens a reply box for it, unless the comment is the
                // user's own.
                men1_linear.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (men1_content.getTag(R.id.uid_tag).equals(user_id)) {
                            Toast.makeText(context, "是自己哦！",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            BottomView bottomView = new BottomView(context,
                                    R.style.BottomViewTheme_Transparent,
                                    R.layout.footer_publish_layout);
                            bottomView.showBottomView(true);
                            comment_et = (EditText) bottomView.getView()
                                    .findViewById(R.id.comment_et);
                            comment_btn = (TextView) bottomView.getView()
                                    .findViewById(R.id.comment_btn);
                            comment_btn.setClickable(true);
                            comment_btn.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // 添加回复评论
                                    shuoshuo_select_tag = shuoshuo_item
                                            .getTag().toString();
                                    // Both tags are stored before the request starts, because
                                    // mHandler case 7 reads them only after the response arrives.
                                    reply_cid_select_tag = comment_sub_linear
                                            .getTag().toString();
                                    // what "7" sends the result to the reply redraw; reply_cid is
                                    // this comment's cid and reply_uid is its author.
                                    send_params = Sys_Config.setParams(
                                            new String[] { "datakey",
                                                    "jsontype", "what",
                                                    "action", "uid", "aid",
                                                    "type", "content",
                                                    "reply_cid", "reply_uid" },
                                            new String[] {
                                                    "add_comment",
                                                    "jsonobject",
                                                    "7",
                                                    "comment",
                                                    user_id,
                                                    item.optString("cid"),
                                                    "4",
                                                    comment_et.getText()
                                                            .toString(),
                                                    men1_content.getTag(
                                                            R.id.reply_cid_tag)
                                                            .toString(),
                                                    men1_content.getTag(
                                                            R.id.uid_tag)
                                                            .toString() });
                                    // The new map's index, size - 1, goes to sendThread together
                                    // with the comment's text view, which comes back in the
                                    // message.
                                    paramslist.add(send_params);
                                    new Thread(new sendThread(
                                            paramslist.size() - 1,
                                            men1_content)).start();
                                    bottomView.dismissBottomView();
                                }
                            });
                            // The hint names the person being answered, as in "回复A:".
                            comment_et.setHint("回复"
                                    + men1_content.getTag(R.id.nickname_tag)
                                            .toString() + ":");
                            // The keyboard is toggled 500 ms later, after the bottom box has been
                            // shown.
                            openKeyboard(new Handler(), 500);
                        }
                    }
                });
                // Replies are nested in comment_sub_linear in sub_comment order.
                comment_sub_linear.removeAllViews();
                for (int j = 0; j < sub_array.length(); j++) {
                    final JSONObject sub_item = sub_array.optJSONObject(j);
                    View sub_itemview = LayoutInflater.from(context).inflate(
                            R.layout.comment_list_sub_item, null);
                    sub_itemview.setClickable(true);
                    final TextViewFixTouchConsume sub_men1_content = (TextViewFixTouchConsume) sub_itemview
                            .findViewById(R.id.sub_men1_content);
                    LinearLayout sub_men1_linear = (LinearLayout) sub_itemview
                            .findViewById(R.id.sub_men1_linear);
                    sub_men1_content.setTag(R.id.uid_tag,
                            sub_item.optString("uid"));
                    sub_men1_content.setTag(R.id.nickname_tag,
                            sub_item.optString("nickname"));
                    sub_men1_content.setTag(R.id.aid_tag, item.optString("cid"));
                    // A reply's reply_cid tag is its parent comment's cid, not its own, so
                    // answering a reply still files the answer under the top-level comment.
                    sub_men1_content.setTag(R.id.reply_cid_tag,
                            item_relative.optString("cid"));
                    // The tag "sub_linear" + i + "_" + j joins the post index on this page with
                    // the reply index, as in "sub_linear2_0" for the first reply in a thread of
                    // the third post.
                    sub_men1_linear.setTag("sub_linear" + i + "_" + j);

                    // Tapping a reply opens a box aimed at that reply's author. The request still
                    // takes reply_cid from the parent's men1_content, and the local redraw is
                    // keyed to sub_men1_content.
                    sub_itemview.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sub_men1_content.getTag(R.id.uid_tag).equals(
                                    user_id)) {
                                Toast.makeText(context, "是自己哦！",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                BottomView bottomView = new BottomView(context,
                                        R.style.BottomViewTheme_Transparent,
                                        R.layout.footer_publish_layout);
                                bottomView.showBottomView(true);
                                comment_et = (EditText) bottomView.getView()
                                        .findViewById(R.id.comment_et);
                                comment_btn = (TextView) bottomView.getView()
                                        .findViewById(R.id.comment_btn);
                                comment_btn.setClickable(true);
                                comment_btn
                                        .setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                // 添加回复评论
                                                shuoshuo_select_tag = shuoshuo_item
                                                        .getTag().toString();
                                                reply_cid_select_tag = comment_sub_linear
                                                        .getTag().toString();
                                                send_params = Sys_Config
                                                        .setParams(
                                                                new String[] {
                                                                        "datakey",
                                                                        "jsontype",
                                                                        "what",
                                                                        "action",
                                                                        "uid",
                                                                        "aid",
                                                                        "type",
                                                                        "content",
                                                                        "reply_cid",
                                                                        "reply_uid" },
                                                                new String[] {
                                                                        "add_comment",
                                                                        "jsonobject",
                                                                        "7",
                                                                        "comment",
                                                                        user_id,
                                                                        item.optString("cid"),
                                                                        "4",
                                                                        comment_et
                                                                                .getText()
                                                                                .toString(),
                                                                        men1_content
                                                                                .getTag(
                                                                                        R.id.reply_cid_tag)
                                                                                .toString(),
                                                                        sub_men1_content
                                                                                .getTag(
                                                                                        R.id.uid_tag)
                                                                                .toString() });
                                                paramslist.add(send_params);
                                                new Thread(new sendThread(
                                                        paramslist.size() - 1,
                                                        sub_men1_content))
                                                        .start();
                                                bottomView.dismissBottomView();
                                            }
                                        });
                                comment_et
                                        .setHint("回复"
                                                + sub_men1_content.getTag(
                                                        R.id.nickname_tag)
                                                        .toString() + ":");
                                openKeyboard(new Handler(), 500);
                            }
                        }
                    });
                    // The visible text is nickname, "回复", reply_nickname, ":" and content.
                    String sub_men1_content_str = sub_item
                            .optString("nickname")
                            + "回复"
                            + sub_item.optString("reply_nickname")
                            + ":"
                            + sub_item.optString("content");
                    String sub_men1_content_str_temp = sub_item
                            .optString("nickname")
                            + "回复"
                            + item_relative.optString("reply_nickname")
                            + ":"
                            + sub_item.optString("content") + "&&&";
                    int index2[] = new int[3];
                    // For "A回复B:hi", index2[0] is 1 and index2[1] is 4. The first span covers "A"
                    // (0 to 1), and the second skips the two characters of "回复" to cover "B" (3 to
                    // 4).
                    index2[0] = sub_men1_content_str.indexOf("回复");
                    index2[1] = sub_men1_content_str.indexOf(":");
                    index2[2] = sub_men1_content_str_temp.indexOf("&&&");
                    SpannableStringBuilder style2 = new SpannableStringBuilder(
                            sub_men1_content_str);
                    style2.setSpan(new ClickableSpan() {
                        public void onClick(View widget) {
                            ParamsBean pb = new ParamsBean();
                            pb.setId(sub_item.optString("uid").toString());
                            user_id = pre.getString("user_id", "");
                            if (user_id.equals("")) {
                                pb.setToActivity(NoneAction.class);
                            } else {
                                if (user_id.equals(sub_item.optString("uid"))) {
                                    Toast.makeText(context, "是自己哦！",
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                pb.setToActivity(OtherProfile_Activity.class);
                            }

                            Sys_Config.returnforwordTo(context, pb);
                        }

                    }, 0, index2[0], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Tapping the replied-to name follows the same rules as the author name, but
                    // uses reply_uid.
                    style2.setSpan(new ClickableSpan() {
                        public void onClick(View widget) {
                            ParamsBean pb = new ParamsBean();
                            pb.setId(sub_item.optString("reply_uid")
                                    .toString());
                            user_id = pre.getString("user_id", "");
                            if (user_id.equals("")) {
                                pb.setToActivity(NoneAction.class);
                            } else {
                                if (user_id.equals(sub_item
                                        .optString("reply_uid"))) {
                                    Toast.makeText(context, "是自己哦！",
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                pb.setToActivity(OtherProfile_Activity.class);
                            }
                            Sys_Config.returnforwordTo(context, pb);
                        }

                    }, index2[0] + 2, index2[1],
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    style2.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#1a8ad2")),
                            0, index2[0], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    style2.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#1a8ad2")),
                            index2[0] + 2, index2[1],
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    sub_men1_content.setText(style2);
                    sub_men1_content
                            .setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
                                    .getInstance_2());
                    sub_men1_content.setFocusable(false);
                    NoUnderlineSpan mNoUnderlineSpan2 = new NoUnderlineSpan();
                    if (sub_men1_content.getText() instanceof Spannable) {
                        Spannable s_span = ((Spannable) sub_men1_content
                                .getText());
                        s_span.setSpan(mNoUnderlineSpan2, 0, s_span.length(),
                                Spannable.SPAN_MARK_MARK);
                    }
                    comment_sub_linear.addView(sub_itemview);
                }
                comment_news_layout.addView(itemview);
            }
            // The comment button and the comment row below both open a top-level comment box; what
            // "8" makes mHandler append the sent text as type "1".
            pinlun_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomView bottomView = new BottomView(context,
                            R.style.BottomViewTheme_Transparent,
                            R.layout.footer_publish_layout);
                    bottomView.showBottomView(true);
                    comment_et = (EditText) bottomView.getView().findViewById(
                            R.id.comment_et);
                    comment_btn = (TextView) bottomView.getView().findViewById(
                            R.id.comment_btn);
                    comment_btn.setClickable(true);
                    comment_btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 添加评论
                            shuoshuo_select_tag = shuoshuo_item.getTag()
                                    .toString();
                            // Top-level comments carry no reply_cid or reply_uid, only the post
                            // cid as aid and type "4".
                            send_params = Sys_Config.setParams(new String[] {
                                    "datakey", "jsontype", "what", "action",
                                    "uid", "aid", "type", "content" },
                                    new String[] { "add_comment", "jsonobject",
                                            "8", "comment", user_id,
                                            item.optString("cid"), "4",
                                            comment_et.getText().toString() });
                            paramslist.add(send_params);
                            // commonThread is used here, so the message reaches case 8 with obj
                            // left null.
                            new Thread(new commonThread(paramslist.size() - 1))
                                    .start();
                            bottomView.dismissBottomView();
                        }
                    });
                    comment_et.setHint("说点什么吧...");
                    openKeyboard(new Handler(), 500);
                }
            });
            // Opens the same box and sends the same request as the comment button above.
            pinlun_box_lin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomView bottomView = new BottomView(context,
                            R.style.BottomViewTheme_Transparent,
                            R.layout.footer_publish_layout);
                    bottomView.showBottomView(true);
                    comment_et = (EditText) bottomView.getView().findViewById(
                            R.id.comment_et);
                    comment_btn = (TextView) bottomView.getView().findViewById(
                            R.id.comment_btn);
                    comment_btn.setClickable(true);
                    comment_btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 添加评论
                            shuoshuo_select_tag = shuoshuo_item.getTag()
                                    .toString();
                            send_params = Sys_Config.setParams(new String[] {
                                    "datakey", "jsontype", "what", "action",
                                    "uid", "aid", "type", "content" },
                                    new String[] { "add_comment", "jsonobject",
                                            "8", "comment", user_id,
                                            item.optString("cid"), "4",
                                            comment_et.getText().toString() });
                            paramslist.add(send_params);
                            new Thread(new commonThread(paramslist.size() - 1))
                                    .start();
                            bottomView.dismissBottomView();
                        }
                    });
                    comment_et.setHint("说点什么吧...");
                    openKeyboard(new Handler(), 500);
                }
            });
            // The like toggles on screen at once. The clue_like request is sent, the count parsed
            // from "赞 N" goes up or down by one, and is_like in the cached item flips, so a second
            // tap undoes the first. "赞 5" with is_like "0" becomes "赞 6" with the filled icon.
            zan_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("is_like_init",
                            item.optString("is_like") + "");
                    ParamsBean pb = new ParamsBean();
                    pb.setId(item.optString("cid"));
                    pb.setTologin(Login.class);
                    pb.setToActivity(NoneAction.class);
                    // Sys_Config.returnforwordTo receives the bean with Login and NoneAction set,
                    // and its return value becomes user_id and the request's uid.
                    user_id = Sys_Config.returnforwordTo(context, pb);
                    String[] basickey1 = { "datakey", "jsontype", "what",
                            "action", "cid", "uid" };
                    String[] basicvalue1 = { "zan", "jsonobject", "6",
                            "clue_like", item.optString("cid"), user_id };
                    joinedteam_params = Sys_Config.setParams(basickey1,
                            basicvalue1);
                    paramslist.add(joinedteam_params);
                    // mHandler has no case for what 6, so the stored "zan" response does not
                    // change what this listener draws.
                    new Thread(new commonThread(paramslist.size() - 1)).start();
                    // Only JSONException is caught below, so the button text has to be "赞 "
                    // followed by a number.
                    int res = Integer.parseInt(zan_btn.getText().toString()
                            .replace("赞 ", ""));
                    try {
                        int drawable_res;
                        if (item.optString("is_like").equals("0")) {
                            drawable_res = R.drawable.zan_btn2;
                            res++;
                            zan_btn.setText("赞 " + res);
                            item.put("is_like", "1");
                        } else {
                            drawable_res = R.drawable.zan_btn;
                            res--;
                            zan_btn.setText("赞 " + res);
                            item.put("is_like", "0");
                        }
                        Log.e("newzannum", res + "");
                        Log.e("is_like", item.optString("is_like") + "");
                        Drawable drawable = getResources().getDrawable(
                                drawable_res);
                        Common.setTextDrawable(zan_btn, drawable, "left");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            // Deleting asks for confirmation first. On yes the post is hidden at once and
            // del_my_weibo is sent with the post's mid.
            del_btn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    final String s1 = v.getTag() + "";
                    new AlertDialog.Builder(context)
                            .setTitle("消息提示")
                            .setMessage("确定删除这条动态吗,请谨慎操作？")
                            .setPositiveButton("是",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                            // The post is kept in contentView under cid plus
                                            // "del", and that key goes into del_id, so mHandler
                                            // case 4 can find it.
                                            contentView
                                                    .put(item
                                                            .optString("cid")
                                                            + "del",
                                                            shuoshuo_item);
                                            del_id = item.optString("cid")
                                                    + "del";
                                            shuoshuo_item
                                                    .setVisibility(View.GONE);
                                            // Any view in the list tagged with the bare cid is
                                            // hidden as well.
                                            View cid_view = shuoshuo_lin
                                                    .findViewWithTag(item
                                                            .optString("cid"));
                                            if (cid_view != null) {
                                                cid_view.setVisibility(View.GONE);
                                            }
                                            String[] basickey1 = { "datakey",
                                                    "jsontype", "what",
                                                    "action", "mid", "uid" };
                                            String[] basicvalue1 = {
                                                    "delete",
                                                    "jsonobject",
                                                    "4",
                                                    "del_my_weibo",
                                                    item.optString("mid"),
                                                    user_id };
                                            parmas = Sys_Config.setParams(
                                                    basickey1, basicvalue1);
                                            paramslist.add(parmas);
                                            new Thread(new commonThread(
                                                    paramslist.size() - 1))
                                                    .start();
                                        }
                                    }).setNegativeButton("否", null).show();
                }
            });
            // The finished post is added at the end of the list.
            shuoshuo_lin.addView(shuoshuo_item);
        }
    }

    /**
     * Looks up the header and tab views and shows the pagename extra as the title, or an empty
     * title when it is missing. Tab 1 is labelled "爆料" and tab 4 "问政", while tabs 2 and 3 get
     * empty labels and are hidden, so only indices 0 and 3 can be chosen.
     */
    public void init_header() {
        if (this.pagename == null || this.pagename.equals("")) {
            this.pagename = "";
        }
        this.page_name = (TextView) findViewById(R.id.page_name);
        this.page_name.setText(this.pagename);
        this.header_layout = (RelativeLayout) findViewById(R.id.list_head);
        this.header_layout.setVisibility(View.VISIBLE);
        this.return_btn = (ImageView) findViewById(R.id.return_btn);
        this.return_btn.setVisibility(View.VISIBLE);
        this.tab_linear = ((LinearLayout) findViewById(R.id.tab_linear_tab1));
        this.view_spaceing = findViewById(R.id.heade_spaceing);
        this.tab1 = ((LinearLayout) findViewById(R.id.tab1_tab1));
        this.tab2 = ((LinearLayout) findViewById(R.id.tab2_tab1));
        this.tab3 = ((LinearLayout) findViewById(R.id.tab3_tab1));
        this.tab4 = ((LinearLayout) findViewById(R.id.tab4_tab1));
        this.tab_name1 = ((TextView) findViewById(R.id.tab_name_1_tab1));
        this.tab_name1.setText("爆料");
        this.tab_name2 = ((TextView) findViewById(R.id.tab_name_2_tab1));
        this.tab_name2.setText("");
        this.tab_name3 = ((TextView) findViewById(R.id.tab_name_3_tab1));
        this.tab_name3.setText("");
        this.tab_name4 = ((TextView) findViewById(R.id.tab_name_4_tab1));
        this.tab_name4.setText("问政");
        this.tab1.setVisibility(View.VISIBLE);
        this.tab2.setVisibility(View.GONE);
        this.tab3.setVisibility(View.GONE);
        this.tab4.setVisibility(View.VISIBLE);
        // Each tab gets its own LinearlayoutClick, which passes the tab's id on to SwitchActivity.
        this.tab1.setOnClickListener(new LinearlayoutClick());
        this.tab2.setOnClickListener(new LinearlayoutClick());
        this.tab3.setOnClickListener(new LinearlayoutClick());
        this.tab4.setOnClickListener(new LinearlayoutClick());
        this.tab_linear.setVisibility(View.VISIBLE);
        this.view_spaceing.setVisibility(View.GONE);
    }

    public void init_footer() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN; the press closes the activity
        // with the slide-back animation and is consumed.
        if ((keyCode == 4) && (event.getAction() == 0)) {
            finish();
            overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Takes a View so it can serve as a click handler; closes with the same animation as the back
     * key.
     */
    public void return_back(View view) {
        finish();
        overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Waits one second on the pull view, then reloads from page 1 as a header load.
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
        // Waits one second, then asks for the next page as a footer load; if that load fails,
        // mHandler case 0 lowers page again.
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
     * Swaps the newest paramslist entry for a list request for the current tab and page, then
     * starts commonThread on it. Removing the last entry first keeps the list's size unchanged
     * from one load to the next.
     */
    public void reloadormore() {
        if (this.paramslist.size() > 0) {
            this.paramslist.remove(paramslist.size() - 1);
        }
        // Only indices 0 and 3 build a new map; for 1 or 2, whatever joinedteam_params last held
        // is queued again.
        if (this.switch_index == 0) {
            String[] basickey1 = { "datakey", "jsontype", "what", "action",
                    "uid", "page" };
            // what "1" marks a list response, which commonThread turns into 1 or 2 according to
            // ifLoadMore.
            String[] basicvalue1 = { "list", "jsonobject", "1", "my_clue",
                    this.user_id, String.valueOf(this.page) };
            this.joinedteam_params = Sys_Config.setParams(basickey1,
                    basicvalue1);
        } else if (this.switch_index == 3) {
            String[] basickey1 = { "datakey", "jsontype", "what", "action",
                    "uid", "page" };
            String[] basicvalue1 = { "list", "jsonobject", "1",
                    "my_institution_politic", this.user_id,
                    String.valueOf(this.page) };
            this.joinedteam_params = Sys_Config.setParams(basickey1,
                    basicvalue1);
        }
        paramslist.add(this.joinedteam_params);
        new Thread(new commonThread(paramslist.size() - 1)).start();
    }

    /**
     * One instance per tab, forwarding the clicked tab's id to SwitchActivity.
     */
    class LinearlayoutClick implements OnClickListener {
        @Override
        public void onClick(View view) {
            SwitchActivity(view.getId());
        }
    }

    /**
     * Runs one request from paramslist on a background thread and posts it with
     * DataService.AjaxPost. The reply is parsed as a JSONObject when jsontype is "jsonobject" and
     * as a JSONArray otherwise, then stored in containerMap under datakey, and the request's what
     * goes to mHandler. Any exception, including a failed parse, sends what 0 instead.
     */
    class commonThread implements Runnable {
        int which;

        public commonThread(int which) {
            this.which = which;
        }

        public void run() {
            HashMap<String, String> params = new HashMap<String, String>();
            try {
                params = paramslist.get(which);
                if (params.get("jsontype").equals("jsonobject")) {
                    JSONObject ret = new JSONObject(DataService.AjaxPost(params));
                    containerMap.put(params.get("datakey"), ret);
                } else {
                    JSONArray res = new JSONArray(DataService.AjaxPost(params));
                    containerMap.put(params.get("datakey"), res);
                }
                Message message = new Message();
                // parseInt already gives 1 for a list request; the checks below make it 2 while
                // ifLoadMore is true, so mHandler closes the footer instead of the header.
                message.what = Integer.parseInt(params.get("what"));
                if ((params.get("what") == "1") && (ifLoadMore)) {
                    message.what = 2;
                } else if ((params.get("what") == "1") && (!ifLoadMore)) {
                    message.what = 1;
                }
                mHandler.sendMessage(message);
            } catch (Exception e) {
                Message message = new Message();
                message.what = 0;
                // arg1 = 2 tells mHandler that a footer list load failed so it can undo page++;
                // other failures leave arg1 at its default of 0.
                if ("1".equals(params.get("what")) && ifLoadMore) {
                    message.arg1 = 2;
                }
                mHandler.sendMessage(message);
                e.printStackTrace();
            }
        }
    }

    /**
     * Same request path as commonThread, but it also hands mHandler, in obj, the text view of the
     * comment being answered. Its failure message never sets arg1.
     */
    class sendThread implements Runnable {
        int which;
        TextViewFixTouchConsume textview;

        public sendThread(int which, TextViewFixTouchConsume view) {
            this.which = which;
            this.textview = view;
        }

        @Override
        public void run() {
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params = paramslist.get(which);
                if (params.get("jsontype").equals("jsonobject")) {
                    JSONObject ret = new JSONObject(DataService.AjaxPost(params));
                    containerMap.put(params.get("datakey"), ret);
                } else {
                    JSONArray res = new JSONArray(DataService.AjaxPost(params));
                    containerMap.put(params.get("datakey"), res);
                }

                Message message = new Message();
                message.what = Integer.parseInt(params.get("what"));
                message.obj = textview;
                if ((params.get("what") == "1") && (ifLoadMore)) {
                    message.what = 2;
                } else if ((params.get("what") == "1") && (!ifLoadMore)) {
                    message.what = 1;
                }
                mHandler.sendMessage(message);
            } catch (Exception e) {
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a header refresh without a pull gesture, as SwitchActivity does.
     */
    public void refresh_shuoshuo() {
        mPullToRefreshView.headerRefreshing();
    }

    /**
     * Toggles the soft keyboard, which shows it when it is hidden. The toggle is posted delay
     * milliseconds later on the given handler.
     */
    private void openKeyboard(Handler mHandler, int delay) {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, delay);
    }

    /**
     * Appends a just-sent comment to the post found by shuoshuo_select_tag without reloading the
     * list. Type "1" adds "nickname:text" to the post's comment area. Type "2" adds
     * "nickname回复name:text" to the thread found by reply_cid_select_tag, taking the replied-to
     * name and uid from textview's tags. The text comes from comment_et, so the call has to follow
     * the send from that same box.
     */
    public void DrawOneShuoShuoComment(
            final TextViewFixTouchConsume textview, String type) {
        View comment_item = inflater
                .inflate(R.layout.comment_list_sub_item, null);
        TextViewFixTouchConsume comment_content = (TextViewFixTouchConsume) comment_item
                .findViewById(R.id.sub_men1_content);
        // The new line is always the user's own, so tapping it only shows the self toast.
        comment_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT).show();
            }
        });
        Log.e("shuoshuo_select_tag",shuoshuo_select_tag+"#    "+reply_cid_select_tag);
        LinearLayout comment_lin = null;
        if(type.equals("1")){
            // With nickname "A" and typed "hi" the line is "A:hi", and the span covers 0 to 2,
            // which is "A:".
            String content = nickname + ":"
                    + comment_et.getText().toString();
            comment_lin = (LinearLayout) shuoshuo_lin.findViewWithTag(
                    shuoshuo_select_tag).findViewById(R.id.comment_news_layout);
            int index[] = new int[3];
            index[0] = content.indexOf(comment_et.getText().toString());
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            // When a user id is stored, the name is the user's own and only shows a toast; with
            // none stored it opens NoneAction.
            style.setSpan(new ClickableSpan() {
                public void onClick(View widget) {
                    ParamsBean pb = new ParamsBean();
                    pb.setId(user_id);
                    user_id = pre.getString("user_id", "");
                    if (!user_id.equals("")) {
                        Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        pb.setToActivity(NoneAction.class);
                        Sys_Config.returnforwordTo(context, pb);
                    }
                }

            }, 0, index[0], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#1a8ad2")), 0,
                    index[0], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            comment_content.setText(style);
            comment_content
                    .setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
                            .getInstance_2());
            comment_content.setFocusable(false);
            NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();
            if (comment_content.getText() instanceof Spannable) {
                Spannable s_span = ((Spannable) comment_content.getText());
                s_span.setSpan(mNoUnderlineSpan, 0, s_span.length(),
                        Spannable.SPAN_MARK_MARK);
            }
        }else if(type.equals("2")){
            String content = nickname + "回复"+ textview.getTag(R.id.nickname_tag).toString()
                    + ":" + comment_et.getText().toString();
            int index[] = new int[3];
            // For "A回复B:hi", index[0] is 1 and index[1] is 4, so the spans cover "A" and "B",
            // skipping the two characters of "回复".
            index[0] = content.indexOf("回复");
            index[1] = content.indexOf(":");
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            style.setSpan(new ClickableSpan() {
                public void onClick(View widget) {
                    ParamsBean pb = new ParamsBean();
                    pb.setId(user_id);
                    user_id = pre.getString("user_id", "");
                    if (!user_id.equals("")) {
                        Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        pb.setToActivity(NoneAction.class);
                        Sys_Config.returnforwordTo(context, pb);
                    }
                }

            }, 0, index[0], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The replied-to name opens that user's profile through its uid tag, shows a toast
            // when it is the user's own, and goes to NoneAction when not logged in.
            style.setSpan(new ClickableSpan() {
                public void onClick(View widget) {
                    ParamsBean pb = new ParamsBean();
                    pb.setId(textview.getTag(R.id.uid_tag).toString());
                    user_id = pre.getString("user_id", "");
                    if (user_id.equals("")) {
                        pb.setToActivity(NoneAction.class);
                    } else {
                        if(user_id.equals(textview.getTag(R.id.uid_tag).toString())){
                            Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT)
                            .show();
                            return;
                        }
                        pb.setToActivity(OtherProfile_Activity.class);
                    }
                    Sys_Config.returnforwordTo(context, pb);
                }

            }, index[0] + 2, index[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            style.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#1a8ad2")), 0,
                    index[0], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#1a8ad2")),
                    index[0] + 2, index[1],
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            comment_content.setText(style);
            comment_content
                    .setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
                            .getInstance_2());
            comment_content.setFocusable(false);
            NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();
            if (comment_content.getText() instanceof Spannable) {
                Spannable s_span = ((Spannable) comment_content.getText());
                s_span.setSpan(mNoUnderlineSpan, 0, s_span.length(),
                        Spannable.SPAN_MARK_MARK);
            }
            // The thread container is searched inside the post view, so both tags have to match
            // views still on screen when the response arrives.
            comment_lin =  (LinearLayout) shuoshuo_lin.findViewWithTag(shuoshuo_select_tag).findViewWithTag(reply_cid_select_tag);
        }

        // 添加评论
        comment_lin.addView(comment_item);
    }

    /**
     * ClickableSpan underlines its text by default; spanned over the whole comment, this span
     * turns underlining off in the paint.
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
