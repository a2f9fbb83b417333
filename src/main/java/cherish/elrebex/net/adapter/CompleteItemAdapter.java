/*
 * Renders a list of IndexMeals as rows of the dietary_guidelines_item layout, and recycles each
 * row through a ViewHolder kept in its tag. Items with a non-empty form are drawn as meals, with a
 * colour and picture chosen by their each_meal category and their calories shown. Items without a
 * form are drawn as water entries, with an intake volume in 毫升. The finish flag decides whether
 * the layout_home overlay and its divider view appear, and setData replaces the whole list and
 * asks the hosting list to redraw.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.User;

import java.util.ArrayList;

import net.elrebex.frame.uitl.StringUtils;

public class CompleteItemAdapter extends android.widget.BaseAdapter {

	private Context con;
	/**
	 * Backing list read by getCount, getItem and getView, and replaced wholesale by setData.
	 */
	private ArrayList<IndexMeals> autos;
	private User user;

	public CompleteItemAdapter(Context con, ArrayList<IndexMeals> autos,
			User user) {
		this.con = con;
		this.autos = autos;
		this.user = user;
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
		// Ids are just positions, so an item gets a different id when setData supplies the list in
		// another order.
		return position;
	}

	public void setData(ArrayList<IndexMeals> autos) {
		this.autos = autos;
		// notifyDataSetChanged makes the attached list call getCount and getView again against the
		// new list.
		notifyDataSetChanged();
	}

	/**
	 * Holds the item being bound; it is set afresh at the start of each getView call.
	 */
	private IndexMeals arruser;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated, its
		// child views are looked up once and the holder is stored as the tag; recycled rows read
		// that holder back instead.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(con).inflate(
					R.layout.dietary_guidelines_item, null);

			holder.lt = (LinearLayout) convertView.findViewById(R.id.lt);

			holder.img_picture = (ImageView) convertView
					.findViewById(R.id.img_picture);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_table = (TextView) convertView.findViewById(R.id.txt_table);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.txt_point = (ImageView) convertView.findViewById(R.id.txt_point);
			holder.layout_home = (FrameLayout) convertView
					.findViewById(R.id.layout_home);
			holder.view = convertView.findViewById(R.id.view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows keep their earlier visibility and colours, so each bind first hides
		// txt_point and restores the default time colour before handling the item.
		holder.txt_point.setVisibility(View.GONE);
		arruser = autos.get(position);

		holder.txt_time.setTextColor(con.getResources()
				.getColor(R.color.text_color));

		String from = arruser.getForm();
		// A non-empty form marks a meal entry; otherwise the else branch draws the row as water.
		if (!StringUtils.isEmpty(from)) {

			// Only a finish of exactly "1" shows the overlay and divider; a null finish throws
			// NullPointerException here because equals is called on it.
			if (arruser.getFinish().equals("1")) {
				holder.layout_home.setVisibility(View.VISIBLE);
				holder.view.setVisibility(View.VISIBLE);
			} else {
				holder.layout_home.setVisibility(View.GONE);
				holder.view.setVisibility(View.GONE);
			}

			holder.txt_name.setText(arruser.getName());

			// The calorie string is parsed and divided by 1000 with integer truncation, so "2500"
			// shows as 2 千卡; a non-numeric value throws NumberFormatException.
			int aclorice = Integer.valueOf(arruser.getCalorie()) / 1000;
			holder.txt_table.setText(aclorice + " 千卡");
			int type = Integer.valueOf(arruser.getTime_type());
			String finish = arruser.getFinish();
			if (!StringUtils.isEmpty(finish)) {
				// A finish of "-1" gives the 未确认 label in red; any other non-empty value lets
				// GuidanceBusiness.showTime write the time text.
				if (finish.equals("-1")) {
					holder.txt_time.setText("未确认");
					holder.txt_time.setTextColor(Color.rgb(255, 95, 95));
				} else {
					GuidanceBusiness.showTime(holder.txt_time, arruser, "");
				}
			}

			holder.txt_time.setTextColor(con.getResources().getColor(
					R.color.text_color));
			holder.txt_time.setText("已完成");

			int category = arruser.getEach_meal();

			// each_meal picks the row colour and picture: 1 to 5 each have their own picture, 2
			// and 4 share one colour and 3 and 5 share another, and any other value leaves what
			// the recycled row last showed.
			switch (category) {
			case 1:
				holder.lt.setBackgroundColor(Color.rgb(255, 196, 127));
				holder.img_picture
						.setBackgroundResource(R.drawable.foods_breakfast);
				break;
			case 2:
				holder.lt.setBackgroundColor(Color.rgb(252, 142, 145));
				holder.img_picture
						.setBackgroundResource(R.drawable.foods_chinese);
				break;
			case 3:
				holder.lt.setBackgroundColor(Color.rgb(168, 138, 255));
				holder.img_picture
						.setBackgroundResource(R.drawable.foods_dinner);
				break;
			case 4:
				/** 肉 */
				holder.lt
						.setBackgroundColor(Color.rgb(252, 142, 145));
				holder.img_picture
						.setBackgroundResource(R.drawable.foods_meat);
				break;
			case 5:
				holder.lt
						.setBackgroundColor(Color.rgb(168, 138, 255));
				holder.img_picture
						.setBackgroundResource(R.drawable.foods_dinner_meat);
				break;

			default:
				break;
			}
			String itms = arruser.getFinish();
			// A finish of "0" gets the user_right icon and any other value gets selete_yes;
			// txt_point itself stays hidden because of the reset at the top.
			if (itms.equals("0")) {
				holder.txt_point.setImageDrawable(con.getResources()
						.getDrawable(R.drawable.user_right));
			} else {
				holder.txt_point.setImageDrawable((con.getResources()
						.getDrawable(R.drawable.selete_yes)));
			}
		} else {
			if (arruser.getFinish().equals("1")) {
				holder.layout_home.setVisibility(View.VISIBLE);
				holder.view.setVisibility(View.VISIBLE);
			} else {
				holder.layout_home.setVisibility(View.GONE);
				holder.view.setVisibility(View.GONE);
			}
			holder.txt_name.setText(arruser.getName());

			// Water rows show the intake value followed by 毫升 instead of a calorie figure.
			holder.txt_table.setText(arruser.getT_intake() + " 毫升");

			String itms = arruser.getFinish();
			if (itms.equals("0")) {
				holder.txt_point.setImageDrawable(con.getResources()
						.getDrawable(R.drawable.user_right));
			} else {
				holder.txt_point.setImageDrawable(con.getResources()
						.getDrawable(R.drawable.selete_yes));
			}

			int type = Integer.valueOf(arruser.getTime_type());
			GuidanceBusiness.showTime(holder.txt_time, arruser, "");
			holder.txt_time.setText("已完成");
			holder.img_picture.setBackgroundResource(R.drawable.foods_water);

			holder.lt.setBackgroundColor(Color
					.rgb(95, 196, 233));
			holder.txt_point.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public LinearLayout lt;
		public ImageView img_picture, txt_point;
		public TextView txt_table, txt_name, txt_time;
		public FrameLayout layout_home;
		public View view;
	}
}
