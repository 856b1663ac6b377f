/*
 * Robolectric tests for the three media screens reached from the news tab: a picture set, a video
 * and a topic. Each test builds the main screen through NewsTest.newsTab, switches to a category
 * page with category, and taps a row or grid cell. It then starts the activity named by the tap's
 * intent with open and checks what that screen shows and what its collect, comment and share
 * buttons start. shared joins the chooser's subject and text into one string, so one assertion
 * checks the title and another the link. Collecting needs a login: the picture-set test first
 * meets the Login screen, while the video test logs in before opening.
 */
package com.hc.app.news;

import static com.hc.app.news.ArticleTest.icon;
import static com.hc.app.news.NewsTest.list;
import static com.hc.app.news.NewsTest.newsTab;
import static com.hc.app.news.NewsTest.open;
import static com.hc.app.news.NewsTest.pb;
import static com.hc.app.news.NewsTest.pullUp;
import static com.hc.app.news.NewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hc.app.AppTestBase;
import com.hc.app.activity.Login;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujian.activity.News_Activity;
import com.hc.app.seejiujian.activity.News_CommentList_Activity;
import com.hc.app.seejiujian.activity.News_ScanImage_DetailActivity;
import com.hc.app.seejiujian.activity.News_VideoDetail_Activity;
import com.hc.app.seejiujian.activity.Zhuanti_IndexActivity;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.Sys_Config;

import org.junit.Test;

/** Picture sets, videos and topics. */
public class MediaTopicTest extends AppTestBase {

	/** The news tab on the category page i, loaded. */
	static News_Activity category(int i) {
		// newsTab has already waited for page 0; clicking tab i switches the pager, and waiting
		// for more than one entry means page i has its header plus at least one row.
		News_Activity n = newsTab();
		((ViewGroup) n.findViewById(R.id.mRadioGroup_content)).getChildAt(i).performClick();
		assertTrue(waitFor(() -> list(n, i).getCount() > 1));
		return n;
	}

	/** The text the share sheet got from a tap on the view. */
	static String shared(Activity a, int share) {
		a.findViewById(share).performClick();
		// The share button starts a chooser whose EXTRA_INTENT is the send intent; joining subject
		// and text with a newline lets callers test the title with startsWith and the link with
		// contains.
		Intent send = nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
		return send.getStringExtra(Intent.EXTRA_SUBJECT) + "\n" + send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void pictureSetSwipesWithCountAndCaptionsCollectsCommentsAndShares() {
		News_Activity n = category(2);
		// Category 2 holds the picture sets, and tap's item 0 is the first row after the header.
		News_ScanImage_DetailActivity s = open(tap(n, list(n, 2), 0), News_ScanImage_DetailActivity.class);
		View v = s.getWindow().getDecorView();
		assertTrue(waitFor(() -> text(v, R.id.title).equals("图集：云雾中的庐山")));
		ViewPager vp = (ViewPager) s.findViewById(R.id.viewpager);
		// The counter reads index plus one over the count, so with three pictures it shows 1/3 on
		// page 0 and 2/3 after setCurrentItem(1).
		assertEquals(3, vp.getAdapter().getCount());
		assertEquals("1/3", text(v, R.id.page_name));
		assertEquals("含鄱口日出", text(v, R.id.picText));
		assertTrue(waitFor(() -> ((ImageView) vp.getChildAt(0)).getDrawable() != null));
		vp.setCurrentItem(1);
		assertEquals("2/3", text(v, R.id.page_name));
		assertEquals("锦绣谷云海", text(v, R.id.picText));
		TextView collect = (TextView) s.findViewById(R.id.collect);
		collect.performClick();
		// Before logIn, the first collect tap starts Login instead of collecting; after logIn the
		// same tap swaps the icon and shows a toast.
		assertEquals(Login.class.getName(), nextStarted(s).getComponent().getClassName());
		logIn();
		collect.performClick();
		assertTrue(waitFor(() -> icon(collect) == R.drawable.news_scanimage_collect2));
		assertEquals("收藏成功", toast());
		s.findViewById(R.id.comment).performClick();
		ParamsBean pb = pb(nextStarted(s));
		assertEquals(News_CommentList_Activity.class, pb.getToActivity());
		// The comment list receives the set's id 10, the same id that appears in the share link
		// below.
		assertEquals("10", pb.getId());
		String sh = shared(s, R.id.share);
		assertTrue(sh.startsWith("图集：云雾中的庐山"));
		assertTrue(sh.contains(Sys_Config.web_root + "/share.php?action=pic&id=10") && sh.contains("/img/p1.png"));
	}

	@Test
	public void videoFromTheGridShowsItsPageTitleCollectCommentsAndShare() {
		logIn();
		News_Activity n = category(1);
		// Adapter position 1 is the first grid row after the header; column1 is its left video,
		// whose title is checked before the tap.
		View grid = list(n, 1).getAdapter().getView(1, null, list(n, 1));
		assertEquals("视频：航拍九江新城", text(grid, R.id.title));
		grid.findViewById(R.id.column1).performClick();
		News_VideoDetail_Activity a = open(n, News_VideoDetail_Activity.class);
		View v = a.getWindow().getDecorView();
		assertTrue(waitFor(() -> text(v, R.id.video_title).equals("视频：航拍九江新城")));
		// The video is played from HTML loaded into the WebView with a base URL, so the check
		// reads that HTML and looks for a video source built on Sys_Config.web_root.
		String html = shadowOf((WebView) a.findViewById(R.id.Html5Video)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<video src=\"" + Sys_Config.web_root + "/video/v1.mp4\""));
		TextView collect = (TextView) a.findViewById(R.id.collect_btn);
		collect.performClick();
		assertTrue(waitFor(() -> icon(collect) == R.drawable.news_scanimage_collect2));
		a.findViewById(R.id.comment).performClick();
		ParamsBean pb = pb(nextStarted(a));
		assertEquals(News_CommentList_Activity.class, pb.getToActivity());
		assertEquals("12", pb.getId());
		String sh = shared(a, R.id.share);
		assertTrue(sh.startsWith("视频：航拍九江新城"));
		assertTrue(sh.contains("id=12") && sh.contains("/img/v1.png"));
	}

	@Test
	public void topicShowsNameBriefBannerAndItsArticlesPageByPage() {
		News_Activity n = newsTab();
		Zhuanti_IndexActivity z = open(tap(n, list(n, 0), 3), Zhuanti_IndexActivity.class);
		View v = z.getWindow().getDecorView();
		ListView lv = (ListView) z.findViewById(R.id.listView);
		// The topic list fills only after a delay, so one second of looper time is advanced before
		// waiting for its six entries.
		advance(1000);
		assertTrue(waitFor(() -> lv.getCount() == 6));
		assertEquals("长江大保护", text(v, R.id.page_name));
		assertEquals("守护一江碧水，九江在行动", text(v, R.id.brief));
		assertTrue(waitFor(() -> ((ImageView) v.findViewById(R.id.banner)).getDrawable() != null));
		// Pulling up at the bottom loads the next page, taking the count from six to nine.
		pullUp(lv);
		assertTrue(waitFor(() -> lv.getCount() == 9));
		assertEquals("专题：庐山四季", text(lv.getAdapter().getView(8, null, lv), R.id.title));
		// A topic's own rows can be topics: item 7 leads to Zhuanti_IndexActivity with other_id 2,
		// while item 3 leads to a video.
		ParamsBean pb = pb(tap(z, lv, 7));
		assertEquals(Zhuanti_IndexActivity.class, pb.getToActivity());
		assertEquals("2", pb.getOther_id());
		assertEquals(News_VideoDetail_Activity.class, pb(tap(z, lv, 3)).getToActivity());
	}
}
