package cherish.fitcome.net.frame.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的ListView
 */
public class PullToRefreshList extends PullToRefreshBase<ListView> {

	public PullToRefreshList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	/**
	 * 第一项完全显示（或列表为空）时可以下拉
	 */
	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshView();
		Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		if (listView.getFirstVisiblePosition() == 0) {
			View first = listView.getChildAt(0);
			return first.getTop() >= listView.getPaddingTop();
		}
		return false;
	}

	/**
	 * 最后一项完全显示（或列表为空）时可以上拉
	 */
	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = getRefreshView();
		Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		int lastPosition = adapter.getCount() - 1;
		if (listView.getLastVisiblePosition() >= lastPosition) {
			View last = listView.getChildAt(listView.getChildCount() - 1);
			return last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
		}
		return false;
	}
}
