/*
 * Binds each HealthRiskValue as a numbered row, showing a 1-based index and the item's getName_cn
 * text.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.widget.AbsListView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.HealthRiskValue;

import java.util.Collection;

/**
 * 自身情况
 */
public class HealthRiskAdapter extends YHAdapter<HealthRiskValue> {

    public HealthRiskAdapter(AbsListView view, Collection<HealthRiskValue> mDatas, int itemLayoutId, Context mContext) {
        super(view, mDatas, itemLayoutId, mContext);
    }

    @Override
    public void convert(AdapterHolder helper, HealthRiskValue item, boolean isScrolling) {
        // The position is zero-based, so the first row shows "1".
        helper.setText(R.id.txt_hint, "" + (helper.getPosition() + 1));
        helper.setText(R.id.txt_title, item.getName_cn());
    }
}
