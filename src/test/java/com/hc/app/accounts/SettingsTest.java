/*
 * Exercises the settings screen reached from the account page: its header, the push switch, the
 * cache size and clearing, log-out, the feedback form, and the about screen with calling and the
 * update download. Saved state is read back through prefs() and push state through JPushInterface.
 * Tests that touch the switch first wait for the header's user_info reply.
 */
package com.hc.app.accounts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import cn.jpush.android.api.JPushInterface;

import com.hc.app.activity.AboutUs;
import com.hc.app.activity.Login;
import com.hc.app.activity.kefu_Activity;
import com.hc.app.seejiujian.activity.MyGroup;
import com.hc.app.seejiujian.activity.Setting_Activity;
import com.hc.app.seejiujiang.MyApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.Sys_Config;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AccountsBase {

	static Setting_Activity settings(MyGroup g) {
		// my_linear6 is the same row that MyPageTest maps to the settings screen.
		return open(g, R.id.my_linear6, Setting_Activity.class);
	}

	@Test
	public void headerShowsTheUser() {
		Setting_Activity s = settings(myPage());
		assertTrue(waitFor(() -> "九江小编".equals(text(s, R.id.name))));
		assertTrue(waitFor(() -> MyPageTest.avatarWidth(s) == 80)); // the 80x60 avatar user_info names, not the 64x48 placeholder
	}

	@Test
	public void pushSwitchIsSavedSentAndKeptOverARestart() {
		Setting_Activity s = settings(myPage());
		CheckBox push = (CheckBox) s.findViewById(R.id.open_nearby_ck);
		// The switch starts on when no choice has been saved.
		assertTrue(push.isChecked());
		assertTrue(waitFor(() -> text(s, R.id.name).length() > 0)); // the header's user_info reply shares the switch's slot
		push.performClick();
		// The choice is saved at once, while push is stopped later, hence the wait.
		assertFalse(prefs().getBoolean("is_receive_push", true));
		assertTrue(waitFor(() -> JPushInterface.isPushStopped(s)));
		assertFalse(push.isChecked());
		((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
		// The application's onCreate was just re-run as a restart would do it, and this new screen
		// must read the saved choice back.
		Setting_Activity again = settings(myPage());
		CheckBox push2 = (CheckBox) again.findViewById(R.id.open_nearby_ck);
		assertFalse(push2.isChecked());
		assertTrue(waitFor(() -> text(again, R.id.name).length() > 0));
		push2.performClick();
		assertTrue(waitFor(() -> !JPushInterface.isPushStopped(s)));
		assertTrue(prefs().getBoolean("is_receive_push", false));
	}

	@Test
	public void cacheSizeIsShownAndCleared() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "seejiujiang/file/img");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "a.png"));
		// 2 << 20 is 2,097,152 bytes, exactly 2 MiB, which shows as 2.00M: the size is divided by
		// 1024 twice and printed with two decimals.
		out.write(new byte[2 << 20]);
		out.close();
		Setting_Activity s = settings(myPage());
		assertEquals("2.00M", text(s, R.id.cache_size));
		s.findViewById(R.id.my_linear3).performClick();
		assertEquals("缓存已清除！", ShadowToast.getTextOfLatestToast());
		assertEquals("0B", text(s, R.id.cache_size));
		// Clearing empties the whole seejiujiang/file folder, including the img folder itself.
		assertEquals(0, dir.getParentFile().list().length);
		s.findViewById(R.id.my_linear3).performClick();
		// With nothing left, a second tap only reports that there is nothing to clear.
		assertEquals("缓存文件不存在，无需清除缓存！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logOutAsksInAFullWidthDialogThenClearsTheUserAndOpensLogin() {
		Setting_Activity s = settings(myPage());
		s.loginOut(null);
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog is widened to the screen width less 40 dp converted to pixels.
		assertEquals((int) Sys_Config.getScreenWidth(s) - Sys_Config.dip2px(s, 40), d.getWindow().getAttributes().width);
		d.findViewById(R.id.btn_cancel).performClick();
		// Cancel keeps the user logged in. OK clears user_id and nickname and opens login with
		// no_login set to "1".
		assertEquals("1", prefs().getString("user_id", ""));
		s.loginOut(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals("", prefs().getString("user_id", ""));
		assertEquals("", prefs().getString("nickname", ""));
		Intent i = nextStarted(s);
		assertEquals(Login.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("no_login"));
	}

	@Test
	public void feedbackIsSentAndEmptyTextRefused() {
		Setting_Activity s = settings(myPage());
		kefu_Activity k = open(s, R.id.my_linear1, kefu_Activity.class);
		k.findViewById(R.id.sub_btn).performClick();
		// An empty text is refused with a toast before any request is sent.
		assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
		type(k, R.id.advice_edit_suggest, "希望增加天气预报");
		k.findViewById(R.id.sub_btn).performClick();
		assertTrue(toasted("提交成功"));
		assertTrue(k.isFinishing());
	}

	@Test
	public void aboutUsDialsAfterConfirmOpensFeedbackAndChecksForUpdates() throws Exception {
		Setting_Activity s = settings(myPage());
		AboutUs a = open(s, R.id.my_linear2, AboutUs.class);
		assertNull(a.getActionBar()); // each screen draws its own header
		a.CallPhone(null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The call intent is started only after the positive button and may come later, hence the
		// wait.
		assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		Intent call = nextStarted(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:0123－4567890"), call.getData());
		a.goFeedBack(null);
		assertEquals(kefu_Activity.class.getName(), nextStarted(a).getComponent().getClassName());

		// With the server at the same version the check only shows a toast. setVersion(2) makes a
		// newer version available, and external storage is mounted so the download has somewhere
		// to go.
		a.checkUpdate(null);
		assertTrue(toasted("当前已经是最新版本"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server.setVersion(2);
		a.checkUpdate(null);
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.hc.app.widget.UpdateDialog));
		ShadowDialog.getLatestDialog().findViewById(R.id.update_id_ok).performClick();
		// cancelled at once, then asked for again: the second download runs to the installer
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settled();
		nextStarted(a); // the first download may have ended before the cancel
		a.checkUpdate(null);
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.hc.app.widget.UpdateDialog));
		ShadowDialog.getLatestDialog().findViewById(R.id.update_id_ok).performClick();
		ProgressBar bar = (ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.update_progress);
		assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		// The installer is started only once the download has nearly finished.
		assertTrue(bar.getProgress() > 90);
		Intent install = nextStarted(a);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}
}
