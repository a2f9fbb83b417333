package cherish.fitcome.net.adapter;

import android.content.Context;
import android.widget.AbsListView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.AdapterHolder;
import cherish.elrebex.net.adapter.YHAdapter;
import cherish.elrebex.net.entity.TribalListBean;

import java.util.Collection;

/**
 * Forum sections offered in the section dialog, by name.
 */
public class TribalListAdapter extends YHAdapter<TribalListBean.TribalListItem> {

	public TribalListAdapter(AbsListView view, Collection<TribalListBean.TribalListItem> mDatas, int itemLayoutId,
			Context mContext) {
		super(view, mDatas, itemLayoutId, mContext);
	}

	@Override
	public void convert(AdapterHolder helper, TribalListBean.TribalListItem item, boolean isScrolling) {
		helper.setText(R.id.txt_name, item.getClassify_name());
	}
}
