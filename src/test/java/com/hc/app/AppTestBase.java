/*
 * Base for the app's Robolectric tests. Before each test it prepares the device environment,
 * points the file caches at external storage, starts the apistub server on a free port and aims
 * Sys_Config at it; after each test it waits for the app's threads and stops the server. The app
 * does network work on its own threads and posts results to the main looper, so tests call waitFor
 * or settled, which idle that looper between short sleeps, before asserting on results.
 */
package com.hc.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import apistub.ApiServer;

import com.hc.app.activity.Login;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.Sys_Config;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Starts the API stand-in on a free port and points the app at it; helpers to wait for the app's threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ApiServer server;

	/** The device's part: storage mounted, and URLConnection as on Android. */
	public static void host() {
		// Marks external storage as mounted for app code that checks the storage state before
		// writing.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// Android's URLConnection.getContent() hands back the body's stream for any type; the JDK's
		// would decode images itself.
		try {
			java.net.URLConnection.setContentHandlerFactory(mime -> new java.net.ContentHandler() {
				public Object getContent(java.net.URLConnection c) throws java.io.IOException {
					return c.getInputStream();
				}
			});
		} catch (Error alreadySet) {
		}
	}

	@Before
	public void startServer() throws Exception {
		host();
		// each test is a fresh process on a phone; the caches' static storage roots would keep an earlier test's
		for (Class<?> c : new Class<?>[] { com.hc.app.util.FileCache.class, com.hc.app.util.FileCacheKaiPin.class })
			org.robolectric.util.ReflectionHelpers.setStaticField(c, "mSdRootPath",
					android.os.Environment.getExternalStorageDirectory().getPath());
		// Port 0 asks the system for any free port. setWeb_root then updates both web_root and
		// api_url to that port.
		server = ApiServer.start(0);
		Sys_Config.setWeb_root("http://127.0.0.1:" + server.port());
	}

	@After
	public void stopServer() {
		// the app's background threads still at work post into this test's main looper, not the next test's
		for (int i = 0; i < 80 && appThreadsRunning(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(25); } catch (InterruptedException e) { }
		}
		// One last idle runs anything posted by a thread that finished during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
		// kefu, Nickname and Signature set a process-wide StrictMode policy that kills the process on a
		// leaked SQLite object; the tests share one process, so it ends with the test.
		android.os.StrictMode.setVmPolicy(android.os.StrictMode.VmPolicy.LAX);
	}

	static boolean appThreadsRunning() {
		// A thread counts as the app's while any frame of its stack is in a com.hc.app class. That
		// also matches the test classes, so the current thread is skipped.
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement f : e.getValue())
				if (e.getKey() != Thread.currentThread() && f.getClassName().startsWith("com.hc.app.")) return true;
		return false;
	}

	/** Lets background threads post to the main looper and runs what they posted, until cond holds. */
	protected static boolean waitFor(java.util.function.BooleanSupplier cond) {
		// Polls at most 200 rounds of 25 ms, about five seconds. It returns false on timeout
		// instead of failing, so callers assert on the result.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return true;
			try { Thread.sleep(25); } catch (InterruptedException e) { }
		}
		return false;
	}

	/** Waits until the app's background threads are done and runs what they posted. */
	protected static void settled() {
		waitFor(() -> !appThreadsRunning());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Advances the main looper's clock (delayed posts run). */
	protected static void advance(long ms) {
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Logs in through the app's own Login screen (a seeded user of stubs/server/data.json by default). */
	protected static void logIn(String mobile, String pwd) {
		// setup runs create, start and resume, so the form is ready to fill.
		Login l = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) l.findViewById(R.id.mobile)).setText(mobile);
		((EditText) l.findViewById(R.id.password)).setText(pwd);
		// sub_login is called with a null view. After success, the loop following the wait drains
		// any further started intents, so later nextStarted calls see only new ones.
		l.sub_login(null);
		// success opens the main tabs (on "My")
		if (!waitFor(() -> { Intent i = nextStarted(l); return i != null && i.getStringExtra("login_to_mygroup") != null; }))
			throw new AssertionError("login failed");
		while (nextStarted(l) != null) ;
	}

	protected static void logIn() {
		logIn("13800000001", "123456");
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Sys_Config.cache_name, 0);
	}

	/** Creates the screen an intent the app built opens, checking it names that screen. */
	protected static <T extends Activity> T start(Class<T> c, Intent i) {
		// Comparing class names makes a wrong target fail with both names shown.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The latest toast's text, plain or drawn in the app's toast_view. */
	protected static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// With a custom view, the text comes from toast_text; otherwise it is the shadow's plain
		// text. The result is null when no toast has been shown.
		return t == null ? null : t.getView() != null ? text(t.getView(), R.id.toast_text) : ShadowToast.getTextOfLatestToast();
	}

	/** The next activity the given one started. */
	protected static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}
}
