/*
 * Turns finger drags at the top of the list into a four-state header machine by changing the
 * header's top padding. It turns an idle scroll that shows the footer into a load request.
 * onTouchEvent and whenMove drive the header, and onScrollStateChanged drives loading. Callers
 * must call onRefreshComplete and onLoadComplete when their work ends, and setResultSize after
 * each page. Otherwise the header stays open or no further load fires.
 */
package cn.com.talvonia.zhuhai.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with pull-to-refresh at the top and load-more at the bottom. It adds exactly one header
 * (pull_to_refresh_header) and one footer (listview_footer), so row p of the list is item p-1.
 */
public class MyPullListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	// 每页条数，和LieBiaoDB.PAGE_SIZE一致
	private static final int PAGE_SIZE = 10;

	// 拉动距离和头部位移的比例
	private static final int RATIO = 3;

	// 头部状态
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private View header;
	private TextView tip;
	private TextView lastUpdate;
	private ImageView arrow;
	private ProgressBar refreshing;

	private View footer;
	private TextView loadFull;
	private TextView noData;
	private TextView more;
	private ProgressBar loading;

	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	/**
	 * Measured once in initView. A top padding of minus this value hides the header fully, and
	 * zero shows it fully.
	 */
	private int headerContentHeight;
	/**
	 * Set from onScroll. A value of 0 means the header row is at the top, the only time a pull is
	 * tracked.
	 */
	private int firstVisibleItem;
	/**
	 * Last scroll state. RELEASE is only reached while this is SCROLL_STATE_TOUCH_SCROLL.
	 */
	private int scrollState;

	// 本次按下时列表在顶部，才记录下拉
	private boolean isRecorded;
	private int startY;
	private int state = NONE;

	/**
	 * Blocks a second onLoad until onLoadComplete. isLoadFull blocks all loads until setResultSize
	 * receives a full page.
	 */
	private boolean isLoading;
	private boolean isLoadFull;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	public MyPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// The arrow turns 180 degrees about its centre in 100 ms and stays turned because of
		// setFillAfter.
		animation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100);
		animation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setDuration(100);
		reverseAnimation.setFillAfter(true);

		LayoutInflater inflater = LayoutInflater.from(context);
		footer = inflater.inflate(R.layout.listview_footer, this, false);
		loadFull = (TextView) footer.findViewById(R.id.loadFull);
		noData = (TextView) footer.findViewById(R.id.noData);
		more = (TextView) footer.findViewById(R.id.more);
		loading = (ProgressBar) footer.findViewById(R.id.loading);

		header = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		arrow = (ImageView) header.findViewById(R.id.arrow);
		tip = (TextView) header.findViewById(R.id.tip);
		lastUpdate = (TextView) header.findViewById(R.id.lastUpdate);
		refreshing = (ProgressBar) header.findViewById(R.id.refreshing);

		// 量出头部高度，再用负的顶部间距把它藏起来
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerContentHeight = header.getMeasuredHeight();
		topPadding(-headerContentHeight);

		addHeaderView(header);
		addFooterView(footer);
		setOnScrollListener(this);
		refreshHeaderViewByState();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/**
	 * Ends a refresh. Safe to call when none is running.
	 */
	public void onRefreshComplete() {
		// The time is formatted as year-month-day hour:minute:second in the default locale and
		// time zone.
		lastUpdate.setText(getContext().getString(R.string.lastUpdateTime)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// Going to NONE also hides the header again through refreshHeaderViewByState.
		state = NONE;
		refreshHeaderViewByState();
	}

	public void onLoadComplete() {
		isLoading = false;
	}

	/**
	 * Sets the footer from the size of the page just loaded: 0 means no data, fewer than a page
	 * means everything is loaded (no more auto-load), a full page means there may be more.
	 */
	public void setResultSize(int resultSize) {
		// With PAGE_SIZE 10, a result of 0 shows noData, 7 shows loadFull and stops loading, and
		// 10 shows more and loading and allows the next load.
		if (resultSize == 0) {
			isLoadFull = true;
			loadFull.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			more.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		} else if (resultSize < PAGE_SIZE) {
			isLoadFull = true;
			loadFull.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			more.setVisibility(View.GONE);
			noData.setVisibility(View.GONE);
		} else {
			isLoadFull = false;
			loadFull.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			more.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		ifNeedLoad(view, scrollState);
	}

	// 停在底部、看得到footer时加载下一页
	private void ifNeedLoad(AbsListView view, int scrollState) {
		// getPositionForView returns the footer's adapter position, so equality means the last
		// visible row is the footer.
		if (scrollState == SCROLL_STATE_IDLE && !isLoading && !isLoadFull
				&& onLoadListener != null
				&& view.getLastVisiblePosition() == view.getPositionForView(footer)) {
			// Set before calling out, so a scroll event during onLoad cannot start another load.
			isLoading = true;
			onLoadListener.onLoad();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down anywhere else leaves isRecorded false. whenMove can still start tracking if
			// the list reaches the top during the same gesture.
			if (firstVisibleItem == 0) {
				isRecorded = true;
				startY = (int) ev.getY();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// A release short of the threshold snaps back, and only RELEASE starts a refresh.
			// REFRESHING is left as it is, so lifting the finger during a refresh changes nothing.
			if (state == PULL) {
				state = NONE;
				refreshHeaderViewByState();
			} else if (state == RELEASE) {
				state = REFRESHING;
				refreshHeaderViewByState();
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			}
			isRecorded = false;
			break;
		case MotionEvent.ACTION_MOVE:
			whenMove(ev);
			break;
		}
		// Always passed on, so normal list scrolling and clicks still happen.
		return super.onTouchEvent(ev);
	}

	private void whenMove(MotionEvent ev) {
		if (!isRecorded) {
			if (firstVisibleItem != 0) {
				return;
			}
			isRecorded = true;
			startY = (int) ev.getY();
		}
		// Dividing by RATIO makes the header follow a third of the finger travel. For example,
		// with a 60px header a 240px drag gives space 80 and top padding 20.
		int space = ((int) ev.getY() - startY) / RATIO;
		int topPadding = space - headerContentHeight;
		switch (state) {
		case NONE:
			if (space > 0) {
				state = PULL;
				refreshHeaderViewByState();
			}
			break;
		case PULL:
			topPadding(topPadding);
			if (scrollState == SCROLL_STATE_TOUCH_SCROLL
					&& space > headerContentHeight) {
				state = RELEASE;
				refreshHeaderViewByState();
			} else if (space <= 0) {
				state = NONE;
				refreshHeaderViewByState();
			}
			break;
		case RELEASE:
			topPadding(topPadding);
			// Pulling back under the threshold returns to PULL, and the arrow turns back through
			// reverseAnimation.
			if (space > 0 && space <= headerContentHeight) {
				state = PULL;
				refreshHeaderViewByState();
			} else if (space <= 0) {
				state = NONE;
				refreshHeaderViewByState();
			}
			break;
		}
	}

	private void topPadding(int topPadding) {
		header.setPadding(header.getPaddingLeft(), topPadding,
				header.getPaddingRight(), header.getPaddingBottom());
		header.invalidate();
	}

	/**
	 * The only place that sets the header widgets for each state. NONE hides the header,
	 * REFRESHING pins it fully open at padding 0, and PULL and RELEASE leave the padding to
	 * whenMove.
	 */
	private void refreshHeaderViewByState() {
		switch (state) {
		case NONE:
			topPadding(-headerContentHeight);
			tip.setText(R.string.pull_to_refresh);
			refreshing.setVisibility(View.GONE);
			arrow.clearAnimation();
			arrow.setImageResource(R.drawable.pull_to_refresh_arrow);
			arrow.setVisibility(View.VISIBLE);
			break;
		case PULL:
			arrow.setVisibility(View.VISIBLE);
			refreshing.setVisibility(View.GONE);
			tip.setText(R.string.pull_to_refresh);
			arrow.clearAnimation();
			arrow.setAnimation(reverseAnimation);
			break;
		case RELEASE:
			arrow.setVisibility(View.VISIBLE);
			refreshing.setVisibility(View.GONE);
			tip.setText(R.string.release_to_refresh);
			arrow.clearAnimation();
			arrow.setAnimation(animation);
			break;
		case REFRESHING:
			topPadding(0);
			refreshing.setVisibility(View.VISIBLE);
			arrow.clearAnimation();
			arrow.setVisibility(View.GONE);
			tip.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		}
	}

}
