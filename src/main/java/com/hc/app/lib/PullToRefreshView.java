/*
 * The header is added first, with a top margin of minus its own height that hides it above the
 * view, and onFinishInflate appends the footer after the inflated content and finds the content
 * child. onInterceptTouchEvent claims a drag only when isRefreshViewScroll sees a pull past the
 * content's own top or end, and onTouchEvent then moves the header's top margin by 30% of each
 * finger step. On release, the margin decides between starting a refresh and snapping back. A
 * running refresh stays on screen until the owner calls the matching complete method.
 */
package com.hc.app.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hc.app.seejiujiang.R;

/**
 * A vertical layout of header, content (a ListView, GridView or ScrollView child) and footer.
 * Pulling the content down at its top shows the header and refreshes; pulling it up at its end
 * shows the footer and loads more. The whole layout moves through the header's top margin.
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Header and footer states; a state reaches REFRESHING only through headerRefreshing or
	 * footerRefreshing.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	/**
	 * Whether a pull may start a header (footer) refresh. Both are cleared while a refresh runs
	 * and set again when one completes; headerRefreshing() ignores them.
	 */
	public static boolean ifHeaderLoading = true;
	/**
	 * Both flags are static, so a refresh running in one PullToRefreshView blocks pulls in every
	 * instance.
	 */
	public static boolean ifFooterLoading = true;

	private View mHeaderView;
	private View mFooterView;
	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;
	/**
	 * Measured once in init; every margin threshold below derives from these two heights.
	 */
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private ImageView mHeaderImageView;
	private ImageView mFooterImageView;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	/**
	 * -1 until a gesture is claimed as PULL_DOWN_STATE or PULL_UP_STATE; reset at every
	 * ACTION_DOWN.
	 */
	private int mPullState = -1;
	/**
	 * Raw screen y, because the content moves with the header margin and a view-relative y would
	 * shift under the finger.
	 */
	private int mLastMotionY;
	private int mTouchSlop;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		// Measured with UNSPECIFIED specs because the header has no parent size yet in the
		// constructor.
		mHeaderViewHeight = measureHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// A margin of -height hides the header completely; 0 shows it in full.
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);

		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterViewHeight = measureHeight(mFooterView);
	}

	private int measureHeight(View view) {
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return view.getMeasuredHeight();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer is added here rather than in init so that it lands after the children
		// inflated from XML, while the header added in the constructor comes before them.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			// If several children match one kind, the last of that kind wins.
			if (view instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) view;
			} else if (view instanceof ScrollView) {
				mScrollView = (ScrollView) view;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			// Each new touch has to be claimed again.
			mPullState = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture from the content, which then receives
			// ACTION_CANCEL while later moves come to onTouchEvent.
			if (isRefreshViewScroll(y - mLastMotionY)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// A touch that reaches here without being intercepted must still be claimed; until
			// then mLastMotionY is not advanced, so deltaY keeps measuring from the down point.
			if (mPullState == -1 && !isRefreshViewScroll(deltaY)) {
				break;
			}
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			// Advancing the reference makes each move apply only the step since the previous one.
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) {
				// Released with the header fully shown (margin 0 or more), the header refreshes;
				// otherwise it snaps back to hidden.
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP_STATE) {
				// E.g. with a header of 60 and a footer of 50, the margin must be -110 or lower,
				// meaning the footer is fully revealed.
				if (-topMargin >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			break;
		}
		return true;
	}

	/** Takes over the gesture when it pulls the content down at its top or up at its end. */
	private boolean isRefreshViewScroll(int deltaY) {
		// No new pull while either refresh runs, and moves shorter than the touch slop never
		// count.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		if (deltaY > 0 && ifHeaderLoading && isContentAtTop()) {
			mPullState = PULL_DOWN_STATE;
			return true;
		}
		if (deltaY < 0 && ifFooterLoading && isContentAtBottom()) {
			mPullState = PULL_UP_STATE;
			return true;
		}
		return false;
	}

	private boolean isContentAtTop() {
		if (mAdapterView != null) {
			View child = mAdapterView.getChildAt(0);
			// An adapter view with no children counts as at the top; otherwise the first item must
			// be visible with its top no higher than the top padding.
			return child == null || mAdapterView.getFirstVisiblePosition() == 0
					&& child.getTop() >= mAdapterView.getPaddingTop();
		}
		if (mScrollView != null) {
			return mScrollView.getScrollY() == 0;
		}
		return true;
	}

	private boolean isContentAtBottom() {
		if (mAdapterView != null) {
			View child = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
			// An adapter view with no children counts as at the end; otherwise the last item must
			// be visible with its bottom inside the view.
			return child == null || mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
					&& child.getBottom() <= mAdapterView.getHeight();
		}
		if (mScrollView != null) {
			View child = mScrollView.getChildAt(0);
			// E.g. content 2000 high in a view 800 high is at the end from scrollY 1200 onward.
			return child == null || child.getMeasuredHeight() <= mScrollView.getHeight() + mScrollView.getScrollY();
		}
		return true;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// The state check changes the text and the arrow only when the margin crosses 0, not on
		// every move.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText("松开刷新");
			mHeaderImageView.setRotation(180);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
			mHeaderTextView.setText("下拉刷新");
			mHeaderImageView.setRotation(0);
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// The same swap for the footer, at the threshold used on release in onTouchEvent.
		if (-newTopMargin >= mHeaderViewHeight + mFooterViewHeight && mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText("松开加载更多");
			mFooterImageView.setRotation(180);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (-newTopMargin < mHeaderViewHeight + mFooterViewHeight && mFooterState != PULL_TO_REFRESH) {
			mFooterTextView.setText("上拉加载更多");
			mFooterImageView.setRotation(0);
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/** Moves the header by a damped deltaY, never past its hidden place toward the other pull. */
	private int changingHeaderViewTopMargin(int deltaY) {
		// E.g. a 100 px move adds 30 px. A down pull cannot take the margin below -height and an
		// up pull cannot raise it above -height, so each pull reveals only its own end.
		int newTopMargin = getHeaderTopMargin() + (int) (deltaY * 0.3f);
		if (mPullState == PULL_DOWN_STATE) {
			newTopMargin = Math.max(newTopMargin, -mHeaderViewHeight);
		} else {
			newTopMargin = Math.min(newTopMargin, -mHeaderViewHeight);
		}
		setHeaderTopMargin(newTopMargin);
		return newTopMargin;
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		// Changing the header's margin shifts every later child, both the content and the footer,
		// by the same amount.
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
	}

	/** Shows the header as refreshing and calls the header listener. */
	public void headerRefreshing() {
		mHeaderState = REFRESHING;
		// Margin 0 keeps the header fully open while the listener works.
		setHeaderTopMargin(0);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText("正在刷新...");
		// Clearing both flags blocks new pulls in either direction until a complete call sets them
		// again.
		ifHeaderLoading = false;
		ifFooterLoading = false;
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// Keeps the header hidden and the footer fully revealed while it loads.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterImageView.setVisibility(View.GONE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText("正在加载...");
		ifHeaderLoading = false;
		ifFooterLoading = false;
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		// Only this call restores the header state and the flags after a header refresh.
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderImageView.setRotation(0);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText("下拉刷新");
		mHeaderState = PULL_TO_REFRESH;
		ifHeaderLoading = true;
		ifFooterLoading = true;
	}

	public void onFooterRefreshComplete() {
		// Also returns the margin to -header height, the resting place after either pull.
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterImageView.setRotation(0);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText("上拉加载更多");
		mFooterState = PULL_TO_REFRESH;
		ifHeaderLoading = true;
		ifFooterLoading = true;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
