package cherish.fitcome.net.frame.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import cherish.fitcome.net.R;

/**
 * 下拉刷新、上拉加载的基类：可刷新的View上方藏着头部加载布局，下方藏着尾部加载布局，
 * 在可刷新View到顶（或到底）时继续拉动，整体滚动露出头部（或尾部），松开后回调刷新监听。
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	/**
	 * 刷新监听
	 */
	public interface OnRefreshListener<V extends View> {
		/**
		 * 下拉松开后，开始刷新
		 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/**
		 * 上拉松开后，开始加载更多
		 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 手指移动距离与布局移动距离之比 */
	private static final float OFFSET_RADIO = 2.5f;
	/** 回弹动画时长 */
	private static final int SCROLL_DURATION = 200;

	private final T mRefreshableView;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private final Scroller mScroller;
	private final int mTouchSlop;
	private OnRefreshListener<T> mRefreshListener;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	/** 本次手势是否由本布局处理（拉动头部或尾部） */
	private boolean mIsHandledTouchEvent = false;
	/** 本次拉动的是头部(true)还是尾部(false) */
	private boolean mPullingHeader;
	private float mLastMotionY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new LoadingLayout(context, R.layout.ptr_loading_layout, false,
				R.string.ptr_pull_down_hint, R.string.ptr_release_refresh_hint, R.string.ptr_refreshing);
		mFooterLayout = new LoadingLayout(context, R.layout.ptr_loading_layout, false,
				R.string.ptr_pull_up_hint, R.string.ptr_release_load_hint, R.string.ptr_loading);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 创建可以刷新的View
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 可刷新的View是否已到顶，可以下拉刷新
	 */
	protected abstract boolean isReadyForPullDown();

	/**
	 * 可刷新的View是否已到底，可以上拉加载
	 */
	protected abstract boolean isReadyForPullUp();

	/**
	 * 得到可刷新的View
	 */
	public T getRefreshView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	/**
	 * 设置是否可以下拉刷新
	 */
	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	/**
	 * 设置是否可以上拉加载
	 */
	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	/**
	 * 下拉刷新完成：收起头部
	 */
	public void onPullDownRefreshComplete() {
		if (mHeaderLayout.getState() == LoadingLayout.State.REFRESHING) {
			mHeaderLayout.setState(LoadingLayout.State.RESET);
			smoothScrollTo(0);
		}
	}

	/**
	 * 上拉加载完成：收起尾部
	 */
	public void onPullUpRefreshComplete() {
		if (mFooterLayout.getState() == LoadingLayout.State.REFRESHING) {
			mFooterLayout.setState(LoadingLayout.State.RESET);
			smoothScrollTo(0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		int height = bottom - top;
		// 可刷新的View占满本布局，头部在上方、尾部在下方，都在可见区域之外
		mRefreshableView.layout(0, 0, width, height);
		mHeaderLayout.layout(0, -mHeaderLayout.getMeasuredHeight(), width, 0);
		mFooterLayout.layout(0, height, width, height + mFooterLayout.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mPullRefreshEnabled && !mPullLoadEnabled) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = event.getY();
			mIsHandledTouchEvent = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsHandledTouchEvent) {
				float deltaY = event.getY() - mLastMotionY;
				if (Math.abs(deltaY) > mTouchSlop || getScrollY() != 0) {
					mLastMotionY = event.getY();
					mIsHandledTouchEvent = startPull(deltaY);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsHandledTouchEvent = false;
			break;
		default:
			break;
		}
		return mIsHandledTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = event.getY();
			mIsHandledTouchEvent = false;
			return mPullRefreshEnabled || mPullLoadEnabled;
		case MotionEvent.ACTION_MOVE:
			float deltaY = event.getY() - mLastMotionY;
			if (!mIsHandledTouchEvent) {
				if (Math.abs(deltaY) <= mTouchSlop && getScrollY() == 0) {
					return true;
				}
				mIsHandledTouchEvent = startPull(deltaY);
				if (!mIsHandledTouchEvent) {
					return false;
				}
			}
			mLastMotionY = event.getY();
			if (mPullingHeader) {
				pullHeaderLayout(deltaY / OFFSET_RADIO);
			} else {
				pullFooterLayout(deltaY / OFFSET_RADIO);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mIsHandledTouchEvent) {
				return false;
			}
			mIsHandledTouchEvent = false;
			if (mPullingHeader) {
				if (mHeaderLayout.getState() == LoadingLayout.State.RELEASE_TO_REFRESH) {
					startRefreshing();
				} else {
					resetLayout(mHeaderLayout, -mHeaderLayout.getContentSize());
				}
			} else {
				if (mFooterLayout.getState() == LoadingLayout.State.RELEASE_TO_REFRESH) {
					startLoading();
				} else {
					resetLayout(mFooterLayout, mFooterLayout.getContentSize());
				}
			}
			return true;
		default:
			return mIsHandledTouchEvent;
		}
	}

	/**
	 * 判断这次拉动是拉头部还是拉尾部，都不行时返回false
	 */
	private boolean startPull(float deltaY) {
		int scrollY = getScrollY();
		if (mPullRefreshEnabled && (scrollY < 0 || (scrollY == 0 && deltaY > 0 && isReadyForPullDown()))) {
			mPullingHeader = true;
			return true;
		}
		if (mPullLoadEnabled && (scrollY > 0 || (scrollY == 0 && deltaY < 0 && isReadyForPullUp()))) {
			mPullingHeader = false;
			return true;
		}
		return false;
	}

	/**
	 * 拉动头部，delta大于0时向下拉
	 */
	private void pullHeaderLayout(float delta) {
		mScroller.forceFinished(true);
		int scrollY = getScrollY() - (int) delta;
		if (scrollY > 0) {
			scrollY = 0;
		}
		scrollTo(0, scrollY);
		mHeaderLayout.pulledBy(-scrollY);
	}

	/**
	 * 拉动尾部，delta小于0时向上拉
	 */
	private void pullFooterLayout(float delta) {
		mScroller.forceFinished(true);
		int scrollY = getScrollY() - (int) delta;
		if (scrollY < 0) {
			scrollY = 0;
		}
		scrollTo(0, scrollY);
		mFooterLayout.pulledBy(scrollY);
	}

	/**
	 * 松开时没有到刷新位置：正在刷新的停在刷新位置，否则收起
	 */
	private void resetLayout(LoadingLayout layout, int refreshingScrollY) {
		if (layout.getState() == LoadingLayout.State.REFRESHING) {
			smoothScrollTo(refreshingScrollY);
		} else {
			layout.setState(LoadingLayout.State.RESET);
			smoothScrollTo(0);
		}
	}

	private void startRefreshing() {
		mHeaderLayout.setState(LoadingLayout.State.REFRESHING);
		smoothScrollTo(-mHeaderLayout.getContentSize());
		if (mRefreshListener != null) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					mRefreshListener.onPullDownToRefresh(PullToRefreshBase.this);
				}
			}, SCROLL_DURATION);
		}
	}

	private void startLoading() {
		mFooterLayout.setState(LoadingLayout.State.REFRESHING);
		smoothScrollTo(mFooterLayout.getContentSize());
		if (mRefreshListener != null) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					mRefreshListener.onPullUpToRefresh(PullToRefreshBase.this);
				}
			}, SCROLL_DURATION);
		}
	}

	private void smoothScrollTo(int y) {
		mScroller.forceFinished(true);
		mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
		postInvalidateOnAnimation();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}

	/**
	 * 头部、尾部的加载布局：一个进度圈和一行随状态变化的提示文字
	 */
	public static class LoadingLayout extends FrameLayout implements I_LoadingLayout {
		private final boolean mHorizontal;
		private final int mPullText;
		private final int mReleaseText;
		private final int mRefreshingText;
		private final View mContent;
		private final TextView mHintView;
		private final ProgressBar mProgressBar;
		private State mState = State.NONE;

		/**
		 * @param layoutId 含 ptr_loading_progress、ptr_loading_hint 的布局
		 * @param horizontal 横向拉动时按宽度计算大小
		 * @param pullText 拉动时的提示
		 * @param releaseText 可以松开时的提示
		 * @param refreshingText 刷新中的提示
		 */
		public LoadingLayout(Context context, int layoutId, boolean horizontal, int pullText, int releaseText,
				int refreshingText) {
			super(context);
			mHorizontal = horizontal;
			mPullText = pullText;
			mReleaseText = releaseText;
			mRefreshingText = refreshingText;
			mContent = LayoutInflater.from(context).inflate(layoutId, this, false);
			addView(mContent);
			mHintView = (TextView) mContent.findViewById(R.id.ptr_loading_hint);
			mProgressBar = (ProgressBar) mContent.findViewById(R.id.ptr_loading_progress);
			mHintView.setText(pullText);
		}

		@Override
		public State getState() {
			return mState;
		}

		@Override
		public void setState(State state) {
			if (mState == state) {
				return;
			}
			mState = state;
			mProgressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
			switch (state) {
			case RELEASE_TO_REFRESH:
				mHintView.setText(mReleaseText);
				break;
			case REFRESHING:
				mHintView.setText(mRefreshingText);
				mContent.setAlpha(1f);
				break;
			case NO_MORE_DATA:
				mHintView.setText(R.string.ptr_no_more_data);
				break;
			default:
				mHintView.setText(mPullText);
				break;
			}
		}

		/**
		 * @param delta 拉出的距离与布局大小之比
		 */
		@Override
		public void onPull(float delta) {
			if (mState != State.REFRESHING) {
				mContent.setAlpha(Math.min(1f, delta));
			}
		}

		@Override
		public int getContentSize() {
			return mHorizontal ? getMeasuredWidth() : getMeasuredHeight();
		}

		/** The user has pulled this layout out by pulled pixels. */
		public void pulledBy(int pulled) {
			int size = getContentSize();
			if (size > 0) {
				onPull((float) pulled / size);
			}
			if (mState != State.REFRESHING) {
				// 拉出的距离超过加载布局的高度后，松开即可刷新
				setState(size > 0 && pulled > size ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			}
		}
	}
}
