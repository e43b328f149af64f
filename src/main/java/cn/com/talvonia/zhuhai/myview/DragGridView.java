/*
 * Drives a drag entirely from dispatchTouchEvent. A down on a tile schedules mLongClickRunnable,
 * and movement past the touch slop cancels it. Once it fires, the tile follows the finger by
 * translation until up or cancel, when onStopDrag restores the tile and reports the drop. isDrag,
 * mDragView and mDragPosition are the shared state of one gesture, and onStopDrag resets them.
 */
package cn.com.talvonia.zhuhai.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * GridView whose tiles can be long-pressed, dragged and dropped on another tile. The drop is only
 * reported through OnChangeListener; the view never reorders the adapter itself, the caller swaps
 * its lists and calls notifyDataSetChanged(). A short tap still reaches the item click listener.
 */
public class DragGridView extends GridView {

	/**
	 * Called once per drop. v is this grid; from and to are valid adapter positions and differ.
	 */
	public interface OnChangeListener {
		void onChange(View v, int from, int to);
	}

	private OnChangeListener onChangeListener;

	private int mDownX;
	private int mDownY;
	/**
	 * Scaled slop in pixels. Moving farther than this on either axis before the timeout counts as
	 * a scroll and cancels the long press.
	 */
	private int mTouchSlop;

	// 按下时的item位置
	private int mDragPosition = INVALID_POSITION;
	// 正在拖动的item
	private View mDragView;
	private boolean isDrag = false;

	// 长按时间到了才进入拖动状态
	private Runnable mLongClickRunnable = new Runnable() {

		@Override
		public void run() {
			// Children exist only for visible rows, so the position is made relative to the first
			// visible one. For example, position 9 with first visible position 4 is child 5.
			mDragView = getChildAt(mDragPosition - getFirstVisiblePosition());
			if (mDragView == null) {
				return;
			}
			isDrag = true;
			// 让GridView自己放弃这次触摸，之后不会再触发点击
			long now = System.currentTimeMillis();
			MotionEvent cancel = MotionEvent.obtain(now, now,
					MotionEvent.ACTION_CANCEL, mDownX, mDownY, 0);
			DragGridView.super.dispatchTouchEvent(cancel);
			cancel.recycle();
			// 放在ViewPager里时，拖动期间不让父控件拦截
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			mDragView.setAlpha(0.7f);
		}
	};

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mDragPosition = pointToPosition(x, y);
			if (mDragPosition != INVALID_POSITION) {
				postDelayed(mLongClickRunnable,
						ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isDrag) {
				// Offsets are measured from the down point, so a finger 40px right of where it
				// pressed shifts the tile 40px.
				mDragView.setTranslationX(x - mDownX);
				mDragView.setTranslationY(y - mDownY);
				// Consumed here, so the grid never sees moves while a tile is being dragged.
				return true;
			}
			if (Math.abs(x - mDownX) > mTouchSlop
					|| Math.abs(y - mDownY) > mTouchSlop) {
				removeCallbacks(mLongClickRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongClickRunnable);
			if (isDrag) {
				onStopDrag(x, y,
						ev.getActionMasked() == MotionEvent.ACTION_UP);
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Puts the dragged tile back and, on a real drop over another tile, reports the two positions.
	 */
	private void onStopDrag(int x, int y, boolean drop) {
		isDrag = false;
		mDragView.setTranslationX(0);
		mDragView.setTranslationY(0);
		mDragView.setAlpha(1f);
		mDragView = null;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		// 先复位再取位置，否则会落在被拖动的item自己身上
		int to = pointToPosition(x, y);
		int from = mDragPosition;
		mDragPosition = INVALID_POSITION;
		// Together these checks rule out a drop on empty space, on the same tile, or past the
		// adapter's count.
		if (drop && onChangeListener != null && getAdapter() != null
				&& to != INVALID_POSITION && to != from
				&& from < getAdapter().getCount()
				&& to < getAdapter().getCount()) {
			onChangeListener.onChange(this, from, to);
		}
	}

}
