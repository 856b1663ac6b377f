/*
 * Follows a chain of at most five activities, building each one from the intent the previous one
 * started. Each activity gets up to 80 rounds to start the next, and is then drawn to a PNG named
 * with its step number and simple class name. The chain ends early when an activity starts nothing
 * within those rounds. Native graphics mode lets the decor view draw real pixels into the bitmap.
 */
package com.hc.app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import apistub.ApiServer;

import com.hc.app.util.Sys_Config;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start, as a phone does it, under Robolectric (README "Start"): starts the API stand-in, resolves the
 * MAIN/LAUNCHER activity from the manifest, creates it (MyApplication first), lets its time run, follows each
 * activity it starts, and writes a screenshot of every screen it reaches to target/screens/. No job is scripted.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dport=8090]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		com.hc.app.AppTestBase.host();
		ApiServer server = ApiServer.start(Integer.getInteger("port", 8090));
		// Pointing Sys_Config's web root at the server's port sends the app's requests to the
		// local ApiServer.
		Sys_Config.setWeb_root("http://127.0.0.1:" + server.port());
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		File dir = new File("target/screens");
		dir.mkdirs();
		for (int n = 1; intent != null && n <= 5; n++) {
			// The launcher intent names no component, so the first class comes from the resolved
			// ResolveInfo; later intents name their activity.
			String name = intent.getComponent() != null ? intent.getComponent().getClassName() : ri.activityInfo.name;
			Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
			intent = null;
			// Each round sleeps 50 ms so background threads can run, then idles 100 ms of
			// main-looper time; 80 rounds give up to 4 s of sleep and 8 s of looper time.
			for (int t = 0; t < 80 && intent == null; t++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
				intent = shadowOf(a).getNextStartedActivity();
			}
			shot(a, new File(dir, n + "-" + a.getClass().getSimpleName() + ".png"));
		}
		server.stop();
	}

	static void shot(Activity a, File f) throws Exception {
		View root = a.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + f);
	}
}
