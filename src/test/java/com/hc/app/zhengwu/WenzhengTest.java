/*
 * Robolectric tests of an institution's question feed (Zhengwu_Wenzheng_Activity), opened from its
 * detail screen. They cover how posts, likes, comments and replies are drawn, deleting your own
 * post, the login gate, and asking a question with camera photos through
 * Zhengwu_Wenzheng_AddActivity, SelectPicActivity and DelPicActivity. open() stores the feed
 * screen and its post container in fields that the tests then read. reloaded() waits for a load to
 * produce an expected number of rows. Sub-screens are started by hand from the intents the app
 * queued, and their results are passed back with receiveResult in place of a real activity stack.
 */
package com.hc.app.zhengwu;

import static com.hc.app.zhengwu.ZhengwuTest.params;
import static com.hc.app.zhengwu.ZhengwuTest.served;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.app.AppTestBase;
import com.hc.app.activity.DelPicActivity;
import com.hc.app.activity.SelectPicActivity;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.seejiujian.activity.CopyOfZhengwu_Wenzheng_Activity;
import com.hc.app.seejiujian.activity.Zhengwu_Jigou_DetailActivity;
import com.hc.app.seejiujian.activity.Zhengwu_Wenzheng_Activity;
import com.hc.app.seejiujian.activity.Zhengwu_Wenzheng_AddActivity;
import com.hc.app.seejiujiang.R;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Questions to an institution: the feed, likes, comments, replies, deleting, and asking with photos. */
public class WenzhengTest extends AppTestBase {

	/**
	 * Both fields are set by open(), so every test must call it before touching w or feed.
	 */
	Zhengwu_Wenzheng_Activity w;
	LinearLayout feed;

	/**
	 * Goes from the detail screen's my_linear3 entry to the feed and waits for its first load of
	 * two posts. Tests that need a signed-in user call logIn() before this.
	 */
	void open() {
		Zhengwu_Jigou_DetailActivity d = ZhengwuTest.openDetail();
		d.findViewById(R.id.my_linear3).performClick();
		w = start(Zhengwu_Wenzheng_Activity.class, nextStarted(d));
		feed = (LinearLayout) w.findViewById(R.id.shuoshuo_lin);
		reloaded(2);
	}

	/**
	 * The 1000 ms step lets a delayed load run before polling. rows is the exact number of post
	 * views expected in feed, so a different count fails once waitFor gives up.
	 */
	void reloaded(int rows) {
		advance(1000);
		assertTrue(waitFor(() -> feed.getChildCount() == rows));
	}

	/** Types into the bottom sheet the tap opened and sends. */
	static void send(String hint, String s) {
		// The sheet is taken as the latest dialog, so send must directly follow the tap that
		// opened it. The hint check tells a comment sheet ("我也说一句") from a reply sheet ("回复…:").
		Dialog sheet = ShadowDialog.getLatestDialog();
		EditText et = (EditText) sheet.findViewById(R.id.comment_et);
		assertEquals(hint, et.getHint().toString());
		et.setText(s);
		sheet.findViewById(R.id.comment_btn).performClick();
	}

	/** Posts with avatar, name, time, text, pictures, likes, comments and replies; pictures and profiles open; delete only on your own. */
	@Test
	public void feedShowsPostsAndOpensPicturesAndProfiles() {
		logIn();
		open();
		// Row 0 is the signed-in user's own post and row 1 another user's; every assertion below
		// depends on that order.
		View mine = feed.getChildAt(0), other = feed.getChildAt(1);
		assertEquals("九江小编", text(mine, R.id.nickname));
		assertEquals("十里大道的路灯坏了。", text(mine, R.id.content));
		assertEquals("2024-05-16 20:00", text(mine, R.id.time));
		// The post's pictures are split over two column layouts; with two pictures, each column
		// holds one.
		ViewGroup col1 = (ViewGroup) mine.findViewById(R.id.pic_lin1), col2 = (ViewGroup) mine.findViewById(R.id.pic_lin2);
		assertEquals(1, col1.getChildCount());
		assertEquals(1, col2.getChildCount());
		// The picture's ImageView is child 1 of the first container in the second column.
		ImageView pic = (ImageView) ((ViewGroup) col2.getChildAt(0)).getChildAt(1);
		assertTrue(waitFor(() -> served(pic) && served((ImageView) mine.findViewById(R.id.shuoshuo_protrait))));
		// only your own post can be deleted
		assertEquals(View.VISIBLE, mine.findViewById(R.id.del_btn).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.del_btn).getVisibility());

		// The count of 2 covers the one top comment and the one reply shown under it.
		assertEquals("评论 2", text(other, R.id.pinlun_btn));
		assertEquals("赞 0", text(other, R.id.zan_btn));
		assertEquals("九江小编:预计六月底完工。", text(other, R.id.men1_content));
		assertEquals("庐山云雾回复九江小编:谢谢答复", text(other, R.id.sub_men1_content));

		// Tapping one picture opens MyGallery with the post's whole photo_list of two, not just
		// the tapped picture.
		pic.performClick();
		Intent g = nextStarted(w);
		assertEquals("com.hc.app.activity.MyGallery", g.getComponent().getClassName());
		List<?> photos = (List<?>) g.getSerializableExtra("photo_list");
		assertEquals(2, photos.size());
		other.findViewById(R.id.shuoshuo_protrait).performClick();
		Intent p = nextStarted(w);
		assertEquals("com.hc.app.seejiujian.activity.OtherProfile_Activity", p.getComponent().getClassName());
		assertEquals("2", params(p).getId());
		// Tapping your own avatar starts nothing and only toasts.
		mine.findViewById(R.id.shuoshuo_protrait).performClick();
		assertNull(nextStarted(w));
		assertEquals("是自己哦！", ShadowToast.getTextOfLatestToast());
	}

	/** Like, comment and reply show at once, and the server keeps them. */
	@Test
	public void likeCommentAndReply() {
		logIn();
		open();
		View other = feed.getChildAt(1);
		// The like count changes on the row right away, before any reload.
		other.findViewById(R.id.zan_btn).performClick();
		assertEquals("赞 1", text(other, R.id.zan_btn));
		ViewGroup comments = (ViewGroup) other.findViewById(R.id.comment_news_layout);
		other.findViewById(R.id.pinlun_btn).performClick();
		send("我也说一句", ""); // the server refuses an empty comment: nothing is drawn or reported sent
		// The refusal shows as the generic network-error toast, and the comment list keeps its
		// single entry.
		assertTrue(waitFor(() -> "网络错误！请重新操作！".equals(toast())));
		assertEquals(1, comments.getChildCount());
		other.findViewById(R.id.pinlun_btn).performClick();
		send("我也说一句", "已收到");
		// The accepted comment is drawn right away as the second child, after the existing one.
		assertTrue(waitFor(() -> comments.getChildCount() == 2));
		assertEquals("九江小编:已收到", text(comments.getChildAt(1), R.id.sub_men1_content));
		// The success toast only appears after a further 500 ms step.
		advance(500);
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());

		ViewGroup subs = (ViewGroup) other.findViewById(R.id.sub_linear);
		// Tapping the existing reply opens a sheet addressed to that reply's author.
		subs.getChildAt(0).performClick();
		send("回复庐山云雾:", "不客气");
		assertTrue(waitFor(() -> subs.getChildCount() == 2));
		assertEquals("九江小编回复庐山云雾:不客气", text(subs.getChildAt(1), R.id.sub_men1_content));

		((PullToRefreshView) w.findViewById(R.id.main_pull_refresh_view)).headerRefreshing();
		advance(1000);
		assertTrue(waitFor(() -> feed.getChildCount() == 2 && feed.getChildAt(1) != other));
		View again = feed.getChildAt(1);
		assertEquals("赞 1", text(again, R.id.zan_btn));
		assertEquals("九江小编", text(again, R.id.zan_members));
		assertEquals("评论 4", text(again, R.id.pinlun_btn));
		assertEquals("九江小编:已收到", text(again, R.id.men1_content));
		// After the reload the newest comment comes first, so the original comment is child 1. Its
		// sub_linear holds the old reply at index 0 and the new one at index 1.
		ViewGroup subs2 = (ViewGroup) ((ViewGroup) again.findViewById(R.id.comment_news_layout)).getChildAt(1).findViewById(R.id.sub_linear);
		assertEquals("九江小编回复庐山云雾:不客气", text(subs2.getChildAt(1), R.id.sub_men1_content));
	}

	/** Deleting your own post after a confirm; the post is gone on reload. */
	@Test
	public void deleteOwnPost() {
		logIn();
		open();
		View mine = feed.getChildAt(0);
		mine.findViewById(R.id.del_btn).performClick();
		// The confirm prompt is the latest dialog, shown by the delete tap.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定删除这条动态吗,请谨慎操作？", shadowOf(ask).getMessage().toString());
		ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
		// Running the main looper's queued tasks lets the confirm handler hide the row before its
		// visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, mine.getVisibility());
		assertTrue(waitFor(() -> "内容已删除".equals(toast())));
		((PullToRefreshView) w.findViewById(R.id.main_pull_refresh_view)).headerRefreshing();
		// After the reload only the other user's post is left, so the feed has one row.
		reloaded(1);
		assertEquals("庐山云雾", text(feed.getChildAt(0), R.id.nickname));
	}

	/** Signed out, a like, a comment or an avatar leads to the login screen. */
	@Test
	public void signedOutActionsAskForLogin() {
		// No logIn() here, so each action on row 1 must start Login. The comment sheet still opens
		// and takes text; only sending it leads to Login. The last null check shows that no extra
		// activity was queued.
		open();
		View other = feed.getChildAt(1);
		other.findViewById(R.id.zan_btn).performClick();
		assertEquals("com.hc.app.activity.Login", nextStarted(w).getComponent().getClassName());
		other.findViewById(R.id.pinlun_btn).performClick();
		send("我也说一句", "你好");
		assertEquals("com.hc.app.activity.Login", nextStarted(w).getComponent().getClassName());
		other.findViewById(R.id.shuoshuo_protrait).performClick();
		assertEquals("com.hc.app.activity.Login", nextStarted(w).getComponent().getClassName());
		assertNull(nextStarted(w));
	}

	/** Takes a photo through SelectPicActivity's camera button, as the device answers the camera intent. */
	static void takePhoto(Activity add, Intent toSelect) throws Exception {
		SelectPicActivity sel = start(SelectPicActivity.class, toSelect);
		sel.findViewById(R.id.btn_photo_camera).performClick();
		Intent cam = nextStarted(sel);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is expected to write to the file named by EXTRA_OUTPUT; here a 200x100 bitmap
		// saved as JPEG at quality 90 fills it.
		FileOutputStream f = new FileOutputStream(out.getPath());
		Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		f.close();
		// SelectPicActivity gets RESULT_OK with no data intent, because with EXTRA_OUTPUT the
		// picture exists only in the file.
		shadowOf(sel).receiveResult(cam, Activity.RESULT_OK, null);
		// SelectPicActivity's result is then delivered to the add screen under the intent that
		// started it, so the add screen can match it to its own request.
		shadowOf(add).receiveResult(toSelect, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
	}

	/** Asking needs a login; empty text is refused; photos are added and removed; the upload shows in the reloaded feed. */
	@Test
	public void askQuestionWithPhotos() throws Exception {
		// Signed out at first, so the publish button must lead to Login before the second tap
		// opens the add screen.
		open();
		w.findViewById(R.id.publish_btn).performClick();
		assertEquals("com.hc.app.activity.Login", nextStarted(w).getComponent().getClassName());
		logIn();
		w.findViewById(R.id.publish_btn).performClick();
		Intent toAdd = nextStarted(w);
		Zhengwu_Wenzheng_AddActivity add = start(Zhengwu_Wenzheng_AddActivity.class, toAdd);
		// Empty text is refused at once with a toast.
		add.findViewById(R.id.submit_btn).performClick();
		assertEquals("请填写动态内容", toast());
		((EditText) add.findViewById(R.id.content_et)).setText("  ");
		add.findViewById(R.id.submit_btn).performClick();
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertTrue(!add.isFinishing());

		add.findViewById(R.id.addphoto_img).performClick();
		takePhoto(add, nextStarted(add));
		GridView grid = (GridView) add.findViewById(R.id.photo_create_grid);
		// One photo plus the add tile makes 2 grid items; the photos come first and the add tile
		// is last.
		assertEquals(2, grid.getAdapter().getCount());
		// Position 1 is the add tile here, so the picker is opened with position "1".
		grid.performItemClick(null, 1, 1);
		Intent toSelect = nextStarted(add);
		assertEquals("1", toSelect.getStringExtra("position"));
		takePhoto(add, toSelect);
		assertEquals(3, grid.getAdapter().getCount());
		// With two photos, position 1 is now a photo, so the tap opens DelPicActivity instead of
		// the picker.
		grid.performItemClick(null, 1, 1);
		Intent toDel = nextStarted(add);
		DelPicActivity del = start(DelPicActivity.class, toDel);
		del.findViewById(R.id.btn_photo_del).performClick();
		// Only DelPicActivity's result code is passed back, with no data; from that alone the add
		// screen drops the photo, leaving one photo and the add tile.
		shadowOf(add).receiveResult(toDel, shadowOf(del).getResultCode(), null);
		assertEquals(2, grid.getAdapter().getCount());

		((EditText) add.findViewById(R.id.content_et)).setText("路灯什么时候修？");
		add.findViewById(R.id.submit_btn).performClick();
		assertTrue(waitFor(() -> add.isFinishing()));
		assertEquals("操作成功,请等待管理人员审核并发布", ShadowToast.getTextOfLatestToast());
		// The feed gets RESULT_CANCELED for its add request and is still expected to reload, now
		// with three posts and the new question first.
		shadowOf(w).receiveResult(toAdd, Activity.RESULT_CANCELED, null);
		reloaded(3);
		View q = feed.getChildAt(0);
		assertEquals("路灯什么时候修？", text(q, R.id.content));
		// A post with a single picture shows it in one_img rather than in the two-column layout.
		ImageView one = (ImageView) q.findViewById(R.id.one_img);
		assertEquals(View.VISIBLE, one.getVisibility());
		assertTrue(waitFor(() -> served(one, 100)));
	}

	/** The copied question screen says when its list did not load. */
	@Test
	public void copiedScreenReportsAFailedLoad() {
		// The server is stopped before the copied screen is built with id "1". Its first load
		// fails, and the network-error toast is expected after the 1000 ms step.
		server.stop();
		Robolectric.buildActivity(CopyOfZhengwu_Wenzheng_Activity.class, new Intent().putExtra("id", "1")).setup();
		advance(1000);
		assertTrue(waitFor(() -> "网络错误！请重新操作！".equals(toast())));
	}
}
