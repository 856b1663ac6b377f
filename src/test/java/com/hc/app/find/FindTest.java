/*
 * Drives the discovery tab, its two web-page screens, and the "My" screens for collections,
 * comments, points and gifts under Robolectric, seeding each screen's data with DataService posts
 * first. Helpers build the main tab host, click a footer button and check which child activity the
 * TabActivity now shows. tap clicks a view and returns the intent it started, so assertOpens can
 * check the target class and the ParamsBean id. List screens show their first page only after
 * loaded moves the clock past the refresh delay and polls. pullUp fakes finger drags to fetch the
 * next page.
 */
package com.hc.app.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hc.app.AppTestBase;
import com.hc.app.activity.MwebView;
import com.hc.app.activity.MwebView_Ad;
import com.hc.app.lib.DataService;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujian.activity.*;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.Sys_Config;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Discovery, web pages, collections, my comments, points and gifts, each reached from the app's own screens. */
public class FindTest extends AppTestBase {

	/** The activity the tab host shows in its selected tab. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T shown(TabActivity t, Class<T> c) {
		// The exact class must match, so a subclass shown in the tab fails here; once this passes,
		// the unchecked cast on the next line cannot fail.
		assertEquals(c, t.getCurrentActivity().getClass());
		return (T) t.getCurrentActivity();
	}

	/** Logs in and taps "My" on the main tabs. */
	static MyGroup my() {
		// Login comes first because callers then read user_id from preferences to build their
		// posts.
		logIn();
		MainActivityTab t = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		// The tab is identified afterwards by the shown activity's class, not by tab index.
		t.findViewById(R.id.footer_rel5).performClick();
		return shown(t, MyGroup.class);
	}

	/** Taps the view and returns the screen it opened. */
	static Intent tap(Activity a, View v) {
		// performClick returns false when the view has no click listener, so an unwired view fails
		// here before any intent is looked for.
		assertTrue(v.performClick());
		return nextStarted(a);
	}

	/**
	 * Checks both where the intent goes and the id in its "params" extra; when that extra is
	 * missing the cast yields null and getId throws a NullPointerException instead of failing an
	 * assertion.
	 */
	static void assertOpens(Intent i, Class<?> c, String id) {
		assertEquals(c.getName(), i.getComponent().getClassName());
		assertEquals(id, ((ParamsBean) i.getSerializableExtra("params")).getId());
	}

	/** Sends to the stand-in what the app's screens send (a collect, a comment, an exchange). */
	static JSONObject post(String... kv) throws Exception {
		// kv alternates keys and values, e.g. ("action","collect","uid",u) gives k = {action, uid}
		// and v = {collect, u}; with an odd count, length / 2 rounds down and the last element is
		// dropped.
		String[] k = new String[kv.length / 2], v = new String[kv.length / 2];
		for (int i = 0; i < k.length; i++) { k[i] = kv[2 * i]; v[i] = kv[2 * i + 1]; }
		// The reply must be JSON whose status is 1; optInt gives 0 when status is absent, and the
		// whole reply becomes the failure message so a rejected post shows what came back.
		JSONObject r = new JSONObject(DataService.AjaxPost(Sys_Config.setParams(k, v)));
		assertEquals(r.toString(), 1, r.optInt("status"));
		return r;
	}

	/** Drags the list up to its end and on past it, as a finger does. */
	static void pullUp(PullToRefreshView v) {
		// All events share one timestamp and run at x = 50; the full down–move–up gesture is sent
		// twice.
		long t = SystemClock.uptimeMillis();
		for (int k = 0; k < 2; k++) {
			// Starts one pixel above the bottom edge; for a height of 100 the moves then land at
			// 89, 79, … 9 before the up at 0.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, v.getHeight() - 1, 0));
			for (int y = v.getHeight() - 11; y >= 0; y -= 10)
				v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 0, 0));
		}
	}

	/** The list's first page: the pull-to-refresh header fires after its 1 s delay. */
	static boolean loaded(java.util.function.BooleanSupplier cond) {
		// Advancing 1000 ms lets the delayed refresh fire; only then can the polled condition
		// become true.
		advance(1000);
		return waitFor(cond);
	}

	static View row(ListView l, int i) {
		// Robolectric lays out no list rows by itself; populateItems creates them, so getChildAt
		// would otherwise return null.
		shadowOf(l).populateItems();
		return l.getChildAt(i);
	}

	/** The discovery tab (tab 4 of the main tabs). */
	static Find_IndexActivity find() {
		MainActivityTab t = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		t.findViewById(R.id.footer_rel4).performClick();
		// Tab indexes start at 0, so the fourth footer button selects index 3.
		assertEquals(3, t.getTabHost().getCurrentTab());
		return shown(t, Find_IndexActivity.class);
	}

	/** Tab 4 shows the discovery links with logos and the banner; a link opens MwebView, the banner MwebView_Ad. */
	@Test
	public void discoveryTabShowsLinksAndBanner() {
		Find_IndexActivity f = find();
		LinearLayout rows = (LinearLayout) f.findViewById(R.id.find_layout_view);
		ImageView banner = (ImageView) f.findViewById(R.id.banner);
		// The third logo counts as loaded only when its drawable has an intrinsic width of 80, so
		// the wait covers the image fetch as well as the rows and the banner listener.
		assertTrue(waitFor(() -> rows.getChildCount() == 3 && banner.hasOnClickListeners()
				&& ((ImageView) rows.getChildAt(2).findViewById(R.id.logo)).getDrawable().getIntrinsicWidth() == 80));
		assertEquals("违章查询", text(rows.getChildAt(1), R.id.title));
		// A link row passes pageName and url as plain extras, while the banner below passes a
		// ParamsBean; the two screens are therefore checked differently.
		Intent web = tap(f, rows.getChildAt(1).findViewById(R.id.my_linear1));
		assertEquals(MwebView.class.getName(), web.getComponent().getClassName());
		assertEquals("违章查询", web.getStringExtra("pageName"));
		assertEquals("http://127.0.0.1:" + server.port() + "/page/traffic.html", web.getStringExtra("url"));
		ParamsBean ad = (ParamsBean) tap(f, banner).getSerializableExtra("params");
		assertEquals(MwebView_Ad.class, ad.getToActivity());
		assertEquals("发现九江之美", ad.getPagename());
		assertTrue(ad.getLink_url().endsWith("/page/find.html"));
	}

	/** Both web screens show their page and title in the WebView; back (key or header) leaves. */
	@Test
	public void webPagesShowTitleAndPageAndBackLeaves() {
		Find_IndexActivity f = find();
		LinearLayout rows = (LinearLayout) f.findViewById(R.id.find_layout_view);
		ImageView banner = (ImageView) f.findViewById(R.id.banner);
		assertTrue(waitFor(() -> rows.getChildCount() == 3 && banner.hasOnClickListeners()));
		// tap only records the intent, so start is needed to actually build the web screen from
		// it.
		MwebView w = start(MwebView.class, tap(f, rows.getChildAt(0).findViewById(R.id.my_linear1)));
		assertEquals("九江天气", text(w.getWindow().getDecorView(), R.id.page_name));
		assertTrue(shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/page/weather.html"));
		// Both ways of going back are covered: the hardware back key here and the header's return
		// button for the ad screen below.
		w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(w.isFinishing());
		MwebView_Ad ad = start(MwebView_Ad.class, tap(f, banner));
		assertEquals("发现九江之美", text(ad.getWindow().getDecorView(), R.id.page_name));
		assertTrue(shadowOf((WebView) ad.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/page/find.html"));
		ad.findViewById(R.id.return_btn).performClick();
		assertTrue(ad.isFinishing());
	}

	/** 收藏 with tabs 文章/图片/视频, each its own my_collection page by page; a tap opens the item. */
	@Test
	public void collectionsListEachKindPageByPageAndOpenIt() throws Exception {
		MyGroup g = my();
		String uid = prefs().getString("user_id", "");
		for (String aid : new String[] { "8", "7", "5", "3", "2", "1", "10", "12" })
			post("action", "collect", "uid", uid, "aid", aid, "type", "1");
		My_CollectActivityTab t = start(My_CollectActivityTab.class, tap(g, g.findViewById(R.id.my_linear5)));
		assertEquals("收藏", text(t.getWindow().getDecorView(), R.id.page_name));
		assertEquals("视频", text(t.getWindow().getDecorView(), R.id.mytab3));
		// Each row holds the tab button, the activity it shows, the first-page row count, the
		// first row's title, the screen a tap opens, and that screen's id. The newest collection
		// comes first, so article 1, collected last among the articles, heads the article tab.
		Object[][] tabs = { { R.id.mytab1, My_CollectActivity.class, 5, "九江长江大桥完成年度检修", News_Detail_Activity.class, "1" },
				{ R.id.mytab2, My_CollectPicActivity.class, 1, "图集：云雾中的庐山", News_ScanImage_DetailActivity.class, "10" },
				{ R.id.mytab3, My_CollectVideoActivity.class, 1, "视频：航拍九江新城", News_VideoDetail_Activity.class, "12" } };
		for (int i = 0; i < 3; i++) {
			t.findViewById((Integer) tabs[i][0]).performClick();
			// asSubclass turns the Class<?> from the table into a Class of Activity so that it
			// satisfies shown's bound.
			Activity a = shown(t, ((Class<?>) tabs[i][1]).asSubclass(Activity.class));
			ListView l = (ListView) a.findViewById(R.id.listView);
			int n = (Integer) tabs[i][2];
			assertTrue(loaded(() -> l.getCount() == n));
			assertEquals(tabs[i][3], text(row(l, 0), R.id.title));
			l.performItemClick(row(l, 0), 0, 0);
			assertOpens(nextStarted(a), (Class<?>) tabs[i][4], (String) tabs[i][5]);
			// Only the article tab has six items and so a second page: the first page holds 5, and
			// the pull-up adds the sixth.
			if (i == 0) {
				pullUp((PullToRefreshView) a.findViewById(R.id.main_pull_refresh_view));
				assertTrue(loaded(() -> l.getCount() == 6));
				assertEquals("甘棠湖夜景提升工程完工", text(row(l, 5), R.id.title));
			}
		}
	}

	/** My comments grouped by date; the first tap opens the article, picture set or video; a pull-up appends the next page and completes. */
	@Test
	public void myCommentsGroupedByDateOpenOnFirstTapAndPageOn() throws Exception {
		MyGroup g = my();
		for (String aid : new String[] { "12", "10", "2", "5", "7" })
			post("action", "comment", "uid", prefs().getString("user_id", ""), "aid", aid, "type", "1", "content", "评" + aid);
		My_Comments_Activity c = start(My_Comments_Activity.class, tap(g, g.findViewById(R.id.my_linear4)));
		LinearLayout groups = (LinearLayout) c.findViewById(R.id.forum_review_listview);
		assertTrue(loaded(() -> groups.getChildCount() == 1));
		ViewGroup today = (ViewGroup) groups.getChildAt(0).findViewById(R.id.right_container);
		assertEquals(5, today.getChildCount());
		assertEquals("评7", text(today.getChildAt(0), R.id.content));
		assertOpens(tap(c, today.getChildAt(0)), News_Detail_Activity.class, "7");
		Intent pic = tap(c, today.getChildAt(3));
		assertOpens(pic, News_ScanImage_DetailActivity.class, "10");
		// The picture-set screen is also opened with other_id "0", alongside its id.
		assertEquals("0", ((ParamsBean) pic.getSerializableExtra("params")).getOther_id());
		assertOpens(tap(c, today.getChildAt(4)), News_VideoDetail_Activity.class, "12");
		PullToRefreshView p = (PullToRefreshView) c.findViewById(R.id.main_pull_refresh_view);
		pullUp(p);
		// While the next page is loading the footer shows its loading text, and afterwards it
		// returns to the pull-up prompt.
		assertEquals("正在加载...", text(p, R.id.pull_to_load_text));
		assertTrue(loaded(() -> groups.getChildCount() == 2));
		// The older page brings a second date group, which holds a reply rather than one of the
		// comments posted above.
		assertEquals("2024-05-20", text(groups.getChildAt(1), R.id.add_time));
		assertEquals("感谢关注。", text(groups.getChildAt(1), R.id.content));
		assertEquals("上拉加载更多", text(p, R.id.pull_to_load_text));
	}

	/** 积分记录 shows gains and losses in their colours, 礼品记录 the exchanged gift with its points and picture. */
	@Test
	public void pointsAndGiftRecords() throws Exception {
		MyGroup g = my();
		String uid = prefs().getString("user_id", "");
		// Exchanging gift 2 costs 50 points and the comment earns 1, so the log holds two entries,
		// newest (the +1) first.
		post("action", "product_exchange", "uid", uid, "pid", "2", "truename", "张三", "tel", "13800000001");
		post("action", "comment", "uid", uid, "aid", "1", "type", "1", "content", "好");
		My_PoinsActivityTab t = start(My_PoinsActivityTab.class, tap(g, g.findViewById(R.id.my_linear2)));
		assertEquals("礼品记录", text(t.getWindow().getDecorView(), R.id.tab_name_4_tab1));
		My_PointsActivity p = shown(t, My_PointsActivity.class);
		ListView l = (ListView) p.findViewById(R.id.listView);
		assertTrue(loaded(() -> l.getCount() == 2));
		TextView gain = (TextView) row(l, 0).findViewById(R.id.points), loss = (TextView) row(l, 1).findViewById(R.id.points);
		// The gain and the loss use different tab padding and different colours, so both the exact
		// strings and the text colours are checked.
		assertEquals("\t+1\t", gain.getText().toString());
		assertEquals("-50\t", loss.getText().toString());
		assertEquals(p.getResources().getColor(R.color.head_bg), gain.getCurrentTextColor());
		assertEquals(p.getResources().getColor(R.color.blue_color), loss.getCurrentTextColor());
		assertEquals("兑换九江茶饼礼盒", text(row(l, 1), R.id.title));
		// tab4_tab1 switches to the gift record list in the same tab host.
		t.findViewById(R.id.tab4_tab1).performClick();
		My_Exchange_Product_RecordActivity e = shown(t, My_Exchange_Product_RecordActivity.class);
		ListView r = (ListView) e.findViewById(R.id.listView);
		assertTrue(loaded(() -> r.getCount() == 1));
		assertEquals("九江茶饼礼盒", text(row(r, 0), R.id.title));
		assertEquals("50金币", text(row(r, 0), R.id.points));
		assertTrue(waitFor(() -> ((ImageView) row(r, 0).findViewById(R.id.pic)).getDrawable().getIntrinsicWidth() == 80));
	}

	static ListView grid(My_ProductsActivity s) {
		ListView l = (ListView) s.findViewById(R.id.listView);
		assertTrue(waitFor(() -> ((ImageView) s.findViewById(R.id.banner)).hasOnClickListeners()));
		// With three gifts, the count of 3 is the banner plus two rows of two.
		assertTrue(loaded(() -> l.getCount() == 3)); // the banner header and two rows of two
		return l;
	}

	/** The gift grid with banner, names, points, pictures and the labels 兑换 / 金币不足; a tap opens the gift. */
	@Test
	public void giftsGridShowsLabelsAndOpensGift() {
		MyGroup g = my();
		My_ProductsActivity s = start(My_ProductsActivity.class, tap(g, g.findViewById(R.id.product_linear)));
		ListView l = grid(s);
		// Row 1 holds two gifts and row 2 only one, so row 2 hides column2 and shows the
		// not-enough label for its single gift.
		View r1 = row(l, 1), r2 = row(l, 2);
		assertEquals("九江茶饼礼盒", text(r1, R.id.title2));
		assertEquals("50", text(r1, R.id.points2));
		assertEquals(View.VISIBLE, r1.findViewById(R.id.exchange_btn).getVisibility());
		assertEquals("金币不足", text(r2, R.id.exchange_btn_notenough));
		assertEquals(View.GONE, r2.findViewById(R.id.column2).getVisibility());
		assertNotNull(((ImageView) r2.findViewById(R.id.portrait_1)).getDrawable());
		r1.findViewById(R.id.column2).performClick();
		// The grid starts the detail for a result, so the intent comes from the for-result record
		// and not from nextStarted.
		Intent d = shadowOf(s).getNextStartedActivityForResult().intent;
		assertOpens(d, My_Products_DetailActivity.class, "2");
		// Besides id "2", the detail is opened with other_id "1".
		assertEquals("1", ((ParamsBean) d.getSerializableExtra("params")).getOther_id());
		ParamsBean ad = (ParamsBean) tap(s, s.findViewById(R.id.banner)).getSerializableExtra("params");
		assertEquals(MwebView_Ad.class, ad.getToActivity());
		assertTrue(ad.getLink_url().endsWith("/page/gift.html"));
	}

	/** A gift's details, an exchange through the sheet, and the header's back telling the grid 已兑换. */
	@Test
	public void exchangeGiftAndGridShowsExchanged() {
		MyGroup g = my();
		My_ProductsActivity s = start(My_ProductsActivity.class, tap(g, g.findViewById(R.id.product_linear)));
		ListView l = grid(s);
		// Column1 of row 1 is the 100-coin gift.
		row(l, 1).findViewById(R.id.column1).performClick();
		Intent open = shadowOf(s).getNextStartedActivityForResult().intent;
		My_Products_DetailActivity d = start(My_Products_DetailActivity.class, open);
		TextView btn = (TextView) d.findViewById(R.id.exchange_btn);
		assertTrue(waitFor(() -> text(d.getWindow().getDecorView(), R.id.title).equals("庐山云雾茶")));
		assertEquals("立即兑换", btn.getText().toString());
		assertEquals("100金币", text(d.getWindow().getDecorView(), R.id.points));
		assertEquals("活动时间:2024-05-01-2024-12-31", text(d.getWindow().getDecorView(), R.id.time));
		assertTrue(shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("正宗庐山云雾茶一盒"));
		btn.performClick();
		android.app.Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.submit_exchange).performClick();
		// With name and mobile left empty, submitting only shows this toast.
		assertEquals("请填写正确信息", ShadowToast.getTextOfLatestToast());
		((EditText) sheet.findViewById(R.id.name)).setText("张三");
		((EditText) sheet.findViewById(R.id.mobile)).setText("13800000001");
		sheet.findViewById(R.id.submit_exchange).performClick();
		assertTrue(waitFor(() -> btn.getText().toString().equals("已兑换")));
		// After the exchange the saved score is 100, which means the user had 200 before spending
		// 100.
		assertEquals("100", prefs().getString("score", ""));
		d.findViewById(R.id.return_btn).performClick();
		assertTrue(d.isFinishing());
		// Robolectric does not pass results back on its own, so the detail's result code and
		// intent are handed to the grid by hand; the grid then relabels the gift.
		shadowOf(s).receiveResult(open, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		assertEquals("已兑换", text(row(l, 1), R.id.exchange_btn_notenough));
		assertEquals(View.GONE, row(l, 1).findViewById(R.id.exchange_btn).getVisibility());
	}

	/** The label rule on grid and gift alike: too few coins first (金币不足, even when exchanged), then 已兑换, else 兑换 / 立即兑换. */
	@Test
	public void giftLabelsPutCoinsBeforeExchanged() throws Exception {
		logIn();
		for (String pid : new String[] { "1", "2" })
			post("action", "product_exchange", "uid", prefs().getString("user_id", ""), "pid", pid, "truename", "张三", "tel", "13800000001");
		MyGroup g = my(); // logs in again: 50 coins left
		My_ProductsActivity s = start(My_ProductsActivity.class, tap(g, g.findViewById(R.id.product_linear)));
		ListView l = grid(s);
		// Gift 1 costs 100, more than the 50 left, so it shows not-enough even though it was
		// exchanged; gift 2 costs 50, which is affordable, so it shows exchanged.
		assertEquals("金币不足", text(row(l, 1), R.id.exchange_btn_notenough));
		assertEquals("已兑换", text(row(l, 1), R.id.exchange_btn2_notenough));
		String[] want = { "金币不足", "已兑换" };
		for (int i = 0; i < 2; i++) {
			row(l, 1).findViewById(i == 0 ? R.id.column1 : R.id.column2).performClick();
			My_Products_DetailActivity d = start(My_Products_DetailActivity.class, shadowOf(s).getNextStartedActivityForResult().intent);
			TextView btn = (TextView) d.findViewById(R.id.exchange_btn);
			String w = want[i];
			// The detail screen follows the same rule as the grid, and in both cases its button is
			// disabled.
			assertTrue(waitFor(() -> btn.getText().toString().equals(w)));
			assertFalse(btn.isEnabled());
		}
	}
}
