/*
 * Robolectric tests of the news tab: the category strip and its pager, each category's list with
 * its header row, the carousel in that header, paging by drags, and the screen a tap starts for
 * each kind of item. newsTab builds the main screen and returns its first tab once page 1 has
 * rows. list reaches a category's ListView through the tag FragmentPagerAdapter gives each page.
 * Taps return the started intent, whose ParamsBean names the target class and ids. Drags go to the
 * pull-to-refresh parent as synthetic touch events. The offline cases stop the test server and
 * clear the active network.
 */
package com.hc.app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hc.app.AppTestBase;
import com.hc.app.activity.MwebView_Ad;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujian.activity.MainActivityTab;
import com.hc.app.seejiujian.activity.News_Activity;
import com.hc.app.seejiujian.activity.News_Detail_Activity;
import com.hc.app.seejiujian.activity.News_ScanImage_DetailActivity;
import com.hc.app.seejiujian.activity.News_VideoDetail_Activity;
import com.hc.app.seejiujian.activity.Zhuanti_IndexActivity;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.FocusdetailDb;
import com.hc.app.util.Sys_Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The news tab: categories, lists, the carousel and where a tap leads. */
public class NewsTest extends AppTestBase {

	/** The news tab (tab 1) of the app's main screen, with its first list loaded. */
	static News_Activity newsTab() {
		// Tab 1 is the tab host's first screen, so getCurrentActivity returns it without a click.
		MainActivityTab m = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		News_Activity n = (News_Activity) m.getCurrentActivity();
		// Waits for the list view to exist and for category 0 to hold more than its header row.
		assertTrue(waitFor(() -> n.findViewById(R.id.listView) != null && list(n, 0).getCount() > 1));
		return n;
	}

	/** The list of the category page at index i of the news pager. */
	static ListView list(News_Activity n, int i) {
		// FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and the page
		// index, so this finds the fragment for page i.
		return (ListView) n.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + i)
				.getView().findViewById(R.id.listView);
	}

	/** Taps adapter item k of a list with a header; returns what the tap started. */
	static Intent tap(Activity a, ListView lv, int k) {
		// Position k + 1 skips the header at position 0, so k counts items after it. For example,
		// tap(n, lv, 3) clicks position 4.
		lv.performItemClick(null, k + 1, lv.getItemIdAtPosition(k + 1));
		return nextStarted(a);
	}

	static ParamsBean pb(Intent i) {
		return (ParamsBean) i.getSerializableExtra("params");
	}

	/** Starts the screen of the intent, checking its class. */
	static <T extends Activity> T open(Intent i, Class<T> c) {
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static <T extends Activity> T open(Activity from, Class<T> c) {
		return open(nextStarted(from), c);
	}

	/** A finger drag of dy pixels on the view (down, two moves, up); then the app's 1 s delay runs. */
	static void pull(View v, int dy) {
		// Events at x 100 from y 300. For dy = -300 the finger goes 300, 150, 0, 0; a dy of 0
		// makes the sequence a tap.
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, dy / 2 },
				{ MotionEvent.ACTION_MOVE, dy }, { MotionEvent.ACTION_UP, dy } })
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, 300 + e[1], 0));
		advance(1000);
	}

	/** Scrolls the list to its end and pulls it up (its parent is the pull-to-refresh view). */
	static void pullUp(ListView lv) {
		// Selecting the last item and idling the main looper lays the list out at its end, so the
		// parent treats the upward drag as a pull for more.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		pull((View) lv.getParent(), -300);
	}

	static void offline() {
		// With no active network info the app sees no connection.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void categoriesBecomeTabsSwitchedByTapSwipeAndArrow() {
		News_Activity n = newsTab();
		ViewGroup tabs = (ViewGroup) n.findViewById(R.id.mRadioGroup_content);
		ViewPager pager = (ViewPager) n.findViewById(R.id.mViewPager);
		// Six categories give six tabs.
		assertEquals(6, tabs.getChildCount());
		// the strip is wider than the screen: its right end is shaded
		assertEquals(View.VISIBLE, n.findViewById(R.id.shade_right).getVisibility());
		assertEquals(View.GONE, n.findViewById(R.id.shade_left).getVisibility());
		assertEquals("视频", ((TextView) tabs.getChildAt(1)).getText().toString());
		// A tap selects the matching pager page and marks only that tab as selected.
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected() && !tabs.getChildAt(0).isSelected());
		assertTrue(waitFor(() -> list(n, 1).getCount() == 2)); // the header and one row of two videos
		View top = list(n, 1).getAdapter().getView(0, null, list(n, 1)); // no carousel here: its header takes no room
		top.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(0, top.getMeasuredHeight());
		// Swiping by setCurrentItem moves the tab selection too. The picture category then shows
		// four entries.
		pager.setCurrentItem(2);
		assertTrue(tabs.getChildAt(2).isSelected());
		assertTrue(waitFor(() -> list(n, 2).getCount() == 4));
		// The more-columns arrow moves the pager to page 3 and sets the static
		// News_Activity.typeId to that category's id.
		n.findViewById(R.id.ll_more_columns).performClick();
		assertEquals(3, pager.getCurrentItem());
		assertEquals("4", News_Activity.typeId);
	}

	@Test
	public void offlineTabsComeFromTheDatabaseAndPageOneFromTheFileCache() {
		// The first online run fills the database and file cache. With the server stopped and no
		// network, a second newsTab must still show the tabs and page 1's six entries.
		newsTab();
		server.stop();
		offline();
		News_Activity n = newsTab();
		assertEquals("本地", ((TextView) ((ViewGroup) n.findViewById(R.id.mRadioGroup_content)).getChildAt(3)).getText().toString());
		assertEquals(6, list(n, 0).getCount());
		assertEquals("no", new FocusdetailDb(n).open().wz_status("1"));
	}

	@Test
	public void listShowsRowsBadgesCarouselAndPagesByPulling() {
		News_Activity n = newsTab();
		ListView lv = list(n, 0);
		// Six entries: the header plus five rows.
		assertEquals(6, lv.getCount());
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("320", text(row, R.id.scan_num));
		// getView gets the previous row as convertView and reuses it, so badge visibility must be
		// reset for each item. The promotion badge shown for aid 3 is gone for aid 4.
		row = lv.getAdapter().getView(3, row, lv); // aid 3, a promotion
		assertEquals("【推广】九江特产节邀您品尝", text(row, R.id.title));
		assertEquals("2024-05-19 10:00", text(row, R.id.brief));
		assertEquals(View.VISIBLE, row.findViewById(R.id.type_tuiguang).getVisibility());
		row = lv.getAdapter().getView(4, row, lv); // aid 4, a topic, in the recycled row
		assertEquals(View.GONE, row.findViewById(R.id.type_tuiguang).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.type_zhuanti).getVisibility());
		View top = lv.getAdapter().getView(0, null, lv);
		ViewPager carousel = (ViewPager) top.findViewById(R.id.image_slide_page);
		// Three slides, each with a dot. Selecting slide 1 changes the title and moves the
		// selected dot background to index 1.
		assertEquals(3, carousel.getAdapter().getCount());
		assertTrue(waitFor(() -> ((ImageView) carousel.getChildAt(0)).getDrawable() != null));
		ViewGroup dots = (ViewGroup) top.findViewById(R.id.layout_circle_images);
		assertEquals(3, dots.getChildCount());
		assertEquals("九江长江大桥完成年度检修", text(top, R.id.tvSlideTitle));
		carousel.setCurrentItem(1);
		assertEquals("庐山西海旅游季开幕", text(top, R.id.tvSlideTitle));
		assertEquals(R.drawable.dot_selected, shadowOf(((ViewGroup) dots.getChildAt(1)).getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.dot_normal, shadowOf(((ViewGroup) dots.getChildAt(0)).getChildAt(0).getBackground()).getCreatedFromResId());
		// Paging up adds three entries, nine in all. Entry 8 is an ad row that has a picture but
		// no title.
		pullUp(lv);
		assertTrue(waitFor(() -> lv.getCount() == 9));
		View ad = lv.getAdapter().getView(8, null, lv); // aid 14, an ad row: only its picture
		assertTrue(ad.findViewById(R.id.title) == null && ad.findViewById(R.id.pic) != null);
		// Back at the top, a downward drag reloads page 1 alone, so the count returns to six.
		lv.setSelection(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		pull((View) lv.getParent(), 300);
		assertTrue(waitFor(() -> lv.getCount() == 6));
	}

	@Test
	public void aTapOpensTheScreenItsKindNeeds() {
		News_Activity n = newsTab();
		ListView lv = list(n, 0);
		// Entry 0 opens News_Detail_Activity for article 1 with func "news". Entry 3, a topic,
		// opens Zhuanti_IndexActivity with the topic id in other_id.
		ParamsBean pb = pb(tap(n, lv, 0));
		assertEquals(News_Detail_Activity.class, pb.getToActivity());
		assertEquals("1", pb.getId());
		assertEquals("news", pb.getFunc());
		pb = pb(tap(n, lv, 3));
		assertEquals(Zhuanti_IndexActivity.class, pb.getToActivity());
		assertEquals("1", pb.getOther_id());
		ViewGroup tabs = (ViewGroup) n.findViewById(R.id.mRadioGroup_content);
		tabs.getChildAt(2).performClick();
		assertTrue(waitFor(() -> list(n, 2).getCount() == 4));
		// In the picture category the first entry opens the image viewer with id "10" and other_id
		// "0".
		pb = pb(tap(n, list(n, 2), 0));
		assertEquals(News_ScanImage_DetailActivity.class, pb.getToActivity());
		assertEquals("10", pb.getId());
		assertEquals("0", pb.getOther_id());
		tabs.getChildAt(1).performClick();
		assertTrue(waitFor(() -> list(n, 1).getCount() == 2));
		// Video rows hold two items side by side. Tapping column2 opens the second video's detail
		// with its id.
		View grid = list(n, 1).getAdapter().getView(1, null, list(n, 1));
		assertEquals("视频：浔阳楼的故事", text(grid, R.id.title2));
		grid.findViewById(R.id.column2).performClick();
		pb = pb(nextStarted(n));
		assertEquals(News_VideoDetail_Activity.class, pb.getToActivity());
		assertEquals("13", pb.getId());
	}

	@Test
	public void carouselTopicKeepsItsTopicIdAndAHeaderTapOpensNothing() {
		News_Activity n = newsTab();
		ListView lv = list(n, 0);
		// Position 0 is the header, and tapping it must start nothing.
		lv.performItemClick(null, 0, lv.getItemIdAtPosition(0));
		assertEquals(null, nextStarted(n));
		ViewPager vp = (ViewPager) lv.getAdapter().getView(0, null, lv).findViewById(R.id.image_slide_page);
		vp.setCurrentItem(2);
		// On slide 2, a topic, the tap opens the topic screen with the topic's id in other_id.
		pull(vp, 0); // a tap
		ParamsBean pb = pb(nextStarted(n));
		assertEquals(Zhuanti_IndexActivity.class, pb.getToActivity());
		assertEquals("1", pb.getOther_id());
	}

	@Test
	public void recycledPictureSetRowShowsOnlyItsOwnPictures() {
		News_Activity n = newsTab();
		((ViewGroup) n.findViewById(R.id.mRadioGroup_content)).getChildAt(2).performClick();
		assertTrue(waitFor(() -> list(n, 2).getCount() == 4));
		ListView lv = list(n, 2);
		View row = lv.getAdapter().getView(1, null, lv);
		// Row 1 has three pictures. Reused for row 2, the same view must hold just two, so
		// leftover picture views from the first item are removed.
		assertEquals(3, ((ViewGroup) row.findViewById(R.id.grid_relativeLayout1)).getChildCount());
		row = lv.getAdapter().getView(2, row, lv);
		assertEquals("图集：鄱阳湖候鸟", text(row, R.id.title));
		assertEquals(2, ((ViewGroup) row.findViewById(R.id.grid_relativeLayout1)).getChildCount());
	}

	@Test
	public void failedReloadAfterLoadingMoreClosesTheLoadingDialog() {
		News_Activity n = newsTab();
		ListView lv = list(n, 0);
		ViewGroup tabs = (ViewGroup) n.findViewById(R.id.mRadioGroup_content);
		pullUp(lv);
		assertTrue(waitFor(() -> lv.getCount() == 9));
		// After paging to nine entries the server stops. Switching away and back starts a reload
		// that shows the loading dialog and fails; the dialog must close and the list keep its
		// nine entries.
		server.stop();
		tabs.getChildAt(1).performClick();
		tabs.getChildAt(0).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertEquals(9, lv.getCount());
	}

	@Test
	public void adRowOpensItsWebPageWithTitleAndBackLeaves() {
		News_Activity n = newsTab();
		ListView lv = list(n, 0);
		pullUp(lv);
		assertTrue(waitFor(() -> lv.getCount() == 9));
		// Position 8 is the ad row. It opens MwebView_Ad, which shows the ad's title, loads a page
		// under the web root, and finishes when return_btn is tapped.
		lv.performItemClick(null, 8, lv.getItemIdAtPosition(8));
		MwebView_Ad w = open(n, MwebView_Ad.class);
		assertEquals("广告：庐山西海度假", text(w.getWindow().getDecorView(), R.id.page_name));
		assertEquals(Sys_Config.web_root + "/page/ad.html", shadowOf((android.webkit.WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
		w.findViewById(R.id.return_btn).performClick();
		assertTrue(w.isFinishing());
	}
}
