package cherish.fitcome.net.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.entity.CustomJsonItem;
import cherish.fitcome.net.i.I_State;

import java.util.List;

/**
 * Pulse measuring points of a watch: order number, time "HH:mm" and an on/off switch. A tap on
 * the switch hands the row and its current used flag to {@link I_State#setChange}, which asks the
 * server to flip it.
 */
public class FrequencyAdaptet extends BaseAdapter {

	private Context con;
	private List<CustomJsonItem> points;
	private I_State i_State;

	/**
	 * @param host the watch's server; the screen sends the switch requests there itself
	 */
	public FrequencyAdaptet(Context con, List<CustomJsonItem> custom, String host) {
		this.con = con;
		this.points = custom;
	}

	public void setI_State(I_State i_State) {
		this.i_State = i_State;
	}

	/** Shows this list from now on. */
	public void setData(List<CustomJsonItem> data) {
		this.points = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return points.size();
	}

	@Override
	public Object getItem(int position) {
		return points.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(con, R.layout.item_frequency, null);
			holder = new ViewHolder();
			holder.txt_count = (TextView) convertView.findViewById(R.id.txt_count);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.img_switch = (ImageView) convertView.findViewById(R.id.img_switch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CustomJsonItem item = points.get(position);
		holder.txt_count.setText(con.getString(R.string.frequency_point, position + 1));
		holder.txt_time.setText(pad(item.getHour()) + ":" + pad(item.getMinute()));
		holder.img_switch.setImageResource("1".equals(item.getUsed()) ? R.drawable.swicth_on : R.drawable.swicth_off);
		holder.img_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (i_State != null) {
					i_State.setChange(position, item.getUsed());
				}
			}
		});
		return convertView;
	}

	/** "7" becomes "07". */
	private static String pad(String value) {
		return value.length() == 1 ? "0" + value : value;
	}

	static class ViewHolder {
		TextView txt_count;
		TextView txt_time;
		ImageView img_switch;
	}
}
