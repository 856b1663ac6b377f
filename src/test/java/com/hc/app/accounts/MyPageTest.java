/*
 * Drives the account page and the profile screen under Robolectric. It checks what they show, that
 * each row opens its screen, and that profile and avatar edits reach the server and come back on a
 * fresh load. Each test starts from the inherited myPage(). Screens the app starts are built by
 * hand from the intent it started, and finished screens hand their results back through answer,
 * innermost screen first, so the calls follow the order the app itself makes. The static helpers
 * profile, radio, jpeg and avatarWidth are also used by the other account tests.
 */
package com.hc.app.accounts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.hc.app.activity.AreaActivity;
import com.hc.app.activity.CityActivity;
import com.hc.app.activity.PhotoDirList;
import com.hc.app.activity.ProvinceActivity;
import com.hc.app.activity.SelectPicActivity;
import com.hc.app.adapter.PhotoGridViewAdapter;
import com.hc.app.seejiujian.activity.MyGroup;
import com.hc.app.seejiujian.activity.MyProfile_Activity;
import com.hc.app.seejiujian.activity.My_BaoLiao_Activity;
import com.hc.app.seejiujian.activity.My_CollectActivityTab;
import com.hc.app.seejiujian.activity.My_Comments_Activity;
import com.hc.app.seejiujian.activity.My_PoinsActivityTab;
import com.hc.app.seejiujian.activity.My_ProductsActivity;
import com.hc.app.seejiujian.activity.Nickname_Activity;
import com.hc.app.seejiujian.activity.Setting_Activity;
import com.hc.app.seejiujian.activity.Signature_Activity;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.Sys_Config;
import com.hc.app.util.ValueUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class MyPageTest extends AccountsBase {

	@Test
	public void myPageShowsUserAndEachRowOpensItsScreen() {
		MyGroup g = myPage();
		assertEquals("九江小编(ID:1)", text(g, R.id.name));
		assertEquals("200积分", text(g, R.id.score));
		ImageView portrait = (ImageView) g.findViewById(R.id.portrait);
		// Waits until the avatar has been cut round: the corner pixel is transparent and the width
		// is 60, which is what an 80x60 picture cut to a circle of its shorter side gives.
		assertTrue(waitFor(() -> ((BitmapDrawable) portrait.getDrawable()).getBitmap().getPixel(0, 0) == Color.TRANSPARENT
				&& ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth() == 60));
		// rows and to are matched by index, so row i must start to[i]. A new row needs its class
		// at the same position, and a shorter to array throws inside the loop.
		int[] rows = { R.id.my_linear1, R.id.my_linear2, R.id.my_linear3, R.id.my_linear4, R.id.my_linear5, R.id.my_linear6, R.id.product_linear };
		Class<?>[] to = { MyProfile_Activity.class, My_PoinsActivityTab.class, My_BaoLiao_Activity.class, My_Comments_Activity.class,
				My_CollectActivityTab.class, Setting_Activity.class, My_ProductsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			g.findViewById(rows[i]).performClick();
			assertEquals(to[i].getName(), nextStarted(g).getComponent().getClassName());
		}
	}

	/**
	 * Opens the profile from the first row, builds it from the started intent and waits until the
	 * nickname is filled, so callers assert on the loaded user rather than the empty layout. The
	 * wait's result is not checked, so a failed load shows up in the caller's own assertions.
	 */
	static MyProfile_Activity profile(MyGroup g) {
		g.findViewById(R.id.my_linear1).performClick();
		MyProfile_Activity p = Robolectric.buildActivity(MyProfile_Activity.class, nextStarted(g)).setup().get();
		waitFor(() -> text(p, R.id.nickname).length() > 0);
		return p;
	}

	@Test
	public void profileShowsAndSavesGenderBirthdayCityNicknameSignature() {
		MyGroup g = myPage();
		MyProfile_Activity p = profile(g);
		assertEquals("九江小编", text(p, R.id.nickname));
		assertEquals("濂溪区", text(p, R.id.city));
		assertEquals("看九江，知天下", text(p, R.id.tv_signature));
		assertEquals("男", text(p, R.id.personal_information_sex));
		// The birthday row shows an age ending in 岁, not the date itself.
		assertTrue(text(p, R.id.tv_birthday).endsWith("岁"));

		p.findViewById(R.id.personal_information_sex).performClick();
		ListView sexes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
		// radio reads which drawable each row's tick was made from. Row 0 is ticked at first;
		// choosing row 1 moves the tick and changes the label on the profile at once.
		assertEquals(R.drawable.cb_circle_purple_p, radio(sexes, 0));
		sexes.performItemClick(null, 1, 1);
		assertEquals(R.drawable.cb_circle_purple_p, radio(sexes, 1));
		assertEquals(R.drawable.cb_circle_purple_n, radio(sexes, 0));
		assertEquals("女", text(p, R.id.personal_information_sex));

		p.findViewById(R.id.tv_birthday).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(1988, d.getDatePicker().getYear());
		// DatePicker months are zero-based, so 0 is January and the date saved here is 2000-01-02,
		// the same date the reloaded profile is checked against at the end.
		d.updateDate(2000, 0, 2);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// Province, city and district are three screens, each started by the one before. Results
		// are passed back innermost first (district to city, city to province, province to
		// profile), and the profile then joins the three names. A later reload shows only the
		// district.
		Activity prov = open(p, R.id.linear_city, ProvinceActivity.class);
		pick(prov, "江西省");
		Activity city = Robolectric.buildActivity(CityActivity.class, nextStarted(prov)).setup().get();
		pick(city, "九江市");
		AreaActivity area = Robolectric.buildActivity(AreaActivity.class, nextStarted(city)).setup().get();
		ListView districts = (ListView) area.findViewById(R.id.listView);
		assertTrue(waitFor(() -> districts.getAdapter().getCount() == 3));
		area.onFooterRefresh(null); // a pull-up past the last page adds nothing
		// advance and settled let that extra page request finish, so the unchanged count of 3 is
		// not read before the reply could have added rows.
		advance(1000);
		settled();
		assertEquals(3, districts.getAdapter().getCount());
		pick(area, "浔阳区");
		answer(city, area);
		answer(prov, city);
		answer(p, prov);
		assertEquals("江西省九江市浔阳区", text(p, R.id.city));

		Activity nick = open(p, R.id.nickname, Nickname_Activity.class);
		type(nick, R.id.advice_edit_suggest, "新昵称");
		nick.findViewById(R.id.sub_btn).performClick();
		// The nickname screen finishes only after the save reply, so this wait also covers the
		// request.
		assertTrue(waitFor(nick::isFinishing));
		answer(p, nick);
		assertEquals("新昵称", text(p, R.id.nickname));
		Activity sig = open(p, R.id.tv_signature, Signature_Activity.class);
		type(sig, R.id.advice_edit_suggest, "新签名");
		sig.findViewById(R.id.sub_btn).performClick();
		assertTrue(waitFor(sig::isFinishing));
		answer(p, sig);
		assertEquals("新签名", text(p, R.id.tv_signature));
		p.return_back(null); // the header's back hands back like the back key, and "My" reads the user again
		answer(g, p);
		// My page re-reads the user after the result arrives and updates the name asynchronously,
		// hence the wait.
		assertTrue(waitFor(() -> text(g, R.id.name).equals("新昵称(ID:1)")));

		// A fresh profile loads everything from the server again, which proves each change was
		// saved and not only shown.
		MyProfile_Activity again = profile(g);
		assertEquals("新昵称", text(again, R.id.nickname));
		assertEquals("新签名", text(again, R.id.tv_signature));
		assertEquals("浔阳区", text(again, R.id.city));
		assertEquals("女", text(again, R.id.personal_information_sex));
		// The expected age comes from the same helper applied to the saved date, so the assertion
		// does not depend on today's date.
		assertEquals(ValueUtil.CaculateAge("2000-01-02"), text(again, R.id.tv_birthday));
	}

	/**
	 * Stopping the server after My page has loaded makes only the profile request fail. With no
	 * birthday loaded, the picker falls back to the current year.
	 */
	@Test
	public void birthdayPickerOpensWhenTheProfileDidNotLoad() {
		MyGroup g = myPage();
		server.stop();
		g.findViewById(R.id.my_linear1).performClick();
		MyProfile_Activity p = Robolectric.buildActivity(MyProfile_Activity.class, nextStarted(g)).setup().get();
		assertTrue(waitFor(() -> "网络错误！请重新操作！".equals(toast())));
		p.findViewById(R.id.tv_birthday).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), d.getDatePicker().getYear());
	}

	/**
	 * Builds the row fresh from the adapter with no recycled view, so it reflects the adapter's
	 * state. It returns the resource id the tick's drawable was created from, for comparison with
	 * the R.drawable constants.
	 */
	static int radio(ListView list, int row) {
		return shadowOf(((ImageView) list.getAdapter().getView(row, null, list).findViewById(R.id.item_img)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Writes a blank w x h JPEG at quality 90 where a camera or the media store would have left a
	 * picture. The folders are created first because neither path need exist yet.
	 */
	static void jpeg(File f, int w, int h) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/**
	 * Throws ClassCastException while the portrait still holds a non-bitmap drawable, so callers
	 * that may run before loading check the drawable type first.
	 */
	static int avatarWidth(Activity a) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.portrait)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void avatarFromCameraOrGalleryIsResizedUploadedAndHandedBackToMyPage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyGroup g = myPage();
		MyProfile_Activity p = profile(g);
		assertTrue(waitFor(() -> ((ImageView) p.findViewById(R.id.portrait)).getDrawable() instanceof BitmapDrawable
				&& avatarWidth(p) == 60)); // the avatar user_info names has loaded (80x60, cut round)
		SelectPicActivity sel = open(p, R.id.portrait, SelectPicActivity.class);
		sel.findViewById(R.id.btn_photo_camera).performClick();
		Intent camera = nextStarted(sel);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names the output file. The test writes the 640x480 picture there
		// itself before reporting RESULT_OK to the picker.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		jpeg(shot, 640, 480);
		shadowOf(sel).receiveResult(camera, Activity.RESULT_OK, null);
		// The picker finishes with its result, which answer passes to the profile; that starts the
		// resize and upload.
		answer(p, sel);
		assertTrue(toasted("修改成功"));
		assertEquals(120, avatarWidth(p)); // 640x480 fitted into 160x160 is 160x120, then cut round
		// The resized copy written beside the shot is gone once the upload has succeeded.
		assertFalse(new File(shot.getParent(), "kanjiujiang_small_photo.jpg").exists());
		// The back key, like the header's back, returns a result that makes My page show the new
		// avatar.
		p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(g, p);
		assertEquals(120, avatarWidth(g));

		MyProfile_Activity again = profile(g);
		assertTrue(waitFor(() -> avatarWidth(again) == 120));
		// Registers an in-memory media store and inserts one picture. Its DATA column gives the
		// file path the JPEG is then written to, so the gallery lists a real file.
		Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_1.jpg");
		v.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
		Cursor c = again.getContentResolver().query(again.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v),
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		c.moveToFirst();
		jpeg(new File(c.getString(0)), 300, 400);
		ExifInterface exif = new ExifInterface(c.getString(0)); // stored turned: the grid shows it upright
		// Sets the orientation tag that marks the file as stored turned, so both the grid
		// thumbnail and the uploaded avatar have to be rotated upright.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
		exif.saveAttributes();
		c.close();
		SelectPicActivity sel2 = open(again, R.id.takephoto_logo, SelectPicActivity.class);
		// Opens the first folder; it holds only the picture written above, so grid cell 0 is that
		// picture.
		PhotoDirList dirs = open(sel2, R.id.btn_photo_select, PhotoDirList.class);
		((ListView) dirs.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		GridView grid = (GridView) dirs.findViewById(R.id.photo_grid);
		// its thumbnail (the media store's, here from the picker's memory cache) is stored turned too
		Sys_Config.imgCache.addCacheBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888),
				((PhotoGridViewAdapter) grid.getAdapter()).getFilePath(0));
		ImageView thumb = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.photo_img);
		assertTrue(waitFor(() -> thumb.getDrawable() != null));
		// The 40x30 cached bitmap turned upright is 30x40, so a width of 30 shows the grid rotated
		// the thumbnail.
		assertEquals(30, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
		((GridView) dirs.findViewById(R.id.photo_grid)).performItemClick(null, 0, 0);
		// The folder screen answers the picker and the picker answers the profile, which then
		// resizes and uploads the picture.
		answer(sel2, dirs);
		answer(again, sel2);
		assertTrue(toasted("修改成功"));
		assertEquals(120, avatarWidth(again)); // 300x400 stored turned is 400x300 upright, fitted 160x120, cut round
	}
}
