/*
 * Checks the article screen reached from the news tab through NewsTest helpers: header fields,
 * HTML body, related items, comments and replies, like/hate/collect, commenter profiles, sharing,
 * and an article opened from a push notification. article opens aid 1, and shown waits until the
 * subject and at least one comment are drawn, because both arrive asynchronously. send fills the
 * shared comment box and waits for the list to reach an expected size and the box to clear; this
 * is how tests know a post and its reload have finished. Some tests rebuild the screen from the
 * same intent to check that state was kept.
 */
package com.hc.app.news;

import static com.hc.app.news.NewsTest.list;
import static com.hc.app.news.NewsTest.newsTab;
import static com.hc.app.news.NewsTest.open;
import static com.hc.app.news.NewsTest.pb;
import static com.hc.app.news.NewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hc.app.AppTestBase;
import com.hc.app.activity.Login;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujian.activity.News_Activity;
import com.hc.app.seejiujian.activity.News_CommentList_Activity;
import com.hc.app.seejiujian.activity.News_Detail_Activity;
import com.hc.app.seejiujian.activity.OtherProfile_Activity;
import com.hc.app.seejiujian.activity.Zhuanti_IndexActivity;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.Sys_Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An article: its parts, likes, collecting, comments and replies, commenters, sharing. */
public class ArticleTest extends AppTestBase {

	/** Article aid 1 opened from the first row of the news tab. */
	static News_Detail_Activity article() {
		News_Activity n = newsTab();
		return shown(open(tap(n, list(n, 0), 0), News_Detail_Activity.class));
	}

	static News_Detail_Activity shown(News_Detail_Activity a) {
		// Both conditions are needed: the text and the comment list load separately, and
		// assertions on either could run too early otherwise.
		assertTrue(waitFor(() -> text(a.getWindow().getDecorView(), R.id.subject).length() > 0 && comments(a).getChildCount() > 0));
		return a;
	}

	static ViewGroup comments(Activity a) {
		return (ViewGroup) a.findViewById(R.id.forum_review_listview);
	}

	static int icon(TextView t) {
		// Index 0 is the left compound drawable; its resource id is compared against R.drawable
		// constants.
		return shadowOf(t.getCompoundDrawables()[0]).getCreatedFromResId();
	}

	/** Leaving an article before its text arrives: the late reply is not drawn into the closed screen. */
	@Test
	public void articleLeftBeforeItsTextArrives() {
		News_Activity n = newsTab();
		// The screen is created and destroyed without ever resuming. There is no assertion: the
		// test passes as long as settling the pending work afterwards raises nothing.
		Robolectric.buildActivity(News_Detail_Activity.class, tap(n, list(n, 0), 0)).create().destroy();
		settled();
	}

	/** Types into the comment box and sends; waits until the list holds n top comments. */
	static void send(Activity a, String s, int n) {
		((EditText) a.findViewById(R.id.comment_et)).setText(s);
		a.findViewById(R.id.comment_btn).performClick();
		// An empty box together with the expected count confirms that the post finished and the
		// list was redrawn; a count alone could match before the reload.
		assertTrue(waitFor(() -> comments(a).getChildCount() == n && text(a.getWindow().getDecorView(), R.id.comment_et).isEmpty()));
		advance(600);
	}

	@Test
	public void articleShowsItsPartsBodyRelatedAndFirstComments() {
		News_Detail_Activity a = article();
		View v = a.getWindow().getDecorView();
		assertEquals("九江长江大桥完成年度检修", text(v, R.id.subject));
		assertEquals("九江日报", text(v, R.id.source));
		assertEquals("2024-05-20 09:30", text(v, R.id.time));
		assertEquals("李明", text(v, R.id.name));
		assertEquals("12", text(v, R.id.like_num));
		assertEquals("1", text(v, R.id.hate_num));
		assertEquals(R.drawable.circle_collect1, icon((TextView) a.findViewById(R.id.collect)));
		String html = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		// The body must contain the article's HTML with no "#content#" token left, i.e. the text
		// was put into the template.
		assertTrue(html.contains("<b>全面恢复</b>") && !html.contains("#content#"));
		ViewGroup rel = (ViewGroup) a.findViewById(R.id.relative_news_list);
		assertEquals(3, rel.getChildCount());
		assertEquals("专题：长江大保护在九江", text(rel.getChildAt(2), R.id.title));
		// The third related entry is a topic, so it opens the topic screen with other_id "1"
		// instead of an article.
		rel.getChildAt(2).performClick(); // a related topic opens with its topic id
		ParamsBean pb = pb(nextStarted(a));
		assertEquals(Zhuanti_IndexActivity.class, pb.getToActivity());
		assertEquals("1", pb.getOther_id());
		View c = comments(a).getChildAt(0);
		assertEquals("庐山云雾", text(c, R.id.comment_nickname));
		assertEquals("终于修好了！", text(c, R.id.men1_content));
		assertEquals("九江小编回复庐山云雾:感谢关注。", text(c, R.id.sub_men1_content));
	}

	@Test
	public void likeHateAndCollectNeedLoginAndFollowTheReply() {
		News_Detail_Activity a = article();
		a.findViewById(R.id.like_linear).performClick();
		// Without a login, liking opens Login instead of counting.
		assertEquals(Login.class.getName(), nextStarted(a).getComponent().getClassName());
		logIn();
		// The screen is rebuilt after logIn so that it reads the new login state.
		a = shown(Robolectric.buildActivity(News_Detail_Activity.class, a.getIntent()).setup().get());
		TextView like = (TextView) a.findViewById(R.id.like_num), hate = (TextView) a.findViewById(R.id.hate_num);
		a.findViewById(R.id.like_linear).performClick();
		assertTrue(waitFor(() -> like.getText().toString().equals("13")));
		assertEquals(R.drawable.news_detail_ding2, icon(like));
		a.findViewById(R.id.hate_linear).performClick();
		assertTrue(waitFor(() -> hate.getText().toString().equals("2")));
		// Like and hate exclude each other: hating takes back the like, so 13 falls to 12 and the
		// like icon reverts.
		assertEquals("12", like.getText().toString());
		assertEquals(R.drawable.news_detail_ding, icon(like));
		assertEquals(R.drawable.news_detail_cai2, icon(hate));
		TextView collect = (TextView) a.findViewById(R.id.collect);
		collect.performClick();
		assertTrue(waitFor(() -> icon(collect) == R.drawable.circle_collect2));
		assertEquals("收藏成功", toast());
		// On a fresh rebuild both collect and hate still show as set, so they were saved and not
		// only drawn.
		a = shown(Robolectric.buildActivity(News_Detail_Activity.class, a.getIntent()).setup().get());
		assertEquals(R.drawable.circle_collect2, icon((TextView) a.findViewById(R.id.collect)));
		assertEquals(R.drawable.news_detail_cai2, icon((TextView) a.findViewById(R.id.hate_num)));
	}

	@Test
	public void commentAndRepliesReloadTheListAndMoreListsEveryComment() {
		logIn("13800000002", "123456");
		News_Detail_Activity a = article();
		// The article starts with one comment; the new one becomes the second and shows at the
		// top.
		send(a, "大桥真漂亮", 2);
		assertEquals("大桥真漂亮", text(comments(a).getChildAt(0), R.id.men1_content));
		((ViewGroup) comments(a).getChildAt(1).findViewById(R.id.sub_linear)).getChildAt(0).performClick(); // reply to 九江小编's reply
		// Tapping a reply turns the next send into a reply to that reply's author, shown in the
		// hint; the top-level count stays at 2.
		assertEquals("回复九江小编:", ((EditText) a.findViewById(R.id.comment_et)).getHint().toString());
		send(a, "谢谢小编", 2);
		ViewGroup subs = (ViewGroup) comments(a).getChildAt(1).findViewById(R.id.sub_linear);
		assertEquals("庐山云雾回复九江小编:谢谢小编", text(subs.getChildAt(1), R.id.sub_men1_content));
		for (int i = 0; i < 3; i++)
			send(a, "第" + i + "条", 3); // the article shows the first three
		a.findViewById(R.id.more_linear).performClick();
		News_CommentList_Activity l = open(a, News_CommentList_Activity.class);
		// The full list shows all five: the original comment plus four new ones, with the original
		// last at index 4.
		assertTrue(waitFor(() -> comments(l).getChildCount() == 5));
		subs = (ViewGroup) comments(l).getChildAt(4).findViewById(R.id.sub_linear);
		subs.getChildAt(0).performClick();
		send(l, "再次感谢", 5);
		subs = (ViewGroup) comments(l).getChildAt(4).findViewById(R.id.sub_linear);
		// The original now has three replies, so the new reply sits at index 2.
		assertEquals("庐山云雾回复九江小编:再次感谢", text(subs.getChildAt(2), R.id.sub_men1_content));
	}

	@Test
	public void commenterOpensTheirProfileButYourselfOnlyToasts() {
		logIn();
		News_Detail_Activity a = article();
		View c = comments(a).getChildAt(0);
		c.findViewById(R.id.portrait).performClick();
		Intent it = nextStarted(a);
		assertEquals(OtherProfile_Activity.class.getName(), it.getComponent().getClassName());
		assertEquals("2", pb(it).getId());
		TextView sub = (TextView) c.findViewById(R.id.sub_men1_content);
		ClickableSpan[] names = ((Spanned) sub.getText()).getSpans(0, sub.length(), ClickableSpan.class);
		// The first name span is the logged-in user, so it only toasts and starts no screen; the
		// second opens profile 2.
		names[0].onClick(sub); // 九江小编: yourself
		assertEquals("是自己哦！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextStarted(a));
		names[1].onClick(sub); // 庐山云雾
		assertEquals("2", pb(nextStarted(a)).getId());
	}

	@Test
	public void shareHandsTitleLinkAndPictureToTheShareSheet() {
		News_Detail_Activity a = article();
		a.findViewById(R.id.share).performClick();
		Intent chooser = nextStarted(a);
		// Share wraps an ACTION_SEND intent in a chooser; the send intent rides in EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("九江长江大桥完成年度检修", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = send.getStringExtra(Intent.EXTRA_TEXT);
		// The body carries both the share link with the article id and the picture's address under
		// Sys_Config.web_root.
		assertTrue(body.contains(Sys_Config.web_root + "/share.php?action=common&id=1"));
		assertTrue(body.contains(Sys_Config.web_root + "/img/n1.png"));
	}

	@Test
	public void institutionArticleCommentsShowInItsOwnLists() {
		Application app = RuntimeEnvironment.getApplication();
		// This imitates a tapped push notification whose JSON extra names article 101 of type 3;
		// idling the main looper lets the receiver run and start the screen from the application.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName()).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":\"101\",\"type\":\"3\",\"article_type\":\"\"}"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent it = shadowOf(app).getNextStartedActivity();
		logIn();
		News_Detail_Activity a = shown(open(it, News_Detail_Activity.class));
		assertEquals("交通局开展春运安全检查", text(a.getWindow().getDecorView(), R.id.subject));
		// Article 101 starts with one comment, so it has 2 after this send and its full list shows
		// 2; a send from that list raises the count to 3.
		send(a, "检查很及时", 2);
		a.findViewById(R.id.more_linear).performClick();
		News_CommentList_Activity l = open(a, News_CommentList_Activity.class);
		assertTrue(waitFor(() -> comments(l).getChildCount() == 2));
		send(l, "辛苦了", 3);
	}
}
