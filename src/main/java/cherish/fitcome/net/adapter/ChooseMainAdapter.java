package cherish.fitcome.net.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.activity.ChooseMealActivity;

import java.util.List;

/**
 * Left column of the meal chooser: one row per food category; the selected row is drawn white
 * with dark text, the others grey.
 */
public class ChooseMainAdapter extends BaseAdapter {

	private Context mContext;
	private List<ChooseMealActivity.Item> listMain;
	/** Only stored; the caller redraws the list after changing it. */
	private int selectPosition = 0;

	public ChooseMainAdapter(Context context, List<ChooseMealActivity.Item> list) {
		mContext = context;
		listMain = list;
	}

	public void setSelectItem(int selectItem) {
		selectPosition = selectItem;
	}

	@Override
	public int getCount() {
		return listMain.size();
	}

	@Override
	public Object getItem(int position) {
		return listMain.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView txt_name;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_choose_main_meal, null);
			txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(txt_name);
		} else {
			txt_name = (TextView) convertView.getTag();
		}
		txt_name.setText(listMain.get(position).getName_cn());
		if (position == selectPosition) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			txt_name.setTextColor(mContext.getResources().getColor(R.color.text_color));
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.main_page_bg));
			txt_name.setTextColor(mContext.getResources().getColor(R.color.gray_9));
		}
		return convertView;
	}
}
