/*
 * Robolectric tests of the tip-offs feed and its posting screen, driven the way a user would drive
 * them: taps, synthetic drags, dialogs and activity results. The helpers at the top reach the feed
 * through the main tab host and find posts by their view tag. They read the server's view of a
 * post through DataService with Sys_Config.setParams. They also fake the device side: a
 * FakeMediaProvider picture store backed by real JPEG files, a camera that writes where its intent
 * asks, and the picker screens, chained by handing results back by hand. Started screens do not
 * run on their own: each intent is taken with nextStarted, built with start when needed, and its
 * result returned with back. The retry test swaps Sys_Config's web root to make an upload fail,
 * and restores it before retrying.
 */
package com.hc.app.baoliao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hc.app.AppTestBase;
import com.hc.app.activity.DelPicActivity;
import com.hc.app.activity.Login;
import com.hc.app.activity.MyGallery;
import com.hc.app.activity.PhotoDirList;
import com.hc.app.activity.SelectPicActivity;
import com.hc.app.adapter.AddPhotoGridAdapter;
import com.hc.app.lib.DataService;
import com.hc.app.model.JsonObjectSeaialize;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujian.activity.BaoLiao_Activity;
import com.hc.app.seejiujian.activity.BaoLiao_AddActivity;
import com.hc.app.seejiujian.activity.MainActivityTab;
import com.hc.app.seejiujian.activity.My_BaoLiao_Activity;
import com.hc.app.seejiujian.activity.OtherProfile_Activity;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.Sys_Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * logIn, advance, waitFor, nextStarted, start, text and toast come from AppTestBase or its
 * parents. They are used by every helper and test below.
 */
public class BaoLiaoTest extends AppTestBase {

	// ---- helpers: the feed, its posts, gestures, the device's camera and picture store ----

	static BaoLiao_Activity feed() {
		// Builds the main screen, switches to tab 3 and returns the tip-offs activity once its
		// first page has at least one post.
		MainActivityTab m = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		m.findViewById(R.id.footer_rel3).performClick();
		BaoLiao_Activity ba = (BaoLiao_Activity) m.getCurrentActivity();
		advance(1000);
		assertTrue(waitFor(() -> list(ba).getChildCount() > 0));
		// Drains every intent started while the feed loaded, so a later nextStarted sees only what
		// the test's own tap started. The loop ends once nextStarted returns null.
		while (nextStarted(ba) != null)
			;
		return ba;
	}

	static ViewGroup list(Activity a) {
		return (ViewGroup) a.findViewById(R.id.shuoshuo_lin);
	}

	/**
	 * Each post view is tagged "shuoshuo_item" plus its cid, so post(a, 3) finds the post with cid
	 * 3, or null once it is no longer in the list.
	 */
	static View post(Activity a, Object cid) {
		return list(a).findViewWithTag("shuoshuo_item" + cid);
	}

	/** Picture j of a post's grid (the feed gives each cell the id j). */
	static ImageView cell(View post, int j) {
		// Pictures are spread across three column containers: picture j sits in column j % 3, at
		// row j / 3. For example, j = 4 is in pic_lin2, child 1, found by view id 4.
		int[] cols = { R.id.pic_lin1, R.id.pic_lin2, R.id.pic_lin3 };
		return (ImageView) ((ViewGroup) post.findViewById(cols[j % 3])).getChildAt(j / 3).findViewById(j);
	}

	static void yes(AlertDialog d) {
		// Confirms an AlertDialog through its positive button, as the delete and dial tests need.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		advance(0);
	}

	/** Drags the list by dy (down > 0 reloads, up < 0 loads the next page) and waits for the redraw. */
	static void pull(Activity a, int dy) {
		ViewGroup v = (ViewGroup) a.findViewById(R.id.main_pull_refresh_view);
		v.getChildAt(1).scrollTo(0, dy < 0 ? 100000 : 0); // at the end or the top of the list first
		// The first child and the count are recorded so the wait below can tell that the list was
		// rebuilt. Either the count changed (a page was appended) or the first post is a new view
		// (a reload).
		View first = list(a).getChildAt(0);
		int n = list(a).getChildCount();
		long t = SystemClock.uptimeMillis();
		// Four events at x 100, starting from y 500: down, a move by a tenth of dy, a move by the
		// full dy, then up. For dy = -2000 the finger goes 500, 300, -1500, -1500.
		int[][] ev = { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, dy / 10 }, { MotionEvent.ACTION_MOVE, dy },
				{ MotionEvent.ACTION_UP, dy } };
		for (int[] e : ev)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, 500 + e[1], 0));
		advance(1000);
		assertTrue(waitFor(() -> list(a).getChildCount() != n || list(a).getChildAt(0) != first));
	}

	/** The bottom sheet's send: types text and taps 发送 (returns the sheet's hint). */
	static String send(String s) {
		// Works on the latest dialog, so the tap that opens the comment sheet must come just
		// before this call.
		Dialog d = ShadowDialog.getLatestDialog();
		EditText et = (EditText) d.findViewById(R.id.comment_et);
		et.setText(s);
		d.findViewById(R.id.comment_btn).performClick();
		// Tests compare this hint to tell a plain comment, whose hint is a generic prompt, from a
		// reply, whose hint names the user being answered.
		return et.getHint().toString();
	}

	/**
	 * Both checks are needed, because a placeholder drawable made from a resource can also be a
	 * BitmapDrawable. Only a created-from id of -1 marks a bitmap the loader set.
	 */
	static boolean loaded(ImageView iv) {
		// a bitmap set by the loader, not the loading drawable from resources
		return iv.getDrawable() instanceof BitmapDrawable && shadowOf(iv.getDrawable()).getCreatedFromResId() == -1;
	}

	/** The post as the server lists it now (through the app's own request path). */
	static JSONObject onServer(String uid, String cid) {
		// Lists up to 100 posts as seen by uid, so per-user fields such as is_like hold for that
		// user. It returns the entry whose cid matches.
		try {
			JSONArray l = new JSONObject(DataService.AjaxPost(Sys_Config.setParams(new String[] { "action", "uid", "page_size" },
					new String[] { "clue_list", uid, "100" }))).getJSONObject("data").getJSONArray("list");
			for (int i = 0; i < l.length(); i++)
				if (l.getJSONObject(i).getString("cid").equals(cid))
					return l.getJSONObject(i);
			// A null result means the server no longer lists the post, which the delete checks
			// rely on.
			return null;
		} catch (Exception e) {
			// Parse and request failures are rethrown unchecked, so callers (the lambdas passed to
			// waitFor among them) need not declare them.
			throw new RuntimeException(e);
		}
	}

	static void jpeg(OutputStream o) throws Exception {
		// Writes a blank 400x300 bitmap as a JPEG at quality 90, then closes the stream so the
		// file is complete before the app reads it.
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		o.close();
	}

	/** The device's picture store with n camera pictures in DCIM/Camera. */
	static void pictures(int n) throws Exception {
		// Registers the fake provider under the MediaStore authority, so the app's image queries
		// see the rows inserted here.
		Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
		for (int i = 0; i < n; i++) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + i + ".jpg");
			v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			v.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
			Uri u = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
			// The DATA column read back for each new row gives its file path. The folder is
			// created and a real JPEG written there, so every row points at a readable file.
			Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(u, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			c.moveToFirst();
			File f = new File(c.getString(0));
			c.close();
			f.getParentFile().mkdirs();
			jpeg(new FileOutputStream(f));
		}
	}

	/** Hands a finished screen's result back to the one that started it for a result. */
	static void back(Activity from, Activity to, Intent request) {
		// The app must already have finished the screen. Its result code and intent are then
		// delivered to the starting screen as the answer to request, which must be the intent that
		// started from.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Opens the picker from the add screen's add cell (or the big add button) and returns it with its intent. */
	static Object[] picker(BaoLiao_AddActivity add) {
		// With no photos yet the grid is empty and the large add button is used. Otherwise the
		// last grid position is the add cell.
		AdapterView<?> g = (AdapterView<?>) add.findViewById(R.id.photo_create_grid);
		if (g.getCount() == 0)
			add.findViewById(R.id.addphoto_img).performClick();
		else
			g.performItemClick(null, g.getCount() - 1, g.getCount() - 1);
		Intent i = nextStarted(add);
		// Returns the started picker and its intent, because back later needs that intent to route
		// the picker's result.
		return new Object[] { start(SelectPicActivity.class, i), i };
	}

	/** The camera: takes a picture where the intent's EXTRA_OUTPUT points and answers OK. */
	static File camera(BaoLiao_AddActivity add) throws Exception {
		Object[] p = picker(add);
		SelectPicActivity sp = (SelectPicActivity) p[0];
		sp.findViewById(R.id.btn_photo_camera).performClick();
		Intent cam = nextStarted(sp);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		// The app picks the output path. The test writes a JPEG there as a camera would, then
		// answers RESULT_OK with no data.
		File f = new File(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		jpeg(new FileOutputStream(f));
		shadowOf(sp).receiveResult(cam, Activity.RESULT_OK, null);
		// The picker's own result then goes back to the add screen, which adds the shot to its
		// grid.
		back(sp, add, (Intent) p[1]);
		return f;
	}

	/** The gallery: picks the first n pictures of the first folder in PhotoDirList. */
	static void gallery(BaoLiao_AddActivity add, int n) {
		Object[] p = picker(add);
		SelectPicActivity sp = (SelectPicActivity) p[0];
		sp.findViewById(R.id.btn_photo_select).performClick();
		Intent pi = nextStarted(sp);
		// PhotoDirList is built from the picker's intent. Tapping folder 0 fills photo_grid,
		// positions 0 to n-1 are selected, and sub_btn confirms the choice.
		PhotoDirList pd = start(PhotoDirList.class, pi);
		AdapterView<?> dirs = (AdapterView<?>) pd.findViewById(R.id.listView);
		dirs.performItemClick(null, 0, 0);
		AdapterView<?> grid = (AdapterView<?>) pd.findViewById(R.id.photo_grid);
		for (int i = 0; i < n; i++)
			grid.performItemClick(null, i, i);
		pd.findViewById(R.id.sub_btn).performClick();
		// Results travel back in reverse order: first the folder list to the picker, then the
		// picker to the add screen.
		back(pd, sp, pi);
		back(sp, add, (Intent) p[1]);
	}

	static BaoLiao_AddActivity publish(BaoLiao_Activity ba) {
		// publish_btn starts the add screen for a result, and the screen is built from that
		// intent.
		ba.findViewById(R.id.publish_btn).performClick();
		return start(BaoLiao_AddActivity.class, nextStarted(ba));
	}

	static void submit(BaoLiao_AddActivity add, String s) {
		((EditText) add.findViewById(R.id.content_et)).setText(s);
		add.findViewById(R.id.sub_btn).performClick();
	}

	// ---- what a user does ----

	@Test
	public void feedShowsPostsWithPicturesCommentsAndPages() {
		// No login here, so the feed is checked as a guest sees it.
		BaoLiao_Activity ba = feed();
		assertEquals("爆料", ((TextView) ba.findViewById(R.id.page_name)).getText().toString());
		assertEquals(5, list(ba).getChildCount());
		View p3 = post(ba, 3), p2 = post(ba, 2);
		assertSame(p3, list(ba).getChildAt(0));
		assertEquals("九江小编", text(p3, R.id.nickname));
		assertEquals("2024-05-18 19:00", text(p3, R.id.time));
		assertEquals("浔阳路步行街今晚有灯会。", text(p3, R.id.content));
		// Counts read as a label, a space and a number. zan_lin, the line of likers, is hidden
		// while a post has no likes.
		assertEquals("评论 2", text(p3, R.id.pinlun_btn));
		assertEquals("赞 0", text(p3, R.id.zan_btn));
		assertEquals(View.GONE, p3.findViewById(R.id.zan_lin).getVisibility());
		// the round avatar: the stand-in's 80x60 picture cut to a 60 circle
		ImageView av = (ImageView) p3.findViewById(R.id.shuoshuo_protrait);
		// The avatar loads in the background and is cut to a 60x60 circle. The width is waited
		// for, then the height is checked directly.
		assertTrue(waitFor(() -> ((BitmapDrawable) av.getDrawable()).getBitmap().getWidth() == 60));
		assertEquals(60, ((BitmapDrawable) av.getDrawable()).getBitmap().getHeight());
		// one picture large, two in the grid; both come from the stand-in
		ImageView one = (ImageView) p3.findViewById(R.id.one_img);
		assertEquals(View.VISIBLE, one.getVisibility());
		assertTrue(waitFor(() -> loaded(one)));
		assertEquals(View.VISIBLE, p2.findViewById(R.id.pic_list).getVisibility());
		assertEquals(1, ((ViewGroup) p2.findViewById(R.id.pic_lin2)).getChildCount());
		assertTrue(waitFor(() -> loaded(cell(p2, 0)) && loaded(cell(p2, 1))));
		// the comment and its reply
		ViewGroup cm = (ViewGroup) p3.findViewById(R.id.comment_news_layout);
		// A comment reads author:text, and a reply under it reads replier, the reply word,
		// target:text.
		assertEquals("庐山云雾:灯会几点开始？", text(cm.getChildAt(0), R.id.men1_content));
		assertEquals("九江小编回复庐山云雾:晚上七点半", text(cm.getChildAt(0), R.id.sub_men1_content));
		// pull up: page 2 is appended; pull down: page 1 again
		pull(ba, -2000);
		// Pulling up appends page 2, so five posts become seven and the last sits at index 6.
		// Pulling down reloads page 1 alone, back to five.
		assertEquals(7, list(ba).getChildCount());
		assertEquals("甘棠湖边的早市开张了。", text(list(ba).getChildAt(6), R.id.content));
		pull(ba, 2000);
		assertEquals(5, list(ba).getChildCount());
	}

	@Test
	public void likeAndUnlikeFollowCountIconAndServer() {
		logIn();
		BaoLiao_Activity ba = feed();
		TextView zan = (TextView) post(ba, 2).findViewById(R.id.zan_btn);
		// The click updates the count and icon at once. The server is then polled separately until
		// is_like for user 1 reads "1".
		zan.performClick();
		assertEquals("赞 1", zan.getText().toString());
		assertEquals(R.drawable.zan_btn2, shadowOf(zan.getCompoundDrawables()[0]).getCreatedFromResId());
		assertTrue(waitFor(() -> onServer("1", "2").optString("is_like").equals("1")));
		// After a reload the like comes from the server, and the liker's nickname now shows in
		// zan_members.
		pull(ba, 2000);
		View p2 = post(ba, 2);
		assertEquals("赞 1", text(p2, R.id.zan_btn));
		assertEquals("九江小编", text(p2, R.id.zan_members));
		((TextView) p2.findViewById(R.id.zan_btn)).performClick();
		// A second click undoes the like: the count and icon return to their first state, and the
		// server's like_num goes back to 0.
		assertEquals("赞 0", text(p2, R.id.zan_btn));
		assertEquals(R.drawable.zan_btn, shadowOf(((TextView) p2.findViewById(R.id.zan_btn)).getCompoundDrawables()[0]).getCreatedFromResId());
		assertTrue(waitFor(() -> onServer("1", "2").optInt("like_num") == 0));
	}

	@Test
	public void commentAndRepliesShowUnderThePost() {
		// Logged in as the second account, whose nickname prefixes each new comment and reply
		// below.
		logIn("13800000002", "123456");
		BaoLiao_Activity ba = feed();
		View p3 = post(ba, 3), p2 = post(ba, 2);
		ViewGroup cm3 = (ViewGroup) p3.findViewById(R.id.comment_news_layout);
		// a comment on the post
		p3.findViewById(R.id.pinlun_btn).performClick();
		// A plain comment on post 3 gets the generic hint. It lands as a second child of the
		// comment area and shows in the sub line as author:text.
		assertEquals("我也说一句", send("我也去看看"));
		assertTrue(waitFor(() -> cm3.getChildCount() == 2));
		advance(500);
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("庐山云雾:我也去看看", text(cm3.getChildAt(1), R.id.sub_men1_content));
		// a reply to someone's comment
		View cm4 = ((ViewGroup) p2.findViewById(R.id.comment_news_layout)).getChildAt(0);
		// Tapping a comment's men1_linear replies to its author. The hint names them, and the
		// reply is added to that comment's sub_linear.
		ViewGroup c4 = (ViewGroup) cm4.findViewById(R.id.sub_linear);
		cm4.findViewById(R.id.men1_linear).performClick();
		assertEquals("回复九江小编:", send("谢谢"));
		assertTrue(waitFor(() -> c4.getChildCount() == 1));
		assertEquals("庐山云雾回复九江小编:谢谢", text(c4.getChildAt(0), R.id.sub_men1_content));
		// a reply to a reply
		ViewGroup c5 = (ViewGroup) cm3.getChildAt(0).findViewById(R.id.sub_linear);
		// Tapping an existing reply also answers its author, so c5 grows from one reply to two.
		c5.getChildAt(0).performClick();
		assertEquals("回复九江小编:", send("好的"));
		assertTrue(waitFor(() -> c5.getChildCount() == 2));
		assertEquals("庐山云雾回复九江小编:好的", text(c5.getChildAt(1), R.id.sub_men1_content));
		// one's own comment takes no reply
		cm3.getChildAt(0).findViewById(R.id.men1_linear).performClick();
		// The tapped comment is the logged-in user's own, so only a toast is expected.
		assertEquals("是自己哦！", ShadowToast.getTextOfLatestToast());
		// the server has them all
		pull(ba, 2000);
		// After the reload the server gives post 3 four comments: the two it had, plus the comment
		// and the reply-to-a-reply added here. The reply to post 2 does not count.
		assertEquals("评论 4", text(post(ba, 3), R.id.pinlun_btn));
		ViewGroup r5 = (ViewGroup) ((ViewGroup) post(ba, 3).findViewById(R.id.comment_news_layout)).getChildAt(1).findViewById(R.id.sub_linear);
		assertEquals("庐山云雾回复九江小编:好的", text(r5.getChildAt(1), R.id.sub_men1_content));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void tappingAPictureOpensTheGallery() {
		BaoLiao_Activity ba = feed();
		// Tapping grid picture 1 of post 2 starts the gallery with the post's whole picture list,
		// so the list has both entries, not only the tapped one.
		cell(post(ba, 2), 1).performClick();
		List<JsonObjectSeaialize> l = (List<JsonObjectSeaialize>) nextStarted(ba).getSerializableExtra("photo_list");
		assertEquals(2, l.size());
		// A single picture gives a one-page ViewPager. MyGallery is built from the intent, and the
		// test waits for that page's image to load.
		post(ba, 3).findViewById(R.id.one_img).performClick();
		MyGallery g = start(MyGallery.class, nextStarted(ba));
		ViewPager vp = (ViewPager) g.findViewById(R.id.gallery);
		assertEquals(1, vp.getAdapter().getCount());
		assertTrue(waitFor(() -> loaded((ImageView) vp.getChildAt(0))));
	}

	@Test
	public void avatarOrNameOpensTheProfile() {
		logIn();
		BaoLiao_Activity ba = feed();
		// As user 1, another author's avatar opens their profile with their uid. Tapping one's own
		// avatar shows a toast and starts nothing.
		post(ba, 2).findViewById(R.id.shuoshuo_protrait).performClick();
		Intent i = nextStarted(ba);
		assertEquals(OtherProfile_Activity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", ((ParamsBean) i.getSerializableExtra("params")).getId());
		post(ba, 3).findViewById(R.id.shuoshuo_protrait).performClick();
		assertEquals("是自己哦！", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(ba));
		// A commenter's name inside the comment text is a ClickableSpan at its start. Calling its
		// onClick directly opens that user's profile.
		TextView name = (TextView) ((ViewGroup) post(ba, 3).findViewById(R.id.comment_news_layout)).getChildAt(0).findViewById(R.id.men1_content);
		((Spanned) name.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(name);
		i = nextStarted(ba);
		assertEquals(OtherProfile_Activity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", ((ParamsBean) i.getSerializableExtra("params")).getId());
	}

	@Test
	public void aGuestIsSentToLogin() {
		BaoLiao_Activity ba = feed();
		View p2 = post(ba, 2);
		int[] taps = { R.id.zan_btn, R.id.shuoshuo_protrait, R.id.pinlun_btn, R.id.publish_btn };
		// As a guest, like, avatar, comment (once text is sent from the sheet) and publish must
		// each start Login. The like count must not change.
		for (int id : taps) {
			(id == R.id.publish_btn ? ba.findViewById(id) : p2.findViewById(id)).performClick();
			if (id == R.id.pinlun_btn)
				send("hi");
			assertEquals(Login.class.getName(), nextStarted(ba).getComponent().getClassName());
		}
		assertEquals("赞 0", text(p2, R.id.zan_btn));
	}

	@Test
	public void ownPostIsDeletedFromFeedAndServer() {
		logIn();
		BaoLiao_Activity ba = feed();
		// del_btn shows only on posts of the logged-in user: post 3 is theirs, post 2 is not.
		assertEquals(View.GONE, post(ba, 2).findViewById(R.id.del_btn).getVisibility());
		View del = post(ba, 3).findViewById(R.id.del_btn);
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除这条动态吗,请谨慎操作？", shadowOf(d).getMessage().toString());
		// After confirming, the post view is hidden at once and a toast reports the deletion. The
		// server must stop listing the post, and a reload removes its view entirely.
		yes(d);
		assertEquals(View.GONE, post(ba, 3).getVisibility());
		assertTrue(waitFor(() -> "内容已删除".equals(toast())));
		assertNull(onServer("1", "3"));
		pull(ba, 2000);
		assertNull(post(ba, 3));
	}

	@Test
	public void postWithCameraAndGalleryPhotos() throws Exception {
		// Three JPEGs in DCIM/Camera give the gallery something to offer.
		pictures(3);
		logIn();
		BaoLiao_Activity ba = feed();
		ba.findViewById(R.id.publish_btn).performClick();
		Intent req = nextStarted(ba);
		BaoLiao_AddActivity add = start(BaoLiao_AddActivity.class, req);
		// Submitting with no text and no photo is refused with a toast.
		add.findViewById(R.id.sub_btn).performClick();
		assertEquals("请填写动态内容", toast());
		// only spaces and no photo: the server refuses it, and the screen stays
		submit(add, "  ");
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertFalse(add.isFinishing());
		// After the camera shot the grid has two items, the photo and the add cell, and the big
		// add button is hidden. Two gallery picks then make four.
		File shot = camera(add);
		AdapterView<?> g = (AdapterView<?>) add.findViewById(R.id.photo_create_grid);
		assertEquals(2, g.getCount());
		assertEquals(View.GONE, add.findViewById(R.id.addphoto_img).getVisibility());
		gallery(add, 2);
		assertEquals(4, g.getCount());
		// tap the second photo: DelPicActivity removes it
		g.performItemClick(null, 1, 1);
		// Position 0 is the camera shot and position 1 the first gallery pick. Deleting it leaves
		// three items: two photos and the add cell.
		Intent di = nextStarted(add);
		DelPicActivity dp = start(DelPicActivity.class, di);
		dp.findViewById(R.id.btn_photo_del).performClick();
		back(dp, add, di);
		assertEquals(3, g.getCount());
		// A successful post must close the screen, show the review notice and remove the camera
		// file from storage.
		submit(add, "九江新闻线索");
		assertTrue(waitFor(add::isFinishing));
		assertEquals("操作成功,请等待管理人员审核并发布！", ShadowToast.getTextOfLatestToast());
		assertFalse(shot.exists());
		// the feed reloads with the post and its photos from the stand-in
		View first = list(ba).getChildAt(0);
		// The feed gets the add screen's result code through the request that started it, with no
		// data. It then reloads with the new post first and two pictures in its grid.
		shadowOf(ba).receiveResult(req, shadowOf(add).getResultCode(), null);
		advance(1000);
		assertTrue(waitFor(() -> list(ba).getChildAt(0) != first));
		View p = list(ba).getChildAt(0);
		assertEquals("九江新闻线索", text(p, R.id.content));
		// Two grid pictures put one child in pic_lin2, because picture 1 falls in column 1.
		assertEquals(1, ((ViewGroup) p.findViewById(R.id.pic_lin2)).getChildCount());
		assertTrue(waitFor(() -> loaded(cell(p, 0)) && loaded(cell(p, 1))));
	}

	@Test
	public void hotlineIsDialedAfterConfirm() {
		logIn();
		BaoLiao_AddActivity add = publish(feed());
		// The dial happens only after the dialog's positive button is tapped. The intent is
		// ACTION_CALL with a tel: URI.
		add.findViewById(R.id.phone_box_linear).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("现在拨打爆料热线吗？", shadowOf(d).getMessage().toString());
		yes(d);
		Intent call = nextStarted(add);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0100－5550100", call.getData().toString());
	}

	@Test
	public void myTipOffsHaveBothTabsPagesAndPostActions() {
		logIn("13800000002", "123456");
		MainActivityTab m = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		// footer_rel5 shows the account tab. Its my_linear3 entry starts My_BaoLiao_Activity,
		// which the test builds from that intent.
		m.findViewById(R.id.footer_rel5).performClick();
		Activity mg = m.getCurrentActivity();
		mg.findViewById(R.id.my_linear3).performClick();
		My_BaoLiao_Activity my = start(My_BaoLiao_Activity.class, nextStarted(mg));
		advance(1000);
		// As user 2 the listed posts show del_btn. Paging up adds one post, for six in all.
		assertTrue(waitFor(() -> list(my).getChildCount() == 5));
		assertEquals(View.VISIBLE, post(my, 2).findViewById(R.id.del_btn).getVisibility());
		pull(my, -2000);
		assertEquals(6, list(my).getChildCount());
		// the avatar opens the user's profile
		post(my, 2).findViewById(R.id.shuoshuo_protrait).performClick();
		Intent i = nextStarted(my);
		assertEquals(OtherProfile_Activity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", ((ParamsBean) i.getSerializableExtra("params")).getId());
		// like, comment, gallery
		TextView zan = (TextView) post(my, 2).findViewById(R.id.zan_btn);
		// Liking from this screen is checked on the server as user 2.
		zan.performClick();
		assertEquals("赞 1", zan.getText().toString());
		assertTrue(waitFor(() -> onServer("2", "2").optString("is_like").equals("1")));
		ViewGroup cm = (ViewGroup) post(my, 2).findViewById(R.id.comment_news_layout);
		post(my, 2).findViewById(R.id.pinlun_btn).performClick();
		// This screen's comment sheet uses a different generic hint from the feed's.
		assertEquals("说点什么吧...", send("多谢"));
		assertTrue(waitFor(() -> cm.getChildCount() == 2));
		assertEquals("庐山云雾:多谢", text(cm.getChildAt(1), R.id.sub_men1_content));
		cell(post(my, 2), 0).performClick();
		assertEquals(MyGallery.class.getName(), nextStarted(my).getComponent().getClassName());
		// delete one's own post
		post(my, 12).findViewById(R.id.del_btn).performClick();
		// Deleting post 12 is confirmed, then the server must stop listing it for user 2.
		yes(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(waitFor(() -> "内容已删除".equals(toast())));
		assertNull(onServer("2", "12"));
		// the 问政 tab
		my.findViewById(R.id.tab4_tab1).performClick();
		// tab4_tab1 rebuilds the list with a single question post, so the wait checks both a new
		// first view and a count of one.
		View first = list(my).getChildAt(0);
		advance(1000);
		assertTrue(waitFor(() -> list(my).getChildAt(0) != first && list(my).getChildCount() == 1));
		assertEquals("长虹大道施工什么时候结束？", text(list(my).getChildAt(0), R.id.content));
	}

	// ---- failures and edge cases ----

	/** After a failed upload the same photos (a camera shot among them) go up on the retry. */
	@Test
	public void retryAfterFailedUploadKeepsTheCameraShot() throws Exception {
		logIn();
		// Built through the guest-free path: log in first, then open the add screen from the feed.
		BaoLiao_AddActivity add = publish(feed());
		// a device whose storage has no project folder yet: the camera still has a place to write
		deleteAll(new File(android.os.Environment.getExternalStorageDirectory(), Sys_Config.project_name));
		// The shot is taken after the folder is removed, so the app must create a place for it.
		File shot = camera(add);
		// The web root is swapped so the first submit fails. The screen must then stay open and
		// keep the shot file. Restoring the root and tapping send again uploads the same photo
		// list.
		String root = Sys_Config.web_root;
		Sys_Config.setWeb_root("http://127.0.0.1:1");
		submit(add, "重试");
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertFalse(add.isFinishing());
		assertTrue(shot.exists());
		Sys_Config.setWeb_root(root);
		add.findViewById(R.id.sub_btn).performClick();
		assertTrue(waitFor(add::isFinishing));
		assertEquals("操作成功,请等待管理人员审核并发布！", ShadowToast.getTextOfLatestToast());
		assertFalse(shot.exists());
	}

	/**
	 * Deletes depth first, so each folder is empty when its own delete runs. listFiles returns
	 * null for a plain file or a missing path, which ends the recursion.
	 */
	static void deleteAll(File f) {
		File[] l = f.listFiles();
		for (int i = 0; l != null && i < l.length; i++)
			deleteAll(l[i]);
		f.delete();
	}

	/** The picker's cancel closes it; a first pick of 10 pictures keeps 9, as later picks do. */
	@Test
	public void pickerCancelsAndKeepsAtMostNinePhotos() throws Exception {
		pictures(10);
		logIn();
		BaoLiao_AddActivity add = publish(feed());
		SelectPicActivity sp = (SelectPicActivity) picker(add)[0];
		// Cancel must finish the picker, before any pick is made.
		sp.findViewById(R.id.btn_photo_add_cancel).performClick();
		assertTrue(sp.isFinishing());
		gallery(add, 10);
		AdapterView<?> g = (AdapterView<?>) add.findViewById(R.id.photo_create_grid);
		// Ten picks give nine photos plus the add cell: a count of 10, with position 9 still the
		// add marker.
		assertEquals(10, g.getCount());
		assertEquals("PHOTO_GRID_ITEM_ADD", ((AddPhotoGridAdapter) g.getAdapter()).getImageByPos(9));
	}
}
