package com.hc.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import apistub.ApiServer;

import com.hc.app.util.Sys_Config;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Starts the API stand-in on a free port and points the app at it; helpers to wait for the app's threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start(0);
		Sys_Config.setWeb_root("http://127.0.0.1:" + server.port());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets background threads post to the main looper and runs what they posted, until cond holds. */
	protected static boolean waitFor(java.util.function.BooleanSupplier cond) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return true;
			try { Thread.sleep(25); } catch (InterruptedException e) { }
		}
		return false;
	}

	/** Advances the main looper's clock (delayed posts run). */
	protected static void advance(long ms) {
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** The next activity the given one started. */
	protected static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}
}
