/*
 * Tests the accounts flow against the local API server: logging in from the My tab, refused empty
 * fields and a wrong password, and login while the server is down. It also covers registering with
 * the SMS code the server exposes through smsCode, and resetting a forgotten password. Messages
 * read right after a call are expected at once, while server answers arrive on the app's threads
 * and are awaited with toasted.
 */
package com.hc.app.accounts;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.hc.app.activity.Forget;
import com.hc.app.activity.Login;
import com.hc.app.activity.Register;
import com.hc.app.seejiujian.activity.MainActivityTab;
import com.hc.app.seejiujian.activity.MyGroup;
import com.hc.app.seejiujiang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AccountsBase {

	/** "My" without a user opens Login; logging in stores the profile and opens the tabs on "My". */
	Login loginFromMyTab() {
		// With no user in preferences, tapping the fifth footer starts Login instead of the My
		// page, and Login is built from that intent.
		MainActivityTab m = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		m.findViewById(R.id.footer_rel5).performClick();
		return Robolectric.buildActivity(Login.class, nextStarted(m)).setup().get();
	}

	@Test
	public void logInFromMyTabOpensMyPage() {
		Login l = loginFromMyTab();
		type(l, R.id.mobile, "13800000001");
		type(l, R.id.password, "123456");
		l.sub_login(null);
		assertTrue(toasted("登录成功"));
		// The server's seeded profile for this number is copied into preferences: user id,
		// nickname and signature.
		assertEquals("1", prefs().getString("user_id", ""));
		assertEquals("九江小编", prefs().getString("nickname", ""));
		assertEquals("看九江，知天下", prefs().getString("signature", ""));
		Intent i = nextStarted(l);
		MainActivityTab m = Robolectric.buildActivity(MainActivityTab.class, i).setup().get();
		// The intent Login started opens the tabs on index 4, the fifth tab, which shows MyGroup.
		assertEquals(4, m.getTabHost().getCurrentTab());
		assertTrue(m.getCurrentActivity() instanceof MyGroup);
	}

	@Test
	public void loginRefusesEmptyFieldsShowsServerMsgAndBackReturnsToTabs() {
		Login l = loginFromMyTab();
		l.sub_login(null);
		// Empty phone and password are refused without a server call, so the toast exists
		// immediately.
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		type(l, R.id.mobile, "13800000001");
		l.sub_login(null);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(l, R.id.password, "654321");
		l.sub_login(null);
		// The wrong password reaches the server, whose message is shown, and no user id is stored.
		assertTrue(toasted("密码错误"));
		assertEquals("", prefs().getString("user_id", ""));
		// Back on a Login opened from the tabs starts MainActivityTab, while a Login built without
		// an intent simply finishes on return_back.
		l.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivityTab.class.getName(), nextStarted(l).getComponent().getClassName());
		Login plain = Robolectric.buildActivity(Login.class).setup().get();
		plain.return_back(null);
		assertTrue(plain.isFinishing());
	}

	@Test
	public void loginWithoutTheServerClosesItsProgress() {
		Login l = Robolectric.buildActivity(Login.class).setup().get();
		// With the server stopped the request fails, and the progress dialog shown on submission
		// must still close.
		server.stop();
		type(l, R.id.mobile, "13800000001");
		type(l, R.id.password, "123456");
		l.sub_login(null);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertTrue(waitFor(() -> !progress.isShowing()));
	}

	@Test
	public void registerWithSmsCodeThenLogIn() {
		Login l = loginFromMyTab();
		l.register(null);
		Register r = Robolectric.buildActivity(Register.class, nextStarted(l)).setup().get();
		type(r, R.id.mobile, "13912345678");
		r.send_yzm(null);
		assertTrue(toasted("验证码已发送到您填写的手机上，请查收，短信发送有短暂延迟"));
		r.send_yzm(null); // a second tap right after is refused
		// This refusal appears at once, without a server round trip.
		assertEquals("发送太频繁了,1分钟内只能发送一次哦", ShadowToast.getTextOfLatestToast());
		// smsCode reads the code the server generated for this number, so the test types the real
		// one.
		type(r, R.id.message, server.smsCode("13912345678"));
		type(r, R.id.nickname, "新用户");
		type(r, R.id.password, "abcdef");
		r.findViewById(R.id.register_btn).performClick();
		assertTrue(toasted("注册成功"));
		assertTrue(r.isFinishing());
		logIn("13912345678", "abcdef");
		assertEquals("新用户", prefs().getString("nickname", ""));
	}

	@Test
	public void registerChecksFieldsLocallyAndShowsServerRefusal() {
		Register r = Robolectric.buildActivity(Register.class).setup().get();
		type(r, R.id.mobile, "12345");
		r.send_yzm(null);
		assertEquals("未填写手机号或格式不正确", ShadowToast.getTextOfLatestToast());
		type(r, R.id.mobile, "13912345678");
		// Each row holds a code, nickname, password and the expected message. The rows break one
		// local rule each: empty code, a one-character nickname, a nine-character nickname, and a
		// five-character password.
		String[][] cases = { { "", "新用户", "abcdef", "验证码错误" }, { "1", "新", "abcdef", "昵称长度2-8位" },
				{ "1", "一二三四五六七八九", "abcdef", "昵称长度2-8位" }, { "1", "新用户", "abcde", "密码长度最少6位" } };
		for (String[] c : cases) {
			type(r, R.id.message, c[0]);
			type(r, R.id.nickname, c[1]);
			type(r, R.id.password, c[2]);
			r.findViewById(R.id.register_btn).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// Local refusals keep the screen open.
		assertFalse(r.isFinishing());
		// These values pass the local rules (a seven-character nickname is within the limit), so
		// the code reaches the server and is refused there. The test then expects the screen to
		// have finished.
		type(r, R.id.message, "000000");
		type(r, R.id.nickname, "八个字的昵称吧");
		type(r, R.id.password, "abcdef");
		r.findViewById(R.id.register_btn).performClick();
		assertTrue(toasted("验证码错误"));
		assertTrue(r.isFinishing());
	}

	@Test
	public void forgetSendsCodeOnFirstTapChecksItAndResetsPassword() {
		Login l = loginFromMyTab();
		l.forget_password(null);
		Forget f = Robolectric.buildActivity(Forget.class, nextStarted(l)).setup().get();
		type(f, R.id.mobile, "13800000002");
		f.send_yzm(null);
		assertTrue(toasted("验证码已发送到您填写的手机上，请查收，短信发送有短暂延迟"));
		f.send_yzm(null);
		assertEquals("发送太频繁了,1分钟内只能发送一次哦", ShadowToast.getTextOfLatestToast());
		type(f, R.id.password, "newpass");
		// A code with an extra leading character is refused, and the message is read right away
		// without waiting.
		type(f, R.id.message, "x" + server.smsCode("13800000002"));
		f.findViewById(R.id.register_btn).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(f, R.id.message, server.smsCode("13800000002"));
		f.findViewById(R.id.register_btn).performClick();
		// With the correct code the reset succeeds and the screen finishes. Logging in with the
		// new password then shows the server changed it.
		assertTrue(toasted("密码已重置，请重新登录"));
		assertTrue(f.isFinishing());
		logIn("13800000002", "newpass");
	}
}
