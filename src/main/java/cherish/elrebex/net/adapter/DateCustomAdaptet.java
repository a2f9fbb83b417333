/*
 * Shows each CustomJsonItem as a button labelled with its content, drawn as selected (white text,
 * selected background) or unselected (grey text, plain background) according to isIsclick. Views
 * are recycled through a ViewHolder tag, and both states set background and colour so reused
 * buttons never keep old styling.
 */
package cherish.elrebex.net.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.CustomJsonItem;

import java.util.List;

/**
 * 自定义提醒日期的适配器
 */
public class DateCustomAdaptet extends BaseAdapter {

	private List<CustomJsonItem> autos;
	private Context con;
	/**
	 * Holds only the item most recently bound by getView, which is overwritten on every call.
	 */
	private CustomJsonItem item;

	public DateCustomAdaptet(Context con, List<CustomJsonItem> custom) {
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(con).inflate(R.layout.date_custom_item, null);

			holder.tv_sunday = (Button) convertView.findViewById(R.id.tv_sunday);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The item is read again on each bind, so changing isclick in the list and notifying the
		// adapter redraws the selection.
		item = autos.get(position);

		holder.tv_sunday.setText(item.getContent());

		boolean isclick = item.isIsclick();

		if (isclick) {
			holder.tv_sunday.setBackground(con.getResources().getDrawable(R.drawable.choice_remidesr_assess));
			holder.tv_sunday.setTextColor(con.getResources().getColor(R.color.white));
		} else {

			holder.tv_sunday.setBackground(con.getResources().getDrawable(R.drawable.add_remidesr_assess));
			holder.tv_sunday.setTextColor(con.getResources().getColor(R.color.evaluationgray));
		}

		return convertView;
	}

	static class ViewHolder {
		public Button tv_sunday;
	}

}
