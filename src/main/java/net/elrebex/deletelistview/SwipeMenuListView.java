package net.elrebex.deletelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 可左滑出菜单（如删除）的列表：每一行右侧藏着由 SwipeMenuCreator 创建的菜单，
 * 向左滑动一行露出菜单，点菜单项回调 OnMenuItemClickListener。
 */
public class SwipeMenuListView extends ListView {

	/**
	 * 菜单项点击监听
	 */
	public interface OnMenuItemClickListener {
		/**
		 * @param position 行在adapter中的位置
		 * @param menu 该行的菜单
		 * @param index 菜单项的序号（按添加顺序）
		 */
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * 滑动监听
	 */
	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_SWIPE = 1;
	private static final int TOUCH_SCROLL = 2;
	/** 本次手势只用来收起已打开的菜单 */
	private static final int TOUCH_IGNORE = 3;
	private static final int SCROLL_DURATION = 250;

	private final int mTouchSlop;
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;
	private int mTouchState = TOUCH_NONE;
	private float mDownX;
	private float mDownY;
	private int mDownScrollX;
	private int mTouchPosition = INVALID_POSITION;
	private SwipeRow mTouchRow;
	private SwipeRow mOpenRow;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mOnSwipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mOpenRow = null;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mTouchState = TOUCH_NONE;
			mTouchPosition = pointToPosition((int) x, (int) y);
			View child = getChildAt(mTouchPosition - getFirstVisiblePosition());
			mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
			if (mOpenRow != null && mOpenRow != mTouchRow) {
				// 点到别处：只收起已打开的菜单
				mOpenRow.smoothScrollTo(0);
				mOpenRow = null;
				mTouchState = TOUCH_IGNORE;
				return true;
			}
			mDownScrollX = mTouchRow == null ? 0 : mTouchRow.getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_IGNORE) {
				return true;
			}
			if (mTouchState == TOUCH_SWIPE) {
				mTouchRow.swipeTo(mDownScrollX - (int) (x - mDownX));
				return true;
			}
			if (mTouchState == TOUCH_NONE) {
				float dx = x - mDownX;
				float dy = y - mDownY;
				if (Math.abs(dy) > mTouchSlop) {
					mTouchState = TOUCH_SCROLL;
				} else if (Math.abs(dx) > mTouchSlop && mTouchRow != null && mTouchRow.getMenuWidth() > 0) {
					mTouchState = TOUCH_SWIPE;
					mDownX = x;
					cancelListTouch(ev);
					getParent().requestDisallowInterceptTouchEvent(true);
					if (mOnSwipeListener != null) {
						mOnSwipeListener.onSwipeStart(mTouchPosition);
					}
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mTouchState == TOUCH_IGNORE) {
				mTouchState = TOUCH_NONE;
				return true;
			}
			if (mTouchState == TOUCH_SWIPE) {
				mTouchState = TOUCH_NONE;
				// 露出一半以上就打开，否则收起
				if (mTouchRow.getScrollX() > mTouchRow.getMenuWidth() / 2) {
					mTouchRow.smoothScrollTo(mTouchRow.getMenuWidth());
					mOpenRow = mTouchRow;
				} else {
					mTouchRow.smoothScrollTo(0);
					if (mOpenRow == mTouchRow) {
						mOpenRow = null;
					}
				}
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeEnd(mTouchPosition);
				}
				return true;
			}
			if (mOpenRow != null && mOpenRow == mTouchRow) {
				// 点打开的那一行：收起菜单，不当作点击
				mOpenRow.smoothScrollTo(0);
				mOpenRow = null;
				cancelListTouch(ev);
				mTouchState = TOUCH_NONE;
				return true;
			}
			mTouchState = TOUCH_NONE;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 取消列表自己对本次手势的处理（按下效果、点击、长按）
	 */
	private void cancelListTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	/**
	 * 菜单项的视图：背景，上方图标，下方文字
	 */
	private View createItemView(final SwipeRow row, SwipeMenuItem item, final int index) {
		LinearLayout itemView = new LinearLayout(getContext());
		itemView.setOrientation(LinearLayout.VERTICAL);
		itemView.setGravity(Gravity.CENTER);
		itemView.setPadding(item.getPing(), 0, item.getPing(), 0);
		if (item.getBackground() != 0) {
			itemView.setBackgroundResource(item.getBackground());
		}
		if (item.getIcon() != 0) {
			ImageView icon = new ImageView(getContext());
			icon.setImageResource(item.getIcon());
			itemView.addView(icon);
		}
		if (item.getTitle() != null) {
			TextView title = new TextView(getContext());
			title.setText(item.getTitle());
			title.setGravity(Gravity.CENTER);
			if (item.getTitleSize() > 0) {
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			}
			title.setTextColor(item.getTitleColor());
			itemView.addView(title);
		}
		itemView.setLayoutParams(new LinearLayout.LayoutParams(
				item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnMenuItemClickListener != null) {
					mOnMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
				}
				row.smoothScrollTo(0);
				if (mOpenRow == row) {
					mOpenRow = null;
				}
			}
		});
		return itemView;
	}

	/**
	 * 一行：左边是adapter给的内容，右边紧挨着菜单；横向滚动露出菜单
	 */
	private class SwipeRow extends ViewGroup {
		private final SwipeMenu menu;
		private final LinearLayout menuView;
		private final Scroller scroller;
		private View content;
		private int position;

		SwipeRow(View content, SwipeMenu menu) {
			super(SwipeMenuListView.this.getContext());
			this.content = content;
			this.menu = menu;
			scroller = new Scroller(getContext());
			menuView = new LinearLayout(getContext());
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				menuView.addView(createItemView(this, items.get(i), i));
			}
			addView(content);
			addView(menuView);
		}

		void setContent(View newContent) {
			removeView(content);
			content = newContent;
			addView(content, 0);
		}

		int getMenuWidth() {
			return menuView.getMeasuredWidth();
		}

		void swipeTo(int x) {
			scroller.forceFinished(true);
			scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
		}

		void smoothScrollTo(int x) {
			scroller.forceFinished(true);
			scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, SCROLL_DURATION);
			postInvalidateOnAnimation();
		}

		void closeNow() {
			scroller.forceFinished(true);
			scrollTo(0, 0);
		}

		@Override
		public void computeScroll() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				postInvalidateOnAnimation();
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			int childHeight = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, childHeight));
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			int height = b - t;
			content.layout(0, 0, width, height);
			menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
		}
	}

	/**
	 * 把adapter的每一行包进 SwipeRow
	 */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeRow row;
			if (convertView instanceof SwipeRow) {
				row = (SwipeRow) convertView;
				row.closeNow();
				if (mOpenRow == row) {
					mOpenRow = null;
				}
				View content = mAdapter.getView(position, row.content, parent);
				if (content != row.content) {
					row.setContent(content);
				}
			} else {
				SwipeMenu menu = new SwipeMenu();
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				row = new SwipeRow(mAdapter.getView(position, null, parent), menu);
			}
			row.position = position;
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
