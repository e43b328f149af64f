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

	public interface OnScrollStopListner {
		void onScrollToRightEdge();

		void onScrollToMiddle();

		void onScrollToLeftEdge();

		void onScrollStoped();
	}

	// 每隔多久检查一次位置
	private static final int CHECK_DELAY = 100;

	private int initialPosition;

	private OnScrollStopListner onScrollStopListner;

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
			if (onScrollStopListner == null) {
				return;
			}
			onScrollStopListner.onScrollStoped();
			View child = getChildAt(0);
			if (newPosition == 0) {
				onScrollStopListner.onScrollToLeftEdge();
			} else if (child != null
					&& newPosition + getWidth() >= child.getWidth()) {
				onScrollStopListner.onScrollToRightEdge();
			} else {
				onScrollStopListner.onScrollToMiddle();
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
		removeCallbacks(scrollerTask);
		postDelayed(scrollerTask, CHECK_DELAY);
	}

	public void setOnScrollStopListner(OnScrollStopListner listener) {
		onScrollStopListner = listener;
	}

}
