/*
 * Checks the manifest's launcher entry. It resolves the MAIN/LAUNCHER intent for the app package
 * and expects KaiPin. It then builds that class from the resolved name with the same intent and
 * checks that two of its views exist.
 */
package com.hc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.hc.app.seejiujiang.R;

public class LaunchTest extends AppTestBase {

	@Test
	public void launcherFromManifestStartsAndShowsItsViews() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		// Resolving through the package manager tests the manifest declaration, not just that the
		// class exists.
		assertEquals("com.hc.app.activity.KaiPin", ri.activityInfo.name);
		Class<? extends Activity> c = Class.forName(ri.activityInfo.name).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(c, main).setup().get();
		assertNotNull(a.findViewById(R.id.imageView2));
		assertNotNull(a.findViewById(R.id.bottom2));
	}
}
