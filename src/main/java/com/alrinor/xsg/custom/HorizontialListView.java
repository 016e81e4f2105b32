/*
 * Lays out adapter items left to right and keeps as children only the items that fall inside a
 * window as wide as the view. Drags, flings and data changes only move the target offset mNextX
 * and request layout. onLayout then clamps that offset, drops children that would leave the
 * window, adds items on either side, and shifts every child by the difference from mCurrentX.
 * Detached children wait in a queue and are handed back to getView as convertView. A
 * GestureDetector sees every touch after the children do, and a running fling keeps posting layout
 * requests until the Scroller finishes.
 */
package com.alrinor.xsg.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表：适配器的每一项从左到右排列，左右拖动或快速滑动时滚动，点击某一项时回调
 * OnItemClickListener。只创建屏幕内可见的项，移出屏幕的项回收后作为 convertView 复用。
 */
public class HorizontialListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/** 第一个子View左边那一项的位置 */
	private int mLeftViewIndex = -1;
	/** 最后一个子View右边那一项的位置 */
	private int mRightViewIndex = 0;
	/** 当前已布局的滚动位置 */
	private int mCurrentX;
	/** 下次布局要滚动到的位置 */
	private int mNextX;
	/** 最大滚动位置，最后一项出现后才能确定 */
	private int mMaxX = Integer.MAX_VALUE;
	/** 第一个子View的左边位置 */
	private int mDisplayOffset = 0;
	/**
	 * Set by the data observer and consumed by the next onLayout, which rebuilds the children at
	 * the same scroll position.
	 */
	private boolean mDataChanged = false;
	private Scroller mScroller;
	private GestureDetector mGesture;
	/**
	 * Pool of detached children. Each getView call takes one out as convertView, or null when the
	 * pool is empty. Removal and onMeasure put views back.
	 */
	private Queue<View> mRemovedViewQueue = new LinkedList<View>();

	private DataSetObserver mDataObserver = new DataSetObserver() {
		// A content change keeps the scroll offset; the rebuild is left to onLayout.
		@Override
		public void onChanged() {
			mDataChanged = true;
			invalidate();
			requestLayout();
		}

		// Invalidation goes back to the first item rather than keeping the scroll offset.
		@Override
		public void onInvalidated() {
			reset();
			invalidate();
			requestLayout();
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		// mOnGesture is already assigned here, because field initializers run before the
		// constructor body even though the field is declared further down.
		mGesture = new GestureDetector(context, mOnGesture);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * The old adapter is unregistered so its changes stop reaching this view. The pool is cleared
	 * because its views came from the old adapter.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mRemovedViewQueue.clear();
		reset();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// 横向列表没有选中项
		return null;
	}

	@Override
	public void setSelection(int position) {
		// 横向列表没有选中项
	}

	/**
	 * The indices -1 and 0 describe an empty window before item 0. Between layouts the child count
	 * always equals mRightViewIndex - mLeftViewIndex - 1, and each add or remove below moves one
	 * index by one to keep that. removeAllViewsInLayout removes the children without requesting
	 * another layout.
	 */
	private void reset() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		mScroller.forceFinished(true);
		removeAllViewsInLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 高度不确定时（如放在 ScrollView 中）取第一项的高度
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
				&& mAdapter != null && mAdapter.getCount() > 0) {
			View child = getChildAt(0);
			if (child == null) {
				// 还没有子View时先取出第一项测量，放进回收队列供布局时复用
				child = mAdapter.getView(0, mRemovedViewQueue.poll(), this);
				LayoutParams params = child.getLayoutParams();
				int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				if (params != null && params.height >= 0) {
					heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
				}
				child.measure(childSpec(getMeasuredWidth(), params == null ? LayoutParams.WRAP_CONTENT
						: params.width), heightSpec);
				// Queued so that the first fillListRight polls this same view and passes it back
				// to getView as convertView.
				mRemovedViewQueue.offer(child);
			}
			// Example: a 150-pixel item with 10 pixels of top and 10 of bottom padding gives 170,
			// which is cut down to the spec size under AT_MOST.
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	/**
	 * Turns a LayoutParams size into a child spec: 120 gives EXACTLY 120, MATCH_PARENT gives
	 * EXACTLY size, and WRAP_CONTENT gives AT_MOST size.
	 */
	private int childSpec(int size, int lpSize) {
		if (lpSize >= 0) {
			return MeasureSpec.makeMeasureSpec(lpSize, MeasureSpec.EXACTLY);
		}
		if (lpSize == LayoutParams.MATCH_PARENT) {
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		}
		return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
	}

	/**
	 * viewPos -1 appends on the right and 0 prepends on the left. Without params the child wraps
	 * its width and fills the height inside the padding. The final true stops the add from
	 * requesting another layout while one is already running.
	 */
	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		child.measure(childSpec(getWidth(), params.width), childSpec(height, params.height));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		if (mDataChanged) {
			// 数据变化后从原位置重新排列
			int oldCurrentX = mCurrentX;
			reset();
			mNextX = oldCurrentX;
			mDataChanged = false;
		}
		// A running fling supplies the target instead of drag offsets.
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		// Clamping stops a fling at either end. mMaxX stays Integer.MAX_VALUE until the last item
		// has been added, so until then only the left end holds.
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}

		// dx is the shift to apply to the children: with mCurrentX 100 and mNextX 130, dx is -30
		// and every child moves 30 pixels left. Removal runs before filling so that fillList reads
		// its edges from surviving children and the indices are already updated.
		int dx = mCurrentX - mNextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		// The children now sit at mNextX, so it becomes the laid-out position that the next dx is
		// measured from.
		mCurrentX = mNextX;

		if (!mScroller.isFinished()) {
			// 惯性滑动未结束，继续布局
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	/**
	 * Edges are in the current child coordinates, before positionItems applies dx. With no
	 * children, both edges start at 0.
	 */
	private void fillList(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);

		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
			View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			// mMaxX is fixed once the last item is added. At mCurrentX 0, with a width of 480 and
			// three 200-pixel items, rightEdge reaches 600 and mMaxX is 120. Content narrower than
			// the view gives 0.
			if (mRightViewIndex == mAdapter.getCount() - 1) {
				mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
			}
			mRightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
			View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			mLeftViewIndex--;
			// Every item added on the left moves mDisplayOffset left by its width, so
			// positionItems starts the row further left.
			mDisplayOffset -= child.getMeasuredWidth();
		}
	}

	/**
	 * Children are judged after the pending shift dx. A left child whose right edge would be at or
	 * left of 0, or a right child whose left edge would be at or past the width, goes into the
	 * pool.
	 */
	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			// The next child now starts where the removed one did, so the offset grows by the
			// removed width.
			mDisplayOffset += child.getMeasuredWidth();
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mLeftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mRightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	/**
	 * Places the children back to back from mDisplayOffset plus dx, each at its measured size,
	 * starting at the top padding.
	 */
	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			int top = getPaddingTop();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	/**
	 * Children get the event first. The gesture detector also sees every event, even one a child
	 * handled, and the view reports handled if either did.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		// Touching stops a fling, and returning true keeps the detector tracking the gesture.
		@Override
		public boolean onDown(MotionEvent e) {
			mScroller.forceFinished(true);
			return true;
		}

		// Velocity is negated because a leftward fling, with a negative velocityX, must raise the
		// scroll position. The fling stays within 0 to mMaxX.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
			requestLayout();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// 横向拖动时不让外层的 ScrollView 拦截
			if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// distanceX is the previous finger position minus the current one, so dragging left by
			// 20 pixels adds 20 and scrolls the content left.
			mNextX += (int) distanceX;
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Rect rect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.getHitRect(rect);
				if (rect.contains((int) e.getX(), (int) e.getY())) {
					// Positions count from the item after mLeftViewIndex: with mLeftViewIndex at
					// 2, child 0 is item 3.
					int position = mLeftViewIndex + 1 + i;
					performItemClick(child, position, mAdapter.getItemId(position));
					break;
				}
			}
			return true;
		}
	};
}
