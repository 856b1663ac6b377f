/*
 * Robolectric tests of the app's start path: the KaiPin splash with its ad image and its timed
 * hand-off to MainActivityTab, the footer tabs and the login gate, double-back exit, the update
 * check that downloads an APK and compares its signatures, and the news tab's first load. Each
 * test builds its activities with Robolectric, moves time forward with advance(), polls with
 * waitFor() for work that finishes later, and reads the activities the app started through
 * nextStarted(). The two download tests register package info and certificates with the shadow
 * PackageManager before MainActivityTab is built, because the update prompt they wait for appears
 * after that activity starts.
 */
package com.hc.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hc.app.AppTestBase;
import com.hc.app.activity.KaiPin;
import com.hc.app.activity.Login;
import com.hc.app.seejiujian.activity.BaoLiao_Activity;
import com.hc.app.seejiujian.activity.MainActivityTab;
import com.hc.app.seejiujian.activity.News_Activity;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.FileCacheKaiPin;

import java.io.File;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

	/**
	 * The 2900 ms and 200 ms steps bracket a three-second delay: nothing has started at 2.9 s,
	 * MainActivityTab has started by 3.1 s, and the splash is finishing. The test also expects an
	 * "ads+txt" file in FileCacheKaiPin's storage directory once the ad image has become a
	 * BitmapDrawable.
	 */
	@Test
	public void splashShowsWelcomeAdAndOpensMainTabsAfterThreeSeconds() {
		KaiPin k = Robolectric.buildActivity(KaiPin.class).setup().get();
		ImageView ad = (ImageView) k.findViewById(R.id.imageView2);
		assertTrue(waitFor(() -> ad.getDrawable() instanceof BitmapDrawable));
		assertTrue(new File(FileCacheKaiPin.getStorageDirectory(), "ads+txt").isFile());
		// At 2.9 s the delay is still running, so no activity may have been started yet.
		advance(2900);
		assertNull(nextStarted(k));
		advance(200);
		assertEquals(MainActivityTab.class.getName(), nextStarted(k).getComponent().getClassName());
		assertTrue(k.isFinishing());
	}

	/**
	 * Pressing back during the delay must cancel the pending hand-off, so even 3.1 s later nothing
	 * is started.
	 */
	@Test
	public void splashLeftDuringItsDelayOpensNothing() {
		KaiPin k = Robolectric.buildActivity(KaiPin.class).setup().get();
		// waitFor with a condition that is never true is called only for the waiting it does, so
		// pending background work can settle; its result is ignored.
		waitFor(() -> false);
		k.onBackPressed();
		advance(3100);
		assertNull(nextStarted(k));
	}

	/**
	 * The first splash runs while the server is up. The server is then stopped, so the second
	 * splash can only refresh and fail. The two final asserts require exactly one start, so the
	 * failure path and the timer must not both open MainActivityTab.
	 */
	@Test
	public void cachedAdWithFailedRefreshOpensMainTabsOnce() {
		KaiPin first = Robolectric.buildActivity(KaiPin.class).setup().get();
		waitFor(() -> false);
		advance(3100);
		assertNotNull(nextStarted(first));
		server.stop();
		KaiPin k = Robolectric.buildActivity(KaiPin.class).setup().get();
		waitFor(() -> false);
		advance(3100);
		assertNotNull(nextStarted(k));
		assertNull(nextStarted(k));
	}

	/**
	 * Footer item 3 selects tab index 2, which shows BaoLiao_Activity, turns its label 0xffff4d6b
	 * and turns the others black. Footer item 5, when signed out, starts Login with no_login "1"
	 * and leaves tab 2 selected.
	 */
	@Test
	public void footerSwitchesTabsAndMyNeedsLogin() {
		MainActivityTab m = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		assertTrue(m.getCurrentActivity() instanceof News_Activity);
		m.findViewById(R.id.footer_rel3).performClick();
		assertEquals(2, m.getTabHost().getCurrentTab());
		assertTrue(m.getCurrentActivity() instanceof BaoLiao_Activity);
		assertEquals(0xffff4d6b, ((TextView) m.findViewById(R.id.footer_text3)).getCurrentTextColor());
		assertEquals(0xff000000, ((TextView) m.findViewById(R.id.footer_text1)).getCurrentTextColor());
		m.findViewById(R.id.footer_rel5).performClick();
		Intent login = nextStarted(m);
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		assertEquals("1", login.getStringExtra("no_login"));
		assertEquals(2, m.getTabHost().getCurrentTab());
	}

	/**
	 * The first back press only toasts the exit hint. The 2.1 s pause lets the two-second window
	 * lapse, so the second press re-arms it instead of exiting. The third press falls inside the
	 * window: it starts a CATEGORY_HOME intent and finishes the current tab's activity.
	 */
	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MainActivityTab m = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		m.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!m.isFinishing());
		advance(2100);
		m.dispatchKeyEvent(back);
		assertTrue(!m.isFinishing());
		m.dispatchKeyEvent(back);
		assertEquals(Intent.CATEGORY_HOME, nextStarted(m).getCategories().iterator().next());
		assertTrue(m.getCurrentActivity().isFinishing());
	}

	/**
	 * The APK built at target/seejiujiang.apk must come back byte for byte as
	 * download/seejiujiang.apk under external storage. The archive info and the installed package
	 * carry the same certificates, so the install intent must be started with the package-archive
	 * MIME type and the downloaded file's path.
	 */
	@Test
	public void newerVersionDownloadsTheApkWithProgressAndHandsItToTheInstaller() throws Exception {
		// Offers version 2, which is above the installed one; sameVersionShowsNoDialog shows that
		// without this call no prompt appears.
		server.setVersion(2);
		File built = new File("target/seejiujiang.apk");
		File apk = new File(android.os.Environment.getExternalStorageDirectory() + "/download", "seejiujiang.apk");
		// The device's package parser: Robolectric's can't collect an APK's certificates, so the test reads
		// them from the package the stand-in serves; the installed app carries the key it was signed with.
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Signature[] signed = certificates(built);
		PackageInfo archive = pm.getPackageArchiveInfo(built.getPath(), 0);
		archive.signatures = signed;
		// Registered under the download file's absolute path, which must equal the path the app
		// uses when it inspects the downloaded file.
		shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
		shadowOf(pm).getInternalMutablePackageInfo("com.hc.app.seejiujiang").signatures = signed;

		MainActivityTab m = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		assertTrue(waitFor(() -> updateNotice() != null));
		updateNotice().getButton(Dialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> {
			Intent i = shadowOf((Activity) m).peekNextStartedActivity();
			return i != null && Intent.ACTION_VIEW.equals(i.getAction());
		}));
		Intent install = nextStarted(m);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertEquals(built.length(), apk.length());
		// By the time the installer is opened, the progress bar in the latest dialog must be past
		// 90.
		assertTrue(((android.widget.ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.update_progress)).getProgress() > 90);
	}

	/**
	 * The download runs as in the test above, but the installed package now carries an unrelated
	 * signature. The file still downloads completely, yet no install intent may follow.
	 */
	@Test
	public void apkSignedWithAnotherKeyIsNotInstalled() throws Exception {
		server.setVersion(2);
		File apk = new File(android.os.Environment.getExternalStorageDirectory() + "/download", "seejiujiang.apk");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo("target/seejiujiang.apk", 0);
		archive.signatures = certificates(new File("target/seejiujiang.apk"));
		shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
		shadowOf(pm).getInternalMutablePackageInfo("com.hc.app.seejiujiang").signatures = new Signature[] { new Signature("0102") };
		MainActivityTab m = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		assertTrue(waitFor(() -> updateNotice() != null));
		updateNotice().getButton(Dialog.BUTTON_POSITIVE).performClick();
		// The loop ends once the file has reached the built APK's length; the extra wait after it
		// gives a later install start time to appear before the null check.
		assertTrue(waitFor(() -> apk.length() == new File("target/seejiujiang.apk").length()));
		waitFor(() -> false);
		assertNull(nextStarted(m));
	}

	/** The certificates of a package's v1 (jar) signature. */
	static Signature[] certificates(File apk) throws Exception {
		// The jar is opened with verification on. JarEntry.getCertificates() is only filled in
		// after the entry's bytes have been read to the end, so the loop below drains the manifest
		// entry first.
		try (JarFile jar = new JarFile(apk, true)) {
			JarEntry e = jar.getJarEntry("AndroidManifest.xml");
			try (InputStream in = jar.getInputStream(e)) {
				while (in.read(new byte[4096]) >= 0) ;
			}
			// Only the first certificate of the entry's signer is encoded into the single
			// Signature returned.
			return new Signature[] { new Signature(e.getCertificates()[0].getEncoded()) };
		}
	}

	/**
	 * Without setVersion(2) the check finds nothing newer, so no update prompt may be shown after
	 * the wait.
	 */
	@Test
	public void sameVersionShowsNoDialog() {
		MainActivityTab m = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		waitFor(() -> false);
		assertNull(updateNotice());
	}

	/**
	 * Searches every dialog shown so far for an AlertDialog with the update title and returns null
	 * when there is none. That makes it usable both as a poll condition and as an absence check.
	 */
	private static AlertDialog updateNotice() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && "软件更新".equals(shadowOf((AlertDialog) d).getTitle())) return (AlertDialog) d;
		return null;
	}

	/**
	 * The tab's first activity is News_Activity. Its ListView may not exist yet or may have no
	 * adapter at first, hence the null checks before the row count; more than two rows means the
	 * list has been filled.
	 */
	@Test
	public void newsTabFillsFromCategoriesAndList() {
		MainActivityTab m = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		News_Activity news = (News_Activity) m.getCurrentActivity();
		assertTrue(waitFor(() -> {
			ListView lv = (ListView) news.findViewById(R.id.listView);
			return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 2;
		}));
	}
}
