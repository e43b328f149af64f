/*
 * Detects that horizontal scrolling has settled by polling the scroll offset. startScrollerTask
 * records getScrollX() and posts scrollerTask, which reposts itself every CHECK_DELAY ms while the
 * offset keeps changing. Once two reads match, it reports onScrollStopped and then one of left
 * edge, right edge or middle.
 */
package cn.com.talvonia.zhuhai.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that tells when a fling has come to rest, and whether it rests at the
 * left edge, the right edge or in the middle.
 */
public class ScrollViewCustom extends HorizontalScrollView {

	public interface OnScrollStopListener {
		void onScrollToRightEdge();

		void onScrollToMiddle();

		void onScrollToLeftEdge();

		void onScrollStopped();
	}

	// 每隔多久检查一次位置
	private static final int CHECK_DELAY = 100;

	/**
	 * Offset read at the previous poll; the stop test is only that it equals the current offset.
	 */
	private int initialPosition;

	private OnScrollStopListener onScrollStopListener;

	private Runnable scrollerTask = new Runnable() {

		@Override
		public void run() {
			int newPosition = getScrollX();
			if (initialPosition != newPosition) {
				// 还在滚动，过一会再看
				initialPosition = newPosition;
				postDelayed(scrollerTask, CHECK_DELAY);
				return;
			}
			if (onScrollStopListener == null) {
				return;
			}
			onScrollStopListener.onScrollStopped();
			View child = getChildAt(0);
			// Left edge is tested first, so a child no wider than the view reports left edge. With
			// a view 400 wide and a child 1000 wide, offset 600 gives 600 + 400 >= 1000, which is
			// the right edge.
			if (newPosition == 0) {
				onScrollStopListener.onScrollToLeftEdge();
			} else if (child != null
					&& newPosition + getWidth() >= child.getWidth()) {
				onScrollStopListener.onScrollToRightEdge();
			} else {
				onScrollStopListener.onScrollToMiddle();
			}
		}
	};

	public ScrollViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called on finger lift: polls getScrollX() until it stops changing.
	 */
	public void startScrollerTask() {
		initialPosition = getScrollX();
		// Dropping any pending poll first keeps a single polling chain when this is called
		// repeatedly.
		removeCallbacks(scrollerTask);
		postDelayed(scrollerTask, CHECK_DELAY);
	}

	public void setOnScrollStopListener(OnScrollStopListener listener) {
		onScrollStopListener = listener;
	}

}
