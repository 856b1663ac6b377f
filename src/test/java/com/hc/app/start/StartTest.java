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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

	@Test
	public void splashShowsWelcomeAdAndOpensMainTabsAfterThreeSeconds() {
		KaiPin k = Robolectric.buildActivity(KaiPin.class).setup().get();
		ImageView ad = (ImageView) k.findViewById(R.id.imageView2);
		assertTrue(waitFor(() -> ad.getDrawable() instanceof BitmapDrawable));
		assertTrue(new File(FileCacheKaiPin.getStorageDirectory(), "ads+txt").isFile());
		advance(2900);
		assertNull(nextStarted(k));
		advance(200);
		assertEquals(MainActivityTab.class.getName(), nextStarted(k).getComponent().getClassName());
	}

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

	@Test
	public void newerVersionShowsTheDialogAndDownloadsTheApkWithProgress() {
		server.setVersion(2);
		MainActivityTab m = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		assertTrue(waitFor(() -> updateNotice() != null));
		AlertDialog notice = updateNotice();
		notice.getButton(Dialog.BUTTON_POSITIVE).performClick();
		File apk = new File(android.os.Environment.getExternalStorageDirectory(), "download/seejiujiang.apk");
		File built = new File("target/resources.ap_");
		assertTrue(waitFor(() -> apk.length() == built.length()));
		android.widget.ProgressBar bar = (android.widget.ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.update_progress);
		assertTrue(bar.getProgress() > 90);
	}

	@Test
	public void sameVersionShowsNoDialog() {
		MainActivityTab m = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		waitFor(() -> false);
		assertNull(updateNotice());
	}

	private static AlertDialog updateNotice() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && "软件更新".equals(shadowOf((AlertDialog) d).getTitle())) return (AlertDialog) d;
		return null;
	}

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
