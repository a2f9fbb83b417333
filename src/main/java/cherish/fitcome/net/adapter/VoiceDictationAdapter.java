package cherish.fitcome.net.adapter;

import android.content.Context;
import android.widget.AbsListView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.AdapterHolder;
import cherish.elrebex.net.adapter.YHAdapter;
import cherish.elrebex.net.entity.VoiceDictationDataBean;

import java.util.Collection;

/**
 * Foods found by the (typed or spoken) food search, by name.
 */
public class VoiceDictationAdapter extends YHAdapter<VoiceDictationDataBean.VoiceDictationItem> {

	public VoiceDictationAdapter(AbsListView view, Collection<VoiceDictationDataBean.VoiceDictationItem> mDatas,
			int itemLayoutId, Context mContext) {
		super(view, mDatas, itemLayoutId, mContext);
	}

	@Override
	public void convert(AdapterHolder helper, VoiceDictationDataBean.VoiceDictationItem item, boolean isScrolling) {
		helper.setText(R.id.txt_name, item.name_cn);
	}
}
