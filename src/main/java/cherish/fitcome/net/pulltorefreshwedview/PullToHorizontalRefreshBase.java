package cherish.fitcome.net.pulltorefreshwedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.listview.I_LoadingLayout.State;
import cherish.fitcome.net.frame.listview.PullToRefreshBase.LoadingLayout;

/**
 * 横向拉动刷新的基类：可刷新的View左边藏着刷新布局，右边藏着加载布局。
 * 在左端向右拉（"下拉"）松开后回调 onRefresh(1)，在右端向左拉（"上拉"）松开后回调 onRefresh(2)。
 */
public abstract class PullToHorizontalRefreshBase<T extends View> extends FrameLayout {

	/**
	 * 刷新监听
	 */
	public interface OnRefreshListener {
		/**
		 * @param type 1 左端拉动刷新；2 右端拉动加载更多
		 */
		void onRefresh(int type);
	}

	private static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
	private static final int MODE_PULL_UP_TO_REFRESH = 0x2;
	private static final int MODE_BOTH = 0x3;
	/** 手指移动距离与布局移动距离之比 */
	private static final float FRICTION = 2.0f;
	private static final int SCROLL_DURATION = 200;

	protected T refreshableView;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	private Scroller scroller;
	private int touchSlop;
	private int mode = MODE_BOTH;
	private boolean isPullToRefreshEnabled = true;
	private OnRefreshListener onRefreshListener;
	/** 正在刷新的一端：0 没有刷新 */
	private int refreshingType = 0;
	/** 本次手势拉动的一端：0 没有拉动 */
	private int pullingType = 0;
	private float lastMotionX;
	private float downX;
	private float downY;

	public PullToHorizontalRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToHorizontalRefreshBase(Context context, int mode) {
		super(context);
		this.mode = mode;
		init(context, null);
	}

	public PullToHorizontalRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerLayout = new LoadingLayout(context, R.layout.ptr_horizontal_loading_layout, true,
				R.string.ptr_pull_right_hint, R.string.ptr_release_refresh_hint, R.string.ptr_refreshing);
		footerLayout = new LoadingLayout(context, R.layout.ptr_horizontal_loading_layout, true,
				R.string.ptr_pull_left_hint, R.string.ptr_release_load_hint, R.string.ptr_loading);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(headerLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(footerLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 创建可以刷新的View
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 是否已在左端，可以向右拉动刷新
	 */
	protected abstract boolean isReadyForPullDown();

	/**
	 * 是否已在右端，可以向左拉动加载
	 */
	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final T getAdapterView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/**
	 * 设置是否可以拉动刷新
	 */
	public void setPullToRefreshEnabled(boolean enable) {
		isPullToRefreshEnabled = enable;
	}

	/**
	 * 设置是否显示刷新状态：true 时左端的刷新布局以刷新中的状态露出（不回调监听，
	 * 数据由调用者自己加载），false 时收起
	 */
	public void setPullToRefreshStart(boolean start) {
		if (start) {
			if (refreshingType == 0) {
				refreshingType = MODE_PULL_DOWN_TO_REFRESH;
				headerLayout.setState(State.REFRESHING);
				if (headerLayout.getContentSize() > 0) {
					smoothScrollTo(-headerLayout.getContentSize());
				}
			}
		} else {
			onRefreshComplete();
		}
	}

	/**
	 * 刷新（或加载）完成：收起左右的加载布局
	 */
	public void onRefreshComplete() {
		if (refreshingType != 0) {
			refreshingType = 0;
			headerLayout.setState(State.RESET);
			footerLayout.setState(State.RESET);
			smoothScrollTo(0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		int height = bottom - top;
		refreshableView.layout(0, 0, width, height);
		headerLayout.layout(-headerLayout.getMeasuredWidth(), 0, 0, height);
		footerLayout.layout(width, 0, width + footerLayout.getMeasuredWidth(), height);
		// 布局之前就开始的刷新，这时才能露出刷新布局
		if (refreshingType == MODE_PULL_DOWN_TO_REFRESH && getScrollX() == 0 && scroller.isFinished()) {
			scrollTo(-headerLayout.getContentSize(), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastMotionX = event.getX();
			downY = event.getY();
			pullingType = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullingType == 0) {
				float dx = event.getX() - downX;
				float dy = event.getY() - downY;
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
					lastMotionX = event.getX();
					pullingType = startPull(dx);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pullingType = 0;
			break;
		default:
			break;
		}
		return pullingType != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastMotionX = event.getX();
			downY = event.getY();
			pullingType = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullingType == 0) {
				float dx = event.getX() - downX;
				if (Math.abs(dx) <= touchSlop) {
					return true;
				}
				lastMotionX = event.getX();
				pullingType = startPull(dx);
				return pullingType != 0;
			}
			float delta = (event.getX() - lastMotionX) / FRICTION;
			lastMotionX = event.getX();
			pull(delta);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullingType == 0) {
				return false;
			}
			LoadingLayout layout = pullingType == MODE_PULL_DOWN_TO_REFRESH ? headerLayout : footerLayout;
			if (layout.getState() == State.RELEASE_TO_REFRESH && refreshingType == 0) {
				startRefreshing(pullingType);
			} else if (refreshingType == pullingType) {
				// 正在刷新：停在刷新位置
				smoothScrollTo(pullingType == MODE_PULL_DOWN_TO_REFRESH ? -layout.getContentSize()
						: layout.getContentSize());
			} else {
				if (refreshingType == 0) {
					layout.setState(State.RESET);
				}
				smoothScrollTo(0);
			}
			pullingType = 0;
			return true;
		default:
			return pullingType != 0;
		}
	}

	/**
	 * 判断这次拉动是哪一端，都不行时返回0
	 */
	private int startPull(float dx) {
		int scrollX = getScrollX();
		if ((mode & MODE_PULL_DOWN_TO_REFRESH) != 0
				&& (scrollX < 0 || (scrollX == 0 && dx > 0 && isReadyForPullDown()))) {
			return MODE_PULL_DOWN_TO_REFRESH;
		}
		if ((mode & MODE_PULL_UP_TO_REFRESH) != 0
				&& (scrollX > 0 || (scrollX == 0 && dx < 0 && isReadyForPullUp()))) {
			return MODE_PULL_UP_TO_REFRESH;
		}
		return 0;
	}

	/**
	 * 拉动加载布局，delta大于0时向右拉
	 */
	private void pull(float delta) {
		scroller.forceFinished(true);
		int scrollX = getScrollX() - (int) delta;
		LoadingLayout layout;
		int pulled;
		if (pullingType == MODE_PULL_DOWN_TO_REFRESH) {
			scrollX = Math.min(scrollX, 0);
			layout = headerLayout;
			pulled = -scrollX;
		} else {
			scrollX = Math.max(scrollX, 0);
			layout = footerLayout;
			pulled = scrollX;
		}
		scrollTo(scrollX, 0);
		layout.pulledBy(pulled);
	}

	private void startRefreshing(final int type) {
		refreshingType = type;
		LoadingLayout layout = type == MODE_PULL_DOWN_TO_REFRESH ? headerLayout : footerLayout;
		layout.setState(State.REFRESHING);
		smoothScrollTo(type == MODE_PULL_DOWN_TO_REFRESH ? -layout.getContentSize() : layout.getContentSize());
		if (onRefreshListener != null) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					onRefreshListener.onRefresh(type);
				}
			}, SCROLL_DURATION);
		}
	}

	private void smoothScrollTo(int x) {
		scroller.forceFinished(true);
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, SCROLL_DURATION);
		postInvalidateOnAnimation();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}
}
