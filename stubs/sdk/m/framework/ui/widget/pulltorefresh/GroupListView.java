/*
 * Stand-in for the ShareSDK "m.framework" UI kit: the search screen only names the adapter type
 * of this grouped list, so only that nested type is here.
 */
package m.framework.ui.widget.pulltorefresh;

public class GroupListView {

	public static abstract class GroupListAdapter {
	}
}
