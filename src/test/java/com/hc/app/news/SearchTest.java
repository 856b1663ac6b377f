/*
 * Robolectric tests of the search page and the results page, both opened from the news tab's
 * search button. searchPage waits for three hot-keyword rows in layout_container. search types
 * into auto_text and fires the editor's search action. A keyword starts Search_ResultActivity with
 * it under "keywords", while an empty keyword shows a toast and starts nothing. The history test
 * searches on one page and reads the history on a fresh page, so the history must outlive the
 * activity.
 */
package com.hc.app.news;

import static com.hc.app.news.NewsTest.newsTab;
import static com.hc.app.news.NewsTest.open;
import static com.hc.app.news.NewsTest.pb;
import static com.hc.app.news.NewsTest.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hc.app.AppTestBase;
import com.hc.app.activity.SearchPage_Activity_Current;
import com.hc.app.activity.Search_ResultActivity;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujian.activity.News_Activity;
import com.hc.app.seejiujian.activity.Zhuanti_IndexActivity;
import com.hc.app.seejiujiang.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Search: hot keywords, the history, results page by page. */
public class SearchTest extends AppTestBase {

	/** The search page opened from the news tab's search button, hot keywords loaded. */
	static SearchPage_Activity_Current searchPage() {
		News_Activity n = newsTab();
		n.findViewById(R.id.searchfriend_btn2).performClick();
		SearchPage_Activity_Current s = open(n, SearchPage_Activity_Current.class);
		// Hot keywords are laid out in rows, so getChildAt(row).getChildAt(column) reaches a cell;
		// for example, row 2, column 1 is the keyword cell the next test taps.
		assertTrue(waitFor(() -> grid(s).getChildCount() == 3));
		return s;
	}

	static ViewGroup grid(SearchPage_Activity_Current s) {
		return (ViewGroup) s.findViewById(R.id.layout_container);
	}

	/** Lets half a second of the app's background work come back. */
	static void settle() {
		// The deadline uses wall-clock time, not the looper's clock, so it measures real time
		// passing while waitFor runs.
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Types the keyword and presses the keyboard's search key. */
	static void search(android.app.Activity a, String kw) {
		EditText e = (EditText) a.findViewById(R.id.auto_text);
		e.setText(kw);
		e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** Without the server the search page stays up, with no hot keywords. */
	@Test
	public void searchPageWithoutTheServer() {
		News_Activity n = newsTab();
		n.findViewById(R.id.searchfriend_btn2).performClick();
		// The server stops after the button was tapped but before the page is built, so the page's
		// hot-keyword request fails and the grid stays empty.
		server.stop();
		SearchPage_Activity_Current s = open(n, SearchPage_Activity_Current.class);
		settled();
		assertEquals(0, grid(s).getChildCount());
	}

	@Test
	public void hotKeywordOpensResultsAndAnEmptyKeywordSearchesNothing() {
		SearchPage_Activity_Current s = searchPage();
		ViewGroup cell = (ViewGroup) ((ViewGroup) grid(s).getChildAt(2)).getChildAt(1);
		assertEquals("视频", ((TextView) cell.getChildAt(0)).getText().toString());
		search(s, "");
		assertEquals("请填写关键词搜索!", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(null, nextStarted(s));
		// Only the clear footer is in the history list, so the empty search added no entry.
		assertEquals(1, ((ListView) s.findViewById(R.id.auto_listview)).getFooterViewsCount());
		cell.performClick();
		Intent it = nextStarted(s);
		assertEquals(Search_ResultActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("视频", it.getStringExtra("keywords"));
	}

	@Test
	public void historyKeepsTheLastTenSearchesAgainAndClears() {
		SearchPage_Activity_Current p = searchPage();
		// Eleven searches against a limit of ten: the first one drops out, and the last becomes
		// the top entry.
		for (String kw : new String[] { "九江", "庐山", "长江", "公交", "高考", "甘棠湖", "视频", "图集", "专题", "大桥", "市民" }) {
			search(p, kw);
			// Each start is awaited and then consumed by nextStarted, so the next round waits for
			// its own intent rather than a stale one.
			assertTrue(waitFor(() -> shadowOf(p).peekNextStartedActivity() != null));
			assertEquals(kw, nextStarted(p).getStringExtra("keywords"));
		}
		SearchPage_Activity_Current s = searchPage();
		ListView history = (ListView) s.findViewById(R.id.auto_listview);
		assertEquals(10 + 1, history.getCount()); // and the clear footer
		history.performItemClick(null, 0, 0);
		assertEquals("市民", nextStarted(s).getStringExtra("keywords"));
		// Clearing leaves only the footer, and a freshly built search page also shows just the
		// footer, so the clearing is stored and not only shown.
		s.findViewById(R.id.rubbish_linear_inner).performClick();
		assertEquals(1, history.getCount());
		assertEquals(1, ((ListView) searchPage().findViewById(R.id.auto_listview)).getCount());
	}

	@Test
	public void resultsComePageByPullingAndANewKeywordReplacesThem() {
		SearchPage_Activity_Current s = searchPage();
		((ViewGroup) ((ViewGroup) grid(s).getChildAt(0)).getChildAt(0)).performClick(); // 庐山
		Search_ResultActivity r = open(s, Search_ResultActivity.class);
		View v = r.getWindow().getDecorView();
		ListView lv = (ListView) r.findViewById(R.id.listView);
		assertEquals("搜索结果", text(v, R.id.page_name));
		advance(1000);
		// The first page holds five of the six results the header reports; one pull-up brings the
		// sixth.
		assertTrue(waitFor(() -> lv.getCount() == 5));
		assertEquals("6", text(v, R.id.search_result_totalnum));
		assertEquals("庐山西海旅游季开幕", text(lv.getAdapter().getView(0, null, lv), R.id.title));
		pullUp(lv);
		assertTrue(waitFor(() -> lv.getCount() == 6));
		// A new keyword on the results page replaces the list instead of appending to it, so the
		// count matches the new total of 2.
		search(r, "长江");
		assertTrue(waitFor(() -> text(v, R.id.search_result_totalnum).equals("2")));
		assertEquals(2, lv.getCount());
		search(r, "");
		assertEquals("请填写关键词搜索!", ShadowToast.getTextOfLatestToast());
		settle();
		// The empty search leaves the two earlier results in place.
		assertEquals(2, lv.getCount());
		lv.performItemClick(null, 1, 1);
		ParamsBean pb = pb(nextStarted(r));
		assertEquals(Zhuanti_IndexActivity.class, pb.getToActivity());
		assertEquals("1", pb.getOther_id());
	}
}
