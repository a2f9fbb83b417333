package cherish.elrebex.net.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the list adapters: one row layout, rows bound through {@link AdapterHolder} in
 * {@link #convert}. The list it is given is the data itself; {@link #refresh} swaps it.
 */
public abstract class YHAdapter<T> extends BaseAdapter {

	protected Collection<T> mDatas;
	protected final int mItemLayoutId;
	protected Context mContext;
	/** Image options for subclasses that load pictures through the ImageLoader. */
	protected DisplayImageOptions options;
	/** Position of the row being bound. */
	private int position;

	public YHAdapter(AbsListView view, Collection<T> mDatas, int itemLayoutId, Context mContext) {
		this.mDatas = mDatas == null ? new ArrayList<T>(0) : mDatas;
		this.mItemLayoutId = itemLayoutId;
		this.mContext = mContext;
	}

	/** Shows this list from now on; null shows none. */
	public void refresh(Collection<T> datas) {
		mDatas = datas == null ? new ArrayList<T>(0) : datas;
		notifyDataSetChanged();
	}

	/** Fills one row with its item; no row reads isScrolling, so it is always false. */
	public abstract void convert(AdapterHolder helper, T item, boolean isScrolling);

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		if (mDatas instanceof List) {
			return ((List<T>) mDatas).get(position);
		}
		return new ArrayList<T>(mDatas).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		setPosition(position);
		AdapterHolder holder = AdapterHolder.getIM(convertView, parent, mItemLayoutId, position);
		convert(holder, getItem(position), false);
		return holder.getConvertView();
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
