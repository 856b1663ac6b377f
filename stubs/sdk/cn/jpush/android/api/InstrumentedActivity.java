/* Stand-in for the JPush SDK: the Activity base class its push statistics hook into. */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
