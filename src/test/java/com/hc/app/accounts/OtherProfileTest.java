/*
 * Robolectric tests of another user's profile screen, reached as a logged-in user by tapping a
 * post author's avatar on the tip-offs tab. Server data is seeded first through
 * DataService.AjaxPost, the request path the app itself uses; the screens are then driven by
 * clicks and synthetic touch events, and their views are checked. The helpers build on each other:
 * openUserTwo logs in and returns the started profile activity, rows reaches the comment rows of
 * one group, and pullUp drags the list to load another page. The fans test starts Demo_Activity
 * directly with a ParamsBean whose func selects the fans list.
 */
package com.hc.app.accounts;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hc.app.lib.DataService;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujian.activity.BaoLiao_Activity;
import com.hc.app.seejiujian.activity.Demo_Activity;
import com.hc.app.seejiujian.activity.MainActivityTab;
import com.hc.app.seejiujian.activity.News_Detail_Activity;
import com.hc.app.seejiujian.activity.OtherProfile_Activity;
import com.hc.app.seejiujiang.R;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * logIn, advance, waitFor, text and nextStarted are not declared here, so they come from
 * AccountsBase or its parents.
 */
public class OtherProfileTest extends AccountsBase {

	/** User 2 comments on five more articles, so their comments fill a first page of 5 and a second page. */
	void userTwoComments() throws Exception {
		// The other test shows that user 2 already has a comment on article 1. With these five
		// that makes six comments, which split into a first page of 5 and a second page of 1.
		for (String aid : new String[] { "2", "5", "7", "8", "9" }) {
			HashMap<String, String> p = new HashMap<String, String>();
			p.put("action", "comment");
			p.put("uid", "2");
			p.put("aid", aid);
			p.put("type", "1");
			p.put("content", "评论" + aid);
			// Each post must get the server's success text, or the page counts checked later would
			// not hold.
			assertTrue(DataService.AjaxPost(p).contains("评论成功"));
		}
	}

	/** Logged in as user 1, the tip-offs tab: tapping user 2's avatar opens their page. */
	OtherProfile_Activity openUserTwo() {
		logIn();
		MainActivityTab m = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		// footer_rel3 switches the main tab host to the tip-offs screen, which getCurrentActivity
		// then returns as a BaoLiao_Activity.
		m.findViewById(R.id.footer_rel3).performClick();
		BaoLiao_Activity b = (BaoLiao_Activity) m.getCurrentActivity();
		ViewGroup posts = (ViewGroup) b.findViewById(R.id.shuoshuo_lin);
		// The feed loads in the background, so the test advances time and waits until shuoshuo_lin
		// has at least one post.
		advance(1000);
		assertTrue(waitFor(() -> posts.getChildCount() > 0));
		// Taps the avatar of the first post whose nickname matches user 2's. The intent checks
		// below depend on such a post being on the first page.
		for (int i = 0; i < posts.getChildCount(); i++)
			if (((TextView) posts.getChildAt(i).findViewById(R.id.nickname)).getText().toString().equals("庐山云雾")) {
				posts.getChildAt(i).findViewById(R.id.shuoshuo_protrait).performClick();
				break;
			}
		Intent i = nextStarted(b);
		// The started intent carries a ParamsBean under "params" whose id is the tapped author's
		// uid, 2. The profile activity is built from that same intent.
		assertEquals("2", ((ParamsBean) i.getSerializableExtra("params")).getId());
		return Robolectric.buildActivity(OtherProfile_Activity.class, i).setup().get();
	}

	/**
	 * group indexes the children of forum_review_listview, and each child keeps its comment rows
	 * in right_container, so rows(o, 1) is the group appended by paging.
	 */
	static ViewGroup rows(OtherProfile_Activity o, int group) {
		return (ViewGroup) ((ViewGroup) o.findViewById(R.id.forum_review_listview)).getChildAt(group).findViewById(R.id.right_container);
	}

	/** Scrolls the list to its end and drags it up past the footer. */
	static void pullUp(PullToRefreshView v) {
		// Child 1 is taken to be the ScrollView. Scrolling it by its content's height puts it at
		// the end, so an upward drag counts as a pull for more.
		ScrollView list = (ScrollView) v.getChildAt(1);
		list.scrollTo(0, list.getChildAt(0).getHeight());
		long t = SystemClock.uptimeMillis();
		// All events share one timestamp. The finger goes down at y 600 and moves up in 50-pixel
		// steps (550, 500, ... 0, twelve moves), then lifts at 0, a drag of 600 pixels.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		for (int y = 550; y >= 0; y -= 50)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
	}

	@Test
	public void showsTheirProfileAndCommentsPageByPage() throws Exception {
		userTwoComments();
		OtherProfile_Activity o = openUserTwo();
		// The profile fields arrive after a request, so the test waits for a non-empty nickname
		// before comparing all four fields.
		assertTrue(waitFor(() -> text(o, R.id.nickname).length() > 0));
		assertEquals("庐山云雾", text(o, R.id.nickname));
		assertEquals("浔阳区", text(o, R.id.city));
		assertEquals("爱生活爱九江", text(o, R.id.tv_signature));
		assertEquals("女", text(o, R.id.personal_information_sex));
		advance(1000);
		// The first page arrives as one group holding five rows.
		assertTrue(waitFor(() -> ((ViewGroup) o.findViewById(R.id.forum_review_listview)).getChildCount() == 1));
		assertEquals(5, rows(o, 0).getChildCount());
		PullToRefreshView pull = (PullToRefreshView) o.findViewById(R.id.main_pull_refresh_view);
		ViewGroup groups = (ViewGroup) o.findViewById(R.id.forum_review_listview);
		// On each pass the footer must show the loading label right after the drag, then return to
		// the pull-up prompt once the page has been handled. The group count is 2 after both
		// passes.
		for (int n = 0; n < 2; n++) { // page 2 is appended below page 1; the empty page 3 leaves both
			pullUp(pull);
			assertEquals("正在加载...", ((TextView) pull.findViewById(R.id.pull_to_load_text)).getText().toString());
			advance(1000);
			assertTrue(waitFor(() -> "上拉加载更多".equals(((TextView) pull.findViewById(R.id.pull_to_load_text)).getText().toString())));
			assertEquals(2, groups.getChildCount());
		}
		// The first group still has five rows, so page 2 went into a new group instead of being
		// merged into page 1.
		assertEquals(5, rows(o, 0).getChildCount());
		// The appended group is headed by its add_time, and its first row shows the title of the
		// commented article.
		assertEquals("2024-05-20", ((TextView) groups.getChildAt(1).findViewById(R.id.add_time)).getText().toString());
		assertEquals("九江长江大桥完成年度检修", ((TextView) rows(o, 1).getChildAt(0).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void firstTapOnACommentOpensItsArticleOrCommentsOnIt() {
		// userTwoComments is not called here, so row 0 is user 2's existing comment on article 1.
		OtherProfile_Activity o = openUserTwo();
		advance(1000);
		assertTrue(waitFor(() -> ((ViewGroup) o.findViewById(R.id.forum_review_listview)).getChildCount() == 1));
		View row = rows(o, 0).getChildAt(0);
		// title_item opens the article: a News_Detail_Activity intent whose ParamsBean id is the
		// article id, "1".
		row.findViewById(R.id.title_item).performClick();
		Intent i = nextStarted(o);
		assertEquals(News_Detail_Activity.class.getName(), i.getComponent().getClassName());
		assertEquals("1", ((ParamsBean) i.getSerializableExtra("params")).getId());
		// pinlun_btn opens a comment dialog for the same row, and ShadowDialog returns it as the
		// latest dialog.
		row.findViewById(R.id.pinlun_btn).performClick();
		Dialog box = ShadowDialog.getLatestDialog();
		((TextView) box.findViewById(R.id.comment_et)).setText("同感");
		box.findViewById(R.id.comment_btn).performClick();
		// Each poll calls advance(500) so the background post can finish and raise its toast.
		// After success the dialog must be closed.
		assertTrue(waitFor(() -> { advance(500); return "评论成功".equals(ShadowToast.getTextOfLatestToast()); }));
		assertFalse(box.isShowing());
	}

	/** A user's fans: whoever follows them is listed with name and signature. */
	@Test
	public void fansListShowsWhoFollowsThem() throws Exception {
		// User 1 follows user 2 through the same request the app sends, so user 2's fan list gains
		// that follower.
		logIn();
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("action", "attend");
		p.put("uid", "1");
		p.put("friendid", "2");
		assertTrue(DataService.AjaxPost(p).contains("关注成功"));
		ParamsBean pb = new ParamsBean();
		pb.setId("2");
		// With func "fans" and id "2", Demo_Activity titles itself as a fans page and lists the
		// followers of user 2.
		pb.setFunc("fans");
		Demo_Activity d = Robolectric.buildActivity(Demo_Activity.class, new Intent().putExtra("params", pb)).setup().get();
		assertEquals("TA的粉丝", ((TextView) d.findViewById(R.id.page_name)).getText().toString());
		ListView list = (ListView) d.findViewById(R.id.listView);
		advance(1000);
		// Exactly one row is expected: the follower added above, with their nickname and
		// signature.
		assertTrue(waitFor(() -> list.getChildCount() == 1));
		assertEquals("九江小编", text(list.getChildAt(0), R.id.title));
		assertEquals("看九江，知天下", text(list.getChildAt(0), R.id.brief));
	}
}
