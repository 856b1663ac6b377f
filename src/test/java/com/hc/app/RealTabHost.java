/*
 * Adding or selecting a tab launches that tab's activity through the host's mLocalActivityManager
 * and puts the activity's decor view into the tab content frame. addTab and setCurrentTab run the
 * shadow's own bookkeeping first and then show; getCurrentView reads from the same manager. When
 * the manager is absent or the tab has no intent, tabs are only recorded.
 */
package com.hc.app;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for a TabHost whose tabs hold activities: Robolectric's built-in shadow keeps the tabs but
 * never starts their content, so this starts the selected tab's activity through the LocalActivityManager that
 * TabActivity hands the TabHost, and shows its window in tabcontent, as the phone's TabHost does.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowTabHost {
	@RealObject TabHost real;

	@Implementation
	protected void addTab(TabHost.TabSpec spec) {
		super.addTab(spec);
		// Only the tab that became current when added, normally the first one, is launched right
		// away.
		if (getCurrentTabSpec() == spec) show(spec);
	}

	@Implementation
	protected void setCurrentTab(int index) {
		super.setCurrentTab(index);
		// An index outside the recorded tabs only updates the selection and starts nothing.
		if (index < ReflectionHelpers.<java.util.List<?>>getField(this, "tabSpecs").size()) show(getCurrentTabSpec());
	}

	@Implementation
	protected View getCurrentView() {
		LocalActivityManager lam = ReflectionHelpers.getField(real, "mLocalActivityManager");
		// Returns null until some tab's activity has been started.
		return lam.getCurrentActivity() == null ? null : lam.getCurrentActivity().getWindow().getDecorView();
	}

	private void show(TabHost.TabSpec spec) {
		Intent intent = ((ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
		LocalActivityManager lam = ReflectionHelpers.getField(real, "mLocalActivityManager");
		if (intent == null || lam == null) return;
		View v = lam.startActivity(spec.getTag(), intent).getDecorView();
		FrameLayout content = real.getTabContentView();
		// Hides every earlier tab's view, so only the selected one is visible.
		for (int i = 0; i < content.getChildCount(); i++) content.getChildAt(i).setVisibility(View.GONE);
		// The manager returns the same window for a tab it already runs, so its view is added only
		// once. The value -1 is MATCH_PARENT for both sides.
		if (v.getParent() == null) content.addView(v, new FrameLayout.LayoutParams(-1, -1));
		v.setVisibility(View.VISIBLE);
	}
}
