/*
 * Walks the government tab under Robolectric: the main tab screen switches to the index activity,
 * whose slides and category grid lead to an institution list, an institution page, its full
 * description, a phone call and its news. The static helpers are shared with WenzhengTest:
 * openTab, list and openDetail each wait until their screen shows server data, so callers can read
 * views right after. params reads the navigation extra these screens pass on, and served tells a
 * loaded picture from a placeholder by its bitmap height. Each screen is started from the intent
 * the previous one queued.
 */
package com.hc.app.zhengwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hc.app.AppTestBase;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujian.activity.MainActivityTab;
import com.hc.app.seejiujian.activity.Zhengwu_IndexActivity;
import com.hc.app.seejiujian.activity.Zhengwu_Jigou_DetailActivity;
import com.hc.app.seejiujian.activity.Zhengwu_Jigou_ListActivity;
import com.hc.app.seejiujian.activity.Zhengwu_Jigou_NewsActivity;
import com.hc.app.seejiujiang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Government tab: categories, an institution's list, page, description, call and news. */
public class ZhengwuTest extends AppTestBase {

	/**
	 * Navigation intents carry their arguments as a serialized ParamsBean under params; a missing
	 * extra gives null, which the cast lets through, so a caller fails only when reading a field.
	 */
	static ParamsBean params(Intent it) {
		return (ParamsBean) it.getSerializableExtra("params");
	}

	/** A picture from the stand-in (its PNGs are 60 px high; the app's placeholders are not). */
	static boolean served(ImageView v) {
		return served(v, 60);
	}

	static boolean served(ImageView v, int height) {
		// A null drawable or one that is not a BitmapDrawable fails the first test; a bitmap of
		// any other height fails the second.
		return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getHeight() == height;
	}

	static Zhengwu_IndexActivity openTab() {
		// setup() takes the host through create, start and resume, so the tabs exist before the
		// footer tap.
		MainActivityTab m = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		m.findViewById(R.id.footer_rel2).performClick();
		// The cast fails if the footer tap showed some other screen.
		Zhengwu_IndexActivity z = (Zhengwu_IndexActivity) m.getCurrentActivity();
		// The grid is built only once categories arrive, so an empty container means not loaded
		// yet.
		assertTrue(waitFor(() -> ((ViewGroup) z.findViewById(R.id.layout_container)).getChildCount() > 0));
		return z;
	}

	static ViewGroup cell(Zhengwu_IndexActivity z, int i) {
		// Cells of the first grid row sit at even indexes with other children between them, so
		// cell i is child 2*i; a row of three cells has five children.
		return (ViewGroup) ((ViewGroup) ((ViewGroup) z.findViewById(R.id.layout_container)).getChildAt(0)).getChildAt(2 * i);
	}

	static ListView list(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.listView);
		// A list that stays empty fails the wait here, so callers can rely on at least one row.
		advance(1000);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() > 0));
		return lv;
	}

	/** The tab, then category 0, then its first institution. */
	static Zhengwu_Jigou_DetailActivity openDetail() {
		Zhengwu_IndexActivity z = openTab();
		cell(z, 0).performClick();
		// Category 0, then its first institution.
		return openDetail(start(Zhengwu_Jigou_ListActivity.class, nextStarted(z)), 0);
	}

	static Zhengwu_Jigou_DetailActivity openDetail(Zhengwu_Jigou_ListActivity l, int row) {
		list(l).performItemClick(null, row, row);
		Zhengwu_Jigou_DetailActivity d = start(Zhengwu_Jigou_DetailActivity.class, nextStarted(l));
		// A drawn title is the sign that the institution's data arrived.
		assertTrue(waitFor(() -> ((TextView) d.findViewById(R.id.title)).getText().length() > 0));
		return d;
	}

	static void tap(View v) {
		// Both events share down time t and come 50 ms apart at (10,10), so the pager gets a real
		// down/up pair through its touch handling, which performClick would bypass.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** Slides with title and dots (a slide with a url opens the ad page), and the category grid 3 a row. */
	@Test
	public void tabShowsSlidesAndCategoryGrid() {
		Zhengwu_IndexActivity z = openTab();
		ViewGroup dots = (ViewGroup) z.findViewById(R.id.layout_circle_images);
		// Two slides give two dots; the wait also needs the latest dialog no longer showing, so a
		// dialog must have been created by now.
		assertTrue(waitFor(() -> dots.getChildCount() == 2 && !ShadowDialog.getLatestDialog().isShowing()));
		TextView title = (TextView) z.findViewById(R.id.tvSlideTitle);
		assertEquals("政务服务一网通办", title.getText().toString());
		View pager = z.findViewById(R.id.image_slide_page);
		tap(pager);
		Intent ad = nextStarted(z);
		assertEquals("com.hc.app.activity.MwebView_Ad", ad.getComponent().getClassName());
		assertTrue(params(ad).getLink_url().endsWith("/page/gov.html"));
		((android.support.v4.view.ViewPager) pager).setCurrentItem(1);
		assertEquals("问政九江", title.getText().toString());
		tap(pager);
		assertNull(nextStarted(z));

		ViewGroup row = (ViewGroup) ((ViewGroup) z.findViewById(R.id.layout_container)).getChildAt(0);
		// 5 children hold cells 0, 2 and 4; cell 2 is present but INVISIBLE.
		assertEquals(5, row.getChildCount());
		assertEquals("公共服务", ((TextView) cell(z, 1).getChildAt(1)).getText().toString());
		assertEquals(View.INVISIBLE, cell(z, 2).getVisibility());
		assertTrue(waitFor(() -> served((ImageView) cell(z, 0).getChildAt(0)) && served((ImageView) cell(z, 1).getChildAt(0))));
	}

	/** A category lists its institutions 15 a page; pull up adds the next page, pull down starts over; a tap opens one. */
	@Test
	public void categoryListsInstitutionsPageByPage() {
		Zhengwu_IndexActivity z = openTab();
		cell(z, 1).performClick();
		Intent it = nextStarted(z);
		// The category's name travels in params as pagename and becomes the list's heading.
		assertEquals("公共服务", params(it).getPagename());
		Zhengwu_Jigou_ListActivity l = start(Zhengwu_Jigou_ListActivity.class, it);
		assertEquals("公共服务", ((TextView) l.findViewById(R.id.page_name)).getText().toString());
		ListView lv = list(l);
		assertEquals(15, lv.getAdapter().getCount());
		// Calling onFooterRefresh directly loads page 2, which has one institution, so 15 + 1 =
		// 16.
		l.onFooterRefresh(null);
		advance(1000);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 16));
		TextView last = (TextView) lv.getAdapter().getView(15, null, lv).findViewById(R.id.title);
		assertEquals("便民服务站18", last.getText().toString());
		((PullToRefreshView) l.findViewById(R.id.main_pull_refresh_view)).headerRefreshing();
		advance(1000);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 15));
		lv.performItemClick(null, 1, 1);
		// Row 1 of this category opens the institution with id 4.
		assertEquals("4", params(nextStarted(l)).getId());
	}

	/** Name, plain brief, phone and banner; "more" shows the full HTML; the phone is called after a confirm; back closes. */
	@Test
	public void institutionPageShowsDetailsMoreAndCalls() {
		Zhengwu_Jigou_DetailActivity d = openDetail();
		assertEquals("九江市交通运输局", ((TextView) d.findViewById(R.id.title)).getText().toString());
		// Compared after trim(), so whitespace around the drawn brief does not matter.
		assertEquals("负责全市交通运输管理", ((TextView) d.findViewById(R.id.description)).getText().toString().trim());
		assertEquals("0792-0000001", ((TextView) d.findViewById(R.id.mobile)).getText().toString());
		assertTrue(waitFor(() -> served((ImageView) d.findViewById(R.id.banner))));

		d.findViewById(R.id.more).performClick();
		Activity more = Robolectric.buildActivity(com.hc.app.seejiujian.activity.Zhengwu_Jigou_Detail_MoreActivity.class,
				nextStarted(d)).setup().get();
		WebView wv = (WebView) more.findViewById(R.id.webview);
		// The more screen loads HTML with loadDataWithBaseURL; the page must contain the full
		// description with its #content# marker replaced.
		assertTrue(waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null));
		String html = shadowOf(wv).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("地址：九江市浔阳区。") && !html.contains("#content#"));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());

		d.findViewById(R.id.my_linear2).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("现在打电话联系客服吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
		// Runs the confirm's queued work so the call intent is started before nextStarted reads
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = nextStarted(d);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number is passed unchanged, dash included, after tel:.
		assertEquals("tel:0792-0000001", call.getDataString());

		d.onBackPressed();
		assertTrue(d.isFinishing());
		// Back finishes the page without starting another screen.
		assertNull(nextStarted(d));
	}

	/** The institution's news with title, time, picture and video badge; a tap opens it as an institution article. */
	@Test
	public void institutionNewsListsAndOpensArticles() {
		Zhengwu_Jigou_DetailActivity d = openDetail();
		d.findViewById(R.id.my_linear1).performClick();
		Zhengwu_Jigou_NewsActivity n = start(Zhengwu_Jigou_NewsActivity.class, nextStarted(d));
		ListView lv = list(n);
		assertEquals(2, lv.getAdapter().getCount());
		// Row 1 is the video article: title, time in brief, picture and a visible video badge.
		View video = lv.getAdapter().getView(1, null, lv);
		assertEquals("城区道路改造通告", ((TextView) video.findViewById(R.id.title)).getText().toString());
		assertEquals("2024-05-12 09:00", ((TextView) video.findViewById(R.id.brief)).getText().toString());
		assertEquals(View.VISIBLE, video.findViewById(R.id.type_video).getVisibility());
		assertTrue(waitFor(() -> served((ImageView) video.findViewById(R.id.pic))));
		// the row is recycled for an article that is no video: the badge goes
		View plain = lv.getAdapter().getView(0, video, lv);
		assertEquals("交通局开展春运安全检查", ((TextView) plain.findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, plain.findViewById(R.id.type_video).getVisibility());

		lv.performItemClick(null, 0, 0);
		Activity art = start(com.hc.app.seejiujian.activity.News_Detail_Activity.class, nextStarted(n));
		TextView subject = (TextView) art.findViewById(R.id.subject);
		// The article screen fills its subject only after loading, hence the wait.
		assertTrue(waitFor(() -> "交通局开展春运安全检查".equals(subject.getText().toString())));
	}

	/** The brief is shown as plain text cut to 180 characters; "more" shows only when there is a brief. */
	@Test
	public void briefIsPlainTextCutTo180AndMoreNeedsABrief() {
		Zhengwu_IndexActivity z = openTab();
		cell(z, 1).performClick();
		Zhengwu_Jigou_ListActivity l = start(Zhengwu_Jigou_ListActivity.class, nextStarted(z));
		// Category 1's first institution has a long HTML brief.
		Zhengwu_Jigou_DetailActivity d = openDetail(l, 0);
		String brief = ((TextView) d.findViewById(R.id.description)).getText().toString();
		assertTrue(brief.startsWith("九江市供水公司负责城区供水。第1条："));
		// 183 = the 180 characters kept + the "..." suffix; no '<' is left from the HTML.
		assertEquals(183, brief.length());
		assertTrue(brief.endsWith("...") && !brief.contains("<"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.more).getVisibility());
		// Row 1 of the same list has no brief: the description is empty and more is hidden.
		Zhengwu_Jigou_DetailActivity none = openDetail(l, 1);
		assertEquals("便民服务站4", ((TextView) none.findViewById(R.id.title)).getText().toString());
		assertEquals("", ((TextView) none.findViewById(R.id.description)).getText().toString());
		assertEquals(View.GONE, none.findViewById(R.id.more).getVisibility());
	}
}
