/* Stand-in for the ShareSDK framework: no platform accounts to set up, so init does nothing. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
