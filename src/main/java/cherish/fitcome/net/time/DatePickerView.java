package cherish.fitcome.net.time;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import cherish.fitcome.net.i.I_DatePickerScrollListener;

/**
 * 滚轮选择器：竖排显示 adapter 的条目，上下拖动或快速滑动选择，停下时对齐到中间的一项。
 */
public class DatePickerView extends View {

	/** 同时显示的条目数 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int SCROLL_DURATION = 400;
	/** 中间选中框的线条颜色 */
	private static final int LINE_COLOR = 0xFFDDDDDD;

	private DatePickerViewAdapter mAdapter;
	private int mCurrentItem = 0;
	private boolean mCyclic = false;
	private int mItemHeight = 0;
	/** 拖动中不足一项的偏移(px)，正值表示内容向下移 */
	private int mScrollingOffset = 0;
	private boolean mIsScrollingPerformed = false;
	private int mLastScrollY;

	/** 画在本View上的条目；不挂在界面上，由本View测量、布局和绘制 */
	private final LinearLayout mItemsLayout;
	/** 条目布局中第一项对应的序号 */
	private int mFirstItem;
	private final List<View> mRecycledItems = new ArrayList<View>();
	private final List<View> mRecycledEmptyItems = new ArrayList<View>();
	private final List<View> mEmptyItems = new ArrayList<View>();

	private final Scroller mScroller;
	private final GestureDetector mGestureDetector;
	private final Paint mLinePaint;
	private final List<I_DatePickerScrollListener> mScrollingListeners = new ArrayList<I_DatePickerScrollListener>();

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel(false);
		}

		@Override
		public void onInvalidated() {
			invalidateWheel(true);
		}
	};

	public DatePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemsLayout = new LinearLayout(context);
		mItemsLayout.setOrientation(LinearLayout.VERTICAL);
		mScroller = new Scroller(context);
		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setColor(LINE_COLOR);
		mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				doScroll(Math.round(-distanceY));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				mLastScrollY = 0;
				mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postInvalidateOnAnimation();
				return true;
			}
		});
	}

	/**
	 * 设置条目的adapter
	 */
	public void setViewAdapter(DatePickerViewAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		invalidateWheel(true);
	}

	/**
	 * 设置是否循环：循环时最后一项之后接着第一项
	 */
	public void setCyclic(boolean isCyclic) {
		mCyclic = isCyclic;
		invalidateWheel(false);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 选中第 index 项
	 *
	 * @param animated 是否滚动过去
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!mCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index == mCurrentItem) {
			return;
		}
		if (animated && mItemHeight > 0) {
			int steps = index - mCurrentItem;
			if (mCyclic) {
				// 循环时走近的一边
				if (steps > count / 2) {
					steps -= count;
				} else if (steps < -count / 2) {
					steps += count;
				}
			}
			startScrolling();
			mLastScrollY = 0;
			mScroller.forceFinished(true);
			mScroller.startScroll(0, 0, 0, -steps * mItemHeight - mScrollingOffset, SCROLL_DURATION);
			postInvalidateOnAnimation();
		} else {
			mScroller.forceFinished(true);
			mScrollingOffset = 0;
			mCurrentItem = index;
			invalidate();
		}
	}

	public void addScrollingListener(I_DatePickerScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			mItemsLayout.removeAllViews();
			mRecycledItems.clear();
			mRecycledEmptyItems.clear();
			mEmptyItems.clear();
			mScrollingOffset = 0;
		}
		int count = getItemsCount();
		if (count > 0 && mCurrentItem >= count) {
			mCurrentItem = count - 1;
		}
		requestLayout();
		invalidate();
	}

	private void startScrolling() {
		if (!mIsScrollingPerformed) {
			mIsScrollingPerformed = true;
			for (I_DatePickerScrollListener listener : mScrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (mIsScrollingPerformed) {
			mIsScrollingPerformed = false;
			for (I_DatePickerScrollListener listener : mScrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	/**
	 * 内容移动 delta 像素（正值向下），移过半项就换选中项
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0 || mItemHeight == 0) {
			return;
		}
		mScrollingOffset += delta;
		int steps = Math.round((float) mScrollingOffset / mItemHeight);
		int target = mCurrentItem - steps;
		if (mCyclic) {
			target = ((target % count) + count) % count;
		} else if (target < 0) {
			steps = mCurrentItem;
			target = 0;
		} else if (target >= count) {
			steps = mCurrentItem - (count - 1);
			target = count - 1;
		}
		mCurrentItem = target;
		mScrollingOffset -= steps * mItemHeight;
		if (!mCyclic) {
			// 不循环时在两端挡住
			if ((mCurrentItem == 0 && mScrollingOffset > 0) || (mCurrentItem == count - 1 && mScrollingOffset < 0)) {
				mScrollingOffset = 0;
				mScroller.forceFinished(true);
			}
		}
		invalidate();
	}

	/**
	 * 停下时对齐到最近的一项
	 */
	private void justify() {
		if (mScrollingOffset != 0) {
			mLastScrollY = 0;
			mScroller.startScroll(0, 0, 0, -mScrollingOffset, SCROLL_DURATION);
			postInvalidateOnAnimation();
		} else {
			finishScrolling();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int y = mScroller.getCurrY();
			int delta = y - mLastScrollY;
			mLastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (mScroller.isFinished()) {
				justify();
			} else {
				postInvalidateOnAnimation();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		mGestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
			justify();
		}
		return true;
	}

	/**
	 * 重建条目布局：选中项上下各多放一些，滚动时不露空
	 */
	private void buildItems() {
		for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
			View child = mItemsLayout.getChildAt(i);
			if (mEmptyItems.contains(child)) {
				mRecycledEmptyItems.add(child);
			} else {
				mRecycledItems.add(child);
			}
		}
		mItemsLayout.removeAllViews();
		mEmptyItems.clear();
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int half = VISIBLE_ITEMS / 2 + 1;
		mFirstItem = mCurrentItem - half;
		for (int i = mFirstItem; i <= mCurrentItem + half; i++) {
			View view = null;
			if (mCyclic || (i >= 0 && i < count)) {
				int index = ((i % count) + count) % count;
				view = mAdapter.getItem(index, takeRecycled(mRecycledItems), mItemsLayout);
			}
			if (view == null) {
				view = mAdapter.getEmptyItem(takeRecycled(mRecycledEmptyItems), mItemsLayout);
				if (view == null) {
					view = new View(getContext());
				}
				mEmptyItems.add(view);
			}
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			mItemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					view.getLayoutParams() == null ? LinearLayout.LayoutParams.WRAP_CONTENT
							: view.getLayoutParams().height));
		}
	}

	private static View takeRecycled(List<View> cache) {
		return cache.isEmpty() ? null : cache.remove(cache.size() - 1);
	}

	/**
	 * 按给定宽度测量条目，得到每项的高度
	 */
	private void measureItems(int widthSpec) {
		mItemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mItemHeight = 0;
		for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
			View child = mItemsLayout.getChildAt(i);
			if (!mEmptyItems.contains(child)) {
				mItemHeight = Math.max(mItemHeight, child.getMeasuredHeight());
			}
		}
		if (mItemHeight == 0 && mItemsLayout.getChildCount() > 0) {
			mItemHeight = mItemsLayout.getMeasuredHeight() / mItemsLayout.getChildCount();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		buildItems();
		int paddingH = getPaddingLeft() + getPaddingRight();
		int paddingV = getPaddingTop() + getPaddingBottom();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY) {
			measureItems(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int wanted = mItemsLayout.getMeasuredWidth() + paddingH;
			width = widthMode == MeasureSpec.AT_MOST ? Math.min(wanted, width) : wanted;
		}
		measureItems(MeasureSpec.makeMeasureSpec(Math.max(0, width - paddingH), MeasureSpec.EXACTLY));
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			int wanted = mItemHeight * VISIBLE_ITEMS + paddingV;
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() == 0) {
			return;
		}
		int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		buildItems();
		measureItems(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY));
		mItemsLayout.layout(0, 0, innerWidth, mItemsLayout.getMeasuredHeight());

		// 选中项的中线对齐本View的中线
		int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		int top = centerY - (mCurrentItem - mFirstItem) * mItemHeight - mItemHeight / 2 + mScrollingOffset;
		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		canvas.translate(getPaddingLeft(), top);
		mItemsLayout.draw(canvas);
		canvas.restore();

		// 选中框的上下两条线
		float lineTop = centerY - mItemHeight / 2f;
		float lineBottom = centerY + mItemHeight / 2f;
		canvas.drawLine(getPaddingLeft(), lineTop, getWidth() - getPaddingRight(), lineTop, mLinePaint);
		canvas.drawLine(getPaddingLeft(), lineBottom, getWidth() - getPaddingRight(), lineBottom, mLinePaint);
	}
}
