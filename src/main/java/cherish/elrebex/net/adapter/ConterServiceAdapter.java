/*
 * Lists nearby service centres, one row per CentetSerItem, reusing row views through a tagged
 * ViewHolder. Only the first row shows the "附近服务中心" heading. A null item, an item with an empty
 * address, or an empty list hides the detail block and shows the tv_null placeholder instead.
 * setData swaps in a new list and refreshes.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.CentetSerItem;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.uitl.StringUtils;

public class ConterServiceAdapter extends BaseAdapter {

	private List<CentetSerItem> autos;
	private Context con;
	private CustomAdaptet.ViewHolder holder;

	public ConterServiceAdapter(Context con, List<CentetSerItem> custom) {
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

		// This local holder shadows the field of the same name, so each row uses its own tag.
		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(con).inflate(
					R.layout.centerservice_item, null);

			holder.tv_service = (TextView) convertView
					.findViewById(R.id.tv_service);
			holder.tv_add_centen = (TextView) convertView
					.findViewById(R.id.tv_add_centen);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			holder.img_phone = (ImageView) convertView
					.findViewById(R.id.img_phone);
			holder.img_arrow = (ImageView) convertView
					.findViewById(R.id.img_arrow);
			holder.view = convertView.findViewById(R.id.view);
			holder.rl1 = (RelativeLayout) convertView.findViewById(R.id.rl1);
			holder.tv_null = (TextView) convertView.findViewById(R.id.tv_null);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Colour and heading text are reset on every bind because recycled rows may carry any
		// state.
		holder.tv_service.setTextColor(Color.rgb(1, 147, 239));
		holder.tv_service.setText("附近服务中心");
		// Both the outer and inner branches must set rl1 and tv_null visibility, since a recycled
		// row may come from the opposite state.
		if (!StringUtils.isEmpty(autos)) {
			CentetSerItem item = autos.get(position);
			if (!StringUtils.isEmpty(item)
					&& !StringUtils.isEmpty(item.getAddress())) {
				holder.rl1.setVisibility(View.VISIBLE);
				holder.tv_null.setVisibility(View.GONE);
				// Only position 0 keeps the heading visible, so it appears once above the list.
				if (position == 0) {
					holder.tv_service.setVisibility(View.VISIBLE);
				} else {
					holder.tv_service.setVisibility(View.GONE);
				}

				holder.tv_add_centen.setText(item.getSname());
				holder.tv_address.setText(item.getAddress());
				// Phone and name are combined as tel(mname). For example, tel "5550100" and mname
				// "desk" become "5550100(desk)".
				holder.tv_phone.setText(item.getTel() + "(" + item.getMname()
						+ ")");

			} else {
				holder.rl1.setVisibility(View.GONE);
				holder.tv_null.setVisibility(View.VISIBLE);
			}
		} else {
			holder.rl1.setVisibility(View.GONE);
			holder.tv_null.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	static class ViewHolder {
		public TextView tv_service;
		public TextView tv_add_centen;
		public TextView tv_address;
		public TextView tv_phone;
		public View view;
		public ImageView img_phone;
		public ImageView img_arrow;
		public RelativeLayout rl1;
		public TextView tv_null;

	}

	/**
	 * Replaces the list reference itself, not its contents, then redraws every row.
	 */
	public void setData(ArrayList<CentetSerItem> list_near) {

		this.autos = list_near;
		notifyDataSetChanged();
	}

}
