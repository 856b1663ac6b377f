/*
 * Helpers over AppTestBase for the login, register and password tests. They act on activities
 * Robolectric built and follow the intent a tap starts to build the next screen. Results are
 * passed back by hand, because Robolectric records started intents without launching them.
 */
package com.hc.app.accounts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.hc.app.AppTestBase;
import com.hc.app.seejiujian.activity.MainActivityTab;
import com.hc.app.seejiujian.activity.MyGroup;
import com.hc.app.seejiujiang.R;

import org.robolectric.Robolectric;

/** Small steps the accounts tests share: typing, toasts, screens and their results, reaching "My" as a logged-in user. */
abstract class AccountsBase extends AppTestBase {

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Waits for a toast with this text, plain or drawn in the app's toast_view. */
	static boolean toasted(String s) {
		// Polls until the latest toast carries exactly this text, so a server answer arriving
		// later is still seen.
		return waitFor(() -> s.equals(toast()));
	}

	/** Starts what a tap on the view opens, for a result, and returns it. */
	static <T extends Activity> T open(Activity from, int id, Class<T> c) {
		// If the tap starts nothing, nextStarted returns null and the class lookup throws.
		from.findViewById(id).performClick();
		Intent i = nextStarted(from);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Hands a finished screen's result back to the one that started it. */
	static void answer(Activity caller, Activity done) {
		assertTrue(done.isFinishing());
		// Hands back the finished screen's own intent as the request, together with the result
		// code and data it set.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	static void pick(Activity list, String name) {
		ListView lv = (ListView) list.findViewById(R.id.listView);
		// The list fills from a background load, so this waits for the first item.
		assertTrue(waitFor(() -> lv.getAdapter().getCount() > 0));
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i).toString().contains(name)) {
				lv.performItemClick(null, i, i);
				return;
			}
		fail(name);
	}

	/** Logs in and opens "My" (the fifth tab) with its profile drawn. */
	static MyGroup myPage() {
		logIn();
		MainActivityTab m = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		m.findViewById(R.id.footer_rel5).performClick();
		// MainActivityTab hosts tabs, so getCurrentActivity returns the embedded activity that
		// RealTabHost and ShadowLocalActivityManager started.
		MyGroup g = (MyGroup) m.getCurrentActivity();
		// The name field fills once the profile arrives from the server; the wait's result is not
		// checked.
		waitFor(() -> text(g, R.id.name).length() > 0);
		return g;
	}
}
