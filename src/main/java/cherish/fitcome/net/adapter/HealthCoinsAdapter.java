package cherish.fitcome.net.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.entity.RecordsBean;

import java.util.List;

/**
 * Health coin records: what the coins were for, when, and the amount, drawn red when earned and
 * grey when spent.
 */
public class HealthCoinsAdapter extends BaseAdapter {

	private Context con;
	private List<RecordsBean> records;

	public HealthCoinsAdapter(Context con, List<RecordsBean> records) {
		this.con = con;
		this.records = records;
	}

	/** Shows this list from now on. */
	public void setData(List<RecordsBean> data) {
		this.records = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(con, R.layout.item_health_coins, null);
			holder = new ViewHolder();
			holder.txt_type = (TextView) convertView.findViewById(R.id.txt_type);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecordsBean item = records.get(position);
		holder.txt_type.setText(item.getType());
		holder.txt_time.setText(item.getCreate_time());
		// An amount is earned unless it already carries a minus sign.
		String num = item.getNum();
		if (num.startsWith("-")) {
			holder.txt_num.setText(num);
			holder.txt_num.setTextColor(con.getResources().getColor(R.color.gray_9));
		} else {
			holder.txt_num.setText("+" + num);
			holder.txt_num.setTextColor(con.getResources().getColor(R.color.main_red));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView txt_type;
		TextView txt_time;
		TextView txt_num;
	}
}
