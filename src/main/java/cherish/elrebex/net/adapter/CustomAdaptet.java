/*
 * Lists reminders, one row per CustomJsonItem, showing a category icon, a zero-padded time, a name
 * truncated to ten characters, and a repeat summary. Rows are recycled through a ViewHolder stored
 * as the view tag. The style, hour, minute, name, type and days fields are read as strings and
 * must be non-null; days is needed whenever type is not "0". setData replaces the list and
 * redraws.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.CustomJsonItem;

import java.util.List;

public class CustomAdaptet extends BaseAdapter {

	private List<CustomJsonItem> autos;
	private Context con;
	private ViewHolder holder;

	public CustomAdaptet(Context con, List<CustomJsonItem> custom) {
		this.con = con;
		this.autos = custom;
	}

	@Override
	public int getCount() {
		return autos.size();
	}

	@Override
	public Object getItem(int position) {
		return autos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(con).inflate(
					R.layout.custom_item, null);

			holder.img_photo = (ImageView) convertView
					.findViewById(R.id.img_photo);
			holder.tv_category = (TextView) convertView
					.findViewById(R.id.tv_category);
			holder.tv_times = (TextView) convertView
					.findViewById(R.id.tv_times);
			holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CustomJsonItem item = autos.get(position);
		String style = item.getStyle();
		String hour = item.getHour();
		String minute = item.getMinute();
		// Single-digit parts get a leading zero. For example, hour "7" and minute "5" show as
		// "07点05分".
		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		if (minute.length() == 1) {
			minute = "0" + minute;
		}
		holder.tv_times.setText(hour + "点" + minute + "分");

		String type = item.getType();
		// Style codes "0" through "7" each select one icon. Any other code leaves the background a
		// recycled row already had.
		if (style.equals("0")) {
			holder.img_photo.setBackgroundResource(R.drawable.reminders_medicine_true);
		} else if (style.equals("1")) {
			holder.img_photo.setBackgroundResource(R.drawable.reminders_check_true);
		} else if (style.equals("2")) {
			holder.img_photo.setBackgroundResource(R.drawable.reminders_children_true);
		} else if (style.equals("3")) {
			holder.img_photo.setBackgroundResource(R.drawable.reminders_eat_true);
		} else if (style.equals("4")) {
			holder.img_photo.setBackgroundResource(R.drawable.reminders_water_true);
		} else if (style.equals("5")) {
			holder.img_photo.setBackgroundResource(R.drawable.reminders_exercise_true);
		} else if (style.equals("6")) {
			holder.img_photo.setBackgroundResource(R.drawable.reminders_bed_true);
		} else if (style.equals("7")) {
			holder.img_photo.setBackgroundResource(R.drawable.reminders_other_true);
		}
		String content = item.getName();
		// Names longer than ten characters are cut. For example, a 12-character name shows its
		// first 10 characters plus "...".
		if (content.length() > 10) {
			String cont = content.substring(0, 10) + "...";
			holder.tv_category.setText(cont);
		} else {
			holder.tv_category.setText(content);
		}

		// Type "0" means daily, "1" counts weekly days, and any other type counts monthly days.
		// The count is the number of "|"-separated entries, so "1|3|5" under type "1" gives
		// "每周3天".
		if (type.equals("0")) {
			holder.tv_day.setText("每天");
		} else if (type.equals("1")) {
			String[] data = item.getDays().split("\\|");
			holder.tv_day.setText("每周" + data.length + "天");
		} else {
			String[] data = item.getDays().split("\\|");
			holder.tv_day.setText("每月" + data.length + "天");
		}

		return convertView;
	}

	static class ViewHolder {
		public ImageView img_photo;
		public TextView tv_category;
		public TextView tv_times;
		public TextView tv_day;
	}

	/**
	 * Swaps in the new list reference and refreshes all rows.
	 */
	public void setData(List<CustomJsonItem> data) {
		this.autos = data;
		notifyDataSetChanged();
	}

}
